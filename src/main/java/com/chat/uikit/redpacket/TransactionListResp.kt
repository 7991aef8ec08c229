/*
 * Response holder pairing a count with a nullable list of transactions.
 */
package com.chat.uikit.redpacket

class TransactionListResp {
    var count: Long = 0
    var list: List<PointTransactionResp>? = null
}
