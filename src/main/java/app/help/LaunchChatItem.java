/*
 * Help entry that opens a chat screen: it converts its parameter map to a bundle and tags the
 * launch source.
 */
package app.help;

import android.os.Bundle;

import com.helpshift.support.j_2;

import java.util.HashMap;

import support.SupportController;

public class LaunchChatItem implements HelpItem {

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
        Bundle bundle = j_2.a(params);
        // Written after the conversion, so this value replaces any chatLaunchSource the params
        // already produced.
        bundle.putString("chatLaunchSource", "support");
        controller.showChat(bundle, true);
    }

    public void setController(SupportController controller) {
        this.controller = controller;
    }
}
