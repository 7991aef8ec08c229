// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.interfaces;

import com.lorvevan.wukongim.msgmodel.WKMessageContent;

/** Result of uploading a media message's attachment. */
public interface IUploadAttacResultListener {
    void onUploadResult(boolean isSuccess, WKMessageContent content);
}
