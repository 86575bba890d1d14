/*
 * View contract for editing a passenger: supplies edited data, receives success.
 */
package com.melverex.busticket.view;

import com.melverex.busticket.greendao.Passenger;

public interface IEditPassengerView {
    void submitSucceed();
    Passenger getData();
}
