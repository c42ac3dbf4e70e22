/*
 * Lays out closed captions as a square speaker avatar, or a phone icon, at the top left with the
 * caption text to its right. showCaption stores the participant, picks avatar or phone icon and
 * sets the text. On each measure pass the text is measured first, then the stored participant's
 * icon is re-measured against the new text height, then the container sizes itself from both.
 * Child views are looked up in onFinishInflate, so every method does nothing on a child until
 * inflation has finished.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.captions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.binding.ClosedCaptionsBinding
import app.captions.CaptionModel
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.widgets.button.RatioFontIconButton
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView

class ClosedCaptionsContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {
    private val horizontalSpacing = ResourceUtils.getDimensionPixel(context, R.dimen.dimen_8dp)
    /**
     * Var because setAvatarSize replaces it; it is read at the next avatar-or-phone update.
     */
    private var avatarSize = ResourceUtils.getDimensionPixel(context, R.dimen.dimen_28dp)
    private val headshotSize = ResourceUtils.getDimensionPixel(context, R.dimen.dimen_32dp)
    private var binding: ClosedCaptionsBinding? = null
    private val captionText: ClosedCaptionsTextView?
        get() = binding?.captionText
    private var captionTextView: ClosedCaptionsTextView? = null
    private var avatarView: AvatarView? = null
    private var pstnAvatarButton: RatioFontIconButton? = null
    private var participant: IParticipant? = null
    /**
     * Passed as the max-lines limit to the caption text on every measure pass.
     */
    var currentMaxDisplayLine = 0
    private var lastHeadshotUrl: String? = null

    val currentDisplayLine: Int
        get() = captionTextView?.currentDisplayLine ?: 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = ClosedCaptionsBinding.bind(this)

        bindViews()
    }

    /**
     * Each child is looked up only while its field is still null, so repeated calls keep the first
     * views found.
     */
    private fun bindViews() {
        if (captionTextView == null) {
            captionTextView = findViewById(R.id.captionText)
        }

        if (avatarView == null) {
            avatarView = findViewById(R.id.ccVideoAvatarView)
        }

        if (pstnAvatarButton == null) {
            pstnAvatarButton = findViewById(R.id.ccPstnAvatarView)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The text is measured before the icon because updateAvatarOrPstn reads its measured
        // height; the text width itself uses the icon width left from the previous pass.
        layoutCaptionText(widthMeasureSpec)
        refreshParticipant()

        val width = measureWidth(widthMeasureSpec)
        val height = measureHeight(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    private fun refreshParticipant() {
        participant?.let {
            updateAvatarOrPstn(it)
        }
    }

    private fun layoutCaptionText(measureSpec: Int) {
        val totalWidth = MeasureSpec.getSize(measureSpec)
        // The text gets an exact width of what remains after the icon and spacing, and unlimited
        // height; for example 300 - 8 - 28 = 264.
        captionTextView?.measureWithMaxLines(
            MeasureSpec.makeMeasureSpec(
                totalWidth - horizontalSpacing - avatarViewWidth,
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            currentMaxDisplayLine
        )
    }

    private fun measureWidth(measureSpec: Int): Int {
        var width = MeasureSpec.getSize(measureSpec)
        val mode = MeasureSpec.getMode(measureSpec)

        // Outside EXACTLY the width is icon plus text, e.g. 28 + 250 = 278, then capped by the
        // AT_MOST size, e.g. 300 keeps 278.
        if (mode != MeasureSpec.EXACTLY) {
            val avatarWidth = avatarViewWidth
            width = avatarWidth + (captionTextView?.measuredWidth ?: 0)
            if (mode == MeasureSpec.AT_MOST) {
                width = width.coerceAtMost(MeasureSpec.getSize(measureSpec))
            }
        }

        return width
    }

    private fun measureHeight(measureSpec: Int): Int {
        var height = MeasureSpec.getSize(measureSpec)
        val mode = MeasureSpec.getMode(measureSpec)
        if (mode != MeasureSpec.EXACTLY) {
            val avatarHeight = avatarViewHeight
            // The taller of icon and text wins, e.g. max(28, 40) = 40; an AT_MOST size of 30 then
            // gives 30.
            height = avatarHeight.coerceAtLeast(captionTextView?.measuredHeight ?: 0)
            if (mode == MeasureSpec.AT_MOST) {
                height = MeasureSpec.getSize(measureSpec).coerceAtMost(height)
            }
        }

        return height
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        val avatarWidth = avatarViewWidth
        val avatarHeight = avatarViewHeight
        // Both icons share the top-left slot; the one not chosen is GONE.
        avatarView?.layout(0, 0, avatarWidth, avatarHeight)
        pstnAvatarButton?.layout(0, 0, avatarWidth, avatarHeight)
        val captionTextWidth = captionTextView?.measuredWidth ?: 0
        val captionTextHeight = captionTextView?.measuredHeight ?: 0

        // The text starts after the icon plus spacing, e.g. 28 + 8 = 36.
        captionTextView?.layout(
            avatarWidth + horizontalSpacing,
            0,
            avatarWidth + captionTextWidth + horizontalSpacing,
            captionTextHeight
        )
    }

    private fun showAvatar(participant: IParticipant, avatarHeight: Int) {
        pstnAvatarButton?.visibility = View.GONE
        avatarView?.apply {
            visibility = View.VISIBLE
            measure(
                MeasureSpec.makeMeasureSpec(avatarHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                    avatarHeight,
                    MeasureSpec.EXACTLY
                )
            )
            // Initials size follows the avatar: 28 * 0.4 = 11.2, truncated to 11.
            setTextSizeInPx((avatarHeight * AVATAR_TEXT_RATIO).toInt())
        }

        participant.getHeadshotUrlWithSize(headshotSize).let {
            // Skip reloading when the same non-empty headshot is already shown
            if (it.isNullOrEmpty() || it != lastHeadshotUrl) {
                lastHeadshotUrl = it
                avatarView?.setAvatarImage(
                    AvatarType.INDIVIDUAL_AVATAR,
                    it,
                    participant.initialsAvatarName,
                    AvatarColorPalette.getColor2(
                        context,
                        participant.headshotColor
                    )
                )
            }
        }
    }

    private fun showPstnIcon(avatarHeight: Int) {
        avatarView?.visibility = View.GONE
        // After the phone icon, the next avatar display reloads the image, since "" differs from
        // any non-empty URL and empty URLs always load.
        lastHeadshotUrl = ""
        pstnAvatarButton?.apply {
            visibility = View.VISIBLE
            measure(
                MeasureSpec.makeMeasureSpec(avatarHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                    avatarHeight,
                    MeasureSpec.EXACTLY
                )
            )
            text = resources.getString(R.string.icon_phone)
        }
    }

    private fun updateAvatarOrPstn(it: IParticipant) {
        // While the text has zero measured height the icon is measured 0 by 0, so it adds no width
        // or height.
        val avatarHeight = if ((captionTextView?.measuredHeight ?: 0) == 0) 0 else avatarSize
        // The phone icon is shown only for a PSTN participant without a non-PSTN session.
        if (it.isPstn && !it.hasNonPstnSession()) {
            showPstnIcon(avatarHeight)
        } else {
            showAvatar(it, avatarHeight)
        }
    }

    /**
     * Uses the avatar while it is visible, otherwise the phone button, and 0 when neither view
     * exists.
     */
    private val avatarViewHeight: Int
        get() = avatarView?.takeIf { it.visibility == VISIBLE }?.measuredHeight
            ?: (pstnAvatarButton?.measuredHeight ?: 0)

    private val avatarViewWidth: Int
        get() = avatarView?.takeIf { it.visibility == VISIBLE }?.measuredWidth
            ?: (pstnAvatarButton?.measuredWidth ?: 0)

    fun setAvatarSize(size: Int) {
        avatarSize = size
        // Measuring here uses avatarSize directly, not these layout params.
        avatarView?.layoutParams?.apply {
            width = size
            height = size
        }
    }

    fun setCaptionTextSize(size: Float) {
        captionText?.textSize = size
    }

    /**
     * Stores the participant so later measure passes re-size its icon; a null display name is
     * passed as "".
     */
    fun showCaption(captionModel: CaptionModel) {
        participant = captionModel.participant
        updateAvatarOrPstn(captionModel.participant)
        captionText?.setCaption(captionModel.participant.displayName() ?: "", captionModel.text)
    }

    fun clearCaptionText() {
        // Only the caption text is affected; the stored participant and icon stay as they are.
        captionText?.releaseMaskBitmap()
    }

    companion object {
        private const val AVATAR_TEXT_RATIO = 0.4
    }
}
