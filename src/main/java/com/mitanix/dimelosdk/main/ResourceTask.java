/*
 * Queued by fetchResource, this Runnable passes the resource name straight to the fetcher and
 * reports through a new ResourceRetryListener.
 */
package com.mitanix.dimelosdk.main;

import fetch.CachedImage;

class ResourceTask implements Runnable {

    final ChatClient client;
    final String name;
    final ChatClient.ResourceCallback<CachedImage> callback;

    ResourceTask(ChatClient client, String name,
                 ChatClient.ResourceCallback<CachedImage> callback) {
        this.client = client;
        this.name = name;
        this.callback = callback;
    }


    @Override
    public void run() {
        client.fetcher.fetch(
                name, new ResourceRetryListener(this));
    }
}
