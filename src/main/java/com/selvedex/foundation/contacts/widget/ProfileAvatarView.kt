/*
 * Shows a contact avatar as a placeholder drawable over a coloured background, swaps in a
 * Fresco-loaded photo, and can lay a blurred copy of the background on top. setAvatarImage picks
 * the placeholder and colour, then builds a drawee controller whose listener hides the placeholder
 * and marks the blur snapshot stale once the final image lands. setBlurProgress debounces through
 * a main-thread Handler into refreshBlur, which skips repeated levels and hands off to doBlurView.
 * That coroutine snapshots bgView on the main thread, blurs it on a background pool and shows the
 * result, while detaching cancels pending work and recycles the snapshot.
 */
package com.selvedex.foundation.contacts.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.calllog.detail.CallDetailResMapping
import com.attofficeathand.android.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.ECallResultType
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.BitmapUtils
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import app.binding.ProfileAvatarBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Mutable value holder whose equals and hashCode cover all five fields, so two instances with
     * the same URIs, text, type and colour index compare equal.
     */
    class ProfilePhoto @JvmOverloads constructor(
        var avatarType: AvatarType = AvatarType.INDIVIDUAL_AVATAR,
        var previewUri: Uri? = null,
        var thumbUri: Uri? = null,
        var abbreviationText: String? = null,
        var colorIndex: Long = 0
    ) {

        fun hasImageUri(): Boolean {
            // A URI counts as present only if its path is non-empty, so a null URI and a URI with
            // a null or empty path both read as absent.
            return !previewUri?.path.isNullOrEmpty() || !thumbUri?.path.isNullOrEmpty()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ProfilePhoto) return false

            if (avatarType != other.avatarType) return false
            if (previewUri != other.previewUri) return false
            if (thumbUri != other.thumbUri) return false
            if (abbreviationText != other.abbreviationText) return false
            if (colorIndex != other.colorIndex) return false

            return true
        }

        override fun hashCode(): Int {
            var result = avatarType.hashCode()
            // Null fields contribute 0, which keeps hashCode consistent with equals treating two
            // nulls as equal.
            result = 31 * result + (previewUri?.hashCode() ?: 0)
            result = 31 * result + (thumbUri?.hashCode() ?: 0)
            result = 31 * result + (abbreviationText?.hashCode() ?: 0)
            result = 31 * result + colorIndex.hashCode()
            return result
        }

        override fun toString(): String {
            return "ProfilePhoto(avatarType=$avatarType, previewUri=$previewUri, thumbUri=$thumbUri, abbreviationText=$abbreviationText, colorIndex=$colorIndex)"
        }
    }

    private val binding = ProfileAvatarBinding.inflate(LayoutInflater.from(context), this)
    private val avatarView get() = binding.avatarView
    private val bgView get() = binding.bgView
    private val blurView get() = binding.blurView
    private val placeHolderView get() = binding.placeHolderView

    /**
     * progress is the last requested blur level, and appliedProgress is the level last handed to
     * the blur, so refreshBlur can skip repeats.
     */
    private var progress: Int = 0
    private var orientation: Int = 0

    private var appliedProgress: Int = 0
    /**
     * Holds the bgView snapshot that each blur starts from, not the blurred result, so a new level
     * can be blurred without snapshotting again.
     */
    private var blurredBitmap: Bitmap? = null
    private var blurJob: Job? = null

    // When set, the bg view snapshot is taken again before the next blur
    private var needsBlurRefresh = true

    /**
     * Used only as a debounce timer; every posted callback runs on the main thread.
     */
    private val updateDurationTimer = Handler(Looper.getMainLooper())

    private val draweeControllerListener = object : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
            super.onFinalImageSet(id, imageInfo, animatable)
            // The real image has arrived, so the placeholder is hidden and the next blur must take
            // a fresh snapshot.
            placeHolderView.visibility = GONE
            needsBlurRefresh = true
        }
    }

    /**
     * Any avatar type not listed, including INDIVIDUAL_AVATAR, falls back to the person drawable.
     */
    private fun placeholderDrawableFor(avatarType: AvatarType): Int = when (avatarType) {
        AvatarType.MULTI_USER_AVATAR -> R.drawable.img_group_bg
        AvatarType.TEAM_AVATAR -> R.drawable.img_team_bg
        AvatarType.PAGING_GROUP_AVATAR -> R.drawable.img_page_bg
        else -> R.drawable.img_person_bg
    }

    /**
     * Yields null when there is no snapshot, and doBlurView then sets a null bitmap on blurView.
     */
    private suspend fun blurBitmap(bitmap: Bitmap?, radiusSize: Int) =
        bitmap?.let { BitmapUtils.blur(context, it, radiusSize, 1f) }

    private fun recycleBlurredBitmap() {
        blurredBitmap?.recycle()
        blurredBitmap = null
    }

    val isPlaceholderHidden
        get() = placeHolderView.visibility == GONE

    fun setBlurProgress(newProgress: Int) {
        progress = newProgress
        // Clearing earlier posts first means calls at 10, 20 and 30 within 50 ms produce a single
        // refreshBlur that reads 30.
        updateDurationTimer.removeCallbacksAndMessages(null)
        updateDurationTimer.postDelayed({ refreshBlur() }, BLUR_DELAY_MS)
    }

    fun cancelBlur() {
        // appliedProgress is left unchanged here, so a later request for the level that was
        // cancelled is still treated as already applied.
        blurJob?.cancel()
        updateDurationTimer.removeCallbacksAndMessages(null)
    }

    override fun onAttachedToWindow() {
        // Re-posts the stored level after a detach cancelled the work, and refreshBlur still
        // returns early if appliedProgress already equals it.
        setBlurProgress(progress)
        super.onAttachedToWindow()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // On a rotation, or a null config, the blur is cleared and appliedProgress is reset to 0,
        // so the next request for the same level redraws with a new snapshot.
        if (newConfig == null || orientation != newConfig.orientation) {
            orientation = newConfig?.orientation ?: 0
            blurView.setImageBitmap(null)
            needsBlurRefresh = true
            appliedProgress = 0
        }
    }

    override fun onDetachedFromWindow() {
        cancelBlur()
        recycleBlurredBitmap()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Records the starting orientation so the first onConfigurationChanged has something to
        // compare against.
        orientation = context.resources.configuration.orientation
    }

    private fun setImageUris(previewUri: Uri?, thumbUri: Uri?) {
        // With no URIs at all, the controller is cleared and no listener is attached, so the
        // placeholder's visibility is not changed here.
        if (previewUri == null && thumbUri == null) {
            avatarView.controller = null
            return
        }
        // Forcing static decoding shows animated sources as a single frame.
        val options = ImageDecodeOptions.newBuilder().setForceStaticImage(true).build()
        // The preview falls back to the thumb, so with only a thumb both requests share one
        // source, for example [T, T] with low-res T.
        val previewRequest = ImageRequestBuilder.newBuilderWithSource(previewUri ?: thumbUri)
            .setImageDecodeOptions(options)
            .build()
        val thumbRequest = thumbUri?.let {
            ImageRequestBuilder.newBuilderWithSource(it)
                .setImageDecodeOptions(options)
                .build()
        }

        // Passing the old controller lets Fresco reuse it, and the thumb also serves as the
        // low-res image shown while the preview loads.
        val controllerBuilder = Fresco.newDraweeControllerBuilder()
            .setOldController(avatarView.controller)
            .setFirstAvailableImageRequests(if (thumbRequest != null) arrayOf(previewRequest, thumbRequest) else arrayOf(previewRequest))
            .setAutoPlayAnimations(false)
            .setControllerListener(draweeControllerListener)
        if (thumbRequest != null) {
            controllerBuilder.setLowResImageRequest(thumbRequest)
        }
        avatarView.controller = controllerBuilder.build()
    }

    private fun setPlaceholder(profilePhoto: ProfilePhoto) {
        // The per-contact colour is used only for an individual with a valid abbreviation and no
        // image URI, and every other case gets the global avatar colour.
        val useColor = AvatarView.isValidAbbreviation(profilePhoto.abbreviationText) &&
            profilePhoto.avatarType == AvatarType.INDIVIDUAL_AVATAR && !profilePhoto.hasImageUri()
        placeHolderView.setImageResource(placeholderDrawableFor(profilePhoto.avatarType))
        if (useColor)
            bgView.setBackgroundColor(AvatarColorPalette.getColor2(context, profilePhoto.colorIndex.toLong()))
        else
            bgView.setBackgroundResource(R.color.colorAvatarGlobal)
    }

    private fun refreshBlur() {
        val newProgress = progress
        // Level 0 clears the blur and records 0, so any later non-zero level counts as a change
        // and blurs again.
        if (newProgress == 0) {
            appliedProgress = newProgress
            blurView.setImageBitmap(null)
            return
        }
        // A repeated level, such as 30 followed by 30, is ignored.
        if (appliedProgress == newProgress) {
            return
        }
        appliedProgress = newProgress
        doBlurView(newProgress)
    }

    private fun doBlurView(blurProgress: Int) {
        // The previous job is cancelled so that only the latest level can set the image, because
        // each call launches in a fresh scope that only blurJob can cancel.
        blurJob?.cancel()
        blurJob = CoroutineScope(Dispatchers.Main).launch {
            // A new snapshot is taken on first use or after an image change or rotation, and a
            // cached one is reused otherwise.
            if (blurredBitmap == null || needsBlurRefresh) {
                blurredBitmap = BitmapUtils.blurFromView(bgView, BLUR_RADIUS_RATIO)
                needsBlurRefresh = false
            }
            // The blur runs on the background pool, and the result is set back on the main
            // dispatcher after withContext returns.
            val newBlurredBitmap = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                blurBitmap(blurredBitmap, blurProgress)
            }
            blurView.setImageBitmap(newBlurredBitmap)
        }
    }

    fun setAvatarImage(profilePhoto: ProfilePhoto) {
        setPlaceholder(profilePhoto)
        setImageUris(profilePhoto.previewUri, profilePhoto.thumbUri)
    }

    /** True once the real image has replaced the placeholder. */
    fun isAvatarShown(): Boolean = placeHolderView.visibility == GONE

    /**
     * The call-result overload replaces only the placeholder and background and leaves the image
     * controller untouched, so an image loaded earlier keeps showing.
     */
    fun setAvatarImage(avatarType: ECallResultType) {
        placeHolderView.setImageResource(CallDetailResMapping.getAvatarDrawable(avatarType))
        bgView.setBackgroundColor(CallDetailResMapping.getAvatarColor(context, avatarType))
    }

    companion object {
        private const val TAG = "ProfileAvatarView"

        private const val BLUR_RADIUS_RATIO = 0.25f
        /**
         * Length of the debounce window in setBlurProgress.
         */
        private const val BLUR_DELAY_MS = 50L
    }
}
