/*
 * Holds one passenger line of an order as server text, listed by OrderDetail.getDetail. It has its
 * own orderStatus field, apart from OrderDetail's, so the two can differ.
 */
package com.melverex.busticket.model.entities;

/**
 * One passenger of an order.
 */
public class PassengerDetail {
    private String userName;
    private String idCard;
    private String orderStatus;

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

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
