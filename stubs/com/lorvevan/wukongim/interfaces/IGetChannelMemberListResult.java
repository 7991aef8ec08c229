// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.interfaces;

import com.lorvevan.wukongim.entity.WKChannelMember;

import java.util.List;

public interface IGetChannelMemberListResult {
    void onResult(List<WKChannelMember> list, boolean isRemote);
}
