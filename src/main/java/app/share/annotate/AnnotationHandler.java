/*
 * Keeps an annotation drawing view and a floating edit button in step with the current share. The
 * host calls init once to find the button, create the drawing view and hook up touch handling,
 * then feeds in share state, toolbar and control visibility, and touch positions. A derived
 * visible flag, recomputed from shareActive, controlsShown, toolbarVisible, editing and the
 * meeting's view-only state, shows or hides both the button and the toolbar view together. Tapping
 * the button raises the drawing view to the top of the container, turns on edit mode and notifies
 * the edit listener; stopEditing undoes this. Every overridden callback except unregisterListener
 * does nothing while the share type is Camera.
 */
package app.share.annotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoDrawingView;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.ConfParams;
import com.belrozo.videobox.sdk.ConferenceSdk;
import com.belrozo.videobox.share.CacheDrawingProvider;
import com.belrozo.videobox.share.ShareBaseContentView;
import com.belrozo.videobox.share.SharePDFContentView;

import app.resources2.ViewIds;
import app.confutil.MeetingUtils;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ActivityUtil;
import us.zoom.androidlib.utils.DeviceUtil;
import us.zoom.androidlib.utils.DisplayUtil;

public final class AnnotationHandler implements AnnotateCallback {
    /**
     * Created in init through the view factory; while it is null, most methods here return early
     * and editing cannot start.
     */
    @Nullable
    private AnnoDrawingView drawingView;
    @Nullable
    FrameLayout container;
    /**
     * Derived state: updateVisibleFlag recomputes it, and the tap handlers clear it directly so
     * the button hides as soon as editing starts.
     */
    private boolean visible = false;
    private boolean shareActive = false;
    private boolean editing = false;
    @Nullable
    private ImageView editButton;
    /**
     * Anchor point for the edit button, set by setTouchPosition; layoutEditButton adds the offset
     * or the insets to it.
     */
    private int touchX = 0;
    private int touchY = 0;
    /**
     * Displacement from the touch point to the button's bottom-centre. It stays null until
     * setOffsetY or a drag sets it, and setShareContentView resets it so a new share does not
     * inherit the old position.
     */
    @Nullable
    private PointF offset;
    private boolean pdfShare = false;
    @Nullable
    private Context context;
    private boolean controlsShown = true;
    private boolean toolbarVisible = true;
    private View toolbarView;
    /**
     * Used only for PDF shares with no offset. init replaces these starting values with 30 dp and
     * 46 dp converted to pixels for the display.
     */
    private int insetX = 30;
    private int insetY = 46;
    @Nullable
    private CacheDrawingProvider cacheProvider;
    @Nullable
    private GestureDetector gestureDetector;
    @Nullable
    ShareBaseContentView shareContentView;
    @Nullable
    EditListener editListener;

    /**
     * The flag must be recomputed before it is applied, or updateVisibility would act on stale
     * state.
     */
    private void refreshState() {
        updateVisibleFlag();
        updateVisibility();
    }

    /**
     * Removing and re-adding the view makes it the last child, so the FrameLayout draws it above
     * the share content and it receives touches first.
     */
    private void moveDrawingViewToTop() {
        if (container != null && drawingView != null) {
            container.removeView(drawingView);
            container.addView(drawingView);
            drawingView.setVisibility(View.VISIBLE);
        }
    }

    private void exitDrawingMode() {
        if (drawingView == null) {
            return;
        }
        ShareBaseContentView shareBaseContentView = shareContentView;
        if (shareBaseContentView != null) {
            shareBaseContentView.setDrawingMode(false);
        }
        setEditMode(false);
    }

    private void updateVisibility() {
        if (visible) {
            setEditButtonVisibility(View.VISIBLE);
            setToolbarVisibility(View.VISIBLE);
        } else {
            setEditButtonVisibility(View.GONE);
            setToolbarVisibility(View.GONE);
        }
    }

