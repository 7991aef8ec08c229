/*
 * Abstract class with no members, so subclasses inherit nothing from it.
 */
package com.gardelia.rayway.favorite;

public abstract class FavoriteBase {

}
