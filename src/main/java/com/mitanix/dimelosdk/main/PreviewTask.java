/*
 * Queued by fetchPreview, this Runnable fetches the attachment's preview URL with a new
 * PreviewRetryListener, so each retry through fetchPreview builds a fresh task.
 */
package com.mitanix.dimelosdk.main;

import chat.Attachment;

import fetch.CachedImage;

class PreviewTask implements Runnable {

    final ChatClient client;
    final Attachment attachment;
    final ChatClient.ResourceCallback<CachedImage> callback;

    PreviewTask(ChatClient client, Attachment attachment,
                ChatClient.ResourceCallback<CachedImage> callback) {
        this.client = client;
        this.attachment = attachment;
        this.callback = callback;
    }


    @Override
    public void run() {
        client.fetcher.fetch(
                attachment.previewUrl, new PreviewRetryListener(this));
    }
}
