/*
 * A vertical LinearLayout that inflates the upload_retry_tip layout into itself and keeps a
 * reference to its retry_text TextView. The one- and two-argument constructors both chain down to
 * the three-argument one, so the orientation is set and the layout inflated once, whichever
 * constructor is used.
 */
package com.selvedex.message.messages.conversation.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.attofficeathand.android.R;

public class RetryTipView extends LinearLayout {
    private TextView retryTextView;

    public RetryTipView(Context context) {
        this(context, null);
    }

    public RetryTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetryTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflate the layout
        LayoutInflater.from(context).inflate(R.layout.upload_retry_tip, this, true);
        retryTextView = findViewById(R.id.retry_text);
    }
}
