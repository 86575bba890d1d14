/*
 * View contract for adding a passenger: supplies form data, receives success.
 */
package com.melverex.busticket.view;

import com.melverex.busticket.greendao.Passenger;

public interface IAddPassengerView {
    void submitSucceed();
    Passenger getData();
}
