/*
 * View contract that receives the list of passengers to show for management.
 */
package com.melverex.busticket.view;

import com.melverex.busticket.greendao.Passenger;

import java.util.List;

/**
 * Description：乘客管理接口 <br>
 */
public interface IPassengerManagerView {
    void updatePassengers(List<Passenger> passengers);
}
