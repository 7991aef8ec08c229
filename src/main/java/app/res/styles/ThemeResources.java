/*
 * Theme resource ID tables, where only ThemeStyles declares members, two style IDs; the other
 * nested classes are empty.
 */
package app.res.styles;

/**
 * 主题资源 ID 表
 */
public final class ThemeResources {

    public static final class ThemeColors {}

    public static final class ThemeDimens {}

    public static final class ThemeStrings {}

    /**
     * 样式资源 IDs
     */
    public static final class ThemeStyles {

        public static final int styleResourceA;

        public static final int styleResourceB;

        static {
            // Assigning these in a static initializer makes them non-constant, so callers read
            // them at run time instead of inlining the values.
            styleResourceA = 2131952824;
            styleResourceB = 2131952825;
        }
    }

    public static final class ThemeAttrs {}

    public static final class ThemeLayouts {}

    public static final class ThemeDrawables {}

    public static final class ThemeMenus {}
}
