/*
 * Builds a profile header from an inflated layout: a placeholder image over a background view, an
 * avatar loaded by Fresco on top, and a blurred copy of the background in its own image view. A
 * ProfilePhoto picks the placeholder drawable and background color, then its URIs go to a Fresco
 * controller whose listener hides the placeholder once the final image is set. Blur requests store
 * a level and restart a HandlerTimer. The timer renders the blur by snapshotting the background
 * and blurring it on a CPU pool before setting the bitmap on the main thread. Attaching replays
 * the stored level, and detaching cancels pending blur work.
 */
package com.selvedex.ui.contacts.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.attofficeathand.android.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.selvedex.core.ECallResultType
import com.selvedex.ui.ViewIds
import com.selvedex.ui.calllogs.company.detail.AvatarStyles
import com.selvedex.uikit.concurrent.ThreadPool
import com.selvedex.uikit.utils.BitmapUtil
import com.selvedex.uikit.utils.HandlerTimer
import com.selvedex.widgets.image.AvatarColors
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows a profile avatar over a colored background, plus a blurred copy of that background.
 *
 * Blur requests go through a short timer, so only the last requested blur level is applied.
 */
class ProfileAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Every field is a mutable var, so callers may edit an instance before passing it to
     * setAvatarImage.
     */
    data class ProfilePhoto @JvmOverloads constructor(
        var avatarType: AvatarType = AvatarType.INDIVIDUAL_AVATAR,
        var previewUri: Uri? = null,
        var thumbUri: Uri? = null,
        var abbreviationText: String? = null,
        var colorIndex: Long = 0L
    ) {
        /**
         * Checks the URI paths, not just null, so a URI whose path is null or empty counts as
         * having no image.
         */
        val hasImageUri: Boolean
            get() = !previewUri?.path.isNullOrEmpty() || !thumbUri?.path.isNullOrEmpty()
    }

    /**
     * Lazy, so the timer is created on the first setBlurLevel call; it runs updateBlurView on the
     * main looper.
     */
    private val updateDurationTimer: HandlerTimer by lazy {
        HandlerTimer(Looper.getMainLooper(), Runnable(::updateBlurView))
    }
    private var blurJob: Job? = null
    /**
     * blurLevel holds the latest requested level, and appliedBlurLevel holds the last level
     * rendered, which lets repeats be skipped.
     */
    private var blurLevel = 0
    private var appliedBlurLevel = 0

    private val imageLoadListener = object : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(
            id: String,
            imageInfo: ImageInfo?,
            animatable: Animatable?
        ) {
            super.onFinalImageSet(id, imageInfo, animatable)
            // Only this listener changes the placeholder's visibility.
            findViewById<ImageView>(ViewIds.placeHolderView).visibility = GONE
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.profile_avatar_view, this, true)
    }

    /**
     * This overload only sets the placeholder and background from AvatarStyles and leaves the
     * avatar drawee's controller as it is.
     */
    fun setAvatarImage(avatarType: ECallResultType) {
        findViewById<ImageView>(ViewIds.placeHolderView).setImageResource(AvatarStyles.getImageResource(avatarType))
        findViewById<ConstraintLayout>(ViewIds.bgView).setBackgroundColor(AvatarStyles.getBackgroundColor(context, avatarType))
    }

    fun setAvatarImage(profilePhoto: ProfilePhoto) {
        setPlaceholder(profilePhoto)

        loadAvatarImages(profilePhoto.previewUri, profilePhoto.thumbUri)
    }

    private fun setPlaceholder(profilePhoto: ProfilePhoto) {
        // The per-contact color is used only for an individual avatar with qualifying abbreviation
        // text and no image path; for example, a TEAM_AVATAR falls back to profile_header_color.
        val isIndividual =
            AvatarView.isAbbreviationText(profilePhoto.abbreviationText) && profilePhoto.avatarType == AvatarType.INDIVIDUAL_AVATAR && !profilePhoto.hasImageUri

        findViewById<ImageView>(ViewIds.placeHolderView).setImageResource(getPlaceholderResource(profilePhoto.avatarType))

        if (isIndividual) {
            val color = AvatarColors.getInstance().getColor(profilePhoto.colorIndex)
            findViewById<ConstraintLayout>(ViewIds.bgView).setBackgroundColor(color)
        } else {
            findViewById<ConstraintLayout>(ViewIds.bgView).setBackgroundResource(R.color.profile_header_color)
        }
    }

    private fun getPlaceholderResource(avatarType: AvatarType): Int {
        return when (avatarType) {
            AvatarType.MULTI_USER_AVATAR -> R.drawable.img_group_bg
            AvatarType.TEAM_AVATAR -> R.drawable.img_team_bg
            // Any type not listed, including INDIVIDUAL_AVATAR, gets the person drawable.
            AvatarType.PAGING_GROUP_AVATAR -> R.drawable.img_page_bg
            else -> R.drawable.img_person_bg
        }
    }

    private fun loadAvatarImages(
        previewUri: Uri?,
        thumbUri: Uri?
    ) {
        // Clearing the controller stops a previous contact's avatar from staying visible.
        if (previewUri == null && thumbUri == null) {
            findViewById<SimpleDraweeView>(ViewIds.avatarView).controller = null
            return
        }

        val options = ImageDecodeOptions.newBuilder()
            .setDecodePreviewFrame(true)
            .build()

        // Uses the preview when present, otherwise the thumb.
        val firstImageRequest =
            ImageRequestBuilder.newBuilderWithSource(previewUri ?: thumbUri)
                .setImageDecodeOptions(options)
                .build()
        val lowResImageRequest = thumbUri?.let {
            ImageRequestBuilder.newBuilderWithSource(it)
                .setImageDecodeOptions(options)
                .build()
        }

        // With a thumb, the list is [preview-or-thumb, thumb]; if only the thumb was given, both
        // entries are the same URI.
        val finalImageRequests = lowResImageRequest?.let {
            arrayOf(
                firstImageRequest,
                it
            )
        } ?: arrayOf(firstImageRequest)

        // Passing the old controller lets Fresco reuse it instead of building a new one per call.
        val controller = Fresco.newDraweeControllerBuilder()
            .setOldController(findViewById<SimpleDraweeView>(ViewIds.avatarView).controller)
            .setLowResImageRequest(lowResImageRequest)
            .setFirstAvailableImageRequests(finalImageRequests)
            .setTapToRetryEnabled(false)
            .setControllerListener(imageLoadListener)
            .build()

        findViewById<SimpleDraweeView>(ViewIds.avatarView).run {
            this.controller = controller
        }
    }

    override fun onAttachedToWindow() {
        // Reschedules the stored level; updateBlurView does nothing if that level is already
        // applied.
        setBlurLevel(blurLevel)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        cancelBlurUpdates()
        super.onDetachedFromWindow()
    }

    fun setBlurLevel(blurLevel: Int) {
        this.blurLevel = blurLevel
        // Each call overwrites the level and restarts the timer, so rapid calls collapse into one
        // render of the last value.
        updateDurationTimer.start(50)
    }

    fun cancelBlurUpdates() {
        // Cancels both the running blur coroutine and any pending timer tick.
        blurJob?.cancel()
        updateDurationTimer.cancel()
    }

    private fun updateBlurView() {
        val level = blurLevel
        // Level 0 clears the blur image and records 0, so a later nonzero level counts as a change
        // and renders again.
        if (level == 0) {
            appliedBlurLevel = level
            findViewById<ImageView>(ViewIds.blurView).setImageBitmap(null)
            return
        }
        // only update when blur level changes
        if (appliedBlurLevel == level) {
            return
        }
        appliedBlurLevel = level
        doBlurView(level)
    }

    private fun doBlurView(level: Int) {
        // Cancelling first stops an older blur from finishing after a newer one and overwriting
        // its bitmap.
        blurJob?.cancel()
        blurJob = CoroutineScope(Dispatchers.Main).launch {
            // blur on a background thread
            val blurBitmap = withContext(ThreadPool.cpu.asCoroutineDispatcher()) {
                // The background is captured at 0.25 scale inside the CPU-pool context, and the
                // smaller bitmap is then blurred at the requested level.
                blurBitmap(
                    BitmapUtil.createBitmapFromView(findViewById<ConstraintLayout>(ViewIds.bgView), 0.25f),
                    level
                )
            }
            // Runs back on Dispatchers.Main after withContext returns, so the ImageView is updated
            // on the main thread.
            findViewById<ImageView>(ViewIds.blurView).setImageBitmap(blurBitmap)
        }
    }

    /**
     * Delegates to BitmapUtil.blur with the view's context and a fixed final argument of 1f.
     */
    private suspend fun blurBitmap(bitmap: Bitmap, level: Int): Bitmap {
        return BitmapUtil.blur(context, bitmap, level, 1f)
    }
}
