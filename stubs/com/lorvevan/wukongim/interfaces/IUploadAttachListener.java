// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.interfaces;

import com.lorvevan.wukongim.entity.WKMsg;

/** Upload hook the app registers with MsgManager.setUploadAttachListener for media sends. */
public interface IUploadAttachListener {
    void onUpload(WKMsg msg, IUploadAttacResultListener back);
}
