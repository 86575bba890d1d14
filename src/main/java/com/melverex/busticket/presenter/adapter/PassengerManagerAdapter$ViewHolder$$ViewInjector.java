/*
 * Binds a passenger row's edit icon, name and ID-number texts, and selection checkbox into a
 * PassengerManagerAdapter.ViewHolder, and reset nulls those four fields. Each lookup goes through
 * findRequiredView and is then cast to its field's type. This means the edit id must resolve to an
 * ImageView and the select id to a CheckBox.
 */
package com.melverex.busticket.presenter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melverex.busticket.R;

public class PassengerManagerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PassengerManagerAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_passenger_manager_edit, "field 'itemPassengerManagerEdit'");
    target.itemPassengerManagerEdit = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_passenger_manager_name, "field 'itemPassengerManagerName'");
    target.itemPassengerManagerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_passenger_manager_idcard, "field 'itemPassengerManagerIdcard'");
    target.itemPassengerManagerIdcard = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_passenger_manager_select, "field 'itemPassengerManagerSelect'");
    target.itemPassengerManagerSelect = (CheckBox) view;
  }

  public static void reset(PassengerManagerAdapter.ViewHolder target) {
    target.itemPassengerManagerEdit = null;
    target.itemPassengerManagerName = null;
    target.itemPassengerManagerIdcard = null;
    target.itemPassengerManagerSelect = null;
  }
}
