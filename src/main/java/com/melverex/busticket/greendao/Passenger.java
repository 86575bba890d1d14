/*
 * Holds one saved passenger as a plain row object that PassengerDao writes to and reads from the
 * PASSENGER table. id may be null before an insert, after which PassengerDao.updateKeyAfterInsert
 * writes the new row id into it.
 */
package com.melverex.busticket.greendao;

// greenDAO 2.1.0 entity, in the style of its generated code.

/**
 * Entity mapped to table "PASSENGER".
 */
public class Passenger {

    private Long id;
    private String userName;
    private String idCard;
    /**
     * Stored in the table as its getTime() milliseconds; a null date stays a NULL column.
     */
    private java.util.Date date;

    public Passenger() {
    }

    public Passenger(Long id, String userName, String idCard, java.util.Date date) {
        this.id = id;
        this.userName = userName;
        this.idCard = idCard;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

}
