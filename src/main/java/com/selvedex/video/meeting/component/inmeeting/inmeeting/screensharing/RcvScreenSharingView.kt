/*
 * Shows a shared-screen video with an annotation overlay and an owner-name label, and lets the
 * user pinch-zoom and pan it. Every touch goes to the scale detector first. The gesture detector
 * sees a touch only when no pinch is in progress, and its scroll callback pans by moving the
 * video's pivot within bounds taken from the letterboxed video area. Frame-resolution callbacks
 * update videoRatio, which those bounds depend on, and pass the source size to the overlay. Zoom
 * and drawing-mode state go to ScreenViewStateListener after each scale change, mode change and
 * layout.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IAnnotationsViewModel
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IScreenSharingModel
import app.meeting.util.MeetingAnalytics
import com.selvedex.uikit.utils.cutoutHeight
import com.selvedex.uikit.utils.hasCutout
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView
import com.selvedex.uikit.utils.DeviceUtils

class RcvScreenSharingView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attributes, defStyle) {
    /**
     * Equal values are ignored. Any other value is applied to the video view through setScale
     * unless scaleLocked is set. Pinch input keeps it within 1..5.
     */
    private var scaleFactor = 1f
        set(value) {
            if (field == value) return
            field = value
            if (scaleLocked) return
            setScale(value)
        }

    // While set, scale changes are stored but not applied to the video view.
    private var scaleLocked = false

    private var pivotRatioX = 0.5f
    private var pivotRatioY = 0.5f

    private var videoRatio = 1f

    private var screenSharingStatusListener: ScreenSharingStatusListener? = null

    private val scaleGestureListener by lazy {
        object : ScaleGestureDetector.OnScaleGestureListener {
            /**
             * Returning false on tablets makes the detector ignore the rest of that gesture, so
             * pinch zoom only works on other devices.
             */
            override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean = !DeviceUtils.isTablet(context)

            override fun onScale(detector: ScaleGestureDetector?): Boolean {
                // The detector's factor is relative to the previous scale event, so it is
                // multiplied into the running value and then clamped: for example, 4.5 times 1.2
                // gives 5.4, which is stored as 5.0.
                detector?.scaleFactor?.let { factor ->
                    scaleFactor *= factor

                    scaleFactor.coerceIn(
                        1.0f,
                        5.0f
                    ).let {
                        scaleFactor = it
                    }
                }
                // Returning true tells the detector the event was consumed, so the next factor is
                // measured from this point.
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector?) {
            }
        }
    }

    private val simpleGestureListener by lazy {
        object : GestureDetector.SimpleOnGestureListener() {

            /**
             * The distances are in screen pixels. panVideo divides them by the current scale, so
             * at 2x zoom a 100 px drag moves the pivot 50 px.
             */
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                panVideo(distanceX, distanceY)
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                // If no listener is set, the tap becomes a normal click, so a plain
                // OnClickListener on this view still fires.
                onSharingViewClickListener?.onSingleTapped() ?: performClick()
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                onSharingViewClickListener?.onDoubleTapped()
                return true
            }
        }
    }

    private var drawingAnnotationMode = false

    private val frameResolutionListener = object : TextureVideoView.FrameResolutionChangeListener {
        override fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int) {
            // For example, a 1920x1080 frame gives a ratio of about 1.78, which the pivot bounds
            // use to find the letterbox margins.
            videoRatio = width / height.toFloat()
            annotationView?.setSourceSize(width, height)
        }
    }

    var onSharingScreenViewStateListener: ScreenViewStateListener? = null

    var onSharingViewClickListener: ClickListener? = null

    /**
     * Nullable, and every use goes through a safe call, so the inflated layout may leave out the
     * overlay.
     */
    private var annotationView: RcvScreenSharingAnnotationView?
    private val videoView: TextureVideoView
    private val screenNameView: TextView
    private val progressBar: ProgressBar

    private var scaleGestureDetector: ScaleGestureDetector
    private var gestureDetectorCompat: GestureDetectorCompat

    init {
        // The layout is attached to this view before the findViewById calls that follow, so those
        // lookups can find its children.
        LayoutInflater.from(context).inflate(R.layout.screen_sharing_view, this, true)
        annotationView = findViewById(R.id.rcvAnnotationView)
        videoView = findViewById(R.id.rcvScreenSharingVideoView)
        videoView.setFrameResolutionChangeListener(frameResolutionListener)
        screenNameView = findViewById(R.id.screenName)
        screenNameView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        progressBar = findViewById(R.id.connectProgressBar)
        scaleGestureDetector = ScaleGestureDetector(context, scaleGestureListener)
        gestureDetectorCompat = GestureDetectorCompat(context, simpleGestureListener)
    }

    private fun getScreenRatio() = width.toFloat() / height

    // The pivot is kept inside the video area, allowing a quarter of the letterbox margin.
    private fun getMinPivotX(): Float {
        // Example: a 1000x1000 view with a video ratio of 0.5 has a side margin of 250, so the
        // minimum is 312.5 and the maximum is 687.5. When the video is at least as wide as the
        // view, the margin is 0 and the whole width is allowed.
        val realWidth = videoRatio.let {
            if (it < getScreenRatio()) {
                (width - height * it) / 2
            } else 0f
        }
        val halfPadding = realWidth / 4
        return realWidth + halfPadding
    }

    private fun getMaxPivotX() = width - getMinPivotX()

    /**
     * Example: a 1000x500 view (ratio 2) with a video ratio of 4 has a margin of (500 - 250) / 2 =
     * 125, so the pivot stays between 156.25 and 343.75.
     */
    private fun getMinPivotY(): Float {
        val realHeight = videoRatio.let {
            if (it > getScreenRatio()) {
                (height - width / it) / 2
            } else 0f
        }

        val halfPadding = realHeight / 4
        return realHeight + halfPadding
    }

    private fun getMaxPivotY() = height - getMinPivotY()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // The video view is sized to exactly the space offered, and the overlay is measured with
        // the same specs, so both cover the same area.
        videoView.layoutParams.width = widthSize
        videoView.layoutParams.height = heightSize

        videoView.measure(widthMeasureSpec, heightMeasureSpec)
        annotationView?.measure(widthMeasureSpec, heightMeasureSpec)
        // This call reads the label's margins, which is why the generateLayoutParams overrides
        // produce MarginLayoutParams.
        measureChildWithMargins(screenNameView, widthMeasureSpec, 0, heightMeasureSpec, 0)

        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        videoView.layout(
            0,
            0,
            videoView.measuredWidth,
            videoView.measuredHeight
        )

        // The overlay is laid out at the full size of this view, matching the video's unscaled
        // bounds.
        annotationView?.layout(0, 0, measuredWidth, measuredHeight)

        val nameLayoutParams = screenNameView.layoutParams as? MarginLayoutParams
        val nameLeftOffset = nameLayoutParams?.leftMargin ?: 0
        // The label is pushed down by the cutout height so it stays clear of the display cutout.
        val nameTopOffset = (nameLayoutParams?.topMargin ?: 0) + cutoutSupportHeight
        screenNameView.layout(
            nameLeftOffset,
            nameTopOffset,
            nameLeftOffset + screenNameView.measuredWidth,
            nameTopOffset + screenNameView.measuredHeight
        )
        // The listener is told the current state after every layout, not only on scale or mode
        // changes.
        notifyViewState()
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        // The label's params must be MarginLayoutParams, because onLayout reads its margins and
        // measureChildWithMargins casts to that type.
        return MarginLayoutParams(p)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(null as MarginLayoutParams?)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * Always returns true to claim the whole touch stream, so later move and up events reach both
     * detectors.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleGestureDetector.onTouchEvent(event)
        if (!scaleGestureDetector.isInProgress) {
            gestureDetectorCompat.onTouchEvent(event)
        }
        return true
    }

    /**
     * Outside drawing mode, every touch is taken from the children and handled here as zoom, pan
     * or tap. In drawing mode the default behaviour applies, so the overlay can get strokes.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean =
        !drawingAnnotationMode || super.onInterceptTouchEvent(ev)

    override fun onDetachedFromWindow() {
        videoView.clearAnimation()
        super.onDetachedFromWindow()
    }

    private fun notifyViewState() {
        // The second argument is true only when the video is exactly at scale 1, meaning not
        // zoomed.
        onSharingScreenViewStateListener?.onSharingStateChanged(drawingAnnotationMode, scaleFactor == 1.0f)
    }

    private fun setScale(scale: Float) {
        videoView.scaleX = scale
        videoView.scaleY = scale
        // The overlay is redrawn after the video's scale changes.
        annotationView?.invalidate()
        notifyViewState()
    }

    /**
     * Nonzero only when the view is taller than it is wide and the device reports a cutout.
     */
    private val cutoutSupportHeight: Int
        get() {
            val isHorizontalScreen: Boolean =
                measuredHeight > measuredWidth

            if (isHorizontalScreen && hasCutout()) {
                return cutoutHeight().toInt()
            }
            return 0
        }

    /**
     * The status listener is notified before the new track is bound. A null model passes null
     * track and video and clears the label.
     */
    fun bindScreenSharingModel(screenSharingModel: IScreenSharingModel?) {
        screenSharingStatusListener?.onStatusChanged()
        videoView.bindVideoAndTrack(screenSharingModel?.videoTrack, screenSharingModel?.video)

        val ownerName = screenSharingModel?.owner?.displayName()
        screenNameView.text = screenSharingModel?.owner?.displayName()?.let {
            resources.getString(R.string.screen_name, it)
        } ?: ""
        videoView.contentDescription = ownerName.let {
            context.getString(
                R.string.accessibility_screen_owner,
                it
            )
        }
        contentDescription = ownerName.let {
            context.getString(
                R.string.accessibility_screen_owner,
                it
            )
        }
    }

    fun bindParticipant(participant: IParticipant?) {
        // Only the label text changes, and the video binding stays as it is.
        screenNameView.text = participant?.displayName()?.let { resources.getString(R.string.screen_name, it) } ?: ""
    }

    fun setScreenSharingStatusListener(listener: ScreenSharingStatusListener?) {
        screenSharingStatusListener = listener
    }

    fun startSharing() = videoView.startRender()

    fun stopSharing() = videoView.stopRender()

    fun setInfoLabelTranslationY(translationY: Float) {
        screenNameView.translationY = translationY
    }

    fun setVideoAccessibilityImportant(important: Boolean) {
        videoView.importantForAccessibility =
            if (important) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun setInvalidationCompleteListener(listener: RcvScreenSharingAnnotationView.AnnotationListener) {
        annotationView?.invalidationCompleteListener = listener
    }

    fun setupAnnotations(annotations: IAnnotationsViewModel?) {
        annotationView?.setModel(annotations)
    }

    fun updateAnnotationProgress(tag: Long, animationInterval: Float) {
        annotationView?.invalidateTag(tag, animationInterval)
    }

    fun resetAnnotations() {
        annotationView?.resetAndInvalidate()
    }

    fun clearAnnotationsState() {
        annotationView?.clearAllStrokes()
    }

    fun setDrawingAnnotationMode(drawingMode: Boolean) {
        // The new mode is reported first, and analytics are recorded only when entering drawing
        // mode, not when leaving it.
        drawingAnnotationMode = drawingMode
        notifyViewState()
        if (drawingAnnotationMode) {
            MeetingAnalytics.trackAddAnnotations()
        }
    }

    /**
     * Example: with pivotX at 500, scale 2 and tx 100, the result is 550. That is then clamped to
     * the range from getMinPivotX to getMaxPivotX, and each axis is clamped separately.
     */
    fun panVideo(tx: Float, ty: Float) {
        var resultX = videoView.pivotX + tx / videoView.scaleX
        var resultY = videoView.pivotY + ty / videoView.scaleY
        if (resultX < getMinPivotX()) {
            resultX = getMinPivotX()
        } else if (resultX > getMaxPivotX()) {
            resultX = getMaxPivotX()
        }
        videoView.pivotX = resultX

        if (resultY < getMinPivotY()) {
            resultY = getMinPivotY()
        } else if (resultY > getMaxPivotY()) {
            resultY = getMaxPivotY()
        }
        videoView.pivotY = resultY

        // The pivot is stored as a 0..1 fraction of its allowed range so resetVideoLayout can
        // re-derive it after the size or video ratio changes.
        pivotRatioX =
            ((videoView.pivotX - getMinPivotX()) / (getMaxPivotX() - getMinPivotX()))
        // Example: a pivot of 500 in the range 312.5..687.5 is stored as 0.5.
        pivotRatioY =
            ((videoView.pivotY - getMinPivotY()) / (getMaxPivotY() - getMinPivotY()))
    }

    fun resetVideoLayout() {
        // The pivot is rebuilt from the stored fractions against the current bounds. With a
        // fraction of 0.5 and new bounds of 156.25..343.75, this gives 250.
        var resultX = (pivotRatioX * (getMaxPivotX() - getMinPivotX())) + getMinPivotX()
        var resultY = (pivotRatioY * (getMaxPivotY() - getMinPivotY())) + getMinPivotY()

        // The clamp keeps the pivot inside the allowed area even if a stored fraction falls
        // outside 0..1.
        if (resultX < getMinPivotX()) {
            resultX = getMinPivotX()
        } else if (resultX > getMaxPivotX()) {
            resultX = getMaxPivotX()
        }
        videoView.pivotX = resultX

        if (resultY < getMinPivotY()) {
            resultY = getMinPivotY()
        } else if (resultY > getMaxPivotY()) {
            resultY = getMaxPivotY()
        }
        videoView.pivotY = resultY
    }

    fun showProgress() {
        progressBar.visibility = VISIBLE
        // The renderer stays hidden while the spinner shows, and hideProgress undoes both steps.
        videoView.hideRenderer()
    }

    fun hideProgress() {
        progressBar.visibility = GONE
        videoView.showRenderer()
    }

    fun releaseVideo() {
        videoView.onRelease()
    }

    interface ScreenViewStateListener {
        /**
         * isSharing receives the drawing-mode flag, and switchable is true only at scale 1.
         */
        fun onSharingStateChanged(isSharing: Boolean, switchable: Boolean)
    }

    interface ClickListener {
        /**
         * This is called only after the double-tap timeout has passed without a second tap.
         * Without a listener, the view falls back to performClick.
         */
        fun onSingleTapped()
        fun onDoubleTapped()
    }

    companion object {
    }
}
