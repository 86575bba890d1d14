/*
 * Contract for storing one new Passenger, answering with a boolean.
 */
package com.melverex.busticket.model;

import com.melverex.busticket.greendao.Passenger;

public interface IAddPassengerModel {
    boolean addPassenger(Passenger passenger);
}