    /**
     * 调整展示按钮位置
     */
    private void layoutEditButton() {
        // Without an offset, only PDF shares get a position; other shares keep the button wherever
        // it was last laid out.
        if (container == null || editButton == null) {
            return;
        }
        int ptX;
        int ptY;
        if (offset == null) {
            if (!pdfShare) {
                return;
            }
            ptX = touchX + insetX;
            ptY = touchY - insetY;
        } else {
            ptX = (int) (touchX + offset.x);
            ptY = (int) (touchY + offset.y);
        }
        // The point becomes the button's bottom-centre. Example: touch (200,300), insets 30/46 px
        // and a 40x40 button give point (230,254), so left 210, top 214, right 250, bottom 254.
        int left = ptX - editButton.getWidth() / 2;
        int top = ptY - editButton.getHeight();
        int bottom = top + editButton.getHeight();
        int right = left + editButton.getWidth();
        // Each edge is clamped to the container while the size is kept. With a container right
        // edge of 240, the example above becomes right 240 and left 200.
        if (left < container.getLeft()) {
            left = container.getLeft();
            right = left + editButton.getWidth();
        }
        if (right > container.getRight()) {
            right = container.getRight();
            left = right - editButton.getWidth();
        }
        if (top < container.getTop()) {
            top = container.getTop();
            bottom = top + editButton.getHeight();
        }
        if (bottom > container.getBottom()) {
            bottom = container.getBottom();
            top = bottom - editButton.getHeight();
        }
        editButton.layout(left, top, right, bottom);
    }

    /**
     * True only when both the bottom bar and the title bar are disabled; with no meeting params it
     * returns false.
     */
    private static boolean isBarsDisabled() {
        ConfParams confParams = ConferenceSdk.getInstance().getConfParams();
        if (confParams == null) {
            return false;
        }
        return confParams.isBottomBarDisabled() && confParams.isTitleBarDisabled();
    }

    private static boolean isCameraShare() {
        return ZMConfComponentMgr.getInstance().getShareType() == ShareType.Camera;
    }

    private void updateVisibleFlag() {
        // When both bars are disabled, the button can show even while the toolbar is reported
        // hidden.
        boolean visibilityFlag = isBarsDisabled() || toolbarVisible;
        visible = visibilityFlag && shareActive && controlsShown && !editing && !ConfMgr.getInstance().isViewOnlyMeeting();
    }

    private void setToolbarVisibility(final int visibility) {
        if (toolbarView != null) {
            toolbarView.setVisibility(visibility);
        }
    }

    private void setEditButtonVisibility(final int visibility) {
        if (editButton == null) {
            return;
        }
        // Camera shares always hide the button. CameraPic shares hide it only on screens that are
        // not large. All other shares take the requested visibility.
        ShareType shareType = ZMConfComponentMgr.getInstance().getShareType();
        if (shareType == ShareType.Camera
                || (shareType == ShareType.CameraPic && !DeviceUtil.isLargeScreen(context))) {
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(visibility);
            // The bottom margin is adjusted only when a non-PDF share makes the button visible
            // inside a ConfActivity.
            if (!pdfShare && visibility == View.VISIBLE && context instanceof ConfActivity) {
                MeetingUtils.adjustViewBottomMargin((ConfActivity) context, editButton);
            }
        }
    }

    /**
     * Without a drawing view the editing flag is left unchanged, so isEditing cannot report true
     * before init.
     */
    private void setEditMode(boolean b) {
        if (drawingView == null) {
            return;
        }
        this.editing = b;
        drawingView.setEditModel(b);
    }

