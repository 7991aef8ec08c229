/*
 * Plain response body holding a status code and a message text.
 */
package com.chat.base.net.entity;

public class CommonResponse {
    public int status;
    public String msg;
}
