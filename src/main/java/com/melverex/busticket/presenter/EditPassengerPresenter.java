/*
 * Drives the edit-passenger screen. Both actions read the passenger from the view, pass it to
 * EditPassengerModel for an update or a delete, then call submitSucceed. The model's boolean
 * result is not consulted, so the view hears of success as soon as the DAO call returns without
 * throwing.
 */
package com.melverex.busticket.presenter;

import android.app.Activity;

import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.model.IEditPassengerModel;
import com.melverex.busticket.model.impl.EditPassengerModel;
import com.melverex.busticket.view.IEditPassengerView;

public class EditPassengerPresenter {
    private Activity activity;
    private IEditPassengerView editPassengerView;
    private IEditPassengerModel editPassengerModel;

    public EditPassengerPresenter(Activity activity, IEditPassengerView editPassengerView) {
        this.activity = activity;
        this.editPassengerView = editPassengerView;
        editPassengerModel = new EditPassengerModel();
    }

    public void destory() {

    }

    public void editPassenger() {
        Passenger passenger = editPassengerView.getData();
        if (passenger != null) {
            // greenDAO's update matches the row by the passenger's id, so getData must return an
            // entity that keeps its stored id.
            editPassengerModel.editPassenger(passenger);
            editPassengerView.submitSucceed();
        }
    }

    public void deletePassenger() {
        Passenger passenger = editPassengerView.getData();
        if (passenger != null) {
            // This uses the same getData result as editing, but the model uses only its id.
            editPassengerModel.deletePassenger(passenger);
            editPassengerView.submitSucceed();
        }
    }
}
