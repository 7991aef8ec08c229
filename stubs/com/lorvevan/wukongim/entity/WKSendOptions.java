// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.entity;

/** Options for MsgManager.sendWithOptions. */
public class WKSendOptions {
    public String robotID;
    /** Reused as the message's clientMsgNO when not empty. */
    public String clientMsgNO;
    public WKMsgSetting setting = new WKMsgSetting();
}
