/*
 * Contract for deleting or changing a stored Passenger, each answering a boolean.
 */
package com.melverex.busticket.model;

import com.melverex.busticket.greendao.Passenger;

public interface IEditPassengerModel {
    boolean deletePassenger(Passenger passenger);

    boolean editPassenger(Passenger passenger);
}
