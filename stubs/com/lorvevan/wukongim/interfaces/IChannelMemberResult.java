// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.interfaces;

import com.lorvevan.wukongim.entity.WKChannelMember;

public interface IChannelMemberResult {
    /** member is null when the channel has no such member. */
    void onResult(WKChannelMember member);
}
