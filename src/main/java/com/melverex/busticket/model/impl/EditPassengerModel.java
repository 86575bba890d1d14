/*
 * Updates and deletes Passenger rows through the greenDAO session shared via PublicData. Both
 * methods return true unconditionally, whatever the DAO call did.
 */
package com.melverex.busticket.model.impl;

import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.greendao.PassengerDao;
import com.melverex.busticket.model.IEditPassengerModel;

public class EditPassengerModel implements IEditPassengerModel {
    @Override
    public boolean deletePassenger(Passenger passenger) {
        PassengerDao passengerDao = PublicData.getInstance().getDaoSession().getPassengerDao();
        // Deletion is by primary key, so only the passed passenger's id matters, not its other
        // fields.
        passengerDao.deleteByKey(passenger.getId());
        return true;
    }

    @Override
    public boolean editPassenger(Passenger passenger) {
        PassengerDao passengerDao = PublicData.getInstance().getDaoSession().getPassengerDao();
        passengerDao.update(passenger);
        return true;
    }
}
