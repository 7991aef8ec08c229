/*
 * Groups constants by resource type in nested holder classes; of these, only styleable has
 * members, each an int array.
 */
package resources;

public final class ResourceIds {

    /**
     * The holders from attr through style declare no fields, so no member of them can be
     * referenced through this class.
     */
    public static final class attr {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class id {
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class string {
    }

    public static final class style {
    }

    /** Styleable attribute sets; each entry is an attribute resource id. */
    public static final class styleable {
        /**
         * An id can occur in more than one array: the first entry here is also the first entry of
         * GradientColorItem, and each array is declared independently.
         */
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968627, 2130969398};
        public static final int[] FontFamily = {2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
                2130969276, 2130969277};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969269,
                2130969278, 2130969279, 2130969280, 2130970206};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};
    }
}
