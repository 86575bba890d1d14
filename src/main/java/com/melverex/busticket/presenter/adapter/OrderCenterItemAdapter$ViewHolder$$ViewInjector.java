/*
 * Binds the six TextViews of an order-list row into an OrderCenterItemAdapter.ViewHolder, and
 * reset sets those same fields back to null so the holder drops its references to the row views.
 * inject looks up each id in source through the finder and casts the result into the matching
 * holder field. It must run before the holder's getters are used, since getView reads them right
 * after building the holder.
 */
package com.melverex.busticket.presenter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melverex.busticket.R;

public class OrderCenterItemAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderCenterItemAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView gets a field description to use in its error when the id is absent from
    // source. Each cast assumes the view with that id really is a TextView.
    view = finder.findRequiredView(source, R.id.order_center_item_create_time, "field 'orderCenterItemCreateTime'");
    target.orderCenterItemCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_center_item_start_station, "field 'orderCenterItemStartStation'");
    target.orderCenterItemStartStation = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_center_item_end_station, "field 'orderCenterItemEndStation'");
    target.orderCenterItemEndStation = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_center_item_total_amount, "field 'orderCenterItemTotalAmount'");
    target.orderCenterItemTotalAmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_center_item_train_start_time, "field 'orderCenterItemTrainStartTime'");
    target.orderCenterItemTrainStartTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_center_item_order_status, "field 'orderCenterItemOrderStatus'");
    target.orderCenterItemOrderStatus = (TextView) view;
  }

  public static void reset(OrderCenterItemAdapter.ViewHolder target) {
    target.orderCenterItemCreateTime = null;
    target.orderCenterItemStartStation = null;
    target.orderCenterItemEndStation = null;
    target.orderCenterItemTotalAmount = null;
    target.orderCenterItemTrainStartTime = null;
    target.orderCenterItemOrderStatus = null;
  }
}