    /**
     * Must run before the other public methods do anything useful, because it sets the container,
     * the button, the drawing view and the toolbar reference.
     */
    public final void init(@NonNull FrameLayout frameLayout, @NonNull View anchorView, @NonNull Context ctx, @NonNull ShareViewListener listener) {
        this.context = ctx;
        this.container = frameLayout;
        // Converts the insets to pixels so the PDF fallback spacing looks the same on any screen
        // density.
        insetX = DisplayUtil.dpToPx(context, 30.0F);
        insetY = DisplayUtil.dpToPx(context, 46.0F);
        this.gestureDetector = new GestureDetector(context, new TouchGestureListener());
        // Long press is turned off so a held finger is not reported as a long press; drags are
        // still reported to onScroll.
        this.gestureDetector.setIsLongpressEnabled(false);
        this.editButton = anchorView.findViewById(ViewIds.editButton);
        // Re-lays out the button on every touch, then lets the gesture detector decide between a
        // tap, which starts editing, and a scroll, which moves the button.
        this.editButton.setOnTouchListener((v, event) -> {
            refreshLayout();
            return gestureDetector.onTouchEvent(event);
        });
        this.editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZMLog.log("ZmAnnotationHandle", "onClick");
                // The click path starts editing only while the hosting activity is still active.
                if (!ActivityUtil.isActivityActive(context)) {
                    return;
                }
                if (drawingView != null) {
                    moveDrawingViewToTop();
                    setEditMode(true);
                    if (editListener != null) {
                        editListener.onStartEdit();
                    }
                    // Clearing the flag before refreshLayout hides both the button and the toolbar
                    // for the whole drawing session.
                    visible = false;
                    refreshLayout();
                    if (shareContentView != null) {
                        shareContentView.setDrawingMode(true);
                    }
                }
            }
        });
        AnnotateViewFactory.init();
        // The drawing view receives the host's listener, so its save, repaint and close requests
        // go back to the host.
        drawingView = (AnnoDrawingView) AnnotateViewFactory.createView(context, new ShareSpec<>(ShareType.DrawView, null), listener);
        // The toolbar is looked up only in a ConfActivity; otherwise it stays null and the toolbar
        // visibility calls do nothing.
        if (context instanceof ConfActivity) {
            toolbarView = ((ConfActivity) context).findViewById(ViewIds.toolbarView);
        }
    }

    public final void stopEditing(@Nullable ShareBaseContentView contentView) {
        if (isCameraShare()) {
            return;
        }
        // Only when the drawing view itself is closing is the button shown again at once and
        // drawing mode turned off on the content view.
        if (contentView instanceof AnnoDrawingView && editButton != null) {
            setEditButtonVisibility(View.VISIBLE);
            exitDrawingMode();
        }
        if (editListener != null) {
            editListener.onStopEdit();
        }
        setEditMode(false);
        // The flag is recomputed but not applied here; callers such as setShareActive apply it
        // afterwards with updateVisibility.
        updateVisibleFlag();
    }

    public final void setCacheProvider(@Nullable CacheDrawingProvider provider) {
        this.cacheProvider = provider;
    }

    /**
     * Every new content view starts as non-PDF with no offset; only a SharePDFContentView can set
     * pdfShare back to true.
     */
    public final void setShareContentView(@NonNull ShareBaseContentView contentView) {
        shareContentView = contentView;
        pdfShare = false;
        offset = null;
        if (contentView instanceof SharePDFContentView) {
            pdfShare = ((SharePDFContentView) contentView).isPdfShare();
        }
    }

    /**
     * The layout is refreshed first; the drawing view is paused and closed only if editing was
     * under way.
     */
    public final void pauseAnnotation() {
        if (drawingView == null) {
            return;
        }
        refreshLayout();
        if (editing) {
            drawingView.pause();
            drawingView.closeAnnotateView();
        }
    }

    public final void resumeAnnotation() {
        if (drawingView == null) {
            return;
        }
        drawingView.resume();
        refreshLayout();
    }

    /**
     * Neither the visible flag nor the views are updated here; the next refreshState or
     * updateVisibleFlag call does that.
     */
    public final void resetEditState() {
        setEditMode(false);
        toolbarVisible = true;
    }

    public final boolean isDrawingViewAttached() {
        return container != null && container.indexOfChild(drawingView) != -1;
    }

    public final void refreshLayout() {
        updateVisibility();
        layoutEditButton();
    }

    /**
     * Paints the annotation layer onto the cache canvas, but only while the drawing view is
     * attached to the container.
     */
    public final void drawShareContent(@NonNull Canvas canvas) {
        if (drawingView == null) {
            return;
        }
        if (isDrawingViewAttached()) {
            drawingView.drawShareContent(canvas);
        }
    }

    public final void setTouchPosition(int x, int y) {
        touchX = x;
        touchY = y;
        refreshLayout();
    }

    @Override
    public final void onAnnotateStarted(boolean isAnnotate, boolean isShutDown, long oldestTime) {
        if (!isCameraShare()) {
            moveDrawingViewToTop();
            if (drawingView != null) {
                drawingView.onAnnotateStartedUp(isAnnotate, oldestTime, isShutDown);
            }
        }
    }

    @Override
    public final void setControlsHidden(boolean hidden) {
        if (!isCameraShare()) {
            controlsShown = !hidden;
            refreshState();
        }
    }

    @Override
    public final void setOffsetY(int offsetY) {
        if (isCameraShare()) {
            return;
        }
        // The existing PointF is reused. Any horizontal drag offset is replaced by the fixed x
        // value, and only y comes from the caller.
        if (offset == null) {
            offset = new PointF(5, (float) offsetY);
        } else {
            offset.set(5, offsetY);
        }
        refreshLayout();
    }


    @Override
    public final boolean isEditing() {
        return !isCameraShare() && editing;
    }

    @Override
    public final void updatePageNumber(int addFlag, int oldFrom, int start, int oldTo) {
        if (isCameraShare()) {
            return;
        }
        if (drawingView == null) {
            return;
        }
        // After the page numbers are updated, asking the provider for its bitmap redraws the
        // cached composite; the bitmap it returns is not used here.
        drawingView.updateWBPageNum(addFlag, oldFrom, start, oldTo);
        if (cacheProvider != null) {
            cacheProvider.getCacheDrawingView();
        }
    }

    @Override
    public final void closeAnnotation() {
        if (isCameraShare()) {
            return;
        }
        if (drawingView == null) {
            return;
        }
        drawingView.closeAnnotateView();
    }


    @Override
    public final void onShutDown() {
        if (isCameraShare()) {
            return;
        }
        if (drawingView == null) {
            return;
        }
        toolbarVisible = true;
        drawingView.onAnnotateShutDown();
    }


    @Override
    public final boolean handlePermissionResult(int requestCode, @NonNull String permission, int grantResult) {
        if (isCameraShare()) {
            return false;
        }
        if (drawingView == null) {
            return false;
        }
        return drawingView.handleRequestPermissionResult(requestCode, permission, grantResult);
    }

    @Override
    public final void setShareActive(boolean active) {
        if (isCameraShare()) {
            return;
        }
        shareActive = active;
        updateVisibleFlag();
        if (!shareActive) {
            stopEditing(drawingView);
        }
        updateVisibility();
    }

    @Override
    public final void onViewSizeChanged() {
        if (isCameraShare()) {
            return;
        }
        if (drawingView == null) {
            return;
        }
        drawingView.onAnnotateViewSizeChanged();
    }

    @Override
    public final void unregisterListener() {
        if (drawingView != null) {
            drawingView.unregisterAnnotateListener();
        }
    }

    @Override
    public final void onToolbarVisibilityChanged(boolean visible) {
        if (isCameraShare()) {
            return;
        }
        // The flag is recomputed before the content view is told, so the button and toolbar state
        // are settled first.
        toolbarVisible = visible;
        refreshState();
        if (shareContentView != null) {
            shareContentView.onToolbarVisibilityChanged(visible);
        }
    }


    /**
     * Handles gestures on the edit button: a single tap starts editing, a drag moves the button,
     * and flings are ignored.
     */
    private final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

        public final boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
            return true;
        }

        /**
         * Editing starts on tap-up, without waiting to rule out a double tap. The steps are the
         * same as the click listener's, but there is no activity-active check.
         */
        public final boolean onSingleTapUp(@NonNull MotionEvent e) {
            if (drawingView != null) {
                moveDrawingViewToTop();
                setEditMode(true);
                if (editListener != null) {
                    editListener.onStartEdit();
                }
                visible = false;
                refreshLayout();
                if (shareContentView != null) {
                    shareContentView.setDrawingMode(true);
                }
            }
            return true;
        }

        public final boolean onScroll(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
            if (container == null) {
                return false;
            }
            Rect rect = new Rect();
            container.getDrawingRect(rect);
            // The offset is the finger's raw position minus the touch point, so the button's
            // bottom-centre follows the finger. Example: touch (200,300) and finger at (260,280)
            // give offset (60,-20) and point (260,280).
            float offsetX = e2.getRawX() - touchX;
            float offsetY = e2.getRawY() - touchY;
            if (offset == null) {
                offset = new PointF(offsetX, offsetY);
            } else {
                offset.set(offsetX, offsetY);
            }
            // Dragging the button also schedules the toolbar to hide after the default delay.
            if (context instanceof ConfActivity) {
                ((ConfActivity) context).hideToolbarDefaultDelayed();
            }
            refreshLayout();
            return true;
        }

        public final boolean onFling(@Nullable MotionEvent e1, @Nullable MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
