/*
 * Binds the view fields of EditPassengerActivity to the views in its inflated layout and routes
 * clicks on the delete button to the activity's onDelete. reset drops those references again.
 */
package com.melverex.busticket.view.impl;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melverex.busticket.R;

public class EditPassengerActivity$$ViewInjector {
  /**
   * Each view is looked up by id in source and cast to its field's type. findRequiredView fails
   * when the id is absent, and the quoted description names the field in that error. A view of a
   * different class fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final EditPassengerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.edit_passenger_name, "field 'editPassengerName'");
    target.editPassengerName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_passenger_code, "field 'editPassengerCode'");
    target.editPassengerCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_passenger_delete, "field 'editPassengerDelete' and method 'onDelete'");
    target.editPassengerDelete = (Button) view;
    // The listener reaches the activity through the final target parameter, so every click calls
    // onDelete on that instance.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onDelete();
        }
      });
  }

  /**
   * reset nulls the same four fields that inject sets.
   */
  public static void reset(EditPassengerActivity target) {
    target.toolbar = null;
    target.editPassengerName = null;
    target.editPassengerCode = null;
    target.editPassengerDelete = null;
  }
}
