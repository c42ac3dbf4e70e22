/*
 * Help entry that opens the support screen configured from its parameter map. It also forwards any
 * custom contact-us flows stored in that map.
 */
package app.help;

import com.helpshift.support.j_2;

import java.util.HashMap;
import java.util.List;

import support.SupportController;

public class ContactUsItem implements HelpItem {

    private int type;
    private String label;
    private HashMap params;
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
        // A missing entry passes null, while a value that is not a List throws ClassCastException
        // here; setController must already have been called.
        List<HelpItem> customContactUsFlows = (List<HelpItem>) params.get("customContactUsFlows");
        controller.showSupport(j_2.a(params), true, customContactUsFlows);
    }

    public void setController(SupportController controller) {
        this.controller = controller;
    }
}
