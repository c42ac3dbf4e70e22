package com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IAnnotationsLayer
import com.selvedex.core.rcv.IAnnotationsLayerCommand
import com.selvedex.core.rcv.IAnnotationsViewModel
import com.selvedex.uikit.utils.ColorUtils2
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView
import java.util.Date
import kotlin.math.abs

/**
 * A view to draw annotations into a screen sharing video view.
 *
 * 1. Initializing
 * [setModel]
 * [setSourceSize]
 *
 * 2. After initializing, you can call [syncLayers] to sync the [model]'s state to this view.
 * Then it will update the drawing strokes in [strokes].
 * (an existing layer just updates its [Stroke] objects, while a new [StrokeLayer] is created for a new layer)
 *
 * 3. Touches on this view are passed to the [GestureListener],
 * which turns them into local commands.
 *
 * 4. Updating [strokes] doesn't draw anything by itself,
 * so [invalidate] is called to trigger [onDraw].
 */
class RcvScreenSharingAnnotationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "RcvScreenSharingAnnotationView"

        /** Tag of the strokes drawn locally on this view. */
        private const val TAG_OF_LOCAL_DRAWING = -1L

        // command types
        private const val TYPE_BEGIN = 2
        private const val TYPE_MOVE = 3
        private const val TYPE_END = 4
        private const val TYPE_COLOR = 5

        private const val DEFAULT_SWIPE_DELAY = 1000L
        private const val DEFAULT_SWIPE_THRESHOLD = 20F
    }

    private val textSize = resources.getDimension(R.dimen.text_size_medium)

    /**
     *  Drawing settings
     */
    private val lineWidth = dpToPx(3F)
    private val labelPaddingX = dpToPx(12F)
    private val labelPaddingY = dpToPx(8F)
    private val labelOffset = dpToPx(10f)
    var canDrawAnnotation = true

    /**
     * the flag to show the drawer's name next to a remote stroke.
     */
    var shouldShowName = true

    /**
     * sourceWidth & sourceHeight:
     * The actual video size. ((e.g.) 1920x1080)
     *
     * displayWidth & displayHeight:
     * The size of the video area inside this view.
     *
     * offsetX & offsetY:
     * Where the video area starts inside this view.
     */
    private var sourceWidth = 0
    private var sourceHeight = 0
    private var displayWidth = 0
    private var displayHeight = 0
    private var offsetX = 0
    private var offsetY = 0

    /**
     * Stroke layers, used to draw lines with points and paint.
     */
    private val strokes = mutableListOf<StrokeLayer>()

    /**
     * Notified about local drawing and about removed strokes.
     */
    var invalidationCompleteListener: AnnotationListener? = null

    /**
     * Coordinates passed here are in source pixels. onDrawPoint marks where a local segment
     * starts, and onDrawLeave marks each later point, including the exit border.
     */
    interface AnnotationListener {

        fun onDrawLeave(x: Int, y: Int)

        fun onDrawPoint(x: Int, y: Int)

        fun onDrawEnd()

        fun onStrokesRemoved(tags: List<Long>)
    }

    /**
     * model of this view,
     * its layers are used to update the [strokes]
     */
    private var model: IAnnotationsViewModel? = null

    /**
     * Posts redraws while strokes are fading.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Turns touches on this view into local annotation commands.
     */
    private val simpleGestureListener by lazy { GestureListener() }
    /**
     * Long press is disabled so that a held finger keeps delivering onScroll.
     */
    private val gestureDetector = GestureDetectorCompat(context, simpleGestureListener).apply {
        setIsLongpressEnabled(false)
    }

    /**
     * Local commands handled by this view, replayed after a reset.
     */
    private val pendingCommands = mutableListOf<IAnnotationsLayerCommand>()

    /**
     * Local commands always go to the first layer, which is created when there is none, so they
     * share strokes[0] with model layer 0. Each command is also kept in pendingCommands so a reset
     * can replay it.
     */
    private fun handleCommand(command: IAnnotationsLayerCommand) {
        if (strokes.isEmpty()) {
            strokes.add(StrokeLayer())
        }
        pendingCommands.add(command)
        strokes[0].consumeCommand(command)
    }

    private fun flushPendingCommands() {
        // Copied first because handleCommand appends to pendingCommands again. After the replay
        // the list holds each command once.
        val commands = pendingCommands.toList()
        pendingCommands.clear()
        commands.forEach(::handleCommand)
    }

    fun setModel(model: IAnnotationsViewModel?) {
        this.model = model
    }

    fun setSourceSize(w: Int, h: Int) {
        this.sourceWidth = w
        this.sourceHeight = h
        // postInvalidate reaches this class's invalidate on the UI thread, which recomputes the
        // video area for the new size.
        postInvalidate()
    }

    /**
     * Also recomputes the video area inside this view.
     */
    override fun invalidate() {
        super.invalidate()
        // Skipped until both the source height and a laid-out height are known; otherwise the area
        // keeps its last values.
        if (sourceHeight != 0 && height != 0) {
            // Fits the source into the view at its aspect ratio and centers it on the other axis.
            // E.g. 1920x1080 in 1080x1080: 1.0 < 1.78, so the width is filled, displayHeight =
            // 1080 * 0.5625 = 607 and offsetY = (1080 - 607) / 2 = 236.
            val layerRatio = this.sourceWidth / this.sourceHeight.toFloat()
            val containerRatio = this.width / this.height.toFloat()

            if (containerRatio < layerRatio) {
                this.displayWidth = this.width
                this.offsetX = 0
                this.displayHeight = (this.sourceHeight * (this.width / this.sourceWidth.toFloat())).toInt()
                this.offsetY = (this.height - this.displayHeight) / 2
            } else {
                this.displayHeight = this.height
                this.offsetY = 0
                this.displayWidth = (this.sourceWidth * (this.height / this.sourceHeight.toFloat())).toInt()
                this.offsetX = (this.width - this.displayWidth) / 2
            }
        }
    }

    /**
     * Draws all strokes, removes the ones that have faded out
     * and keeps redrawing while any stroke is still fading.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return

        val now = System.currentTimeMillis()
        // draw all strokes
        strokes.forEach { it.drawStrokes(canvas, now) }
        // While the local stroke fades, its replay list is dropped so a reset does not rebuild it.
        clearPendingCommands(strokes)

        val removedTags = strokes.flatMap { it.getFadedTags() }
        if (removedTags.isNotEmpty()) {
            // -1 is the tag for the local stroke
            val removeNativeTags = removedTags.filter { it == -1L }
            if (removeNativeTags.isNotEmpty()) {
                // A faded local stroke must not come back on a reset, so its replay list is
                // dropped too.
                pendingCommands.clear()
                removeNativeTags.forEach { strokes[0].removeStrokes(listOf(it)) }
            }
            strokes.forEach { it.removeStrokes(removedTags) }
            // The listener hears about removed tags after this draw pass.
            post { invalidationCompleteListener?.onStrokesRemoved(removedTags) }
        }

        // remove all callbacks
        handler.removeCallbacksAndMessages(null)

        // keep redrawing while strokes are fading
        val fadingTag = strokes.flatMap { it.getFadingTags() }
        // Earlier scheduled redraws were removed above, so at most one is pending. It repeats
        // every 50 ms while any stroke still fades.
        if (fadingTag.isNotEmpty()) {
            handler.postDelayed({
                this.invalidate()
            }, 50)
        }
    }

    /**
     * Handles touches while annotation drawing is enabled.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        return if (canDrawAnnotation) {
            // ACTION_UP is not forwarded to the gesture detector. The listener is told the drawing
            // ended, and the event is consumed.
            if (event.action == MotionEvent.ACTION_UP) {
                invalidationCompleteListener?.onDrawEnd()
                true
            } else {
                // gesture handler
                gestureDetector.onTouchEvent(event)
            }
        } else {
            super.onTouchEvent(event)
        }
    }

    private fun dpToPx(dp: Float): Int {
        val metrics = context.resources.displayMetrics
        val fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
        return fpixels.toInt()
    }

    /**
     * Starts fading out the strokes with [tag]; [progress] is the fade duration in seconds.
     */
    fun invalidateTag(tag: Long, progress: Float) {
        val invalidateMsg = "invalidate Annotation tag: $tag; displayName = ${model?.getDisplayName(tag)}"
        Logger2.debug(TAG, "(RcvScreenSharingAnnotationView.kt:581) invalidate $invalidateMsg")
        // Fades the strokes with this tag in every layer.
        strokes.forEach { it.startFade(tag, progress) }
        postInvalidate()
    }

    /**
     * The video area is recomputed before the reset and replay, so rebuilt paths are mapped with
     * the current size; resetAll skips this step.
     */
    fun resetAndInvalidate() {
        this.invalidate()
        // Paths are rewound and lastCommandNumber goes back to 0, so syncLayers reconsumes every
        // model command; local commands are then replayed on top.
        strokes.forEach { it.resetStrokes() }
        syncLayers()
        flushPendingCommands()
    }

    fun resetAll() {
        strokes.forEach { it.resetStrokes() }
        syncLayers()
        flushPendingCommands()
    }

    fun clearAllStrokes() {
        val tags = mutableListOf<Long>()
        strokes.forEach {
            tags.addAll(it.getAllTags())
        }
        // The listener gets every tag synchronously, possibly an empty list, before the strokes
        // are dropped.
        invalidationCompleteListener?.onStrokesRemoved(tags)
        strokes.clear()
        pendingCommands.clear()
    }

    fun release() {
        clearAllStrokes()
        // Also drops a scheduled fade redraw.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Model layer i feeds strokes[i], and layers are added as needed. Stroke layers beyond
     * layerNumber are left as they are.
     */
    fun syncLayers() {
        val m = model ?: return
        (0 until m.layerNumber).forEach { i ->
            val stroke = if (i >= strokes.size) {
                strokes.add(StrokeLayer())
                strokes.last()
            } else {
                strokes[i.toInt()]
            }
            val layer = m.getLayer(i)
            if (layer != null) {
                stroke.consumeLayer(layer)
            } else {
                Logger2.error(TAG, "(RcvScreenSharingAnnotationView.kt:555) update The annotation layer is null.")
            }
        }
        postInvalidate()
    }

    /**
     * The smallest drawing element of the annotation: one stroke with an optional name label.
     */
    inner class Stroke(color: Int, private val tag: Long) {
        private val path = Path()
        private val paint = Paint()
        private val points = mutableListOf<PointF>()

        /* the factor used to derive smoothed points between two real input points so that lines appear more continuous */
        private val smoothingFactor: Float = 0.6f
        private val inverseSmoothing = 1 - smoothingFactor
        private val labelPaint = Paint()
        private val backgroundPaint = Paint()
        private val textBounds = Rect()
        private val labelRect = RectF()
        private var alpha = 1.0f

        /**
         * The name is looked up once, when the stroke is created. Local strokes get none, and a
         * later change of shouldShowName does not affect existing strokes.
         */
        private val displayName = if (tag != TAG_OF_LOCAL_DRAWING && shouldShowName) {
            this@RcvScreenSharingAnnotationView.model?.getDisplayName(tag)
        } else {
            null
        }

        init {
            paint.apply {
                this.color = color
                style = Paint.Style.STROKE
                isAntiAlias = true
            }

            labelPaint.apply { // drawer's name paint
                this.color = ContextCompat.getColor(context, R.color.colorNeutralF01)
                typeface = Typeface.SANS_SERIF
                textSize = this@RcvScreenSharingAnnotationView.resources.getDimension(R.dimen.text_size_medium)
                isAntiAlias = true
            }

            backgroundPaint.apply { // drawer's name bg paint
                this.color = ContextCompat.getColor(context, R.color.colorNeutralB05)
                style = Paint.Style.FILL
            }
        }

        private fun applyAlpha(newAlpha: Float) {
            this.alpha = newAlpha
            val intAlpha = (255 * newAlpha).toInt()

            fun applyAlphaToPaint(p: Paint) {
                // Replaces the alpha byte and keeps the RGB, so the label text and background fade
                // with the line, overriding their own alpha.
                p.color = (intAlpha shl 24) or (p.color and 0x00FFFFFF)
            }

            listOf(paint, labelPaint, backgroundPaint).forEach { p ->
                applyAlphaToPaint(p)
            }
        }

        /**
         * Adds a point to the path. [TYPE_BEGIN] starts a new segment.
         * With three buffered points, the middle one is smoothed by a quadratic curve
         * whose ends are placed by [smoothingFactor].
         */
        fun addPoint(action: Int, x: Float, y: Float) {
            if (action == TYPE_BEGIN) {
                path.moveTo(x, y)
                points.clear()
                points.add(PointF(x, y))
            } else {
                points.add(PointF(x, y))
            }
            // Fewer than three buffered points add nothing to the path; finishStroke draws the
            // remainder.
            if (points.size == 3) {
                // With factor 0.6, the curve starts 60% of the way from the first point to the
                // middle one and ends 60% of the way from the last point back to it. E.g. for
                // (0,0), (10,0), (10,10): a line to (6,0), then a quad with control (10,0) ending
                // at (10,4).
                val startX = points[0].x * inverseSmoothing + points[1].x * smoothingFactor
                val startY = points[0].y * inverseSmoothing + points[1].y * smoothingFactor
                val startPoint = PointF(startX, startY)

                val endX = points[1].x * smoothingFactor + points[2].x * inverseSmoothing
                val endY = points[1].y * smoothingFactor + points[2].y * inverseSmoothing
                val endPoint = PointF(endX, endY)

                path.lineTo(startPoint.x, startPoint.y)
                path.quadTo(points[1].x, points[1].y, endPoint.x, endPoint.y)

                // The window slides by one point. The next lineTo joins this curve's end to the
                // next curve's start.
                points.removeAt(0)
            }
        }

        /**
         * Draws the stroke and its label, applying the fading animation
         */
        fun draw(canvas: Canvas, time: Long) {
            fun getFadingAlpha(): Float? {
                // Alpha falls linearly from 1 over fadeDuration ms. E.g. a 2 s fade at 500 ms
                // gives 0.75, an alpha byte of 191.
                return fadeStartTime?.let { start ->
                    1F - (time - start) / fadeDuration
                }
            }

            getFadingAlpha()?.let {
                applyAlpha(it)

                // Return if it's already faded out
                if (this.alpha <= 0) {
                    // Alpha is pinned to exactly 0 so isFaded holds, and fadeStartTime is cleared
                    // so isFading no longer does. onDraw then removes the stroke in the same pass.
                    applyAlpha(0F)
                    fadeStartTime = null
                    return
                }
            }

            // The scale of the parent is applied to the stroke.
            val scale = (parent as TextureVideoView).scaleX
            // Width, label padding and text size are divided by the parent's scaleX so they keep
            // their on-screen size when the parent is scaled. The parent must be a
            // TextureVideoView or the cast throws. E.g. at scale 2 a 9 px width becomes 4.5.
            paint.strokeWidth = lineWidth / scale
            // Draw the stroke
            canvas.drawPath(path, paint)
            // Draw the drawer's name label
            this.displayName?.let { drawerName ->
                // Apply the same scale to the text and label
                val labelPadY = labelPaddingY / scale
                val labelPadX = labelPaddingX / scale
                val labelOff = labelOffset / scale
                labelPaint.textSize = textSize / scale

                labelPaint.getTextBounds(drawerName, 0, drawerName.length, textBounds)

                // The label sits next to the last buffered point.
                labelRect.left = if (points.isEmpty()) 0F else points.last().x
                labelRect.top = if (points.isEmpty()) 0F else points.last().y
                // Skip the label while there is no point to place it at
                if (labelRect.left == 0F && labelRect.top == 0F) {
                    // A point at exactly (0, 0) counts as no point. This return leaves draw after
                    // the path has already been drawn.
                    Logger2.debug(TAG, "(RcvScreenSharingAnnotationView.kt:199) draw drawer's name label cannot showing at the top left conner.")
                    return
                }
                labelRect.right = labelRect.left + textBounds.width() + labelPadX * 2
                labelRect.bottom = labelRect.top + textBounds.height() + labelPadY * 2

                var offsetX = if (labelLeftAligned) labelOff else -(labelRect.width() + labelOff)
                var offsetY = if (labelTopAligned) labelOff else -(labelRect.height() + labelOff)

                // The label flips to the other side when it would cross the video area's edge. The
                // chosen side is kept in labelLeftAligned and labelTopAligned for later frames.
                if (labelRect.right + offsetX > this@RcvScreenSharingAnnotationView.displayWidth + this@RcvScreenSharingAnnotationView.offsetX) {
                    labelLeftAligned = false
                    offsetX = -(labelRect.width() + labelOff)
                } else if (labelRect.left + offsetX < this@RcvScreenSharingAnnotationView.offsetX) {
                    labelLeftAligned = true
                    offsetX = labelOff
                }

                if (labelRect.bottom + offsetY > this@RcvScreenSharingAnnotationView.displayHeight + this@RcvScreenSharingAnnotationView.offsetY) {
                    labelTopAligned = false
                    offsetY = -(labelOff + labelRect.height())
                } else if (labelRect.top + offsetY < this@RcvScreenSharingAnnotationView.offsetY) {
                    labelTopAligned = true
                    offsetY = labelOff
                }

                labelRect.offset(offsetX, offsetY)
                canvas.drawRect(labelRect, backgroundPaint)
                // The baseline is placed at the bottom of the measured text bounds, plus padding.
                canvas.drawText(drawerName, labelRect.left + labelPadX, labelRect.top + textBounds.height() + labelPadY, this.labelPaint)
            }
        }

        private var fadeStartTime: Long? = null
        private var fadeDuration = 0F

        /**
         * Starts the fading animation; [duration] is given in seconds.
         */
        fun startFade(duration: Float) {
            // Seconds become milliseconds. The start time is on the same wall clock that onDraw
            // reads.
            this.fadeDuration = duration * 1000
            this.fadeStartTime = Date().time
        }

        fun isFaded(): Boolean {
            return this.alpha == 0F
        }

        fun isFading(): Boolean {
            return this.fadeStartTime != null
        }

        private var labelLeftAligned = true
        private var labelTopAligned = true

        fun reset() {
            path.rewind()
            points.clear()
        }

        val tag2: Long
            get() = tag

        fun setColor(color: Int) {
            paint.color = color
        }

        fun finishStroke() {
            // draw the remaining segment to the last point
            if (points.isNotEmpty()) {
                val lastPoint = points.last()
                this.path.lineTo(lastPoint.x, lastPoint.y)
            }
        }
    }

    private fun clearPendingCommands(strokes: List<StrokeLayer>) {
        if (pendingCommands.size == 0) {
            return
        }
        val tags = mutableListOf<Long>()
        strokes.forEach { tags.addAll(it.getFadingTags()) }
        val localTags = mutableListOf<Long>()
        tags.forEach {
            if (it == TAG_OF_LOCAL_DRAWING) {
                localTags.add(it)
            }
        }
        if (localTags.isEmpty()) {
            // no local stroke is fading
            return
        }
        pendingCommands.clear()
    }

    /**
     * A class representing a layer of the screen share annotation.
     * A layer holds the strokes of its commands, keyed by tag.
     */
    inner class StrokeLayer {
        private val strokesByTag = mutableMapOf<Long, Stroke>()
        private var lastCommandNumber = 0L // number of commands already consumed

        fun removeFadingStroke(tag: Long) {
            // Only a stroke with this tag that is fading is removed; one still being drawn stays.
            val fadingStrokes = mutableMapOf<Long, Stroke>().apply {
                for ((strokeTag, stroke) in strokesByTag.entries) {
                    if (stroke.isFading() && strokeTag == tag) {
                        put(strokeTag, stroke)
                    }
                }
            }
            // remove fading strokes
            fadingStrokes.entries.forEach { (tag, _) ->
                strokesByTag.remove(tag)
            }
        }

        fun consumeCommand(command: IAnnotationsLayerCommand?) {
            if (command == null) {
                Logger2.info(TAG, "(RcvScreenSharingAnnotationView.kt:317) consumeCommand The layer command is null.")
                return
            }

            // map the source coordinates into this view
            val realX = command.x * (this@RcvScreenSharingAnnotationView.displayWidth / this@RcvScreenSharingAnnotationView.sourceWidth.toFloat()) + this@RcvScreenSharingAnnotationView.offsetX
            val realY = command.y * (this@RcvScreenSharingAnnotationView.displayHeight / this@RcvScreenSharingAnnotationView.sourceHeight.toFloat()) + this@RcvScreenSharingAnnotationView.offsetY

            when (command.type) {
                TYPE_BEGIN -> {
                    // Commands for a tag without a stroke are ignored, and types other than these
                    // four constants are ignored too.
                    strokesByTag[command.tag]?.addPoint(command.type, realX, realY)
                }

                TYPE_MOVE -> {
                    strokesByTag[command.tag]?.addPoint(command.type, realX, realY)
                }

                TYPE_END -> {
                    strokesByTag[command.tag]?.finishStroke()
                }

                TYPE_COLOR -> {
                    // An existing stroke keeps its path and only gets the new line color.
                    val color = ColorUtils2.shiftAlphaToTop(command.color).toInt()
                    // create if the stroke is not existing in the cache
                    if (!strokesByTag.containsKey(command.tag)) {
                        strokesByTag[command.tag] = Stroke(color, command.tag)
                    }
                    // set the color
                    strokesByTag[command.tag]?.setColor(color)
                }
            }
        }

        /**
         * draw stroke objects to canvas
         */
        fun drawStrokes(canvas: Canvas, time: Long) {
            strokesByTag.entries.forEach { it.value.draw(canvas, time) }
        }

        fun startFade(tag: Long, progress: Float) {
            strokesByTag[tag]?.startFade(progress)
        }

        /**
         * Tags of the strokes that have fully faded out.
         */
        fun getFadedTags(): List<Long> {
            return strokesByTag.values.filter { it.isFaded() }.map { it.tag2 }
        }

        fun getFadingTags(): List<Long> {
            return strokesByTag.values.filter { it.isFading() }.map { it.tag2 }
        }

        /**
         * Removes the strokes with the given tags.
         */
        fun removeStrokes(tags: List<Long>) {
            tags.forEach { tag ->
                strokesByTag.remove(tag)
            }
        }

        fun resetStrokes() {
            strokesByTag.values.forEach { it.reset() }
            // Strokes, their colors and fade state are kept. Only paths and buffered points are
            // cleared, and the next consumeLayer starts at command 0.
            lastCommandNumber = 0
        }

        /**
         * All stroke tags of this layer.
         */
        fun getAllTags(): List<Long> {
            return strokesByTag.keys.toList()
        }

        /**
         * Consumes the commands of [layer] that were not consumed yet.
         */
        fun consumeLayer(layer: IAnnotationsLayer) {
            // Only the commands added since the last sync are consumed. E.g. with 10 consumed and
            // commandNumber 15, commands 10 to 14 are read.
            val commandRange = lastCommandNumber until layer.commandNumber
            commandRange.forEach {
                this.consumeCommand(layer.getCommand(it))
            }
            // remember the consumed command number
            lastCommandNumber = layer.commandNumber
        }
    }

    // a command created from local touches
    inner class LocalCommandType(private val type: Int, private val x: Int, private val y: Int) : IAnnotationsLayerCommand() {

        /**
         * Used for TYPE_COLOR and TYPE_END, which carry no position.
         */
        constructor(type: Int) : this(type, 0, 0)

        /**
         * Local strokes take the model's local color, or 0 when there is no model.
         */
        override fun getColor(): Long {
            return this@RcvScreenSharingAnnotationView.model?.localColor ?: 0
        }

        override fun getType(): Int {
            return type
        }

        override fun getTag(): Long {
            return TAG_OF_LOCAL_DRAWING
        }

        override fun getText(): String? {
            return null
        }

        override fun getX(): Int {
            return x
        }

        override fun getY(): Int {
            return y
        }

        override fun getColorId(): Int {
            return 0
        }
    }

    /**
     * Converts the touched points into source coordinates and sends them as local commands.
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        private var dragStarted = false
        private var lastX = 0F
        private var lastY = 0F
        private var lastEventTime = 0L

        /**(-1, -1) means the point is inside the video area*/
        private fun Pair<Float, Float>.isInside(): Boolean =
            this.first == -1F && this.second == -1F

        /**
         * Inverse of the mapping in consumeCommand, from view pixels to source pixels, truncated.
         * E.g. x 540 in a 1080-wide area of a 1920 source gives 960.
         */
        private fun Float.toLayerX(): Int =
            ((this - this@RcvScreenSharingAnnotationView.offsetX) * (this@RcvScreenSharingAnnotationView.sourceWidth.toFloat() / this@RcvScreenSharingAnnotationView.displayWidth)).toInt()

        private fun Float.toLayerY(): Int =
            ((this - this@RcvScreenSharingAnnotationView.offsetY) * (this@RcvScreenSharingAnnotationView.sourceHeight.toFloat() / this@RcvScreenSharingAnnotationView.displayHeight)).toInt()

        /**
         * Each coordinate inside the video area's range becomes -1; one outside it becomes the
         * nearest border. A point is inside only when both are -1. E.g. offsetX 0, displayWidth
         * 1080: x 1200 gives 1080, x 500 gives -1.
         */
        fun clampToBounds(x: Float, y: Float): Pair<Float, Float> {
            var newX = x
            var newY = y
            if (x < this@RcvScreenSharingAnnotationView.offsetX) {
                newX = this@RcvScreenSharingAnnotationView.offsetX.toFloat()
            } else if (x > this@RcvScreenSharingAnnotationView.displayWidth + this@RcvScreenSharingAnnotationView.offsetX) {
                newX = this@RcvScreenSharingAnnotationView.displayWidth + this@RcvScreenSharingAnnotationView.offsetX.toFloat()
            } else {
                newX = -1F
            }
            if (y < this@RcvScreenSharingAnnotationView.offsetY) {
                newY = this@RcvScreenSharingAnnotationView.offsetY.toFloat()
            } else if (y > this@RcvScreenSharingAnnotationView.displayHeight + this@RcvScreenSharingAnnotationView.offsetY) {
                newY = this@RcvScreenSharingAnnotationView.displayHeight + this@RcvScreenSharingAnnotationView.offsetY.toFloat()
            } else {
                newY = -1F
            }
            return newX to newY
        }

        /**
         * Called when the user touches down.
         * Starts a local stroke if the point is inside the video area.
         */
        override fun onDown(ev: MotionEvent?): Boolean {
            if (ev == null) {
                return false
            }
            // A fading local stroke is dropped first, so TYPE_COLOR below creates a fresh stroke
            // at full alpha instead of recoloring the fading one.
            strokes.forEach { it.removeFadingStroke(TAG_OF_LOCAL_DRAWING) }
            // True when the touch goes down outside the video area. No stroke is begun then;
            // onScroll begins one when the finger first enters.
            dragStarted = !clampToBounds(ev.x, ev.y).isInside()
            if (!dragStarted) {
                val x = (ev.x - this@RcvScreenSharingAnnotationView.offsetX) * (this@RcvScreenSharingAnnotationView.sourceWidth.toFloat() / this@RcvScreenSharingAnnotationView.displayWidth)
                val y = (ev.y - this@RcvScreenSharingAnnotationView.offsetY) * (this@RcvScreenSharingAnnotationView.sourceHeight.toFloat() / this@RcvScreenSharingAnnotationView.displayHeight)
                this@RcvScreenSharingAnnotationView.invalidationCompleteListener?.onDrawPoint(x.toInt(), y.toInt())
                // TYPE_COLOR must come before TYPE_BEGIN. consumeCommand ignores begin, move and
                // end for a tag with no stroke, and only TYPE_COLOR creates one.
                handleCommand(LocalCommandType(TYPE_COLOR))
                handleCommand(LocalCommandType(TYPE_BEGIN, x.toInt(), y.toInt()))
            }
            lastEventTime = ev.eventTime
            lastX = ev.x
            lastY = ev.y
            return true
        }

        /**
         * Invoked when the finger moves.
         * e2 is the current event; the last handled point is kept in [lastX] and [lastY].
         *
         * Return true if the event is consumed, else false
         */
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float,
        ): Boolean {
            if (e2 == null) {
                return false
            }
            val diffX = abs(e2.x - lastX)
            val diffY = abs(e2.y - lastY)
            // A move is handled only after more than 1000 ms, or more than 20 px on either axis,
            // since the last handled point. Smaller moves leave lastX and lastY unchanged, so they
            // add up until one crosses the threshold.
            if (e2.eventTime - lastEventTime > DEFAULT_SWIPE_DELAY || diffX > DEFAULT_SWIPE_THRESHOLD || diffY > DEFAULT_SWIPE_THRESHOLD) {
                val startPoint = lastX to lastY
                val endPoint = e2.x to e2.y
                val startCoordinates = clampToBounds(startPoint.first, startPoint.second)
                val endCoordinates = clampToBounds(endPoint.first, endPoint.second)
                lastX = endPoint.first
                lastY = endPoint.second
                lastEventTime = e2.eventTime
                // With both points outside the video area nothing is sent. The last point above
                // still moves, so the next move starts from here.
                if (!startCoordinates.isInside() && !endCoordinates.isInside()) {
                    return true
                }
                // Entering the video area. If the touch went down outside, TYPE_COLOR first
                // creates the local stroke. If the finger left and comes back, the previous
                // segment is reported as ended and TYPE_BEGIN opens a new subpath on the same
                // stroke.
                if (endCoordinates.isInside() && (!startCoordinates.isInside() || dragStarted)) {
                    // entering the video area: start at the crossed border
                    val endX: Float
                    val endY: Float
                    if (startCoordinates.first != -1F) {
                        // Intersects the move with the vertical border the start was clamped to.
                        // The start x is out of range and the end x is in range, so the x values
                        // differ and the divisor is non-zero. E.g. start (0, 100), end (40, 140),
                        // offsetX 20: endY = 100 + 20 * 40 / 40 = 120.
                        endY = startPoint.second + (startCoordinates.first - startPoint.first) * (endPoint.second - startPoint.second) / (endPoint.first - startPoint.first)
                        endX = startCoordinates.first
                    } else {
                        // The start x lies within the video columns here, so its y was the
                        // out-of-range one. The end y is in range, so the y values differ and the
                        // divisor is non-zero.
                        endX = (startCoordinates.second - startPoint.second) * (endPoint.first - startPoint.first) / (endPoint.second - startPoint.second) + startPoint.first
                        endY = startCoordinates.second
                    }
                    val x = endX.toLayerX()
                    val y = endY.toLayerY()
                    if (dragStarted) {
                        dragStarted = false
                        handleCommand(LocalCommandType(TYPE_COLOR))
                    } else {
                        this@RcvScreenSharingAnnotationView.invalidationCompleteListener?.onDrawEnd()
                    }
                    this@RcvScreenSharingAnnotationView.invalidationCompleteListener?.onDrawPoint(x, y)
                    handleCommand(LocalCommandType(TYPE_BEGIN, x, y))
                    return true
                } else {
                    // The touch went down outside and has not entered yet, so nothing is sent.
                    if (dragStarted) {
                        return true
                    } else if (startCoordinates.isInside() && !endCoordinates.isInside()) {
                        // leaving the video area: end at the crossed border
                        val endX: Float
                        val endY: Float
                        // Leaving the video area: the stroke moves to the crossed border, then
                        // TYPE_END closes the segment.
                        if (endCoordinates.first != -1F) {
                            // Same intersection as on entering, but with the border the end point
                            // was clamped to.
                            endY = (endCoordinates.first - startPoint.first) * (endPoint.second - startPoint.second) / (endPoint.first - startPoint.first) + startPoint.second
                            endX = endCoordinates.first
                        } else {
                            endX = (endCoordinates.second - startPoint.second) * (endPoint.first - startPoint.first) / (endPoint.second - startPoint.second) + startPoint.first
                            endY = endCoordinates.second
                        }
                        val x = endX.toLayerX()
                        val y = endY.toLayerY()
                        this@RcvScreenSharingAnnotationView.invalidationCompleteListener?.onDrawLeave(x, y)
                        handleCommand(LocalCommandType(TYPE_MOVE, x, y))
                        handleCommand(LocalCommandType(TYPE_END))
                        invalidate()
                        return true
                    } else {
                        // Both points are inside, so this is a plain move to the current point, in
                        // source pixels.
                        val x = endPoint.first.toLayerX()
                        val y = endPoint.second.toLayerY()
                        this@RcvScreenSharingAnnotationView.invalidationCompleteListener?.onDrawLeave(x, y)
                        handleCommand(LocalCommandType(TYPE_MOVE, x, y))
                        invalidate()
                        return true
                    }
                }
            }
            return true
        }
    }
}
