/*
 * Wraps a list of recall audit entries, and the list may be null.
 */
package com.chat.uikit.redpacket

class RecallAuditListResp {
    var list: List<RecallAuditResp>? = null
}
