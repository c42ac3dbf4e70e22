package com.selvedex.widgets.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * All zoom and pan lives in one Matrix applied to the canvas in onDraw; a scale of 1 means the
 * unzoomed image.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private static final String TAG = "ZoomableDraweeView";

    /**
     * Minimum vertical travel in raw pixels before a fling at scale 1 closes the hosting Activity.
     */
    private static final float SWIPE_THRESHOLD = 30;

    /**
     * Double-tap zoom ranges from MEDIUM_SCALE at the view centre to MAX_SCALE at a corner.
     */
    private static final float MEDIUM_SCALE = 1.5f;

    private static final float MAX_SCALE = 2.5f;

    private Matrix matrix; // Matrix manages the image transformations
    private ScaleGestureDetector scaleDetector;  // Handle pinch and scale
    private ScaleGestureDetector.OnScaleGestureListener scaleListener;
    private GestureDetector gestureDetector; // Handle scroll and double tap action

    private float currentScale = 1; // The current scale
    /**
     * A pivot of exactly 0 is treated as unset and replaced by the view centre.
     */
    private float pivotX; // Pivot of scale gesture
    private float pivotY; // Pivot of scale gesture
    private float contentWidth; // The actual drawable size based on the current zoom
    private float contentHeight;
    private float fitScaleWidth = 1; // The scale for fit scene width at current view point
    private float fitScaleHeight = 1;

    private ImageInfo imageInfo;

    @Nullable
    private OnZoomChangeListener zoomListener;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initGestureDetectors();
    }

    /**
     * Confines the matrix so that the image does not move outside the draw area.
     */
    private void constrainMatrix() {
        // Bounds are in parent coordinates. When both edges on one axis fail, the right or bottom
        // check runs last and wins.
        RectF bounds = getMatrixBounds(matrix);
        boolean shouldConfine = false;
        float offsetX = 0;
        float offsetY = 0;
        if (bounds.left > 0) {
            offsetX = getLeft() - bounds.left;
            shouldConfine = true;
        }
        if (bounds.top > 0) {
            offsetY = getTop() - bounds.top;
            shouldConfine = true;
        }
        if (bounds.right < getRight()) {
            offsetX = getRight() - bounds.right;
            shouldConfine = true;
        }
        if (bounds.bottom < getHeight()) {
            offsetY = getHeight() - bounds.bottom;
            shouldConfine = true;
        }

        if (shouldConfine) {
            matrix.postTranslate(offsetX, offsetY);
        }
    }

    private RectF getMatrixBounds(Matrix matrix) {
        // Starts from the view's own rectangle in its parent, so the result depends on the view's
        // position as well as the matrix.
        RectF rectF = new RectF(getLeft(), getTop(), getRight(), getBottom());
        matrix.mapRect(rectF);
        return rectF;
    }

    /**
     * Keeps the x pivot within a region.
     *
     * @param newPivotX  The current set x pivot.
     * @param zoomingOut If true the new x pivot will be set to the middle of the view.<br>
     *                   If false the new x pivot will be clamped to the edges of the content.
     */
    private float clampX(float newPivotX, boolean zoomingOut) {
        // Fitted content is centred, so the allowed pivot range is [(w - cw) / 2, (w + cw) / 2];
        // for example, view 1000 and content 600 give [200, 800].
        if (zoomingOut) {
            //center the pivot
            newPivotX = getWidth() / 2f;
        } else if (newPivotX > (getWidth() + contentWidth) / 2) {
            //keep inside right edge of the content
            newPivotX = (getWidth() + contentWidth) / 2;
        } else if (newPivotX < (getWidth() - contentWidth) / 2) {
            //keep inside left edge of the content
            newPivotX = (getWidth() - contentWidth) / 2;
        }
        return newPivotX;
    }

    /**
     * Keeps the y pivot within a region.
     *
     * @param newPivotY  The current set y pivot.
     * @param zoomingOut If true the new y pivot will be set to the middle of the view.<br>
     *                   If false the new y pivot will be clamped to the edges of the content.
     */
    private float clampY(float newPivotY, boolean zoomingOut) {
        // Same rule as clampX, using height and contentHeight.
        if (zoomingOut) {
            //center the pivot
            newPivotY = getHeight() / 2f;
        } else if (newPivotY > (getHeight() + contentHeight) / 2) {
            //keep inside bottom edge of the content
            newPivotY = (getHeight() + contentHeight) / 2;
        } else if (newPivotY < (getHeight() - contentHeight) / 2) {
            //keep inside top edge of the content
            newPivotY = (getHeight() - contentHeight) / 2;
        }
        return newPivotY;
    }

    private void initGestureDetectors() {
        scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so it is multiplied into the
                // running scale.
                float scaleFactor = detector.getScaleFactor();
                float newScale = currentScale * scaleFactor;

                // Only an exact return to 1 resets; the matrix is cleared rather than scaled back.
                if (Float.compare(newScale, 1) == 0) {
                    resetZoom();
                } else { //only resize and pivot if we aren't going back to original size
                    if (pivotX == 0) {
                        pivotX = getWidth() / 2f;
                    }
                    if (pivotY == 0) {
                        pivotY = getHeight() / 2f;
                    }
                    currentScale = newScale;
                    matrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
                    invalidate();
                }
                // The listener also gets the value when the zoom was just reset.
                if (zoomListener != null) {
                    zoomListener.onZoomChanged(newScale);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Zooming out past the original size snaps back when the pinch ends.
                if (Float.compare(currentScale, 1) < 0) { // if scale < 1 then reset zoom
                    resetZoom();
                } else {
                    super.onScaleEnd(detector);
                }
            }
        };
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);

        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // Acts as a toggle between reset and zoom; a scale below 1 is left unhandled.
                if (currentScale > 1) {
                    //reset image if we are zoomed in
                    resetZoom();
                    return true;
                } else if (Float.compare(currentScale, 1) == 0) {
                    //if we aren't zoomed, zoom in at the currently tapped point.
                    zoomAt(event.getX(), event.getY());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                //when not zoomed and moving mostly vertically, treat it as a swipe to dismiss.
                if (Float.compare(currentScale, 1) == 0) {
                    // Raw coordinates keep the distance independent of the view's own transform.
                    float diffX = e1.getRawX() - e2.getRawX();
                    float diffY = e1.getRawY() - e2.getRawY();
                    if (Math.abs(diffX) < Math.abs(diffY) && Math.abs(diffY) > SWIPE_THRESHOLD) {
                        // Dismissal needs an Activity context; otherwise the fling falls through
                        // to the default handling.
                        if (getContext() != null && getContext() instanceof Activity) {
                            ((Activity) getContext()).onBackPressed();
                            return true;
                        }
                    }
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                //a long press triggers the view's long click handling
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returns false at scale 1 so the scroll is left unconsumed for other handling,
                // such as the parent.
                if (currentScale > 1) {
                    //image currently zoomed in, so move the matrix
                    matrix.postTranslate(-distanceX, -distanceY);

                    //confine matrix so we don't end up scrolling off the image
                    constrainMatrix();

                    invalidate();
                    return true;
                }
                return false;
            }

            // A confirmed single tap arrives only once a double tap is ruled out, so a double tap
            // never also clicks.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                    /*
                     * If a single tap is detected, check for listener for
                     * view click listeners.
                     */
                performClick();

                return true;
            }

        };
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        matrix = new Matrix();
    }

    /**
     * Computes the image's size when fitted inside the view and the scale that fills the other
     * axis. For example, a 400x400 image in a 1000x500 view gives content 500x500 and
     * fitScaleHeight 2. Needs nonzero view and image sizes.
     */
    private void updateContentSize(ImageInfo imageInfo) {
        float drawableHeight = (float) imageInfo.getHeight();
        float drawableWidth = (float) imageInfo.getWidth();

        contentHeight = getHeight();
        contentWidth = getWidth();

        //resizing on the per dimension because we don't know for sure if the bitmap is square
        if (drawableHeight / getHeight() > drawableWidth / getWidth()) {
            // The fit scales are only assigned here and never reset, so values from an earlier
            // call persist for later zooms.
            fitScaleHeight = (drawableHeight / getHeight()) / (drawableWidth / getWidth());
            contentWidth = drawableWidth / (drawableHeight / getHeight());
        } else if (drawableHeight / getHeight() < drawableWidth / getWidth()) {
            fitScaleWidth = (drawableWidth / getWidth()) / (drawableHeight / getHeight());
            contentHeight = (drawableHeight / (drawableWidth / getWidth()));
        }
    }

    /**
     * The parameters shadow the pivot fields, which are written only at the end.
     */
    private void updateScaleAndPivot(float pivotX, float pivotY) {
        //increase the max depending on how far the pivot is from the center
        float pivotXFactor = Math.abs(pivotX - (getWidth() / 2f)) / (getWidth() / 2f);
        float pivotYFactor = Math.abs(pivotY - (getHeight() / 2f)) / (getHeight() / 2f);
        float factor = (pivotXFactor + pivotYFactor) / 2f;
        // factor is 0 at the centre and 1 at a corner; at an edge midpoint it is 0.5, giving a
        // zoom of 2.0.
        float maxTargetZoom = (MAX_SCALE * factor) + (MEDIUM_SCALE * (1 - factor));

        currentScale = maxTargetZoom;
        // When filling an axis needs more than the target zoom, that fit wins and the other pivot
        // is centred.
        if (fitScaleWidth > maxTargetZoom) {
            //wider than zoom max, set the scale so it fits the width
            currentScale = fitScaleWidth;
            //center the y pivot
            pivotY = clampY(pivotY, true);
        } else if (fitScaleHeight > maxTargetZoom) {
            //taller than zoom max, set the scale so it fits the height
            currentScale = fitScaleHeight;
            //center the x pivot
            pivotX = clampX(pivotX, true);
        } else {
            //clamp the pivots to keep bounds of the matrix
            pivotY = clampY(pivotY, false);
            pivotX = clampX(pivotX, false);
        }
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    private void zoomAt(float pivotX, float pivotY) {
        // Double-tap zoom does nothing until setImageInfo supplies the image dimensions.
        if (imageInfo == null) {
            return;
        }

        updateContentSize(imageInfo);

        updateScaleAndPivot(pivotX, pivotY);

        // Applied on top of the current matrix; the only caller runs at scale 1.
        matrix.postScale(currentScale, currentScale, this.pivotX, this.pivotY);

        //confine matrix so we don't end up scrolling off the image
        constrainMatrix();

        invalidate();

    }

    /**
     * Resets the matrix to the default position.
     */
    public void resetZoom() {
        // Pivots and fit scales are kept, and the zoom listener is not told.
        matrix.reset();
        currentScale = 1f;
        invalidate();
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops the listener so the detached view does not keep it referenced.
        setOnZoomChangeListener(null);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Save and restore keep the matrix from affecting anything drawn after this view.
        int saveCount = canvas.save();
        canvas.concat(matrix); //This applies the matrix to the canvas
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event so pinches are tracked even while other gestures
        // run.
        boolean consumed = scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            if (currentScale > 1) {
                // While zoomed, the parent must not steal drags meant for panning. This assumes
                // the view has a parent.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            consumed = gestureDetector.onTouchEvent(event) || consumed;
        }

        return consumed || super.onTouchEvent(event);
    }

    /**
     * Required for double-tap zoom; nothing else in this class sets it.
     */
    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void setOnZoomChangeListener(OnZoomChangeListener listener) {
        this.zoomListener = listener;
    }

    public interface OnZoomChangeListener {
        void onZoomChanged(float scale);
    }
}
