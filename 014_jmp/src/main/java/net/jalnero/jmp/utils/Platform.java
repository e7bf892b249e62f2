/*
 * Platform lookups that return null for every input, so callers must handle null for product
 * family, models, port mode and supported port modes.
 */
package net.jalnero.jmp.utils;

import net.jalnero.jmp.setlist.SetList;

/**
 * Stub class: all platform lookups return null.
 */

public class Platform {

    public static String getProductFamily(String platform) { return null; }

    public static String getBaseModel(String platform) { return null; }

    public static String getModel(String platform) { return null; }

    public static String getPortMode(String platform) { return null; }

    public static SetList getSupportedPortModes(String platform) { return null; }

} // Platform
