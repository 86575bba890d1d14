/*
 * Binds DateActivity's toolbar: inject looks up the required toolbar view and stores it, and reset
 * nulls it again.
 */
package com.melverex.busticket.view.impl;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.melverex.busticket.R;

public class DateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
  }

  public static void reset(DateActivity target) {
    target.toolbar = null;
  }
}
