/*
 * Saves a new Passenger through the greenDAO session held by PublicData, stamping it with the
 * current time first. It reports success only when the insert has left a positive id on the
 * entity.
 */
package com.melverex.busticket.model.impl;

import android.util.Log;

import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.greendao.PassengerDao;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.model.IAddPassengerModel;

import java.util.Date;

public class AddPassengerModel implements IAddPassengerModel {
    @Override
    public boolean addPassenger(Passenger passenger) {
        // A null passenger is skipped without touching the database, so the method returns false.
        boolean flag = false;
        if (passenger != null) {
            PassengerDao passengerDao = PublicData.getInstance().getDaoSession().getPassengerDao();
            passenger.setDate(new Date());
            passengerDao.insert(passenger);
            Log.d("AddPassengerModel",
                    "Inserted new passenger, ID: " + passenger.getId());
            // greenDAO's insert writes the new row key back onto the entity, so a non-positive id
            // here is treated as a failed insert: the user sees an info message and false is
            // returned.
            if (passenger.getId() <= 0) {
                CommonUtil.showInfo("添加失败");
            } else {
                flag = true;
            }
        }
        return flag;
    }
}
