package com.chat.uikit.enity;

/**
 * A device signed in to the account; self is 1 for the device making the request.
 */
public class Device {
    public String device_id;
    public String device_name;
    public String device_model;
    public String last_login;
    /**
     * Compare with 1 to find the requesting device among the list.
     */
    public int self;
}
