/*
 * Shows a screen-share video stream with an annotation layer drawn over it, and an optional
 * connect progress bar. The view extends TextureVideoView and adds an
 * RcvScreenSharingAnnotationView at construction as a full-size child, with drawing and name
 * labels turned off. A frame-resolution listener passes the video's source size to that layer.
 * Binding a share or an annotation model brings the layer to the front again.
 * applyAnnotationChange turns the SsAnnotationInfo flags into reset, layer-sync and per-tag redraw
 * calls on the layer.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IAnnotationsViewModel
import com.selvedex.core.rcv.IScreenSharingModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing.RcvScreenSharingAnnotationView
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView
import meeting.state.SsAnnotationInfo

internal class MeetingPreviewSharingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureVideoView(context, attrs, defStyleAttr) {
    private val annotationView: RcvScreenSharingAnnotationView = RcvScreenSharingAnnotationView(context).apply {
        canDrawAnnotation = false
        shouldShowName = false
    }

    private val frameResolutionChangeListener = object : TextureVideoView.FrameResolutionChangeListener {
        // Called with each new frame resolution; rotation is not used here, and only width and
        // height reach the annotation layer.
        override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
            annotationView.setSourceSize(videoWidth, videoHeight)
        }
    }

    /**
     * Null until inflation finishes, and stays null if the layout has no connectProgressBar child;
     * showProgress and hideProgress then do nothing.
     */
    private var progressBar: ProgressBar? = null

    /**
     * Binds a screen share model to display its video.
     */
    fun showScreenShare(screenShare: IScreenSharingModel) {
        bindVideoAndTrack(screenShare.videoTrack, screenShare.video)
        // Keeps the annotation layer last in child order, so it draws above any other child.
        annotationView.bringToFront()
    }

    /**
     * Shows the progress bar.
     */
    fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * Hides the progress bar.
     */
    fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Looked up here rather than in init, because children declared in XML are attached only
        // once inflation completes.
        progressBar = findViewById(R.id.connectProgressBar)
    }

    init {
        // Added in init so the layer exists before any share or model is bound.
        addView(annotationView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        setFrameResolutionChangeListener(frameResolutionChangeListener)
        annotationView.release()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs on every layout pass, whether or not the bounds changed, because the changed flag
        // is not checked.
        annotationView.resetAndInvalidate()
    }

    fun setAnnotationViewMode(model: IAnnotationsViewModel?) {
        annotationView.setModel(model)
        annotationView.bringToFront()
    }

    fun applyAnnotationChange(annotationChangeModel: SsAnnotationInfo) {
        // Each flag is checked on its own, so a single change can trigger a reset, a layer sync
        // and a tag redraw together, in that order.
        if (annotationChangeModel.shouldReload) {
            annotationView.resetAll()
        }

        if (annotationChangeModel.shouldUpdate) {
            annotationView.syncLayers()
        }

        // When annotationData is null no tag is redrawn; otherwise its tag is invalidated with its
        // animation interval.
        annotationChangeModel.annotationData?.let {
            annotationView.invalidateTag(
                it.tag,
                it.animationInterval
            )
        }
    }
}
