package com.melverex.busticket.core;

/**
 * A station name: a start city of the local database or an end city of GET_END_CITY.
 */
public class City {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
