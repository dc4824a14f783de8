package com.renvitec.android.data.model;

/**
 * The server's answer to saveDeviceToken: its status and the token it saved.
 */
public class Token {

    private String status;
    private String device_token;

    public String getStatus() {
        return status;
    }

    public String getDevice_token() {
        return device_token;
    }
}
