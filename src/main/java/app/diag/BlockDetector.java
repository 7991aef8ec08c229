/*
 * Joins tag and message with a space, treating null parts as empty, and lowercases the result. It
 * reports true if the text contains any of five substrings.
 */
package app.diag;

public final class BlockDetector {

    public static boolean isBlockingIssue(String tag, String msg) {
        String text = ((tag == null ? "" : tag) + " " + (msg == null ? "" : msg)).toLowerCase();
        return text.contains("anr")
                || text.contains("block")
                || text.contains("evil")
                || text.contains("io")
                || text.contains("sql");
    }
}
