/*
 * Holds one log line of an order, its createTime and content kept as the server's text;
 * OrderDetail.getLog lists them.
 */
package com.melverex.busticket.model.entities;

/**
 * One entry of an order's log.
 */
public class OrderLog {
    private String createTime;
    private String content;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
