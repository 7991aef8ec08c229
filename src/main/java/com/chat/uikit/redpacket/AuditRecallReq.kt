/*
 * Request body that carries an audit id, a result string and a remark.
 */
package com.chat.uikit.redpacket

data class AuditRecallReq(
    val audit_id: Long = 0,
    val result: String = "",
    val remark: String = "",
)
