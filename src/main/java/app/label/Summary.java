/*
 * Supplies the text shown in parentheses after a labeled item's name.
 */
package app.label;

public interface Summary {
    String getText();
}
