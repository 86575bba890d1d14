/*
 * Holds one order as the server sends it: nearly every field is the server's text, with two nested
 * lists, the passengers in detail and the history in log. Nothing here parses or checks a value.
 * allowControl, priceDetail and totalAmount must be split, parsed or converted by the reader, and
 * any field or list is null when the answer omits it.
 */
package com.melverex.busticket.model.entities;

import java.util.List;

/**
 * An order of ADD_ORDER, GET_USER_ORDER_DETAIL and GET_PHONE_ORDER. allowControl lists the allowed
 * actions, comma separated: pay, cancel, delete; priceDetail is the text of a JSON object of item
 * name -> price text.
 */
public class OrderDetail {
    /**
     * orderId, agentId and agentOrderId are separate texts; none is derived from another here.
     */
    private String orderId;
    private String agentId;
    private String agentOrderId;
    private String orderStatus;
    /**
     * Example: "pay,cancel" splits on commas into pay and cancel, so delete is not offered for
     * that order.
     */
    private String allowControl;
    private String startCity;
    private String startStation;
    private String endStation;
    private String trainStartTime;
    private String createTime;
    /**
     * An amount kept as text, so no rounding happens here; convert it before doing arithmetic.
     */
    private String totalAmount;
    private String ticketnumber;
    private String toUserName;
    private String userMobile;
    /**
     * Still raw JSON text, not a map: for example {"fare":"50.00"} must be parsed before its items
     * can be listed.
     */
    private String priceDetail;
    private String tipsText;
    /**
     * One PassengerDetail per passenger; each carries its own orderStatus apart from the order's.
     */
    private List<PassengerDetail> detail;
    /**
     * Log entries in the order the answer lists them; nothing here sorts them.
     */
    private List<OrderLog> log;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentOrderId() {
        return agentOrderId;
    }

    public void setAgentOrderId(String agentOrderId) {
        this.agentOrderId = agentOrderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getAllowControl() {
        return allowControl;
    }

    public void setAllowControl(String allowControl) {
        this.allowControl = allowControl;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getTrainStartTime() {
        return trainStartTime;
    }

    public void setTrainStartTime(String trainStartTime) {
        this.trainStartTime = trainStartTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTicketnumber() {
        return ticketnumber;
    }

    public void setTicketnumber(String ticketnumber) {
        this.ticketnumber = ticketnumber;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getPriceDetail() {
        return priceDetail;
    }

    public void setPriceDetail(String priceDetail) {
        this.priceDetail = priceDetail;
    }

    public String getTipsText() {
        return tipsText;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    public List<PassengerDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<PassengerDetail> detail) {
        this.detail = detail;
    }

    public List<OrderLog> getLog() {
        return log;
    }

    public void setLog(List<OrderLog> log) {
        this.log = log;
    }
}
