/*
 * Empty abstract base class with no members, so subclasses inherit nothing from it.
 */
package com.gardelia.rayway.group.robot;

public abstract class GroupRobotBase {
}
