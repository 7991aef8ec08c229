package com.chat.base.ui;

/**
 * The theme colours under the names some screens use (see Theme).
 */
public class ThemeColors {
    /**
     * Copied once when this class loads; later changes in Theme are not seen.
     */
    public static int accentColor = Theme.accentColor;
    public static int primary = Theme.colorPrimary;
}
