/*
 * Prefetches images into Fresco's disk cache for the platform layer and reports each finished item
 * to its delegate. preloadImage starts a prefetch and records its data source under the item id.
 * The subscriber, run on one background thread, closes the source and calls the delegate only if
 * that id is still recorded, then drops the id. Clearing the record with cancelAllPreloadImages
 * therefore silences callbacks for every prefetch in flight.
 */
package com.selvedex.foundation.app.palprovider;

import android.content.Context;
import android.net.Uri;
import android.util.LongSparseArray;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

import com.attofficeathand.android.R;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvedex.uikit.utils.Logger2;
import com.ixlevan.pal.core.IPreloadImageDelegate;
import com.ixlevan.pal.core.IPreloadProvider;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImagePreloadProvider extends IPreloadProvider {
    private static final String TAG = "ImagePreloadProvider";

    private Context context;
    private Executor executor;
    private LongSparseArray<DataSource<Void>> pendingRequests;

    public ImagePreloadProvider(Context context) {
        this.context = context;
        // One thread delivers all subscriber callbacks, so they run one at a time in arrival
        // order.
        this.executor = Executors.newSingleThreadExecutor();
        this.pendingRequests = new LongSparseArray<>();
    }

    @Override
    public int getThumbImageMaxWidth() {
        // The dimension is converted to whole pixels for the current screen density.
        return context.getResources().getDimensionPixelSize(R.dimen.thumb_image_max_width);
    }

    @Override
    public void cancelAllPreloadImages() {
        Logger2.debug(TAG, "(ImagePreloadProvider.java:56) cancelAllPreloadImages " + "Enter");
        // Only the bookkeeping is cleared; prefetches already started keep running, but when they
        // end their ids are missing, so no delegate is called.
        pendingRequests.clear();
    }

    @Override
    public void preloadImage(long itemId, String url, IPreloadImageDelegate delegate) {
        String tag = "ItemId: " + itemId + ", url: " + url;
        Logger2.verbose(TAG, "(ImagePreloadProvider.java:44) preloadImage " + tag);
        Uri uri = Uri.parse(url);

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .build();

        DataSource<Void> dataSource = Fresco.getImagePipeline()
                .prefetchToDiskCache(request, context);

        // A second request with the same id replaces the first entry; whichever finishes first
        // then reports and removes the id, and the other stays silent.
        pendingRequests.put(itemId, dataSource);

        dataSource.subscribe(new PreloadDataSubscriber(itemId, delegate), executor);
    }

    private class PreloadDataSubscriber extends BaseDataSubscriber<Void> {

        private long itemId;
        private IPreloadImageDelegate delegate;

        private PreloadDataSubscriber(long itemId, IPreloadImageDelegate delegate) {
            this.itemId = itemId;
            this.delegate = delegate;
        }

        @Override
        protected void onNewResultImpl(DataSource<Void> dataSource) {
            // Intermediate results are skipped; only the final result closes the source and
            // reports.
            if (!dataSource.isFinished()) {
                String tag = "ItemId: " + this.itemId + ", data source is not finished";
                Logger2.debug(TAG, "(ImagePreloadProvider.java:78) onNewResultImpl " + tag);
                return;
            }

            dataSource.close();

            // Example: preload id 7, then cancel all; when id 7 finishes, get returns null and
            // onPreloaded is not called.
            if (pendingRequests.get(itemId, null) != null) {
                delegate.onPreloaded(itemId, true);
            }

            pendingRequests.remove(itemId);
        }

        @Override
        protected void onFailureImpl(DataSource<Void> dataSource) {
            dataSource.close();
            String tag = "ItemId: " + itemId;
            Logger2.debug(TAG, "(ImagePreloadProvider.java:91) onFailureImpl " + tag);
            if (pendingRequests.get(itemId, null) != null) {
                delegate.onPreloaded(itemId, false);
            }

            pendingRequests.remove(itemId);
        }
    }
}
