/*
 * Generic mutable wrapper pairing a nullable data payload with a status and msg.
 */
package com.chat.uikit.redpacket

class CommonResp<T> {
    var data: T? = null
    var status: Int = 0
    var msg: String = ""
}
