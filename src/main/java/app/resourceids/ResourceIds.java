/*
 * Groups int constants into nested classes named after resource kinds, of which only Styleable
 * holds any values: five int arrays, each listed in ascending numeric order.
 */
package app.resourceids;

/**
 * A holder class with only static nested classes and no instance state.
 */
public final class ResourceIds {
    public static final class Attr {}

    public static final class Bool {}

    public static final class Color2 {}

    public static final class Dimen {}

    public static final class Drawable2 {}

    public static final class Id {}

    public static final class Layout2 {}

    public static final class StringRes {}

    public static final class Style {}

    /**
     * The five arrays hold 5, 12, 7, 2 and 10 entries; within each one the values rise strictly
     * from first to last.
     */
    public static final class Styleable {
        /**
         * Its first value, 16843173, is also the first entry of toolbarAttrs.
         */
        public static final int[] iconAttrs = {
                16843173,
                16843551,
                16844359,
                2130968627,
                2130969398
        };

        public static final int[] textAttrs = {
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };

        public static final int[] pagerAttrs = {
                2130969271,
                2130969272,
                2130969273,
                2130969274,
                2130969275,
                2130969276,
                2130969277
        };

        /**
         * Two entries, the first shared with iconAttrs.
         */
        public static final int[] toolbarAttrs = {
                16843173,
                16844052
        };

        /**
         * Five values below 16844200 come first, then five above 2130969000, keeping the array in
         * ascending order.
         */
        public static final int[] sideBarAttrs = {
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969269,
                2130969278,
                2130969279,
                2130969280,
                2130970206
        };
    }
}
