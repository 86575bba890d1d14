/*
 * Connects the add-passenger screen to AddPassengerModel. addPassenger pulls the form data from
 * the view, hands it to the model, and tells the view to finish only when the insert succeeded.
 */
package com.melverex.busticket.presenter;

import android.app.Activity;

import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.model.IAddPassengerModel;
import com.melverex.busticket.model.impl.AddPassengerModel;
import com.melverex.busticket.view.IAddPassengerView;

public class AddPassengerPresenter {
    private Activity activity;
    private IAddPassengerView addPassengerView;
    private IAddPassengerModel addPassengerModel;

    public AddPassengerPresenter(Activity activity, IAddPassengerView addPassengerView) {
        this.activity = activity;
        this.addPassengerView = addPassengerView;
        addPassengerModel = new AddPassengerModel();
    }

    public void destory() {

    }

    public void addPassenger() {
        Passenger passenger = addPassengerView.getData();
        // A null from getData ends the call with no model work and no view callback; a failed
        // insert likewise gets no callback here.
        if (passenger != null) {
            if (addPassengerModel.addPassenger(passenger)) {
                addPassengerView.submitSucceed();
            }
        }
    }
}
