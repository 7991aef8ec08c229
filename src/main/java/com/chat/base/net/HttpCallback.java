/*
 * A request's outcome: the parsed result, or a failure code and message.
 */
package com.chat.base.net;

public interface HttpCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String msg);
}
