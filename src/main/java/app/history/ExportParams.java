/*
 * Holds the header, footer, chooser title and colour of a history export, each set once in the
 * constructor.
 */
package app.history;

/**
 * Texts of the history export (share as HTML).
 */
public class ExportParams {
    public final String header;
    public final String chooserTitle;
    public final String footer;
    public final String color;

    public ExportParams(String header, String chooserTitle, String footer, String fileDescription, String color) {
        this.header = header;
        this.chooserTitle = chooserTitle;
        this.footer = footer;
        this.color = color;
    }
}
