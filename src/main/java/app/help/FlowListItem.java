/*
 * Help entry that opens a nested list of further help items through the support controller.
 * setController must be called before open, which dereferences the controller.
 */
package app.help;

import java.util.List;

import support.SupportController;

public class FlowListItem implements HelpItem {

    private int type;
    private String label;
    private List<HelpItem> items;
    private SupportController controller;

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void open() {
        controller.showItemList(items, true);
    }

    public void setController(SupportController controller) {
        this.controller = controller;
    }
}
