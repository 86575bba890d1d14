package com.melverex.busticket.core;

/**
 * One question and its answer of the FAQ list (GET_QUESTION).
 */
public class ExplainItem {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
