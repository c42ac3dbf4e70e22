/*
 * A vertical linear layout that fills itself from the upload retry tip layout and keeps a
 * reference to that layout's text view. It provides only the attribute-set constructors, so it is
 * meant to be built from XML.
 */
package com.selvedex.ui.messages.conversation.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.attofficeathand.android.R;

public class RetryTipView extends LinearLayout {

    private TextView mTextView;

    public RetryTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetryTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing true attaches the inflated children directly to this view, so the layout's root
        // becomes a child of this LinearLayout.
        inflater.inflate(R.layout.upload_retry_tip, this, true);

        mTextView = findViewById(R.id.retry_text);
    }
}
