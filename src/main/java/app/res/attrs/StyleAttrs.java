/*
 * Holds integer resource ID tables; of the nested classes only Styleable declares members, five
 * public int arrays, and the rest are empty.
 */
package app.res.attrs;

/**
 * 样式属性资源 ID 表
 */
public final class StyleAttrs {

    public static final class ColorAttrs {}

    public static final class SizeAttrs {}

    public static final class TextAttrs {}

    public static final class LayoutAttrs {}

    public static final class ImageAttrs {}

    public static final class ShapeAttrs {}

    public static final class StateAttrs {}

    public static final class MotionAttrs {}

    public static final class GravityAttrs {}

    /**
     * 样式属性数组
     */
    public static final class Styleable {

        /**
         * Each array is in ascending numeric order; keep it sorted when adding an ID, because
         * Android's obtainStyledAttributes expects a sorted attribute array, and inserting an
         * entry shifts every later index.
         */
        public static final int[] appearanceAttrs = {
                16843173,
                16843551,
                16844359,
                2130968627,
                2130969398
        };

        public static final int[] layoutAttrs = {
                2130969271,
                2130969272,
                2130969273,
                2130969274,
                2130969275,
                2130969276,
                2130969277
        };

        public static final int[] dimensionAttrs = {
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

        /**
         * Arrays can share IDs: 16843173 is both the first entry here and the first in
         * appearanceAttrs. The array references are final, but their elements can still be
         * written.
         */
        public static final int[] sizeAttrs = {
                16843173,
                16844052
        };
    }
}
