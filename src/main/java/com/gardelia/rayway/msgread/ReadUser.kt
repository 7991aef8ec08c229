/*
 * Holds one user's nullable uid and alias; both can only be set from inside the class.
 */
package com.gardelia.rayway.msgread

/** 已读/未读用户 */
class ReadUser {
    var uid: String? = null
        private set
    var alias: String? = null
        private set
}
