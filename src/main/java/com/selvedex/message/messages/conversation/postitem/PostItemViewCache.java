/*
 * Pools post item views by PostItemType so they can be reused instead of inflated again.
 * addViewToCache sorts a view by its class and files it under a type; takeCachedView hands back
 * the most recently stored view of a type, or null. Each type keeps at most MAX_CACHED_VIEWS
 * views, and the oldest is dropped when the list is full.
 */
package com.selvedex.message.messages.conversation.postitem;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.image.ImageGridView;
import com.selvedex.widgets.layout.AdaptiveCardLayout;
import com.selvedex.widgets.layout.DocumentCardLayout;
import com.selvedex.widgets.layout.LinkPreviewCardLayout;
import com.selvedex.widgets.layout.MessageAttachmentLayout;
import com.selvedex.widgets.layout.VoicemailLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostItemViewCache {
    private static final String TAG = "PostItemViewCache";

    private static final int MAX_CACHED_VIEWS = 20;

    /**
     * A type has no entry until its first view is cached; once added, an entry's list stays in the
     * map even when it is emptied.
     */
    public Map<PostItemType, List<View>> viewsByType = new HashMap<>();

    public void cacheView(PostItemType type, View view) {
        if (viewsByType.containsKey(type)) {
            List<View> list = viewsByType.get(type);
            // When the list holds 20 views, the oldest at index 0 is evicted before the add, so
            // the 21st view pushes out the first. The same view cached twice is stored twice.
            if (list.size() == MAX_CACHED_VIEWS) {
                list.remove(0);
            }
            list.add(view);
        } else {
            List<View> list = new ArrayList<>();
            list.add(view);
            viewsByType.put(type, list);
        }
    }

    // return whether the view has been cached
    public boolean addViewToCache(View view) {
        // Button is checked before TextView because Android's Button extends TextView; reversing
        // the order would file buttons as TEXT_VIEW. No class here maps to NON_PREVIEW_FILE_VIEW
        // or FILE_DEACTIVATED_VIEW, so those types fill only through cacheView.
        if (view instanceof Button) {
            cacheView(PostItemType.BUTTON, view);
        } else if (view instanceof TextView) {
            cacheView(PostItemType.TEXT_VIEW, view);
        } else if (view instanceof ImageGridView) {
            cacheView(PostItemType.IMAGE_VIEW, view);
        } else if (view instanceof VoicemailLayout) {
            cacheView(PostItemType.AUDIO_PLAYER, view);
        } else if (view instanceof MessageAttachmentLayout) {
            cacheView(PostItemType.MESSAGE_ATTACHMENT, view);
        } else if (view instanceof DocumentCardLayout) {
            cacheView(PostItemType.DOCUMENT_VIEW, view);
        } else if (view instanceof LinkPreviewCardLayout) {
            cacheView(PostItemType.LINK_PREVIEW_VIEW, view);
        } else if (view instanceof AdaptiveCardLayout) {
            cacheView(PostItemType.ADAPTIVE_CARD_VIEW, view);
        } else {
            // An unrecognised view is logged and not stored, and false tells the caller it was not
            // cached.
            Logger2.i(TAG, "(PostItemViewCache.java:64) addView " + ("View: " + view));
            return false;
        }
        return true;
    }

    public View takeCachedView(PostItemType type) {
        if (viewsByType.containsKey(type)) {
            List<View> list = viewsByType.get(type);
            if (!list.isEmpty()) {
                // Takes from the end, so views come back last in, first out.
                View view = list.get(list.size() - 1);
                list.remove(list.size() - 1);
                return view;
            }
        }
        return null;
    }
}
