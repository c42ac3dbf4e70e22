/*
 * Help entry that opens the support screen on a single question. Its parameters pass through two
 * helper conversions into a bundle, then the question's publish id and support mode 3 are added.
 * Any custom contact-us flows are forwarded as well.
 */
package app.help;

import android.os.Bundle;

import com.helpshift.support.j_2;

import java.util.HashMap;
import java.util.List;

import support.SupportController;

public class QuestionItem implements HelpItem {

    private int type;
    private String label;
    private HashMap params;
    private SupportController controller;
    private String questionPublishId;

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
        HashMap configMap = j_2.i(params);
        Bundle bundle = j_2.a(configMap);
        bundle.putString("questionPublishId", questionPublishId);
        // SectionItem sends 2 here with a section id instead, so this value separates the two
        // entry kinds.
        bundle.putInt("support_mode", 3);
        // Read from the original params, not configMap; an entry that is not a List throws
        // ClassCastException.
        List<HelpItem> customContactUsFlows = (List<HelpItem>) params.get("customContactUsFlows");
        controller.showSupport(bundle, true, customContactUsFlows);
    }

    public void setController(SupportController controller) {
        this.controller = controller;
    }
}
