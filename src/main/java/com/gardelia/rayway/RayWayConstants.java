/*
 * Final class that declares no constants or other members.
 */
package com.gardelia.rayway;

public final class RayWayConstants {
}
