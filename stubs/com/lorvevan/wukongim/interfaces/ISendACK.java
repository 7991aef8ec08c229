// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.interfaces;

import com.lorvevan.wukongim.entity.WKMsg;

/** A sent message got its final status (1 ok, 2 upload failed). */
public interface ISendACK {
    void msgACK(WKMsg msg);
}
