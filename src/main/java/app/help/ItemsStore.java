/*
 * Process-wide holder for the current help item list, shared by reference through a static getter
 * and setter. getItems returns null until setItems is called.
 */
package app.help;

import java.util.List;

public class ItemsStore {

    private static List<HelpItem> items;

    public static List<HelpItem> getItems() {
        return items;
    }

    public static void setItems(List<HelpItem> items) {
        ItemsStore.items = items;
    }
}
