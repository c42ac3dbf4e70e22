package com.selvedex.widgets.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.lang.ref.WeakReference;

import app.resources4.StyleableRes;

/**
 * Sizes itself from the image's pixel dimensions, capped by the styled min and max attributes, and
 * plays animated images only while enabled via setCanPlayAnimations.
 */
public class ResizableDraweeView extends SimpleDraweeView {

    private int placeholderResId = 0;

    /**
     * These -1 values hold only when no styled attributes are obtained; readAttributes otherwise
     * replaces every one, with 0 for any attribute that is not set.
     */
    private int maxSize = -1;
    private int maxWidth = -1;

    private int minSize = -1;
    private int minWidth = -1;
    private int minHeight = -1;

    // the max size that we will display the item
    private int maxImageWidth = 100;
    private int maxImageHeight = 100;

    /**
     * Last URI given to setImageInfo, compared on the next call to skip reloading the same image.
     */
    private String imageUri;

    private boolean canPlayAnimations = false;

    public ResizableDraweeView(Context context) {
        this(context, null);
    }

    public ResizableDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Mutates and returns the given point. It divides both sides by the same power of two until
     * either half-side drops below its max. For example, 800x600 with max 200x200 gives div 2 and
     * 400x300, so the result can stay above the max.
     */
    private Point scaleToFit(Point point, int maxWidth, int maxHeight) {
        if (point.y > maxHeight || point.x > maxWidth) {
            int w = point.x / 2;
            int h = point.y / 2;
            int div = 1;
            while (((h / div) >= maxHeight) && ((w / div) >= maxWidth)) {
                div *= 2;
            }
            point.y = (int) (point.y / div);
            point.x = (int) (point.x / div);
        }

        return point;
    }

