/*
 * Contract for reading the list of saved Passenger objects.
 */
package com.melverex.busticket.model;

import com.melverex.busticket.greendao.Passenger;

import java.util.List;

public interface IPassengerManagerModel {
    List<Passenger> getPassengers();
}
