package com.melverex.busticket.greendao;

// greenDAO 2.1.0 entity, in the style of its generated code.

/**
 * Entity mapped to table "ORDER": an order placed on this device, kept by its server order id.
 */
public class Order {

    private Long id;
    private long orderId;

    public Order() {
    }

    public Order(Long id, long orderId) {
        this.id = id;
        this.orderId = orderId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

}
