package com.melverex.busticket.model.entities;

/**
 * Answer of AGENT_DETAIL: the payment agent of an order.
 */
public class Agent {
    // The pay type the agent takes payments with (alipay, weixin, unionpay), as PublicData's payType.
    private String payType;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
