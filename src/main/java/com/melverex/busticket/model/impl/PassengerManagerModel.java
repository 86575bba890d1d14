/*
 * Reads every stored Passenger through the greenDAO session shared via PublicData.
 */
package com.melverex.busticket.model.impl;

import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.greendao.PassengerDao;
import com.melverex.busticket.model.IPassengerManagerModel;

import java.util.ArrayList;
import java.util.List;

public class PassengerManagerModel implements IPassengerManagerModel {
    @Override
    public List<Passenger> getPassengers() {
        PassengerDao passengerDao = PublicData.getInstance().getDaoSession().getPassengerDao();
        List<Passenger> passengers = passengerDao.queryBuilder().list();
        // The null guard gives callers a list that is never null, though it may be empty.
        if (passengers == null) {
            passengers = new ArrayList<>();
        }
        return passengers;
    }
}
