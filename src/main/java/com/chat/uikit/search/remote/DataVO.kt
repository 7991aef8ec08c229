package com.chat.uikit.search.remote

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chat.base.entity.GlobalSearch

/**
 * One row of the global search list. type: -1 separator, 0 section title, 1 friend or group,
 * 2 message, 3 "search user" row (title: the keyword), 4 red-packet message.
 */
class DataVO(
    var type: Int,
    var channel: GlobalSearch.Channel?,
    var message: GlobalSearch.Message?,
    var title: String
) : MultiItemEntity {
    /**
     * The adapter picks the layout from this, so changing type changes the row's layout.
     */
    override val itemType: Int
        get() = type
}
