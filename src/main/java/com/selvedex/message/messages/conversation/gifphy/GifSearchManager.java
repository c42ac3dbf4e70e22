/*
 * Runs one GIPHY request at a time, either a keyword search or the trending list, and reports its
 * result to a single GifSearchCallback. Starting a request cancels the running task. A result is
 * delivered only while the callback is set and the stored query still matches the task's query;
 * trending uses the empty query. setRating must be called before a request for that rating to
 * apply. cancel stops the task and drops the callback until setCallback is called again.
 */
package com.selvedex.message.messages.conversation.gifphy;

import android.text.TextUtils;

import giphy.GiphyResult;
import giphyapi.GiphySearchTask;

/**
 * Search manager
 *
 */
public class GifSearchManager {
    /**
     * Each request asks for up to 50 GIFs.
     */
    private static final int PAGE_SIZE = 50;

    private String query;
    private String rating;
    private GiphySearchTask currentTask;
    private GifSearchCallback callback;

    public void cancel() {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = null;
        callback = null;
    }

    public void setCallback(GifSearchCallback callback) {
        this.callback = callback;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void search(final String query) {
        // Repeating a query while its task is still running is ignored; once the task finishes,
        // currentTask is null and the same query runs again.
        if (this.query != null && this.query.equals(query) && currentTask != null) {
            return;
        }

        this.query = query;
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        // An empty query is served by the trending list instead of a keyword search.
        if (TextUtils.isEmpty(this.query)) {
            loadTrending();
        } else {
            currentTask = new GiphySearchTask() {
                @Override
                public void onResult(GiphyResult result) {
                    // GifSearchManager.this.query is the field, because the parameter of the same
                    // name hides it; comparing the field with the task's query drops results of
                    // superseded requests.
                    if (callback != null && GifSearchManager.this.query.equals(currentTask.getQuery())) {
                        callback.onGifResult(currentTask.getQuery(), result);
                    }
                    // Clearing the task marks that no request is running, which lets search accept
                    // the same query again.
                    currentTask = null;
                }
            };
            GiphySearchTask.search(query, PAGE_SIZE, rating, currentTask);
        }
    }

    public void loadTrending() {
        // Trending uses the empty query, which matches an empty currentQuery in GifInputView, so
        // its results pass that view's check.
        query = "";
        if (currentTask != null) {
            currentTask.cancel(true);
        }

        currentTask = new GiphySearchTask() {
            @Override
            public void onResult(GiphyResult result) {
                if (callback != null && query.equals(currentTask.getQuery())) {
                    callback.onGifResult(currentTask.getQuery(), result);
                }
                currentTask = null;
            }
        };
        GiphySearchTask.loadTrending(PAGE_SIZE, rating, currentTask);
    }

}