    private void applySquareSize(int width, DraweeView imgView) {
        ((GenericDraweeHierarchy) imgView.getHierarchy()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        // The minimum test runs first, so with a maxSize below minWidth a small square still gets
        // the minimum size.
        if (width <= minWidth) {
            // if the square is too narrow, use standard default size
            imgView.getLayoutParams().height = minSize;
            imgView.getLayoutParams().width = minWidth;
        } else if (width > maxSize) {
            // if the square is too big, use the max size instead
            float length = maxSize;
            imgView.getLayoutParams().height = (int) length;
            imgView.getLayoutParams().width = (int) length;
        } else {
            imgView.getLayoutParams().height = width;
            imgView.getLayoutParams().width = width;
        }
    }

    /**
     * Used for images taller than wide, so aspectRatio is below 1. The height is kept within
     * [minSize, maxSize] and the width follows the ratio. For example, 100x400 with maxSize 300
     * becomes 75x300. Mutates size.
     */
    private void applyLandscapeSize(Point size, DraweeView imgView) {
        ((GenericDraweeHierarchy) imgView.getHierarchy()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        // image is taller than it is wide
        float aspectRatio = (float) size.x / size.y;

        // A height between minSize and maxSize is kept as it is.
        if (size.y >= minSize) {
            // if the height is at least the minimum, only cap it at the max size
            if (size.y > maxSize) {
                // if the height is too big, use the max size instead
                size.x = (int) (maxSize * aspectRatio);
                size.y = maxSize;
            }

        } else {
            // if the height is too small, use the standard default size
            size.x = (int) (minSize * aspectRatio);
            size.y = minSize;
        }

        imgView.getLayoutParams().height = size.y;
        imgView.getLayoutParams().width = size.x;
    }

    /**
     * Used for images wider than tall, so aspectRatio is above 1. For example, 400x200 with
     * maxWidth 300 starts as 300x150 before the height fallbacks. Mutates size.
     */
    private void applyPortraitSize(Point size, DraweeView imgView) {
        ((GenericDraweeHierarchy) imgView.getHierarchy()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        // image is wider than it is tall
        float aspectRatio = (float) size.x / size.y;

        // Explicit sizing is skipped only when the view already matches its parent's width and the
        // image is wider than minWidth.
        if ((size.x <= minWidth) || (imgView.getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT)) {
            // scale to the best height without exceeding the max width
            size.x = (int) (maxWidth);
            size.y = (int) (size.x / aspectRatio);

            // Each fallback applies only if the wider result still stays under maxWidth.
            if ((size.y < minHeight) && (minHeight * aspectRatio < maxWidth)) {
                // if the height is too small, scale to fit the min height instead
                size.y = minHeight;
                size.x = (int) (size.y * aspectRatio);
            } else if ((size.y < maxSize) && (maxSize * aspectRatio < maxWidth)) {
                // if the height is too small, scale to fit the max size instead
                size.y = maxSize;
                size.x = (int) (size.y * aspectRatio);
            }

            imgView.getLayoutParams().height = size.y;
            imgView.getLayoutParams().width = size.x;
        } else {
            // Height follows from the width through the view's aspect ratio set below.
            imgView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imgView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            // create initial aspectRatio using passed values
            imgView.setAspectRatio(aspectRatio);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Missing attributes read as 0, overwriting the -1 field defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.ResizableDraweeView);

        if (a != null) {
            placeholderResId = a.getDimensionPixelSize(StyleableRes.ResizableDraweeView_placeholderResId, 0);

            maxSize = a.getDimensionPixelSize(StyleableRes.ResizableDraweeView_maxSize, 0);
            maxWidth = a.getDimensionPixelSize(StyleableRes.ResizableDraweeView_maxWidth, 0);

            minSize = a.getDimensionPixelSize(StyleableRes.ResizableDraweeView_minSize, 0);
            minWidth = a.getDimensionPixelSize(StyleableRes.ResizableDraweeView_minWidth, 0);
            minHeight = a.getDimensionPixelSize(StyleableRes.ResizableDraweeView_minHeight, 0);

            // These default to 200 when the attribute is absent; the field value of 100 survives
            // only if no attributes are obtained.
            maxImageWidth = a.getDimensionPixelOffset(StyleableRes.ResizableDraweeView_maxImageWidth, 200);
            maxImageHeight = a.getDimensionPixelOffset(StyleableRes.ResizableDraweeView_maxImageHeight, 200);

            a.recycle();
        }

        RoundingParams placeholder = null;

        // The value is read as a pixel dimension and used as a corner radius; only a positive
        // value turns rounding on.
        if (placeholderResId > 0) {
            placeholder = RoundingParams.fromCornersRadius(placeholderResId);
        }

        if (placeholder != null) {
            getHierarchy().setRoundingParams(placeholder);
        }
    }

    /**
     * Enables animation playback.
     *
     * @param canPlayAnimations true to enable animations.
     */
    public void setCanPlayAnimations(boolean canPlayAnimations) {
        this.canPlayAnimations = canPlayAnimations;
        updateAnimationState();
    }

    private void refreshAnimationState() {
        updateAnimationState();
    }

    /**
     * Does nothing until a controller exposes an Animatable, so it is rerun once the final image
     * is set.
     */
    private void updateAnimationState() {
        DraweeController controller = getController();
        if (controller == null) {
            return;
        }
        Animatable animatable = controller.getAnimatable();
        if (animatable == null) {
            return;
        }
        if (canPlayAnimations) {
            if (!animatable.isRunning()) {
                animatable.start();
            }
        } else {
            if (animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    /**
     * Holds the view weakly so a pending image request does not keep a detached view alive.
     */
    private static class ResizeListener implements ControllerListener<ImageInfo> {

        private final WeakReference<ResizableDraweeView> viewRef;
        /**
         * One-shot flag: after the first resize, later final images on this listener leave the
         * layout alone.
         */
        private boolean needsResize;

        ResizeListener(ResizableDraweeView draweeView, boolean needsResize) {
            this.viewRef = new WeakReference<ResizableDraweeView>(draweeView);
            this.needsResize = needsResize;
        }

        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            // do nothing
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            // The view may already have been collected by the time the image arrives.
            ResizableDraweeView drawee = this.viewRef != null ? this.viewRef.get() : null;
            if (drawee != null) {
                //if the height is greater than zero we have a valid size
                //resize the image to fit the screen without distorting the aspect ratio
                if (imageInfo.getHeight() > 0 && needsResize) {
                    // A zero height gives no usable aspect ratio, so such images keep the size set
                    // earlier.
                    Point size = new Point(imageInfo.getWidth(), imageInfo.getHeight());
                    size = drawee.scaleToFit(size, drawee.maxImageWidth, drawee.maxImageHeight);
                    // Taller images go to applyLandscapeSize and wider ones to applyPortraitSize;
                    // equal sides take the square path.
                    if (size.x == size.y) {
                        drawee.applySquareSize(size.x, drawee);
                    } else if (size.x < size.y) {
                        drawee.applyLandscapeSize(size, drawee);
                    } else if (size.y < size.x) {
                        drawee.applyPortraitSize(size, drawee);
                    }

                    // request a layout pass for the view
                    drawee.requestLayout();

                    // Cleared only after a resize actually happened.
                    needsResize = false;
                }

                // Runs for every final image, resized or not, because the Animatable only exists
                // now.
                drawee.refreshAnimationState();
            }
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            // do nothing
        }

        @Override
        public void onIntermediateImageFailed(String id, @Nullable Throwable throwable) {
            // do nothing
        }

        @Override
        public void onFailure(String id, @Nullable Throwable throwable) {
            // do nothing
        }

        @Override
        public void onRelease(String id) {
            // do nothing
        }
    }

    /**
     * The uri must be non-null. Only these three prefixes are parsed as URIs, matched
     * case-sensitively; any other string becomes a file URI.
     */
    DraweeController buildController(String uri, boolean needResize) {
        // if the URI is not a local content or http URI, assume it is a filesystem path
        Uri url = uri.startsWith("http:") || uri.startsWith("https:") || uri.startsWith("content:") ? Uri.parse(uri) : Uri.fromFile(new File(uri));
        // ResizeOptions let the pipeline downsample at decode to about maxImageWidth x
        // maxImageHeight.
        ImageRequest requestBuilder =
                ImageRequestBuilder.newBuilderWithSource(url)
                        .setAutoRotateEnabled(true)
                        .setResizeOptions(new ResizeOptions(maxImageWidth, maxImageHeight))
                        .build();

        return ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder))
                .setControllerListener(new ResizeListener(this, needResize))
                .setAutoPlayAnimations(false)
                .build();
    }

    /**
     * Returns null when no aspect ratio is set on the view. Only the height is capped. For
     * example, width 600 at ratio 1.5 gives 400, and with maxSize 300 this becomes 450x300.
     */
    public Point computeBoundedSize(int targetWidth) {
        int targetHeight;
        float aspectRatio = this.getAspectRatio();
        if (aspectRatio == 0) {
            return null;
        }

        targetHeight = (int) (targetWidth / aspectRatio);
        if (targetHeight > maxSize) {
            targetHeight = maxSize;
            targetWidth = (int) (targetHeight * aspectRatio);
        }

        return new Point(targetWidth, targetHeight);
    }

    /**
     * Convenient method to set the image with dimensions
     * scaling bigger images down before display
     *
     * @param uri        image URI or file path
     * @param resize     if true the view is sized from the image dimensions, else it wraps its content
     * @param size       image size, (0, 0) is used if null
     * @param defaultdim width of the view when resizing
     */
    public void setImageInfo(String uri, boolean resize, @Nullable Point size, int defaultdim) {
        setImageInfo(uri, resize, size, defaultdim, false);
    }

    /**
     * Convenient method to set the image with dimensions
     * scaling bigger images down before display
     *
     * @param uri        image URI or file path
     * @param resize     if true the view is sized from the image dimensions, else it wraps its content
     * @param size       image size, (0, 0) is used if null
     * @param defaultdim width of the view when resizing
     * @param force      if true, the image is always reloaded, else only when the URI changed.
     */
    public void setImageInfo(String uri, boolean resize, @Nullable Point size, int defaultdim, boolean force) {
        // TextUtils.equals treats two nulls as equal, so a repeated null uri is also skipped.
        if (TextUtils.equals(imageUri, uri) && (!force)) {
            return;
        }
        imageUri = uri;
        if (resize) {
            boolean needReSize = false;
            if (size == null) {
                size = new Point(0, 0);
            }

            // The caller's Point is modified here and in the apply methods; a null size becomes
            // (0, 0) and takes the unknown-size path.
            size = scaleToFit(size, maxImageWidth, maxImageHeight);

            // Layout params must already exist. This width only sticks on the unknown-size path;
            // the other branches overwrite it. defaultdim is then reused as the scaled image
            // width.
            getLayoutParams().width = defaultdim;
            defaultdim = size.x;

            // With no known size, maxSize is a placeholder height and the listener resizes once
            // the real dimensions arrive.
            if ((defaultdim == 0) || (size.y == 0)) {
                size.y = maxSize;
                getLayoutParams().height = size.y;
                // we do not know the aspect ratio of the image yet
                needReSize = true;
            } else if (defaultdim == size.y) {
                applySquareSize(defaultdim, this);
            } else if (defaultdim < size.y) {
                applyLandscapeSize(size, this);
            } else if (size.y < defaultdim) {
                applyPortraitSize(size, this);
            }

            setController(buildController(uri, needReSize));
        } else {
            // Without resizing, the view wraps its content and the listener never changes the
            // layout.
            getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setController(buildController(uri, false));
        }
    }
}
