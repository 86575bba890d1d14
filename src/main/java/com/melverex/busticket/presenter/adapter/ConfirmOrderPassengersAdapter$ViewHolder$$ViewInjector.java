/*
 * Binds the three TextView fields of a ConfirmOrderPassengersAdapter.ViewHolder to views found by
 * id under a row view, and clears them again. The ButterKnife.inject call in the holder's
 * constructor is what reaches inject here.
 */
package com.melverex.busticket.presenter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melverex.busticket.R;

public class ConfirmOrderPassengersAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConfirmOrderPassengersAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the row layout, and the quoted text names
    // the field in that error. Each found view is cast to the field's type.
    view = finder.findRequiredView(source, R.id.item_confirm_order_passenger_lable, "field 'itemConfirmOrderPassengerLable'");
    target.itemConfirmOrderPassengerLable = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_confirm_order_passenger_name, "field 'itemConfirmOrderPassengerName'");
    target.itemConfirmOrderPassengerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_confirm_order_passenger_idcard, "field 'itemConfirmOrderPassengerIdcard'");
    target.itemConfirmOrderPassengerIdcard = (TextView) view;
  }

  /**
   * Nulls every bound field so the holder no longer references the row's views.
   */
  public static void reset(ConfirmOrderPassengersAdapter.ViewHolder target) {
    target.itemConfirmOrderPassengerLable = null;
    target.itemConfirmOrderPassengerName = null;
    target.itemConfirmOrderPassengerIdcard = null;
  }
}
