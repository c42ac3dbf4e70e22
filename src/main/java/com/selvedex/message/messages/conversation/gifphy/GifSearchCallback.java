package com.selvedex.message.messages.conversation.gifphy;

import giphy.GiphyResult;

/**
 * Callback for the result of search
 *
 */
public interface GifSearchCallback {
    /**
     * query is the one the result was requested for; receivers compare it to drop stale results.
     */
    void onGifResult(String query, GiphyResult result);
}
