/*
 * Creates and starts a Volley queue that caches responses on disk in a folder under the app's
 * cache directory. Its network runs over HttpStack with the socket factory from buildConfig, and
 * every finished request is relayed to the one listener.
 */
package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

import http.HttpStack;

/** Builds the chat's request queue and tells a listener of each finished request. */
public final class RequestQueues {

    public interface FinishedListener {
        void onRequestFinished(Request<?> request);
    }

    private RequestQueues() {
    }

    public static RequestQueue newQueue(Context context, final FinishedListener listener) {
        // Each call makes a new queue over the same cache folder.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "mitanix_requests")),
                new BasicNetwork(new HttpStack(HttpStack.buildConfig(context))));
        queue.start();
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                listener.onRequestFinished(request);
            }
        });
        return queue;
    }
}
