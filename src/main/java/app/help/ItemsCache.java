/*
 * Holds a process-wide help item list behind a static getter; the field starts as null.
 */
package app.help;

import java.util.List;

public class ItemsCache {
    private static List<HelpItem> items;

    public static List<HelpItem> getItems() {
        return items;
    }
}
