/*
 * Empty abstract class with no members to implement or call.
 */
package com.chat.uikit.chat.search;

public abstract class SearchResultItem {
}
