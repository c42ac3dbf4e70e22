package com.selvedex.widgets.span;

import android.text.style.ClickableSpan;
import android.view.View;

/** Covers the placeholder of a table in a post; holds the table's HTML and opens it on a click. */
public class TableHtmlSpan extends ClickableSpan {
    private String html;
    private View.OnClickListener onTableClickListener;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setOnTableClickListener(View.OnClickListener listener) {
        onTableClickListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (onTableClickListener != null) onTableClickListener.onClick(widget);
    }
}
