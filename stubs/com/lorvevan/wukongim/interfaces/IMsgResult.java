// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.interfaces;

import com.lorvevan.wukongim.entity.WKMsg;

public interface IMsgResult {
    /** msg is null when no stored message matches. */
    void onResult(WKMsg msg);
}
