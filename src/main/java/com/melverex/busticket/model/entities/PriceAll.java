/*
 * Groups one PriceDetail for each pay type: ali, weixin and unionpay. Any of them may be null when
 * the answer omits it. Within each, paySwitch decides whether that pay type is offered.
 */
package com.melverex.busticket.model.entities;

/**
 * Answer of GET_PRICE: the price for each pay type.
 */
public class PriceAll {
    private PriceDetail ali;
    private PriceDetail weixin;
    private PriceDetail unionpay;

    public PriceDetail getAli() {
        return ali;
    }

    public void setAli(PriceDetail ali) {
        this.ali = ali;
    }

    public PriceDetail getWeixin() {
        return weixin;
    }

    public void setWeixin(PriceDetail weixin) {
        this.weixin = weixin;
    }

    public PriceDetail getUnionpay() {
        return unionpay;
    }

    public void setUnionpay(PriceDetail unionpay) {
        this.unionpay = unionpay;
    }
}
