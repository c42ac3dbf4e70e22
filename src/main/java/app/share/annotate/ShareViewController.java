/*
 * Coordinates one share session. init hands the container and anchor to an AnnotationHandler,
 * showShare swaps in a content view and releases the previous one, start connects the share
 * manager and the handler to a cache provider, and pause, resume and stop forward lifecycle events
 * in a fixed order. The cache provider composites the share content and the annotation layer into
 * one reused ARGB bitmap sized to the content. The save-photo action writes that bitmap to the
 * media store, or falls back to an asynchronous copy of the video view's pixels.
 */
package app.share.annotate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.PixelCopy;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoHelper;
import com.belrozo.annotate.annoDialog.AnnotateDialog;
import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.component.sink.share.IShareViewActionSink;
import com.belrozo.videobox.share.CacheDrawingProvider;
import com.belrozo.videobox.share.ShareBaseContentView;
import com.belrozo.videobox.share.ShareException;
import com.belrozo.videobox.share.ShareManager;
import com.belrozo.videobox.share.ShareManagerImpl;

import us.zoom.androidlib.app.ZMActivity;

public final class ShareViewController implements IShareViewActionSink, ShareLifecycle {
    @Nullable
    FrameLayout container;
    @Nullable
    private EditListener listener;
    @NonNull
    private Handler handler = new Handler();
    @NonNull
    private ShareManager shareManager = new ShareManagerImpl();
    /**
     * Set by showShare and passed to shareManager.start.
     */
    private boolean webViewShare = false;
    /**
     * Owned here: reallocated when the content size changes and recycled in stop.
     */
    @Nullable
    private Bitmap cacheBitmap;
    @Nullable
    private Canvas cacheCanvas;
    @Nullable
    private ShareBaseContentView shareContentView;
    @NonNull
    AnnotationHandler annotationHandler = new AnnotationHandler();
    @NonNull
    private ShareViewListener viewListener = new ShareViewListener() {
        public final void onSavePhoto() {
            // The cached composite is saved only for the presenter, and only if one has already
            // been built; otherwise the video view is copied instead.
            if (cacheBitmap != null && AnnoHelper.getInstance().isPresenter()) {
                if (cacheBitmap != null) {
                    try {
                        long currentTime = System.currentTimeMillis();
                        String title = "title_" + currentTime;
                        String description = "description_" + currentTime;
                        // insertImage returns null on failure, which shows the failure dialog. A
                        // thrown exception is swallowed and shows no dialog.
                        String url = MediaStore.Images.Media.insertImage(AppContext.getInstance().getContentResolver(), cacheBitmap, title, description);
                        if (url != null) {
                            showSaveResult(true);
                        } else {
                            showSaveResult(false);
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // PixelCopy needs API 24, so older devices save nothing in this branch.
                if (Build.VERSION.SDK_INT < 24) {
                    return;
                }
                Bitmap videoBitmap = ZMConfComponentMgr.getInstance().createBitmapForVideoContent();
                ZMConfComponentMgr.getInstance()
                        .getVideoViewDrawingContent(videoBitmap, (copyResult) -> {
                            // Only a successful copy is saved. The bitmap is recycled after the
                            // callback whether or not the copy succeeded.
                            if (copyResult == PixelCopy.SUCCESS) {
                                if (videoBitmap != null) {
                                    try {
                                        long currentTime = System.currentTimeMillis();
                                        String title = "title_" + currentTime;
                                        String description = "description_" + currentTime;
                                        String url = MediaStore.Images.Media.insertImage(AppContext.getInstance().getContentResolver(), videoBitmap, title, description);
                                        if (url != null) {
                                            showSaveResult(true);
                                        } else {
                                            showSaveResult(false);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            if (videoBitmap != null) {
                                videoBitmap.recycle();
                            }
                        }, handler);
            }
        }

        public final void onRepaint(ShareBaseContentView shareContentView) {
            shareManager.repaint();
        }

        public final void onCloseView(@Nullable ShareBaseContentView shareContentView) {
            if (shareContentView == null) {
                return;
            }
            annotationHandler.stopEditing(shareContentView);
        }
    };
    @NonNull
    private CacheDrawingProvider cacheProvider = new CacheDrawingProvider() {
        private boolean prepareCache() {
            // A cache is built only when the container has children, a content view is set, and
            // the content has a positive width and height.
            if (container != null && shareContentView != null && container.getChildCount() > 0) {
                int width = shareContentView.getShareContentWidth();
                int height = shareContentView.getShareContentHeight();
                if (width > 0 && height > 0) {
                    // A bitmap of the wrong size is recycled and rebuilt. Example: a 1280x720
                    // cache and content that is now 720x1280 gives a new 720x1280 bitmap.
                    if (cacheBitmap != null && (cacheBitmap.getWidth() != width || cacheBitmap.getHeight() != height)) {
                        if (cacheBitmap != null) {
                            cacheBitmap.recycle();
                            cacheBitmap = null;
                        }
                        cacheCanvas = null;
                    }
                    if (cacheBitmap == null) {
                        try {
                            cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        } catch (OutOfMemoryError error) {
                            // Running out of memory is reported on the handler's thread and the
                            // cache build fails; the bitmap stays null so the next call tries
                            // again.
                            handler.post(new Runnable() {
                                public final void run() {
                                    if (listener != null) {
                                        listener.onShareError();
                                    }
                                }
                            });
                            return false;
                        }
                    }
                    if (cacheBitmap == null) {
                        return false;
                    } else {
                        // A new Canvas is wrapped around the bitmap on each successful call, even
                        // when the bitmap itself is reused.
                        cacheCanvas = new Canvas(cacheBitmap);
                        return true;
                    }
                }
            }
            return false;
        }

        @Nullable
        public final Bitmap getCacheDrawingView() {
            boolean initSuccess = prepareCache();
            if (!initSuccess) {
                return null;
            } else {
                // While a whiteboard is shared, the share content is skipped and only the
                // annotation layer is drawn.
                if (shareContentView != null && container.indexOfChild(shareContentView) != -1 && !AnnoHelper.getInstance().isSharingWhiteboard()) {
                    shareContentView.drawShareContent(cacheCanvas);
                }
                // Annotations are drawn last so they land on top of the share content. The same
                // bitmap instance is returned each time and is overwritten by the next call.
                annotationHandler.drawShareContent(cacheCanvas);
                return cacheBitmap;
            }
        }
    };

    private static void showSaveResult(boolean b) {
        // With no front activity, no result dialog is shown.
        FragmentActivity activity = ZMActivity.getFrontActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        AnnotateDialog dialog = AnnotateDialog.getInstance(fragmentManager);
        dialog.setIsShowErrowDialog(false);
        dialog.setIsSaveSuccess(b);
        dialog.showNow(fragmentManager, AnnotateDialog.class.getName());
    }

    @Override
    public final void setListener(EditListener listener) {
        // The same listener is given to the annotation handler so it can report when editing
        // starts and stops.
        this.listener = listener;
        annotationHandler.editListener = listener;
    }

    public final void refresh() {
        shareManager.repaint();
    }

    public final void setTouchPosition(int x, int y) {
        annotationHandler.setTouchPosition(x, y);
        // Repaints so the share output matches the moved button state.
        shareManager.repaint();
    }

    public final void init(FrameLayout frameLayout, @NonNull View anchor, @NonNull Context ctx) {
        container = frameLayout;
        annotationHandler.init(frameLayout, anchor, ctx, this.viewListener);
    }

    public final void showShare(@NonNull ShareSpec<?> share, @NonNull ShareBaseContentView contentView) {
        // The handler is updated before the old content view is released and replaced.
        annotationHandler.setShareContentView(contentView);
        webViewShare = share.getType() == ShareType.WebView;
        if (shareContentView != null) {
            shareContentView.releaseResource();
        }
        shareContentView = contentView;
    }

    @NonNull
    public final ShareViewListener getViewListener() {
        return viewListener;
    }

    @NonNull
    public final AnnotationHandler getAnnotationHandler() {
        return annotationHandler;
    }

    @Nullable
    public final Bitmap getDrawingCache() {
        return cacheProvider.getCacheDrawingView();
    }

    /**
     * The share manager pauses before annotation; resume runs the same two steps in reverse order.
     */
    public final void pause() {
        shareManager.pause();
        annotationHandler.pauseAnnotation();
    }

    public final void resume() {
        annotationHandler.resumeAnnotation();
        shareManager.resume();
    }

    public final void start() {
        // The provider is set before start so the manager can draw the composite from the first
        // frame. A ShareException is swallowed so annotation setup still runs.
        shareManager.setCacheProvider(cacheProvider);
        try {
            shareManager.start(webViewShare);
        } catch (ShareException e) {
        }
        annotationHandler.setCacheProvider(cacheProvider);
        annotationHandler.refreshLayout();
    }

    public final void stop() {
        // Editing is reset first. The content view and the cache bitmap are then released, so the
        // next getDrawingCache builds a new bitmap.
        annotationHandler.resetEditState();
        webViewShare = false;
        shareManager.stop();
        if (shareContentView != null) {
            shareContentView.releaseResource();
        }
        shareContentView = null;
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
        }
        cacheBitmap = null;
        cacheCanvas = null;
    }

    public final void onRotationChanged(int rotation) {
    }

    public final void onToolbarVisibilityChanged(boolean visible) {
        annotationHandler.onToolbarVisibilityChanged(visible);
    }
}
