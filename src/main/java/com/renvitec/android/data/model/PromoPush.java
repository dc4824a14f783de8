package com.renvitec.android.data.model;

/**
 * The data of a promo push message.
 */
public class PromoPush {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
