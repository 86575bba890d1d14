/*
 * Binds the home screen's views from an inflated layout into a HomeFragment's fields, and clears
 * them again. inject looks up each required view by its id in the source through the ButterKnife
 * finder, then casts it to the widget type of the matching field. reset nulls the same nine
 * fields, so the two methods must list the same set.
 */
package com.melverex.busticket.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melverex.busticket.R;

public class HomeFragment$$ViewInjector {
  /**
   * The quoted field name is only used in the finder's error when a required id is absent. A cast
   * throws ClassCastException if the layout holds a different widget type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.melverex.busticket.view.impl.HomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_start_city_text, "field 'homeStartCityText'");
    target.homeStartCityText = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_start_city_layout, "field 'homeStartCityLayout'");
    target.homeStartCityLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.home_end_city_text, "field 'homeEndCityText'");
    target.homeEndCityText = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_end_city_layout, "field 'homeEndCityLayout'");
    target.homeEndCityLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.home_date_text, "field 'homeDateText'");
    target.homeDateText = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_week_text, "field 'homeWeekText'");
    target.homeWeekText = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_today_text, "field 'homeTodayText'");
    target.homeTodayText = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_date_layout, "field 'homeDateLayout'");
    target.homeDateLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.home_search, "field 'homeSearch'");
    target.homeSearch = (Button) view;
  }

  /**
   * Drops every reference inject assigned, so the fragment no longer holds views from a discarded
   * hierarchy. A field added to inject needs its own line here too.
   */
  public static void reset(com.melverex.busticket.view.impl.HomeFragment target) {
    target.homeStartCityText = null;
    target.homeStartCityLayout = null;
    target.homeEndCityText = null;
    target.homeEndCityLayout = null;
    target.homeDateText = null;
    target.homeWeekText = null;
    target.homeTodayText = null;
    target.homeDateLayout = null;
    target.homeSearch = null;
  }
}
