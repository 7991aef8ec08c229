/*
 * Declares an empty abstract type in the chat manager package, with no members.
 */
package com.chat.uikit.chat.manager;

public abstract class BaseMsgManager {
}
