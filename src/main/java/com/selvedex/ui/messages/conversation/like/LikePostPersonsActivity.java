/*
 * Shows the people who liked a post inside a single fragment container. handleIntent reads the
 * post id and like count from the launching intent and builds the title from the count. onCreate
 * then adds the list fragment for that post, or finishes when no valid post id arrived.
 */
package com.selvedex.ui.messages.conversation.like;

import android.content.Intent;
import android.os.Bundle;

import com.attofficeathand.android.R;
import com.selvedex.ui.app.config.ActivityConfigOption;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;

public class LikePostPersonsActivity extends AbstractBaseActivity {
    /**
     * Post whose likers are listed; 0 means no usable id was supplied.
     */
    private long postId = 0;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        postId = intent.getLongExtra("post_id", 0);
        int count = intent.getIntExtra("like_count", 0);
        // Count 1 picks the singular string and every other count picks the plural one, so 0 and 5
        // both use like_other and are formatted with that number.
        int resId = count == 1 ? R.string.like_one : R.string.like_other;
        setTitle(String.format(getResources().getString(resId), count));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        setConfigOption(new ActivityConfigOption(1));
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // only added on first creation.
        if (savedInstanceState == null) {
            // Relies on postId having been read from the intent by handleIntent; a missing or
            // non-positive id closes the screen instead of showing an empty list.
            if (postId > 0) {
                LikePostPersonsFragment fragment = LikePostPersonsFragment.newInstance(postId);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            } else {
                finish();
            }
        }
    }
}
