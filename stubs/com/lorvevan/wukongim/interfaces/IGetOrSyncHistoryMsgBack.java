// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.interfaces;

import com.lorvevan.wukongim.entity.WKMsg;

import java.util.List;

/** Result of MsgManager.getOrSyncHistoryMessages; messages come in ascending orderSeq. */
public interface IGetOrSyncHistoryMsgBack {
    void onSyncing();

    void onResult(List<WKMsg> msgs);
}
