// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.interfaces;

import com.lorvevan.wukongim.entity.WKMsg;

/** A stored message changed (status, content). */
public interface IRefreshMsg {
    void onRefresh(WKMsg msg, boolean left);
}
