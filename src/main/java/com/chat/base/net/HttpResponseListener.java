/*
 * Same shape as HttpCallback: a result, or a code and message.
 */
package com.chat.base.net;

public interface HttpResponseListener<T> {
    void onSuccess(T result);

    void onFail(int code, String msg);
}
