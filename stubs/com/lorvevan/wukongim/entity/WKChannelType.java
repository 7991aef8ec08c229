// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.entity;

public final class WKChannelType {
    public static final byte PERSONAL = 1;
    public static final byte GROUP = 2;

    private WKChannelType() {
    }
}
