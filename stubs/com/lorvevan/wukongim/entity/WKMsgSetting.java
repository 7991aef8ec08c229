// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.entity;

/** Per-message settings carried with a send. */
public class WKMsgSetting {
    /** 1 = the sender asks for read receipts. */
    public int receipt;
}
