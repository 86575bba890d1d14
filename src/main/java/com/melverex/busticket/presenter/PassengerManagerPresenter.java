/*
 * Loads the stored passengers into PublicData and shows them in the view. refreshPassengers only
 * replaces the shared list. loadPassengers refreshes first and then reads the list back from
 * PublicData, so the view receives the freshly queried rows.
 */
package com.melverex.busticket.presenter;

import android.app.Activity;

import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.model.IPassengerManagerModel;
import com.melverex.busticket.model.impl.PassengerManagerModel;
import com.melverex.busticket.view.IPassengerManagerView;

public class PassengerManagerPresenter {
    private Activity activity;
    private IPassengerManagerView passengerManagerView;
    private IPassengerManagerModel passengerManagerModel;

    public PassengerManagerPresenter(Activity activity, IPassengerManagerView passengerManagerView) {
        this.activity = activity;
        this.passengerManagerView = passengerManagerView;
        passengerManagerModel = new PassengerManagerModel();
    }

    public void destory() {

    }

    public void loadPassengers() {
        refreshPassengers();
        // This must run after refreshPassengers; reading PublicData earlier would hand the view
        // the previous list.
        passengerManagerView.updatePassengers(PublicData.getInstance().getPassengersList());
    }

    /**
     * This can be called alone to update the shared list without redrawing the view.
     */
    public void refreshPassengers() {
        PublicData.getInstance().setPassengersList(passengerManagerModel.getPassengers());
    }
}
