/*
 * Small stateless checks and string helpers, each working only on its arguments.
 */
package app.diag;

public final class TextHelper {

    public static boolean isPositive(int value) {
        return value > 0;
    }

    public static boolean negate(boolean value) {
        return !value;
    }

    public static boolean isOnlyFirstSet(boolean first, boolean second, boolean third) {
        return first && !second && !third;
    }

    /**
     * True when first is set, or when second is set and third is exactly 0.
     */
    public static boolean isAnyTrue(boolean first, boolean second, int third) {
        return first || isFlaggedAndZero(second, third);
    }

    public static boolean isFlaggedAndZero(boolean flag, int value) {
        return flag && value == 0;
    }

    /**
     * Zero counts as not positive, so (0, -5) gives false and (0, 3) gives true.
     */
    public static boolean differsInSign(int a, int b) {
        return isPositive(a) != isPositive(b);
    }

    public static int addClamped(int a, int b) {
        int nonNegative = Math.max(b, 0);
        // A negative b counts as 0 and a negative a is dropped, so (-3, 5) gives 5 and (2, -1)
        // gives 2.
        return a < 0 ? nonNegative : a + nonNegative;
    }

    public static boolean isZeroByte(byte value) {
        return value == 0;
    }

    public static boolean isRetryReady(boolean requesting, int length, int count) {
        return !requesting && length == 0 && count > 0;
    }

    public static boolean isSatisfied(boolean a, boolean required, boolean b) {
        return a || !required || b;
    }

    public static String formatVersion(String name, String code) {
        if (name == null) name = "";
        if (code == null || code.isEmpty()) {
            return "version " + name;
        }
        return "version " + name + " (" + code + ")";
    }

    public static String firstNonEmpty(String first, String second, String third, String fourth) {
        if (first != null && !first.isEmpty()) return first;
        if (second != null && !second.isEmpty()) return second;
        if (third != null && !third.isEmpty()) return third;
        // The fourth value is returned even when it is empty; only null is mapped to "".
        return fourth == null ? "" : fourth;
    }

    public static String lastFour(String value) {
        if (value == null || value.isEmpty()) return "";
        if (value.length() <= 4) return value;
        return value.substring(value.length() - 4);
    }

    public static boolean hasItems(int size) {
        return size > 0;
    }

    public static String extractInitial(String fullName, String uid) {
        if (fullName != null) {
            String displayName = fullName.trim();
            // A leading bracketed prefix is skipped, so "[VIP] bob" gives "B". With no closing
            // bracket, or nothing after it, only the "[" is dropped, so "[x]" gives "X".
            if (displayName.startsWith("[") && displayName.length() > 1) {
                int end = displayName.indexOf(']');
                if (end >= 0 && (end + 1) < displayName.length()) {
                    displayName = displayName.substring(end + 1).trim();
                } else {
                    displayName = displayName.substring(1);
                }
            }
            if (!displayName.isEmpty()) {
                return displayName.substring(0, 1).toUpperCase();
            }
        }
        // Reached when the name is null or leaves nothing after trimming and prefix removal.
        if (uid != null && !uid.isEmpty()) {
            return uid.substring(0, 1).toUpperCase();
        }
        return "";
    }

    public static boolean isNearLimit(boolean more, int current, int max) {
        // True when no more items remain, or when current is within 3 of a positive max; max 10
        // and current 7 gives true.
        return !more || (max > 0 && current >= max - 3);
    }

    public static boolean isValidIndex(int index, int size) {
        return index >= 0 && size > 0 && index < size;
    }
}
