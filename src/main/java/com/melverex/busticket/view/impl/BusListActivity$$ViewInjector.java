/*
 * Binds the bus list screen's toolbar to its activity field by resource id, and reset clears that
 * field again.
 */
package com.melverex.busticket.view.impl;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.melverex.busticket.R;

public class BusListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melverex.busticket.view.impl.BusListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
  }

  public static void reset(com.melverex.busticket.view.impl.BusListActivity target) {
    target.toolbar = null;
  }
}
