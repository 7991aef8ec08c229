/*
 * Empty class that declares no fields, methods or configuration values.
 */
package com.gardelia.rayway;

public class AppConfig {
}
