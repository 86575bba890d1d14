/*
 * Binds ConfirmOrderActivity's view fields and click handlers. inject looks up each view by id in
 * source through the finder, casts it to the field's type and stores it on target. For the
 * price-detail row, the pay button and the three payment rows it also installs a click listener
 * that forwards to the matching target method. reset undoes the field half by nulling every field
 * inject set. inject needs the layout already in place, since every lookup is required.
 */
package com.melverex.busticket.view.impl;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melverex.busticket.R;

public class ConfirmOrderActivity$$ViewInjector {
  /**
   * findRequiredView fails when the id is absent from source. The quoted description names the
   * field and, where present, the bound method, so that failure points at the right member. The
   * cast after each lookup must match the view's class in the layout, or a ClassCastException
   * follows.
   */
  public static void inject(ButterKnife.Finder finder, final ConfirmOrderActivity target, Object source) {
    // Reused for every lookup, so each listener block below attaches to the view fetched just
    // before it.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.confirm_order_start_city, "field 'confirmOrderStartCity'");
    target.confirmOrderStartCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.confirm_order_start_station, "field 'confirmOrderStartStation'");
    target.confirmOrderStartStation = (TextView) view;
    view = finder.findRequiredView(source, R.id.confirm_order_end_city, "field 'confirmOrderEndCity'");
    target.confirmOrderEndCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.confirm_order_end_station, "field 'confirmOrderEndStation'");
    target.confirmOrderEndStation = (TextView) view;
    view = finder.findRequiredView(source, R.id.confirm_order_total_tickets, "field 'confirmOrderTotalTickets'");
    target.confirmOrderTotalTickets = (TextView) view;
    view = finder.findRequiredView(source, R.id.confirm_order_passengers_list, "field 'confirmOrderPassengersList'");
    target.confirmOrderPassengersList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.confirm_order_total_amount, "field 'confirmOrderTotalAmount'");
    target.confirmOrderTotalAmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.confirm_order_triangle, "field 'confirmOrderTriangle'");
    target.confirmOrderTriangle = (ImageView) view;
    // This row both fills a field and gets a listener. The listener captures target, which is why
    // the parameter is final.
    view = finder.findRequiredView(source, R.id.confirm_order_price_detail, "field 'confirmOrderPriceDetail' and method 'priceDetailOnClick'");
    target.confirmOrderPriceDetail = (LinearLayout) view;
    // Each listener ignores the clicked view and only calls the target method, so all click logic
    // lives in the activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.priceDetailOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.confirm_order_pay, "field 'confirmOrderPay' and method 'onClickSubmit'");
    target.confirmOrderPay = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickSubmit();
        }
      });
    // The checkbox gets no listener. Taps are handled by its enclosing row, bound next, and the
    // activity sets the checked state itself.
    view = finder.findRequiredView(source, R.id.confirm_order_alipay_cb, "field 'confirmOrderAlipayCb'");
    target.confirmOrderAlipayCb = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.confirm_order_alipay_layout, "field 'confirmOrderAlipayLayout' and method 'alipayOnClick'");
    target.confirmOrderAlipayLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.alipayOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.confirm_order_wechat_cb, "field 'confirmOrderWechatCb'");
    target.confirmOrderWechatCb = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.confirm_order_wechat_layout, "field 'confirmOrderWechatLayout' and method 'wechatOnClick'");
    target.confirmOrderWechatLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.wechatOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.confirm_order_union_pay_cb, "field 'confirmOrderUnionPayCb'");
    target.confirmOrderUnionPayCb = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.confirm_order_union_pay_layout, "field 'confirmOrderUnionPayLayout' and method 'unionPayOnClick'");
    target.confirmOrderUnionPayLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.unionPayOnClick();
        }
      });
    // These two containers are filled, shown and hidden by the activity's price-detail code rather
    // than by any listener here.
    view = finder.findRequiredView(source, R.id.confirm_order_price_detail_list, "field 'confirmOrderPriceDetailList'");
    target.confirmOrderPriceDetailList = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.confirm_order_price_detail_layout, "field 'confirmOrderPriceDetailLayout'");
    target.confirmOrderPriceDetailLayout = (LinearLayout) view;
  }

  /**
   * Clears the same nineteen fields inject sets, in the same order. Listeners already attached to
   * the views are left in place.
   */
  public static void reset(ConfirmOrderActivity target) {
    target.toolbar = null;
    target.confirmOrderStartCity = null;
    target.confirmOrderStartStation = null;
    target.confirmOrderEndCity = null;
    target.confirmOrderEndStation = null;
    target.confirmOrderTotalTickets = null;
    target.confirmOrderPassengersList = null;
    target.confirmOrderTotalAmount = null;
    target.confirmOrderTriangle = null;
    target.confirmOrderPriceDetail = null;
    target.confirmOrderPay = null;
    target.confirmOrderAlipayCb = null;
    target.confirmOrderAlipayLayout = null;
    target.confirmOrderWechatCb = null;
    target.confirmOrderWechatLayout = null;
    target.confirmOrderUnionPayCb = null;
    target.confirmOrderUnionPayLayout = null;
    target.confirmOrderPriceDetailList = null;
    target.confirmOrderPriceDetailLayout = null;
  }
}
