/*
 * Renders an integration message as one HTML text block made of its activity, title and body, each
 * with edge newlines stripped, and wraps it in a content model through appendTextWithLink and
 * buildContentModel.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selvedex.core.IItemIntegration;
import com.selvedex.message.messages.content.model.ItemContentModel;

public class IntegrationContentFormat extends CellContentFormatter {
    /**
     * Remove all new line characters at the beginning and ending of the string.
     * @param text Text.
     * @return Stripped text.
     */
    public static String stripEdgeNewlines(String text) {
        // Example: "\r\n Build ok \n" first loses the newline runs at both ends, giving " Build ok
        // ", and trim then drops the spaces, giving "Build ok". Inner newlines are kept.
        return text.replaceAll("((^[\\r\\n]+)|([\\r\\n]+$))", "").trim();
    }

    @Override
    protected ItemContentModel formatContent(Object itemObj, String searchText, Context context) {
        IItemIntegration item = (IItemIntegration) itemObj;
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        StringBuilder integration = new StringBuilder(stripEdgeNewlines(item.getActivity()));
        // Two breaks, a blank line, separate the activity from what follows, and only when an
        // activity is present.
        if (integration.length() > 0) {
            integration.append("<br/>");
            integration.append("<br/>");
        }
        integration.append(stripEdgeNewlines(item.getTitle()));
        // The raw title is checked here, so a title made only of newlines still adds a break
        // although nothing visible was appended.
        if (!item.getTitle().isEmpty()) {
            integration.append("<br/>");
        }
        integration.append(stripEdgeNewlines(item.getBody()));
        // Newlines left inside the parts become br tags because the text is then treated as HTML.
        // Example: activity "Deploy", title "Done", body "a\nb" gives
        // "Deploy<br/><br/>Done<br/>a<br/>b".
        String content = integration.toString().replaceAll("\n", "<br/>");
        appendTextWithLink(spannable, content, searchText, true, context);
        return buildContentModel(spannable, itemObj, context);
    }
}
