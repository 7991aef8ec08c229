package com.chat.uikit.chat.face

/** One entry of DropAdapter's list: whether it is the selected one. */
class Drop {
    /**
     * Every entry starts unselected.
     */
    var isSelect: Boolean = false
}
