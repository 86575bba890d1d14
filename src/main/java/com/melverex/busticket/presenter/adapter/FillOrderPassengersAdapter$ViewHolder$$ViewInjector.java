/*
 * Binds the delete ImageView and the two TextView fields of a
 * FillOrderPassengersAdapter.ViewHolder to views found by id under a row view, and clears them
 * again. The ButterKnife.inject call in the holder's constructor is what reaches inject here.
 */
package com.melverex.busticket.presenter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melverex.busticket.R;

public class FillOrderPassengersAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FillOrderPassengersAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the row layout, and the quoted text names
    // the field in that error. The casts must match the widget types declared in the layout.
    view = finder.findRequiredView(source, R.id.item_fill_order_passenger_delete, "field 'itemFillOrderPassengerDelete'");
    target.itemFillOrderPassengerDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_fill_order_passenger_name, "field 'itemFillOrderPassengerName'");
    target.itemFillOrderPassengerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_fill_order_passenger_idcard, "field 'itemFillOrderPassengerIdcard'");
    target.itemFillOrderPassengerIdcard = (TextView) view;
  }

  /**
   * Nulls every bound field so the holder no longer references the row's views.
   */
  public static void reset(FillOrderPassengersAdapter.ViewHolder target) {
    target.itemFillOrderPassengerDelete = null;
    target.itemFillOrderPassengerName = null;
    target.itemFillOrderPassengerIdcard = null;
  }
}
