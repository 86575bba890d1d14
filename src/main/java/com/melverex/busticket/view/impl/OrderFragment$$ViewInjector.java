/*
 * Binds each view that OrderFragment uses to its field by looking up a layout id in the given
 * source and casting the result, and reset clears those fields again. Every lookup is required, so
 * inject must run only after the layout holding all twenty ids exists. reset undoes exactly the
 * fields that inject sets, so the two lists must be changed together whenever a view is added to
 * or removed from the fragment.
 */
package com.melverex.busticket.view.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melverex.busticket.R;

public class OrderFragment$$ViewInjector {
  /**
   * Each step asks the finder for a required view by id and passes a description of the target
   * field, which the finder uses to name what is missing if the id is not found. The view is then
   * cast to the field's declared type. A view of another class under that id makes the cast throw
   * ClassCastException, so the widget types in the layout must match the field declarations in
   * OrderFragment.
   */
  public static void inject(ButterKnife.Finder finder, final OrderFragment target, Object source) {
    View view;
    // The finder resolves the id against source, which for OrderFragment is the inflated root view
    // passed to ButterKnife.inject.
    view = finder.findRequiredView(source, R.id.order_login_phone, "field 'orderLoginPhone'");
    target.orderLoginPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.order_login_code, "field 'orderLoginCode'");
    target.orderLoginCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.order_login_code_bt, "field 'orderLoginCodeBt'");
    target.orderLoginCodeBt = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_login_login, "field 'orderLoginLogin'");
    target.orderLoginLogin = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_login_layout, "field 'orderLoginLayout'");
    target.orderLoginLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_local_tips, "field 'orderLocalTips'");
    target.orderLocalTips = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_add_trip, "field 'orderAddTrip'");
    target.orderAddTrip = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_none, "field 'orderNone'");
    target.orderNone = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_list_view, "field 'orderListView'");
    target.orderListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.order_swipe, "field 'orderSwipe'");
    // The swipe container is cast to the support-library SwipeRefreshLayout, matching the import,
    // not to a platform class.
    target.orderSwipe = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.order_tab_online_total, "field 'orderTabOnlineTotal'");
    target.orderTabOnlineTotal = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.order_tab_online_total_layout, "field 'orderTabOnlineTotalLayout'");
    target.orderTabOnlineTotalLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_tab_online_no_pay, "field 'orderTabOnlineNoPay'");
    target.orderTabOnlineNoPay = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.order_tab_online_no_pay_layout, "field 'orderTabOnlineNoPayLayout'");
    target.orderTabOnlineNoPayLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_tab_online_processing, "field 'orderTabOnlineProcessing'");
    target.orderTabOnlineProcessing = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.order_tab_online_processing_layout, "field 'orderTabOnlineProcessingLayout'");
    target.orderTabOnlineProcessingLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_tab_offline_local, "field 'orderTabOfflineLocal'");
    target.orderTabOfflineLocal = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.order_tab_offline_local_layout, "field 'orderTabOfflineLocalLayout'");
    target.orderTabOfflineLocalLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_tab_offline_total, "field 'orderTabOfflineTotal'");
    target.orderTabOfflineTotal = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.order_tab_offline_total_layout, "field 'orderTabOfflineTotalLayout'");
    target.orderTabOfflineTotalLayout = (LinearLayout) view;
  }

  /**
   * Sets all twenty bound fields back to null so the fragment no longer holds its views. After
   * this, any OrderFragment code that touches these fields before the next inject fails with
   * NullPointerException.
   */
  public static void reset(OrderFragment target) {
    target.orderLoginPhone = null;
    target.orderLoginCode = null;
    target.orderLoginCodeBt = null;
    target.orderLoginLogin = null;
    target.orderLoginLayout = null;
    target.orderLocalTips = null;
    target.orderAddTrip = null;
    target.orderNone = null;
    target.orderListView = null;
    target.orderSwipe = null;
    target.orderTabOnlineTotal = null;
    target.orderTabOnlineTotalLayout = null;
    target.orderTabOnlineNoPay = null;
    target.orderTabOnlineNoPayLayout = null;
    target.orderTabOnlineProcessing = null;
    target.orderTabOnlineProcessingLayout = null;
    target.orderTabOfflineLocal = null;
    target.orderTabOfflineLocalLayout = null;
    target.orderTabOfflineTotal = null;
    target.orderTabOfflineTotalLayout = null;
  }
}
