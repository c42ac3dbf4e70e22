/*
 * A scrollable reader for a voicemail's transcription text, built in code with no layout resource.
 */
package com.selvedex.phone.voicemail.detail;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selvedex.uikit.base.activity.AbstractBaseActivity;

/**
 * Shows the whole transcription of a voicemail (the "CONTENT" extra), scrollable.
 */
public class VoiceMailSeeMoreActivity extends AbstractBaseActivity {

    @Override
    public void onCreateContent(@Nullable Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        TextView text = new TextView(this);
        // Converts 16dp of padding to pixels; for example, at density 2.0 this gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextIsSelectable(true);
        // A missing CONTENT extra leaves the text empty.
        text.setText(getIntent().getStringExtra("CONTENT"));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        // The base class's setContentView(View) places the scroll view in the content area of its
        // frame.
        setContentView(scrollView);
    }
}
