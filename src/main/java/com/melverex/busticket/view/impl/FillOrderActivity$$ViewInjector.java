/*
 * Binds the sixteen view fields of FillOrderActivity to the views in its inflated layout. It also
 * attaches click listeners to two of them: the submit button runs onClickSubmit and the
 * add-passenger row runs onClickAddPassenger. reset clears all sixteen fields afterwards.
 */
package com.melverex.busticket.view.impl;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melverex.busticket.R;

public class FillOrderActivity$$ViewInjector {
  /**
   * Each lookup searches source for a required id and casts the view to the field's declared type.
   * A missing id makes findRequiredView fail with the quoted field name in its message, and a view
   * of another class fails at the cast. The shared local view is reassigned before every listener
   * call, so each listener goes onto the view found just above it.
   */
  public static void inject(ButterKnife.Finder finder, final FillOrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.fill_order_start_city, "field 'fillOrderStartCity'");
    target.fillOrderStartCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.fill_order_start_station, "field 'fillOrderStartStation'");
    target.fillOrderStartStation = (TextView) view;
    view = finder.findRequiredView(source, R.id.fill_order_end_city, "field 'fillOrderEndCity'");
    target.fillOrderEndCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.fill_order_end_station, "field 'fillOrderEndStation'");
    target.fillOrderEndStation = (TextView) view;
    view = finder.findRequiredView(source, R.id.fill_order_price, "field 'fillOrderPrice'");
    target.fillOrderPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.fill_order_passengers_list, "field 'fillOrderPassengersList'");
    target.fillOrderPassengersList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.fill_order_name, "field 'fillOrderName'");
    target.fillOrderName = (EditText) view;
    view = finder.findRequiredView(source, R.id.fill_order_phone, "field 'fillOrderPhone'");
    target.fillOrderPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.fill_order_id_card, "field 'fillOrderIdCard'");
    target.fillOrderIdCard = (EditText) view;
    view = finder.findRequiredView(source, R.id.fill_order_submit, "field 'fillOrderSubmit' and method 'onClickSubmit'");
    target.fillOrderSubmit = (Button) view;
    // The final target parameter lets this anonymous listener call onClickSubmit on that same
    // activity instance each time the button is pressed.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickSubmit();
        }
      });
    view = finder.findRequiredView(source, R.id.fill_order_start_time, "field 'fillOrderStartTime'");
    target.fillOrderStartTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.fill_order_add_passenger, "field 'fillOrderAddPassenger' and method 'onClickAddPassenger'");
    target.fillOrderAddPassenger = (LinearLayout) view;
    // Registered on the add-passenger layout row, so a tap anywhere in that row calls
    // onClickAddPassenger.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickAddPassenger();
        }
      });
    // Only the field is set here. FillOrderActivity.init attaches this row's click listener
    // itself, and does the same for the service-fee row further down.
    view = finder.findRequiredView(source, R.id.fill_order_take_ticket_info, "field 'fillOrderTakeTicketInfo'");
    target.fillOrderTakeTicketInfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fill_order_tips, "field 'fillOrderTips'");
    target.fillOrderTips = (TextView) view;
    view = finder.findRequiredView(source, R.id.fill_order_exp_price_info, "field 'fillOrderExpPriceInfo'");
    target.fillOrderExpPriceInfo = (LinearLayout) view;
  }

  /**
   * Nulls exactly the sixteen fields that inject assigned, so that the target no longer points at
   * any of the layout's views.
   */
  public static void reset(FillOrderActivity target) {
    target.toolbar = null;
    target.fillOrderStartCity = null;
    target.fillOrderStartStation = null;
    target.fillOrderEndCity = null;
    target.fillOrderEndStation = null;
    target.fillOrderPrice = null;
    target.fillOrderPassengersList = null;
    target.fillOrderName = null;
    target.fillOrderPhone = null;
    target.fillOrderIdCard = null;
    target.fillOrderSubmit = null;
    target.fillOrderStartTime = null;
    target.fillOrderAddPassenger = null;
    target.fillOrderTakeTicketInfo = null;
    target.fillOrderTips = null;
    target.fillOrderExpPriceInfo = null;
  }
}
