/*
 * A RelativeLayout that draws a fading gradient frame outside its own bounds and scales itself up
 * while its participant is speaking, then shrinks back when they stop. updateParticipant is the
 * entry point. For the same participant it calls showBorder or hideBorder, which read and write
 * the per-participant state in BorderInfoModel through advanceShowState and advanceHideState and
 * start, reverse or cancel the border-width and scale animators. A new participant, attaching, or
 * a layout change instead syncs from the model and snaps straight to the shown or reset look.
 * Animator callbacks write borderWidth and scaleX/scaleY and invalidate, and dispatchDraw paints
 * the frame from those fields. The scale animators depend on scaleEnlargeFactor and must be
 * rebuilt through prepareScaleAnimators whenever it changes.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.border

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.RcvParticipantIndicatorView
import kotlin.math.max
import kotlin.math.min
import app.resources3.ResourceIds2

class BallooningBorderContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Picks which edge buildBorderPath traces and which direction updateBorderGradient fades in.
     */
    private sealed class BorderSide {
        object Top : BorderSide()
        object Bottom : BorderSide()
        object Left : BorderSide()
        object Right : BorderSide()
    }

    companion object {
        private const val TAG = "BallooningBorder"

        private const val INSIDE_ALPHA = .5f

        private const val MIDDLE_ALPHA = .25f

        private const val DEFAULT_ENLARGE_DURATION = 200L

        private const val DEFAULT_SHRINK_DURATION = 200L

        private const val DEFAULT_DELAY_DURATION = 1000L

        /**
         * Position of the middle colour along the gradient. With a 10 px border, the half-strength
         * inside colour fades to the quarter-strength middle colour 2 px out, then to transparent
         * at 10 px.
         */
        private const val GRADIENT_STOP_FRACTION = 0.2f

        /**
         * Keeps the low 24 RGB bits so applyAlphaToColor can put a new alpha in the top byte.
         */
        private const val RGB_MASK = 0x00FFFFFF

        /**
         * Maps the animator's 0..1 fraction to pixels. For example, borderWidthMax 8 at fraction
         * 0.5 gives borderWidth 4. A non-Float value leaves the width alone but still redraws.
         */
        private fun applyBorderWidth(view: BallooningBorderContainerView, animator: ValueAnimator) {
            val value = animator.animatedValue as? Float
            value?.let {
                view.borderWidth = view.borderWidthMax * it
            }
            view.invalidate()
        }

        /**
         * Sets both axes to the same animated scale, then shifts the indicator for that scale.
         */
        private fun applyScaleWithIndicator(view: BallooningBorderContainerView, animator: ValueAnimator) {
            val value = animator.animatedValue as? Float
            value?.let {
                view.scaleX = it
                view.scaleY = it
                view.moveIndicator(it)
            }
            view.invalidate()
        }

        /**
         * Moves the indicator before applying the new scale, so any window location moveIndicator
         * reads is taken before this frame's scale is set.
         */
        private fun applyScaleReversedWithIndicator(view: BallooningBorderContainerView, animator: ValueAnimator) {
            val value = animator.animatedValue as? Float
            value?.let {
                view.moveIndicator(it)
                view.scaleX = it
                view.scaleY = it
            }
            view.invalidate()
        }

        private fun applyScale(view: BallooningBorderContainerView, animator: ValueAnimator) {
            val value = animator.animatedValue as? Float
            value?.let {
                view.scaleX = it
                view.scaleY = it
                view.moveIndicator(it)
            }
            view.invalidate()
        }

        private fun applyScaleReversed(view: BallooningBorderContainerView, animator: ValueAnimator) {
            val value = animator.animatedValue as? Float
            value?.let {
                view.moveIndicator(it)
                view.scaleX = it
                view.scaleY = it
            }
            view.invalidate()
        }
    }

    /**
     * A solid white anti-aliased fill that drawInnerFill paints over the view's own rectangle
     * while the view is enlarged.
     */
    private class InnerPaintInitializer(context: Context) : Paint(Paint.ANTI_ALIAS_FLAG) {
        init {
            style = Paint.Style.FILL
            color = Color.WHITE
        }
    }

    /**
     * When the width animation is shorter than the scale animation, the end of the scale animation
     * is the later event, so that is where the model's state is advanced.
     */
    private class EnlargeAnimEndListener(val view: BallooningBorderContainerView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (view.borderAnimDuration < view.enlargeAnimDuration) {
                BorderInfoModel.transitionState(view.participantId)
            }
            val message = "${view.hashCode()} scaleEnlargeAnim: " +
                    "${view.width} * scaleX ${view.scaleX}, ${view.height} scaleY ${view.scaleY}"
            Logger.d("BallooningBorder", "BallooningBorderContainerView:onAnimationEnd - $message")
        }
    }

    /**
     * The exact check for 1.0 means only a shrink that actually reached normal size marks the
     * participant Default and clears the draw priority. A reversed run ends at the enlarged scale
     * and is skipped.
     */
    private class ShrinkAnimEndListener(val view: BallooningBorderContainerView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (view.scaleX == 1.0f) {
                BorderInfoModel.setParticipantBorderState(view.participantId, ParticipantBorderState.DefaultState)
                view.hierarchyPriority = 0L
            }
        }
    }

    private class DelayAnimEndListener(val view: BallooningBorderContainerView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            BorderInfoModel.transitionState(view.participantId)
        }
    }

    /**
     * Fill paint whose shader is replaced for every side before each path is drawn.
     */
    private class BorderPaintInitializer : Paint(Paint.ANTI_ALIAS_FLAG) {
        init {
            style = Paint.Style.FILL
        }
    }

    /**
     * Looked up among this view's descendants on first access and cached. onDetachedFromWindow
     * clears it so the next access searches again. While the lookup finds nothing, it repeats on
     * every access.
     */
    private var indicatorViewGroup: RcvParticipantIndicatorView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.indicatorView)
            }

            return field
        }

    private var borderColor: Int = BallooningBorderHelper.getBorderColor(context)

    private var borderWidth: Float = 0f

    /**
     * Full border thickness in pixels. borderWidth animates between 0 and this value.
     */
    private var borderWidthMax: Float = BallooningBorderHelper.getBorderWidth(context)

    /**
     * The width, scale and delay animators copy these durations only when they are built. The lazy
     * ones are built on first use; the scale ones are built in init and again in
     * prepareScaleAnimators.
     */
    private var borderAnimDuration: Long = 0L

    private var enlargeAnimDuration: Long = 0L

    private var delayAnimDuration: Long = 0L

    /**
     * Target scale for the enlarge animation. It starts at 1.05 and is later replaced with the
     * value from BallooningBorderHelper.getRealScaleFactor through setScaleEnlargeFactor.
     */
    private var scaleEnlargeFactor: Float = 0f

    /**
     * Whether the frame is currently shown. showBorder uses it to stamp hierarchyPriority only on
     * the first show, and refreshIndicatorTranslation uses it to decide whether to touch the
     * indicator.
     */
    private var borderShowing = false

    /**
     * -1 means no participant is bound. In that case applyParticipantState and refreshScaleToChild
     * just reset.
     */
    private var participantId: Long = -1L

    /**
     * Set to the current time in milliseconds when the frame first shows and back to 0 on reset. A
     * larger value therefore marks a more recently shown frame.
     */
    var hierarchyPriority: Long = 0L

    var inFilmStrip = false

    /**
     * Computed once, on first draw, from borderColor, so an XML colour read in init is already in
     * place. For example, alpha 0.5 gives 127 (0x7F) in the top byte with the RGB unchanged.
     */
    private val insideColorLazy: Int by lazy {
        applyAlphaToColor(INSIDE_ALPHA, borderColor)
    }

    private val middleColorLazy: Int by lazy {
        applyAlphaToColor(MIDDLE_ALPHA, borderColor)
    }

    /**
     * One path reused for every side. buildBorderPath resets it each time.
     */
    private val borderPathLazy: Path by lazy { Path() }

    private val borderPaintLazy: Paint by lazy { BorderPaintInitializer() }

    private val innerPaintLazy: Paint by lazy { InnerPaintInitializer(context) }

    /**
     * Grows borderWidth from 0 to the maximum. If it is still running when a show is requested
     * again, advanceShowState reverses it instead of restarting it.
     */
    private val showShadeAnimLazy: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            duration = borderAnimDuration
            addUpdateListener { it: ValueAnimator -> applyBorderWidth(this@BallooningBorderContainerView, it) }
            addListener(EnlargeAnimEndListener(this@BallooningBorderContainerView))
        }
    }

    /**
     * Shrinks borderWidth from the maximum to 0. Calling reverse() on it plays 0 to the maximum,
     * which is how the show paths regrow a border that is being hidden.
     */
    private val hideShadeAnimLazy: ValueAnimator by lazy {
        ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            duration = borderAnimDuration
            addUpdateListener { it: ValueAnimator -> applyBorderWidth(this@BallooningBorderContainerView, it) }
            addListener(ShrinkAnimEndListener(this@BallooningBorderContainerView))
        }
    }

    private val delayAnimLazy: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            duration = delayAnimDuration
            addListener(DelayAnimEndListener(this@BallooningBorderContainerView))
        }
    }

    /**
     * Replaced wholesale by prepareScaleAnimators, so always read the current property instead of
     * holding on to an old instance.
     */
    private lateinit var scaleEnlargeAnim: ValueAnimator

    private lateinit var scaleShrinkAnim: ValueAnimator

    /**
     * Reused buffer for getLocationInWindow in moveIndicator, which avoids allocating on every
     * animation frame.
     */
    private val indicatorLocation = IntArray(2)

    /**
     * Passed to BallooningBorderHelper.getRealScaleFactor when computing the enlarge scale from
     * the child's size.
     */
    var referenceScaleFactorInGallery = 1.05f

    /**
     * Acts only when the value changes. false resets the frame at once, and true re-shows it
     * immediately only if the model says the participant is Speaking. The log line prints the
     * previous value.
     */
    var shouldShowBorder = true
        set(value) {
            val oldValue = field
            if (oldValue != value) {
                Logger.d(
                    TAG,
                    "(BallooningBorderContainerView.kt:41) setShouldShowBorder shouldShowBorder status change: $oldValue"
                )
                field = value
                applyBorderVisibility(field)
            }
        }

    /**
     * Starts from fixed defaults. The scale animators are built here, before the XML attributes
     * are read, so an XML enlarge duration reaches them only when prepareScaleAnimators rebuilds
     * them.
     */
    init {
        scaleEnlargeFactor = 1.05f
        borderAnimDuration = 200L
        enlargeAnimDuration = 200L
        delayAnimDuration = 1000L
        participantId = -1L
        scaleEnlargeAnim = ValueAnimator.ofFloat(1.0f, scaleEnlargeFactor).apply {
            duration = enlargeAnimDuration
            addUpdateListener { it: ValueAnimator -> applyScaleWithIndicator(this@BallooningBorderContainerView, it) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    if (borderAnimDuration < enlargeAnimDuration) {
                        BorderInfoModel.transitionState(participantId)
                    }

                    val message = "${hashCode()} scaleEnlargeAnim: " +
                            "${this@BallooningBorderContainerView.width} * scaleX ${scaleX}, " +
                            "${this@BallooningBorderContainerView.height} scaleY ${scaleY}"
                    Logger.d(TAG, "(BallooningBorderContainerView.kt:133) onAnimationEnd $message")
                }
            })
        }
        scaleShrinkAnim = ValueAnimator.ofFloat(scaleEnlargeFactor, 1.0f).apply {
            duration = enlargeAnimDuration
            addUpdateListener { it: ValueAnimator ->
                applyScaleReversedWithIndicator(this@BallooningBorderContainerView, it)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    if (scaleX == 1.0f) {
                        BorderInfoModel.setParticipantBorderState(participantId, ParticipantBorderState.DefaultState)
                        hierarchyPriority = 0L
                    }
                }
            })
        }

        // Reads the styled attributes by index: 0 colour, 1 width, 2 enlarge duration, 3 delay
        // duration, 4 border duration. The durations are read as dimensions and truncated to Long.
        // The TypedArray is recycled afterwards.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, ResourceIds2.BallooningBorderContainerView)
            borderColor = ta.getColor(0, borderColor)
            borderWidthMax = ta.getDimension(1, borderWidthMax)
            borderAnimDuration = ta.getDimension(4, 200.0f).toLong()
            enlargeAnimDuration = ta.getDimension(2, 200.0f).toLong()
            delayAnimDuration = ta.getDimension(3, 1000.0f).toLong()
            ta.recycle()
        }
    }

    /**
     * True only when the view is wider than half the screen and also taller than half. For
     * example, on a 1080x2340 screen a 600x1200 view gives 1200 > 1080 and 2400 > 2340, so the
     * check is true.
     */
    private fun isLargerThanHalfScreen(): Boolean {
        return width * 2 > ScreenUtils.getScreenWidth(context) && height * 2 > ScreenUtils.getScreenHeight(context)
    }

    /**
     * Keeps the indicator's translationX at 0 outside the film strip, and also when
     * ResourceUtils.getBoolean2 is false in landscape. Otherwise it reads this view's window x. If
     * that x is positive or lies left of -width*(scale-1), the translation is 0; if not, the
     * indicator shifts by half the growth. For example, width 400 at scale 1.05 accepts x from -20
     * to 0 and shifts by 10 px.
     */
    private fun moveIndicator(scaleX: Float) {
        if (!inFilmStrip) {
            indicatorViewGroup?.translationX = 0f
            return
        }

        if (!ResourceUtils.getBoolean2(context) && BallooningBorderHelper.isLandscape(context)) {
            indicatorViewGroup?.translationX = 0f
            return
        }

        getLocationInWindow(indicatorLocation)
        val message = "indicatorViewGroupLocation: (${indicatorLocation[0]},${indicatorLocation[1]}) "
        Logger.d(TAG, "(BallooningBorderContainerView.kt:462) moveIndicator $message")
        if (indicatorLocation[0] > 0 || indicatorLocation[0] < -width * (scaleX - 1)) {
            indicatorViewGroup?.translationX = 0f
            return
        }

        indicatorViewGroup?.translationX = width * (scaleX - 1) / 2
    }

    /**
     * Hiding always resets. Showing restores the full frame only when the model already records
     * the participant as Speaking.
     */
    private fun applyBorderVisibility(shouldShowBorder: Boolean) {
        if (!shouldShowBorder) {
            resetBorder()
        } else {
            if (BorderInfoModel.getParticipantState(participantId) == ParticipantBorderState.SpeakingState) {
                showBorderImmediately()
            }
        }
    }

    /**
     * Each old animator is cancelled before it is replaced so its update listener stops writing
     * scale. If it was running, cancel also fires its end listener, which may write the model
     * here.
     */
    private fun prepareScaleAnimators(scaleFactor: Float) {
        scaleEnlargeAnim.cancel()
        scaleEnlargeAnim = ValueAnimator.ofFloat(1.0f, scaleFactor).apply {
            duration = enlargeAnimDuration
            addUpdateListener { it: ValueAnimator -> applyScale(this@BallooningBorderContainerView, it) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    if (borderAnimDuration < enlargeAnimDuration) {
                        BorderInfoModel.transitionState(participantId)
                    }

                    val message = "${hashCode()} scaleEnlargeAnim: " +
                            "${this@BallooningBorderContainerView.width} * scaleX ${scaleX}, " +
                            "${this@BallooningBorderContainerView.height} scaleY ${scaleY}"
                    Logger.d(TAG, "(BallooningBorderContainerView.kt:232) onAnimationEnd $message")
                }
            })
        }

        scaleShrinkAnim.cancel()
        scaleShrinkAnim = ValueAnimator.ofFloat(scaleFactor, 1.0f).apply {
            duration = enlargeAnimDuration
            addUpdateListener { it: ValueAnimator -> applyScaleReversed(this@BallooningBorderContainerView, it) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    if (scaleX == 1f) {
                        BorderInfoModel.setParticipantBorderState(participantId, ParticipantBorderState.DefaultState)
                        hierarchyPriority = 0L
                    }
                }
            })
        }
    }

    /**
     * Traces a trapezoid on the outside of one edge, with diagonal ends so adjacent sides meet at
     * the corners. Top and Left start from the origin that reset leaves. For example, width 100
     * and border 10 give the Top points (0,0), (100,0), (110,-10), (-10,-10), and drawPath fills
     * this as a closed shape.
     */
    private fun buildBorderPath(
        side: BorderSide,
        borderWidth: Float,
    ) {
        borderPathLazy.reset()
        when (side) {
            BorderSide.Top -> {
                with(borderPathLazy) {
                    lineTo(width.toFloat(), 0f)
                    lineTo(width + borderWidth, -borderWidth)
                    lineTo(-borderWidth, -borderWidth)
                }
            }

            BorderSide.Left -> {
                with(borderPathLazy) {
                    lineTo(0f, height.toFloat())
                    lineTo(-borderWidth, height + borderWidth)
                    lineTo(-borderWidth, -borderWidth)
                }
            }

            BorderSide.Right -> {
                with(borderPathLazy) {
                    moveTo(width.toFloat(), 0f)
                    lineTo(width.toFloat(), height.toFloat())
                    lineTo(width + borderWidth, height + borderWidth)
                    lineTo(width + borderWidth, -borderWidth)
                }
            }

            BorderSide.Bottom -> {
                with(borderPathLazy) {
                    moveTo(0f, height.toFloat())
                    lineTo(width.toFloat(), height.toFloat())
                    lineTo(width + borderWidth, height + borderWidth)
                    lineTo(-borderWidth, height + borderWidth)
                }
            }
        }
    }

    /**
     * Each gradient runs from the view's edge outward to the border's outer limit, going from the
     * half-alpha colour through the quarter-alpha colour to fully transparent. CLAMP holds the end
     * colours beyond that span.
     */
    private fun updateBorderGradient(side: BorderSide) {
        val (startX, startY, endX, endY) = when (side) {
            BorderSide.Top -> listOf(0f, 0f, 0f, -borderWidth)
            BorderSide.Bottom -> listOf(0f, height.toFloat(), 0f, height.toFloat() + borderWidth)
            BorderSide.Left -> listOf(0f, 0f, -borderWidth, 0f)
            BorderSide.Right -> listOf(width.toFloat(), 0f, width + borderWidth, 0f)
        }

        borderPaintLazy.shader = LinearGradient(
            startX, startY, endX, endY,
            intArrayOf(insideColorLazy, middleColorLazy, 0),
            floatArrayOf(0f, GRADIENT_STOP_FRACTION, 1f),
            Shader.TileMode.CLAMP
        )
    }

    /**
     * The show side of the state machine. From Default it starts, or reverses if running, both the
     * width and scale animators and records Pinned. From Active, Hidden or Muted it records
     * Speaking and plays the hide animator backwards to regrow the width. Hidden also cancels the
     * delay animator, and Muted also reverses the shrink. Any other state is left as it is.
     */
    private fun advanceShowState() {
        val state = BorderInfoModel.getParticipantState(participantId)
        when {
            state == ParticipantBorderState.DefaultState -> {
                if (showShadeAnimLazy.isRunning) {
                    showShadeAnimLazy.reverse()
                } else {
                    showShadeAnimLazy.start()
                }

                if (scaleEnlargeAnim.isRunning) {
                    scaleEnlargeAnim.reverse()
                } else {
                    scaleEnlargeAnim.start()
                }

                BorderInfoModel.setParticipantBorderState(participantId, ParticipantBorderState.PinnedState)
            }

            state == ParticipantBorderState.ActiveState -> {
                hideShadeAnimLazy.reverse()
                BorderInfoModel.setParticipantBorderState(participantId, ParticipantBorderState.SpeakingState)
            }

            state == ParticipantBorderState.HiddenState -> {
                BorderInfoModel.setParticipantBorderState(participantId, ParticipantBorderState.SpeakingState)
                hideShadeAnimLazy.reverse()
                delayAnimLazy.cancel()
            }

            state == ParticipantBorderState.MutedState -> {
                BorderInfoModel.setParticipantBorderState(participantId, ParticipantBorderState.SpeakingState)
                hideShadeAnimLazy.reverse()
                scaleShrinkAnim.reverse()
            }
        }
    }

    /**
     * A Default state while the view is still enlarged or bordered is treated as stale, so the
     * view is reset before advancing. If no animator ends up running and the view is still at
     * normal size or has no border, the model is advanced and the frame is snapped fully on.
     */
    private fun showBorder() {
        if (BorderInfoModel.getParticipantState(participantId) == ParticipantBorderState.DefaultState &&
            (scaleX > 1f || borderWidth > 0f)
        ) {
            Logger.d(
                TAG,
                "(BallooningBorderContainerView.kt:334) showBorder " +
                        "Exit from the intermediate state generated by multiplexing.(showBorder-1)"
            )
            resetBorder()
        }

        advanceShowState()

        if (!isAnimating() && (scaleX == 1f || borderWidth == 0f)) {
            Logger.d(TAG, "(BallooningBorderContainerView.kt:339) showBorder " +
                    "Exit from the intermediate state generated by multiplexing.(showBorder-2) " +
                    "status:${BorderInfoModel.getParticipantState(participantId)}")
            BorderInfoModel.transitionState(participantId)
            showBorderImmediately()
        }

        if (!borderShowing) {
            borderShowing = true
            hierarchyPriority = System.currentTimeMillis()
        }
    }

    /**
     * Keeps an existing priority stamp. Animations are cancelled before the fields are set so
     * their update listeners cannot overwrite the snapped values afterwards.
     */
    private fun showBorderImmediately() {
        if (hierarchyPriority == 0L) {
            hierarchyPriority = System.currentTimeMillis()
        }
        cancelAnimations()
        borderShowing = true
        borderWidth = borderWidthMax
        scaleX = scaleEnlargeFactor
        scaleY = scaleEnlargeFactor
        moveIndicator(scaleEnlargeFactor)
        invalidate()
    }

    /**
     * With no child there is no size to scale from, so the view just re-syncs with the model.
     * Otherwise the scale is recomputed from the child's size. An unchanged result returns early;
     * a new one rebuilds the scale animators and snaps to the model's state.
     */
    private fun refreshScaleToChild() {
        val child = getChildAt(0)
        if (child == null) {
            if (participantId == -1L) {
                resetBorder()
            } else {
                BorderInfoModel.transitionState(participantId)
                if (BorderInfoModel.getParticipantState(participantId) == ParticipantBorderState.SpeakingState) {
                    showBorderImmediately()
                } else {
                    resetBorder()
                }
            }

            return
        }

        val newScale = BallooningBorderHelper.getRealScaleFactor(
            context, child.width, child.height, referenceScaleFactorInGallery, inFilmStrip
        )
        if (newScale == scaleEnlargeFactor) {
            return
        }

        setScaleEnlargeFactor(newScale)

        BorderInfoModel.transitionState(participantId)
        if (BorderInfoModel.getParticipantState(participantId) == ParticipantBorderState.SpeakingState) {
            showBorderImmediately()
        } else {
            resetBorder()
        }
    }

    private fun cancelAnimations() {
        showShadeAnimLazy.cancel()
        hideShadeAnimLazy.cancel()
        delayAnimLazy.cancel()
        scaleEnlargeAnim.cancel()
        scaleShrinkAnim.cancel()
    }

    private fun drawBorderSide(canvas: Canvas, borderWidth: Float, side: BorderSide) {
        buildBorderPath(side, borderWidth)
        updateBorderGradient(side)
        canvas.drawPath(borderPathLazy, borderPaintLazy)
    }

    /**
     * The inner fill is drawn even when the width is 0. The sides are then drawn in the order Top,
     * Left, Right, Bottom, and the later sides paint over shared corner pixels.
     */
    private fun drawBorder(canvas: Canvas, borderWidth: Float) {
        drawInnerFill(canvas)
        if (borderWidth <= 0f) {
            return
        }

        for (side in listOf(BorderSide.Top, BorderSide.Left, BorderSide.Right, BorderSide.Bottom)) {
            drawBorderSide(canvas, borderWidth, side)
        }
    }

    /**
     * Only fills while the view is scaled above 1. Because dispatchDraw runs this before the
     * children, the children paint on top of the white.
     */
    private fun drawInnerFill(canvas: Canvas) {
        if (this.shouldShowBorder && scaleX > 1.0f) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), innerPaintLazy)
        }
    }

    /**
     * Rebuilding only on a real change avoids cancelling running scale animations for no reason.
     */
    private fun setScaleEnlargeFactor(newScaleFactor: Float) {
        if (scaleEnlargeFactor != newScaleFactor) {
            scaleEnlargeFactor = newScaleFactor
            prepareScaleAnimators(newScaleFactor)
        }
    }

    // Replaces the alpha channel of the color with the given 0..1 alpha.
    private fun applyAlphaToColor(alpha: Float, color: Int): Int =
        (min(255, max(0, (alpha * 255).toInt())) shl 24) + (color and RGB_MASK)

    /**
     * The hide side of the state machine. Pinned, which means the show is still growing, reverses
     * the running show animators and records Default. Speaking records Active and starts the width
     * shrink, or reverses it if it is already running. Other states are ignored.
     */
    private fun advanceHideState() {
        val state = BorderInfoModel.getParticipantState(participantId)
        when {
            state == ParticipantBorderState.PinnedState -> {
                if (showShadeAnimLazy.isRunning || scaleEnlargeAnim.isRunning) {
                    showShadeAnimLazy.reverse()
                    scaleEnlargeAnim.reverse()
                }

                BorderInfoModel.setParticipantBorderState(participantId, ParticipantBorderState.DefaultState)
            }

            state == ParticipantBorderState.SpeakingState -> {
                BorderInfoModel.setParticipantBorderState(participantId, ParticipantBorderState.ActiveState)
                if (hideShadeAnimLazy.isRunning) {
                    hideShadeAnimLazy.reverse()
                } else {
                    hideShadeAnimLazy.start()
                }
            }
        }
    }

    /**
     * Mirrors showBorder. A Speaking state while the view is at normal size or has no border is
     * first snapped to the full frame so the hide animation starts from a consistent look. If
     * nothing ends up animating while the view is still enlarged or bordered, the model is
     * advanced and the view is reset.
     */
    private fun hideBorder() {
        if (BorderInfoModel.getParticipantState(participantId) == ParticipantBorderState.SpeakingState &&
            (scaleX == 1f || borderWidth == 0f)
        ) {
            Logger.d(
                TAG,
                "(BallooningBorderContainerView.kt:356) hideBorder " +
                        "Exit from the intermediate state generated by multiplexing.(hideBorder-1)"
            )
            showBorderImmediately()
        }

        advanceHideState()

        if (!isAnimating() && (scaleX > 1f || borderWidth > 0f)) {
            Logger.d(
                TAG,
                "(BallooningBorderContainerView.kt:361) hideBorder " +
                        "Exit from the intermediate state generated by multiplexing.(hideBorder-2)"
            )
            BorderInfoModel.transitionState(participantId)
            resetBorder()
        }

        if (borderShowing) {
            borderShowing = false
        }
    }

    /**
     * Cancels the animators first so no later frame writes width or scale after the reset. It then
     * clears the priority, width and scale and recentres the indicator.
     */
    private fun resetBorder() {
        cancelAnimations()
        borderShowing = false
        hierarchyPriority = 0L
        borderWidth = 0f
        scaleX = 1.0f
        scaleY = 1.0f
        moveIndicator(scaleX)
        invalidate()
    }

    /**
     * Used when the bound participant changes, when the view attaches and when the frame is
     * re-enabled. It advances that participant's model entry and then snaps the view to shown or
     * reset with no animation.
     */
    private fun applyParticipantState(newParticipantId: Long) {
        if (newParticipantId == -1L || !shouldShowBorder) {
            resetBorder()
        } else {
            BorderInfoModel.transitionState(newParticipantId)
            if (BorderInfoModel.getParticipantState(newParticipantId) == ParticipantBorderState.SpeakingState) {
                showBorderImmediately()
            } else {
                resetBorder()
            }
        }
    }

    /**
     * True while any of the five animators is running. Both the show and hide paths use it to
     * detect a transition that never started.
     */
    private fun isAnimating(): Boolean {
        return showShadeAnimLazy.isRunning || hideShadeAnimLazy.isRunning
                || delayAnimLazy.isRunning
                || scaleEnlargeAnim.isRunning || scaleShrinkAnim.isRunning
    }

    /**
     * While the frame is shown, focus puts the indicator at its scaled offset and losing focus
     * centres it. When no frame is shown, nothing is changed.
     */
    fun refreshIndicatorTranslation(hasFocus: Boolean) {
        if (borderShowing) {
            if (hasFocus) {
                moveIndicator(scaleEnlargeFactor)
            } else {
                indicatorViewGroup?.translationX = 0f
            }
        }
    }

    /**
     * With the frame disabled, the view resets if it is still showing anything. The participant's
     * model entry becomes Default unless they are both flagged for the frame and speaking.
     */
    fun updateParticipant(participant: IParticipant) {
        if (!shouldShowBorder) {
            if (borderWidth > 0f || scaleX > 1f) {
                BorderInfoModel.transitionState(participantId)
                resetBorder()
            }

            if (!participant.showGreenFrame || !participant.isSpeaking) {
                BorderInfoModel.setParticipantBorderState(participant.modelId, ParticipantBorderState.DefaultState)
            }

            return
        }

        // Switching participant: the previous ID's model entry is advanced, the view is reset, and
        // the new ID is registered and its stored state applied.
        if (participantId != participant.modelId) {
            BorderInfoModel.transitionState(participantId)
            resetBorder()
            participantId = participant.modelId
            BorderInfoModel.addParticipant(participantId)
            applyParticipantState(participantId)
        } else {
            // Views larger than half the screen in both directions never animate a frame.
            if (participant.showGreenFrame && participant.isSpeaking && !isLargerThanHalfScreen()) {
                showBorder()
            } else {
                hideBorder()
            }
        }
    }

    /**
     * The border is painted before the children, and its coordinates run past the view's bounds by
     * up to borderWidth on every side.
     */
    override fun dispatchDraw(canvas: Canvas) {
        drawBorder(canvas, borderWidth)
        super.dispatchDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyParticipantState(participantId)
    }

    /**
     * The model is advanced and the view reset while participantId still holds the old ID, and
     * only then is the ID cleared, so the model's entry for that participant is left in step.
     */
    override fun onDetachedFromWindow() {
        BorderInfoModel.transitionState(participantId)
        resetBorder()
        participantId = -1L
        indicatorViewGroup = null
        super.onDetachedFromWindow()
    }

    /**
     * Acts only when the bounds change. A view larger than half the screen forces Default and
     * resets; any other view re-derives its enlarge scale from the child's new size.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            if (isLargerThanHalfScreen()) {
                val message = "Single Participant: ${this.hashCode()}"
                Logger.d(TAG, "(BallooningBorderContainerView.kt:624) onLayout $message")
                BorderInfoModel.setParticipantBorderState(participantId, ParticipantBorderState.DefaultState)
                resetBorder()
                return
            }

            val message = "onLayout change. HashCode: ${this.hashCode()} "
            Logger.d(TAG, "(BallooningBorderContainerView.kt:632) onLayout $message")
            refreshScaleToChild()
        }
    }
}
