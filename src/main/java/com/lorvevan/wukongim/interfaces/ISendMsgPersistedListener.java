package com.lorvevan.wukongim.interfaces;

import com.lorvevan.wukongim.entity.WKMsg;

/**
 * 发送消息落库结果回调。
 */
public interface ISendMsgPersistedListener {

    /** 落库完成 */
    void onPersisted(WKMsg wkMsg);

    /** 落库失败 */
    void onPersistFailed(String reason);
}
