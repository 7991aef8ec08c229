// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.interfaces;

import com.lorvevan.wukongim.entity.WKMsg;

import java.util.List;

/** Messages were stored (sent by this user or received). */
public interface INewMsgListener {
    void newMsg(List<WKMsg> msgs);
}
