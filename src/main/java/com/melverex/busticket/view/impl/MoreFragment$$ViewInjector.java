/*
 * Binds the "more" screen's views from an inflated layout into a MoreFragment's fields, and clears
 * them again. inject fetches each required view by id through the ButterKnife finder and casts it
 * to the field's type. reset nulls the same nine fields.
 */
package com.melverex.busticket.view.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melverex.busticket.R;

public class MoreFragment$$ViewInjector {
  /**
   * Each lookup fails through the finder, which uses the quoted field name, when the id is absent.
   * It also fails by ClassCastException when the widget type differs from the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final com.melverex.busticket.view.impl.MoreFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.more_faq, "field 'moreFaq'");
    target.moreFaq = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_statement, "field 'moreStatement'");
    target.moreStatement = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_about, "field 'moreAbout'");
    target.moreAbout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_channel, "field 'moreChannel'");
    target.moreChannel = (TextView) view;
    view = finder.findRequiredView(source, R.id.more_login_button, "field 'moreLoginButton'");
    target.moreLoginButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.more_user_name, "field 'moreUserName'");
    target.moreUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.more_user_layout, "field 'moreUserLayout'");
    target.moreUserLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_tel, "field 'moreTel'");
    target.moreTel = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_logout, "field 'moreLogout'");
    target.moreLogout = (TextView) view;
  }

  /**
   * Clears every field inject set, so the fragment keeps no views after its hierarchy is dropped.
   * This list must match inject's list.
   */
  public static void reset(com.melverex.busticket.view.impl.MoreFragment target) {
    target.moreFaq = null;
    target.moreStatement = null;
    target.moreAbout = null;
    target.moreChannel = null;
    target.moreLoginButton = null;
    target.moreUserName = null;
    target.moreUserLayout = null;
    target.moreTel = null;
    target.moreLogout = null;
  }
}
