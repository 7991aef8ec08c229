/*
 * Builds a display label from a name and the text its Summary supplies.
 */
package app.label;

public abstract class LabeledItem {

    private String name;
    private Summary summary;

    public String getDetail() {
        return getSummary().getText();
    }

    public Summary getSummary() {
        return summary;
    }

    @Override
    public String toString() {
        String s = getDetail();
        // Empty text gives just the name; "Box" with "red" gives "Box (red)".
        if (s.length() > 0) {
            return name + " (" + s + ")";
        } else {
            return name;
        }
    }

}
