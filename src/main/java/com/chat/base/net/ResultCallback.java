/*
 * Callback interface reporting an outcome as an integer code and a message.
 */
package com.chat.base.net;

public interface ResultCallback {
    void onResult(int code, String msg);
}
