/*
 * Empty abstract class with no members to implement or call.
 */
package com.chat.uikit.chat.provider;

public abstract class ChatGroupProvider {
}
