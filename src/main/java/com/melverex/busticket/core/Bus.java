/*
 * Holds one bus entry of the server's GET_BUS answer. fastjson fills it through the setters when
 * NetworkTask parses the data array, matching JSON keys to lower-case property names such as
 * startcity. Every field except id is kept as text, so times, distances and prices arrive
 * unparsed.
 */
package com.melverex.busticket.core;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One bus of the GET_BUS list.
 */
public class Bus {
    private int id;
    private String startcity;
    private String startstation;
    private String endstation;
    private String trainstarttime;
    private String distance;
    private String ticketprice;
    private String cartype;
    /**
     * Kept as the server's text; nothing here turns it into a boolean.
     */
    private String haveTicket;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartcity() {
        return startcity;
    }

    public void setStartcity(String startcity) {
        this.startcity = startcity;
    }

    public String getStartstation() {
        return startstation;
    }

    public void setStartstation(String startstation) {
        this.startstation = startstation;
    }

    public String getEndstation() {
        return endstation;
    }

    public void setEndstation(String endstation) {
        this.endstation = endstation;
    }

    public String getTrainstarttime() {
        return trainstarttime;
    }

    public void setTrainstarttime(String trainstarttime) {
        this.trainstarttime = trainstarttime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTicketprice() {
        return ticketprice;
    }

    public void setTicketprice(String ticketprice) {
        this.ticketprice = ticketprice;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getHaveTicket() {
        return haveTicket;
    }

    public void setHaveTicket(String haveTicket) {
        this.haveTicket = haveTicket;
    }

    // Names used by the old-version BusListActivity, for the same data.
    @JSONField(serialize = false, deserialize = false)
    public String getStartStation() {
        // Returns the same field as getStartstation. The annotation stops fastjson from treating
        // this getter as a second property, so writing a Bus adds no startStation key.
        return startstation;
    }

    @JSONField(serialize = false, deserialize = false)
    public String getEndStation() {
        return endstation;
    }

    @JSONField(serialize = false, deserialize = false)
    public String getStartTime() {
        // Despite its different name, this reads trainstarttime.
        return trainstarttime;
    }

    @JSONField(serialize = false, deserialize = false)
    public String getTicketPrice() {
        // Same text as getTicketprice, not a number.
        return ticketprice;
    }

    @JSONField(serialize = false, deserialize = false)
    public String getCarType() {
        // Same value as getCartype; only the letter case of the name differs.
        return cartype;
    }
}
