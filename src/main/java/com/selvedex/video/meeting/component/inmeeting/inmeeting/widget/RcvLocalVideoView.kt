/*
 * Shows the local camera preview as a fixed-size tile whose width and height come from dimension
 * resources, multiplied by a scale factor. The factor is either read back from
 * AppSharedPreferences or pushed in by the ParticipantVideoRenderer callbacks. Measurement uses
 * scaledWidth/scaledHeight, which scaleVideoSize computes from currentWidth/currentHeight, and
 * commitSizes later adopts them as the new base. The resize button's icon text and its view tag
 * together hold the current WidgetSize, and isRendering reads that icon text back.
 * Frame-resolution callbacks and cameraDeviceCount decide whether the flip and resize buttons are
 * shown, and detaching from the window resets the sizes and releases the video.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DimenRes
import app.binding.RcvLocalVideoViewBinding
import app.resources3.ResourceIds2
import app.state.CameraFlipState
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipant
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget.ThumbnailDraggableLayout
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView
import com.selvedex.video.meeting.rcv.inmeeting.widget.RcvRaiseHandView
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.AccessibilityUtils
import java.lang.ref.WeakReference
import org.webrtc.RendererCommon

class RcvLocalVideoView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attributeSet, defStyleAttr), TextureVideoView.FrameResolutionChangeListener,
    ParticipantVideoRenderer {

    /**
     * Invoked from the flip button's click handler set up in init; a null value makes the click do
     * nothing.
     */
    var onFlipCameraClickListener: (() -> Unit)? = null

    /**
     * Held only weakly, so the lambda must be strongly referenced elsewhere; once it is collected,
     * resize clicks silently do nothing.
     */
    var resizeActionListener: WeakReference<((ParticipantVideoRenderer) -> Unit)>? = null

    /**
     * Computed once on first use with no locking, so the result does not change after a later
     * screen change; it is only read through isCompactLayout.
     */
    private val cameraCheck by lazy(LazyThreadSafetyMode.NONE) { ThumbnailDraggableLayout.isPreviewsFitScreen(context) }

    /**
     * Resource ids are kept next to the pixel values so initSizes can resolve them again for the
     * current configuration.
     */
    @DimenRes
    private var previewWidthRes = R.dimen.rcv_video_preview_width

    @DimenRes
    private var previewHeightRes = R.dimen.rcv_video_preview_height

    private val previewMargin = ResourceUtils.getDimensionPixel(context, R.dimen.dimen_4dp)

    private var previewWidth = ResourceUtils.getDimensionPixel(context, R.dimen.rcv_video_preview_width)

    private var previewHeight = ResourceUtils.getDimensionPixel(context, R.dimen.rcv_video_preview_height)

    private val raiseHandMargin = resources.getDimensionPixelOffset(R.dimen.dimen_10dp)

    /**
     * Base size that scale factors multiply; commitSizes replaces it with the last scaled size.
     */
    private var currentWidth = previewWidth

    private var currentHeight = previewHeight

    /**
     * Size reported by onMeasure; stays 0 until syncSizes in init fills it.
     */
    private var scaledWidth = 0

    private var scaledHeight = 0

    private var resizeEnabled = true

    /**
     * Last seen orientation, starting at -1 so the first real value always differs.
     */
    private var orientation = -1

    /**
     * Fewer than DEFAULT_CAMERA_COUNT devices hides the flip button; an unchanged value skips the
     * visibility update.
     */
    var cameraDeviceCount: Int = DEFAULT_CAMERA_COUNT
        set(value) {
            if (field == value) {
                return
            }
            field = value
            updateFlipCameraVisibility()
        }

    private val viewBinding: RcvLocalVideoViewBinding =
        RcvLocalVideoViewBinding.inflate(LayoutInflater.from(context), this)

    private val videoView: TextureVideoView
        get() = viewBinding.videoView

    private val loadingLayer: FrameLayout
        get() = viewBinding.loadingLayer

    private val switchIcon: ImageView
        get() = viewBinding.switchIcon

    private val localFlipCameraView: FontIconTextView
        get() = viewBinding.localFlipCameraView

    private val previewResizeView: FontIconTextView
        get() = viewBinding.previewResizeView

    private val raiseHandView: RcvRaiseHandView
        get() = viewBinding.raiseHandView

    /**
     * Attribute index 1 is read both as a pixel size and as a resource id, and the same holds for
     * index 0. The id lets initSizes resolve the size again later, which replaces the pixel values
     * read here.
     */
    init {
        if (attributeSet != null) {
            val typedArray = context.obtainStyledAttributes(attributeSet, ResourceIds2.RcvLocalVideoView)
            resizeEnabled = typedArray.getBoolean(2, true)
            previewWidth = typedArray.getDimensionPixelSize(
                1,
                resources.getDimensionPixelSize(R.dimen.rcv_video_preview_width)
            )
            previewHeight = typedArray.getDimensionPixelSize(
                0,
                resources.getDimensionPixelSize(R.dimen.rcv_video_preview_height)
            )
            previewWidthRes = typedArray.getResourceId(
                1, R.dimen.rcv_video_preview_width
            )
            previewHeightRes = typedArray.getResourceId(
                0, R.dimen.rcv_video_preview_height
            )
            typedArray.recycle()
        }
        // Clicks forward to listeners that are looked up at click time, so they can be assigned
        // after construction.
        localFlipCameraView.setOnClickListener { onFlipCameraClickListener?.invoke() }
        previewResizeView.setOnClickListener { resizeActionListener?.get()?.invoke(this) }
        AccessibilityUtils.setButtonAccessibilityDelegate(localFlipCameraView)
        AccessibilityUtils.setButtonAccessibilityDelegate(previewResizeView)
        // With aspect-fill scaling, frames are cropped to the tile's exact size instead of being
        // letterboxed.
        with(videoView) {
            setScalingFillParent(true)
            setFrameResolutionChangeListener(this@RcvLocalVideoView)
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL, RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        }
        // initSizes and then syncSizes make base, current and scaled sizes equal before the first
        // measure pass.
        initSizes()
        syncSizes()
    }

    /**
     * Icon mode uses the smaller set of text and button dimensions, and both are then multiplied
     * by scale. For example, a 24dp button at scale 2 becomes 48dp worth of pixels. Both buttons
     * get the same square size, and layoutFlipCamera relies on that.
     */
    private fun applyPreviewSize(scale: Float, isIconMode: Boolean) {
        val textSize = resources.getDimension(if (isIconMode) R.dimen.dimen_10dp else R.dimen.dimen_20dp)
        val optionSize = resources.getDimensionPixelSize(if (isIconMode) R.dimen.dimen_24dp else R.dimen.dimen_48dp)
        val flipTextSize = resources.getDimension(if (isIconMode) R.dimen.dimen_14dp else R.dimen.dimen_28dp)
        previewResizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale)
        previewResizeView.layoutParams.apply {
            width = (optionSize * scale).toInt()
            height = (optionSize * scale).toInt()
        }.also {
            previewResizeView.layoutParams = it
        }
        localFlipCameraView.setTextSize(TypedValue.COMPLEX_UNIT_PX, flipTextSize * scale)
        localFlipCameraView.layoutParams.apply {
            width = (optionSize * scale).toInt()
            height = (optionSize * scale).toInt()
        }.also {
            localFlipCameraView.layoutParams = it
        }
    }

    /**
     * Scales the committed size, not the resource size, so repeated calls without commitSizes do
     * not compound. For example, with a current width of 100 px and a factor of 1.5, scaledWidth
     * becomes 150.
     */
    private fun scaleVideoSize(factor: Float) {
        scaledWidth = (currentWidth * factor).toInt()
        scaledHeight = (currentHeight * factor).toInt()
    }

    /**
     * Hidden while no frame size is known or while fewer than two cameras are reported.
     */
    private fun updateFlipCameraVisibility() {
        localFlipCameraView.visibility = if (videoView.videoHeight == 0 || videoView.videoWidth == 0 || cameraDeviceCount < DEFAULT_CAMERA_COUNT) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Restores the saved scale. 2 sets the MEDIUM tag and chooses its icon from the saved increase
     * flag, while 3 sets LARGE with the mini icon. Both button sizes use factor 2 in either case.
     * A value of 1, or any other value of at least 1, only scales the size and commits it; values
     * below 1 leave all sizes untouched.
     */
    private fun updateLocalVideoViewScale() {
        val scale = AppSharedPreferences.instance.rcvLocalVideoViewScale
        Logger2.log(TAG, "(RcvLocalVideoView.kt:195) updateLocalVideoViewScale localVideoViewScale = $scale")
        if (scale < SCALE_NORMAL) {
            return
        }
        when (scale) {
            SCALE_NORMAL -> Unit
            SCALE_MEDIUM -> {
                val isIncrease = AppSharedPreferences.instance.isRcvLocalVideoViewInCrease
                previewResizeView.tag = WidgetSize.MEDIUM
                setMediumResizeState(isIncrease)
                applyPreviewSize(SCALE_MEDIUM, isIconMode = true)
            }
            3f -> {
                previewResizeView.tag = WidgetSize.LARGE
                showMiniIcon()
                applyPreviewSize(SCALE_MEDIUM, isIconMode = true)
            }
        }
        scaleVideoSize(scale)
        commitSizes()
    }

    /**
     * Sizes are re-read from resources first so the saved factor multiplies the size for the
     * current configuration rather than an earlier scaled one.
     */
    private fun applyScaleFromSettings() {
        initSizes()
        if (AppSharedPreferences.instance.rcvLocalVideoViewScale >= SCALE_NORMAL) {
            updateLocalVideoViewScale()
        } else {
            scaleVideoSize(SCALE_NORMAL)
        }
        requestLayout()
    }

    private fun commitSizes() {
        currentWidth = scaledWidth
        currentHeight = scaledHeight
    }

    /**
     * Does nothing while the raise-hand view is not visible. A null participant appends the text
     * "null" to the description. The description is only reassigned when it differs.
     */
    private fun updateRaiseHandDescription(participant: IParticipant?) {
        if (raiseHandView.visibility != View.VISIBLE) {
            return
        }
        val description = context.getString(R.string.raise_hand)
        val doubleTapTip = context.getString(R.string.accessibility_double_tap_to_lower_hand)
        val contentDescription =
            StringBuilder().append(participant?.displayName()).append(", ")
                .append(description).append(", ").append(doubleTapTip)
        if (raiseHandView.contentDescription != contentDescription) {
            raiseHandView.contentDescription = contentDescription
        }
    }

    private fun showMiniIcon() {
        previewResizeView.text = resources.getString(R.string.icon_mini_video)
        previewResizeView.contentDescription =
            resources.getString(R.string.accessibility_video_preview_decrease_size)
    }

    /**
     * In compact layout, the mini icon is shown even when increasing was requested.
     */
    private fun setMediumResizeState(isIncrease: Boolean) {
        if (!isIncrease || isCompactLayout()) {
            previewResizeView.text = resources.getString(R.string.icon_mini_video)
            previewResizeView.contentDescription =
                resources.getString(R.string.accessibility_video_preview_decrease_size)
        } else {
            previewResizeView.text = resources.getString(R.string.icon_full_video)
            previewResizeView.contentDescription =
                resources.getString(R.string.accessibility_video_preview_increase_size)
        }
    }

    private fun showFullIcon() {
        previewResizeView.text = resources.getString(R.string.icon_full_video)
        previewResizeView.contentDescription =
            resources.getString(R.string.accessibility_video_preview_increase_size)
    }

    /**
     * The resize button needs both a known frame size and shouldShowPreview.
     */
    private fun updatePreviewVisibility() {
        if (videoView.videoHeight != 0 && videoView.videoWidth != 0) {
            previewResizeView.visibility = if (shouldShowPreview()) View.VISIBLE else View.GONE
        } else {
            previewResizeView.visibility = View.GONE
        }
    }

    /**
     * A view without a WidgetSize tag counts as SMALL; the next size comes from the direction's
     * nextSize.
     */
    private fun resolveResizeState(action: ResizeDirection): WidgetSize {
        val currentState = previewResizeView.tag as? WidgetSize ?: WidgetSize.SMALL
        return action.nextSize(currentState)
    }

    private fun initSizes() {
        previewWidth = ResourceUtils.getDimensionPixel(context, previewWidthRes)
        previewHeight = ResourceUtils.getDimensionPixel(context, previewHeightRes)
        currentWidth = previewWidth
        currentHeight = previewHeight
    }

    private fun shouldShowPreview(): Boolean {
        return resizeEnabled && ResourceUtils.isLargeScreen()
    }

    private fun isCompactLayout(): Boolean {
        return cameraCheck
    }

    /**
     * Pins the flip button to the top-right corner. It uses the resize button's measured size,
     * which matches because applyPreviewSize gives both buttons the same dimensions.
     */
    private fun layoutFlipCamera(padding: Int) {
        localFlipCameraView.layout(
            width - padding - previewResizeView.measuredWidth,
            padding,
            width - padding,
            previewResizeView.measuredHeight + padding
        )
    }

    private fun layoutPreview(padding: Int) {
        previewResizeView.layout(
            padding,
            padding,
            previewResizeView.measuredWidth + padding,
            previewResizeView.measuredHeight + padding
        )
    }

    /**
     * Writes the new size to the button icon, the tag and the saved settings, so that
     * updateLocalVideoViewScale can restore it later. In MEDIUM, isRendering is read before the
     * icon is changed, so the saved increase flag reflects the icon that was shown before the
     * change.
     */
    private fun setViewResizableState(state: WidgetSize) {
        when (state) {
            WidgetSize.SMALL -> {
                showFullIcon()
                AppSharedPreferences.instance.rcvLocalVideoViewScale = SCALE_NORMAL
            }
            WidgetSize.MEDIUM -> {
                setMediumResizeState(isRendering())
                AppSharedPreferences.instance.isRcvLocalVideoViewInCrease = isRendering()
                AppSharedPreferences.instance.rcvLocalVideoViewScale = SCALE_MEDIUM
            }
            WidgetSize.LARGE -> {
                showMiniIcon()
                AppSharedPreferences.instance.rcvLocalVideoViewScale = 3f
            }
            else -> Unit
        }
        previewResizeView.tag = state
    }

    /**
     * The band is contentPadding tall around the middle. For example, a height of 300 px with 20
     * px padding lays the view out from 140 to 160, and the view is iconSize wide starting at
     * raiseHandMargin.
     */
    private fun layoutRaiseHand() {
        val isLargeScreen = ResourceUtils.isLargeScreen()
        val iconSize = context.resources.getDimensionPixelSize(
            if (isLargeScreen) R.dimen.dimen_32dp else R.dimen.dimen_28dp
        )
        val contentPadding = context.resources.getDimensionPixelSize(
            if (isLargeScreen) R.dimen.dimen_24dp else R.dimen.dimen_20dp
        )
        // Vertically centered at the left edge
        raiseHandView.layout(
            raiseHandMargin,
            (height - contentPadding) / 2,
            raiseHandMargin + iconSize,
            (height + contentPadding) / 2
        )
    }

    /**
     * Runs on detach: it resets the sizes to the resource values, hides both buttons and releases
     * the video.
     */
    private fun resetLocalVideoView() {
        Logger2.log(TAG, "(RcvLocalVideoView.kt:283) resetLocalVideoView enter")
        syncSizes()
        localFlipCameraView.visibility = View.GONE
        previewResizeView.visibility = View.GONE
        releaseVideo()
    }

    private fun syncSizes() {
        currentWidth = previewWidth
        currentHeight = previewHeight
        scaledWidth = previewWidth
        scaledHeight = previewHeight
    }

    fun showLoading() {
        loadingLayer.visibility = View.VISIBLE
        val drawable = switchIcon.drawable
        if (drawable is AnimatedVectorDrawable) {
            drawable.start()
        }
    }

    fun hideLoading() {
        loadingLayer.visibility = View.GONE
    }

    /**
     * Only sends accessibility focus events to the flip button; its visibility is not changed.
     */
    fun hideFlipCamera() {
        AccessibilityUtils.sendFocusEvents(localFlipCameraView)
    }

    fun setFlipCameraDescription(description: String) {
        localFlipCameraView.contentDescription = description
    }

    fun setFlipCameraState(state: CameraFlipState) {
        // The button is disabled only while a flip is in progress.
        localFlipCameraView.isEnabled = state != CameraFlipState.FLIPPING
    }

    fun setRaiseHandState(isHandRaised: Boolean, visible: Boolean, enabled: Boolean) {
        raiseHandView.updateVisibilityAndClickable(isHandRaised, visible, enabled)
    }

    fun bindParticipant(participant: IParticipant) {
        videoView.bindParticipant(participant)
        updateRaiseHandDescription(participant)
    }

    /**
     * Reports true when the resize button shows the full-video icon.
     */
    override fun isRendering(): Boolean {
        return previewResizeView.text.toString() == resources.getString(R.string.icon_full_video)
    }

    /**
     * Moves to the size that follows from the direction, then commits the scaled size from the
     * last updateScale as the new base, so the next resize starts from it.
     */
    override fun attachParticipant(direction: ResizeDirection) {
        setViewResizableState(resolveResizeState(direction))
        commitSizes()
        isFocusable = true
    }

    override fun detachParticipant(direction: ResizeDirection) {
        isFocusable = false
    }

    /**
     * Used for live resizing. The scaled size changes on every call, but the base does not change
     * until attachParticipant commits it. Button sizes follow the factor only in SMALL, or in
     * MEDIUM while the full icon is shown.
     */
    override fun updateScale(direction: ResizeDirection, factor: Float) {
        scaleVideoSize(factor)
        val state = resolveResizeState(direction)
        when (state) {
            WidgetSize.SMALL -> applyPreviewSize(factor, false)
            WidgetSize.MEDIUM -> if (isRendering()) {
                applyPreviewSize(factor, true)
            }
            else -> Unit
        }
        requestLayout()
    }

    /**
     * Applies the state for the opposite direction and does not commit the scaled size.
     */
    override fun removeParticipant(direction: ResizeDirection) {
        setViewResizableState(resolveResizeState(direction.opposite()))
        isFocusable = true
    }

    override fun getView(): View = this

    fun setMirror(mirror: Boolean) {
        videoView.setMirror(mirror)
    }

    fun setRaiseHandClickListener(listener: (View) -> Unit) {
        raiseHandView.setOnClickListener { listener(it) }
    }

    fun releaseVideo() {
        videoView.onRelease()
    }

    /**
     * The orientation is recorded first so the first configuration change with the same
     * orientation is ignored.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        orientation = resources.configuration.orientation
        applyScaleFromSettings()
    }

    /**
     * Only a change of orientation re-applies the saved scale; other configuration changes are
     * ignored.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig == null || newConfig.orientation == orientation) {
            return
        }
        updatePreviewVisibility()
        orientation = newConfig.orientation
        applyScaleFromSettings()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetLocalVideoView()
    }

    /**
     * The visibility changes are posted so they run through the view's message queue. A zero
     * dimension in either direction hides both buttons.
     */
    override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
        post {
            if (videoWidth == 0 || videoHeight == 0) {
                previewResizeView.visibility = View.GONE
                localFlipCameraView.visibility = View.GONE
            } else {
                localFlipCameraView.visibility = if (cameraDeviceCount >= DEFAULT_CAMERA_COUNT) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                previewResizeView.visibility = if (shouldShowPreview()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * The video and the loading layer fill the whole tile, and the buttons overlay them in the top
     * corners.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        videoView.layout(0, 0, width, height)
        loadingLayer.layout(0, 0, width, height)
        layoutPreview(previewMargin)
        layoutFlipCamera(previewMargin)
        layoutRaiseHand()
    }

    /**
     * The measured size is always scaledWidth by scaledHeight and ignores the parent's measure
     * specs. The video child is forced to exactly that size, while the other children are measured
     * against the parent's specs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        videoView.layoutParams.apply {
            width = scaledWidth
            height = scaledHeight
        }
        videoView.measure(
            MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY)
        )
        measureChild(previewResizeView, widthMeasureSpec, heightMeasureSpec)
        measureChild(localFlipCameraView, widthMeasureSpec, heightMeasureSpec)
        measureChild(loadingLayer, widthMeasureSpec, heightMeasureSpec)
        measureChild(raiseHandView, widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(scaledWidth, scaledHeight)
    }

    companion object {
        private const val TAG = "RcvLocalVideoView"
        /**
         * Also the minimum device count at which the flip button is shown.
         */
        private const val DEFAULT_CAMERA_COUNT = 2
        private const val SCALE_NORMAL = 1f
        private const val SCALE_MEDIUM = 2f
    }
}
