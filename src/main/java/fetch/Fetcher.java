/*
 * Serves images by URL from an in-memory LRU cache and falls back to a FetchRequest added to the
 * given Volley queue. A hit answers the listener at once with fromMemory true. A network reply is
 * cached only when it holds a bitmap or bytes, then reported with fromMemory false; a Volley error
 * goes to onError.
 */
package fetch;

import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import http.HttpStack;

/** Loads images by URL through the request queue and keeps the last ones in memory. */
public class Fetcher {

    public interface FetchListener {
        void onError(VolleyError error);

        void onSuccess(CachedImage result, boolean fromMemory);
    }

    public static class Config {
        public FetchRequest.HeaderProvider headersProvider;
        /**
         * LruCache's default sizeOf counts each entry as 1, so this caps the cache at 32 images.
         */
        public int memoryEntries = 32;
    }

    private final Config config;
    private final RequestQueue queue;
    private final LruCache<String, CachedImage> memory;

    /** The queue's network runs on the given stack; images go through the queue. */
    public Fetcher(Config config, RequestQueue queue, HttpStack stack) {
        this.config = config;
        this.queue = queue;
        this.memory = new LruCache<>(config.memoryEntries);
    }

    public void fetch(final String url, final FetchListener listener) {
        // Keyed by the exact URL string, so two spellings of one address are cached apart.
        CachedImage cached = memory.get(url);
        if (cached != null) {
            listener.onSuccess(cached, true);
            return;
        }
        FetchRequest request = new FetchRequest(url, config.headersProvider, new Response.Listener<CachedImage>() {
            @Override
            public void onResponse(CachedImage image) {
                if (image.isLoaded()) memory.put(url, image);
                listener.onSuccess(image, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        queue.add(request);
    }
}
