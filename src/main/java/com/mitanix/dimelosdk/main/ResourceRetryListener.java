/*
 * Handles the outcome of one resource fetch, retrying through fetchResource and counting failures
 * in the client's shared resourceRetries, which all resource fetches use.
 */
package com.mitanix.dimelosdk.main;

import com.android.volley.VolleyError;

import fetch.CachedImage;
import fetch.Fetcher;

class ResourceRetryListener implements Fetcher.FetchListener {

    final ResourceTask task;

    ResourceRetryListener(ResourceTask task) {
        this.task = task;
    }


    @Override
    public void onError(VolleyError error) {
        ChatClient.ErrorResponse errorResponse = ChatClient.ErrorResponse.fromVolleyError(error);

        // Past 10 counted failures, it reports the error and resets the counter to 0. A -3 status
        // retries without counting, so those failures never reach the callback this way.
        if (task.client.resourceRetries > 10) {
            task.client.resourceRetries = 0;
            task.callback.onError(errorResponse);
        } else {
            if (errorResponse.status != -3) task.client.resourceRetries++;
            task.client.fetchResource(task.name, task.callback);
        }
        // Releases the next queued task after every error.
        task.client.finishRequest(true);
    }

    @Override
    public void onSuccess(CachedImage result, boolean fromMemory) {
        // A missing image or missing content calls onStart and skips the drain; a fresh fetch
        // drains before onSuccess.
        if (result == null || result.content == null) {
            task.callback.onStart();
        } else {
            if (!fromMemory)
                task.client.finishRequest(true);

            task.callback.onSuccess(result, fromMemory);
        }
    }
}
