/*
 * Common contract for help menu entries: a numeric type, a display label and an action that opens
 * the entry.
 */
package app.help;

public interface HelpItem {
    int getType();
    String getLabel();
    void open();
}
