package com.melverex.busticket.model.entities;

/**
 * The price of one pay type. paySwitch 1 offers the pay type, 0 hides it; detail is the text of a
 * JSON object of item name -> price text.
 */
public class PriceDetail {
    private int paySwitch;
    private String totalAmount;
    private String detail;

    public int getPaySwitch() {
        return paySwitch;
    }

    public void setPaySwitch(int paySwitch) {
        this.paySwitch = paySwitch;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
