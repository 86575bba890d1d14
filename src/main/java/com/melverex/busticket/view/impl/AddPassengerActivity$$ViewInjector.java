/*
 * Binds the three views of the add-passenger screen to the activity's fields by resource id, and
 * clears them again. inject looks up each view in the given source through the finder, which uses
 * the quoted field description when a view is missing. reset sets the same three fields back to
 * null.
 */
package com.melverex.busticket.view.impl;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melverex.busticket.R;

public class AddPassengerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melverex.busticket.view.impl.AddPassengerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.add_passenger_name, "field 'addPassengerName'");
    target.addPassengerName = (EditText) view;
    view = finder.findRequiredView(source, R.id.add_passenger_code, "field 'addPassengerCode'");
    target.addPassengerCode = (EditText) view;
  }

  public static void reset(com.melverex.busticket.view.impl.AddPassengerActivity target) {
    target.toolbar = null;
    target.addPassengerName = null;
    target.addPassengerCode = null;
  }
}
