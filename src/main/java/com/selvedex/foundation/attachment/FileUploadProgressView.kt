/*
 * Shows upload progress for one file, or the averaged progress of a group of files, switches to a
 * retry state when the upload fails and hides everything on success. bind() records the current
 * file id and subscribes it through SendingStateDelegate, which then drives the
 * FileSendingStateView callbacks for progress, status, upload success and send start. Every
 * progress value goes through computeProgress, which caps each file at MAX_PENDING_PROGRESS, so
 * the view never shows more than 99. Reaching that cap fires the complete listener, and status
 * changes are also passed to the status listener. The child views come from a layout that can be
 * replaced through a styled attribute, so each one may be missing, and every access checks for
 * null.
 */
package com.selvedex.foundation.attachment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.attofficeathand.android.R
import com.selvedex.core.ESendStatus
import com.selvedex.core.UploadFileModel
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.TextSizeUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate
import base.BaseView

/**
 * Send status view.
 */
class FileUploadProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FileSendingStateView {

    /**
     * The default layout can be overridden by the first attribute of the FileUploadProgressView
     * styleable, read in init.
     */
    @LayoutRes
    private var layoutRes: Int = R.layout.file_upload_progress_view

    /**
     * A value of -1 means not set, and showFailureState then keeps the text that comes from the
     * layout.
     */
    @StringRes
    var retryTipRes: Int = -1
    @StringRes
    var retryIconRes: Int = -1

    /**
     * This setting is read on each showProgress call, so a change takes effect at the next
     * progress update.
     */
    var showProgressText = true

    // ///////////////////////////////////////////////////////////////////////////
    // Presenter
    // ///////////////////////////////////////////////////////////////////////////

    private val fileSendingStatePresenter by lazy { SendingStateDelegate(this) }

    /**
     * These views are nullable because a replacement layout may leave out any of these ids, and
     * findViewById then returns null.
     */
    private var progressTextView: TextView? = null
    private var retryTipView: TextView? = null
    private var retryIconView: FontIconTextView? = null
    private var progressBar: ProgressBar? = null

    /**
     * Each setter replaces the earlier listener, so there is at most one of each.
     */
    private var retryCallback: RetryCallback? = null
    private var completeCallback: RetryCallback? = null
    private var statusCallback: StatusCallback? = null

    // Current displayed fileId
    private var currentFileId: Long? = null
    // Multiple file ids for group progress
    private var fileIds: List<Long>? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.FileUploadProgressView)
        // Index 0 is the first attribute of the styleable array; the default layout is used when
        // it is not set.
        layoutRes = ta.getResourceId(0, R.layout.file_upload_progress_view)
        ta.recycle()

        LayoutInflater.from(context).inflate(layoutRes, this, true)
        progressTextView = findViewById(R.id.progressView)
        retryTipView = findViewById<TextView>(R.id.retryTipView).apply {
            // Both retry views run the same retry listener, so a tap on the text or on the icon
            // starts a retry.
            if (this != null) setOnClickListener { retryCallback?.onRetry() }
        }
        retryIconView = findViewById<FontIconTextView>(R.id.retryIcon).apply {
            if (this != null) {
                // The icon stays hidden until showFailureState makes it visible.
                setVisibility(View.GONE)
                setOnClickListener { retryCallback?.onRetry() }
            }
        }

        // The dimension is in pixels, and the tap area of each retry view is grown by that amount
        // on all four sides.
        val touchTarget = resources.getDimension(R.dimen.dimen_12dp)
        TextSizeUtils.expandTouchArea(retryTipView, touchTarget, touchTarget, touchTarget, touchTarget)
        TextSizeUtils.expandTouchArea(retryIconView, touchTarget, touchTarget, touchTarget, touchTarget)

        progressBar = findViewById(R.id.progressBar)
    }

    /**
     * Bind uploadFileModel fileId and status
     */
    fun bindUploadFile(uploadFileModel: UploadFileModel) {
        bind(uploadFileModel.id, uploadFileModel.sendStatus)
    }

    fun setSendStatus(fileId: Long, sendStatus: ESendStatus) {
        bind(fileId, sendStatus)
    }

    /**
     * Bind fileId and status. Will subscribe progress and status if
     * fileId is not 0.
     *
     * @param fileId
     * @param status
     */
    fun bind(fileId: Long, status: ESendStatus = ESendStatus.NONE, ids: List<Long>? = null) {
        // Already bind this file, do nothing
        if (currentFileId != null && currentFileId == fileId) return

        // unbind old status
        fileSendingStatePresenter.unsubscribeAll()

        // This point is reached only for a new id. Binding the same id again returns earlier,
        // which keeps the old subscription and ignores the new status and ids.
        currentFileId = fileId
        fileIds = ids
        // An id of 0 is never subscribed, so the view then reflects only the status passed in.
        if (fileId != 0L) {
            fileSendingStatePresenter.subscribe(fileId)
            showProgress(0)
        }

        // A status outside these four leaves the views as they were after the subscribe step.
        when (status) {
            ESendStatus.SUCCESS -> hideAllViews()
            ESendStatus.FAIL -> showFailureState()
            ESendStatus.INPROGRESS -> showProgress(0)
            ESendStatus.NONE -> showProgress(0)
            else -> {}
        }
    }

    /**
     * With no group, the bound file's progress is returned as is. With a group, each file is
     * capped at 99 before the average is taken, and integer division rounds down. For example, ids
     * with progress 100, 40 and 0 give (99 + 40 + 0) / 3 = 46.
     */
    private fun computeProgress(fileId: Long, fileIds: List<Long>?): Int {
        with(fileIds) {
            return if (this == null || isEmpty()) {
                fileSendingStatePresenter.getProgress(fileId)
            } else {
                var progress = 0
                forEach {
                    val p = fileSendingStatePresenter.getProgress(it)
                    progress += if (p < MAX_PENDING_PROGRESS) p else MAX_PENDING_PROGRESS
                }
                progress / size
            }
        }
    }

    /**
     * Sending file or uploading progress update
     *
     * @param fileId file id
     * @param progress progress
     */
    override fun onProgressUpdated(fileId: Long, progress: Int) {
        // The progress argument is ignored; the value shown is recomputed from the presenter, so a
        // group shows its average rather than one file's value.
        showProgress(computeProgress(fileId, fileIds))
    }

    /**
     * File sending status updated
     *
     * @param fileId file id
     * @param status status
     */
    override fun onStatusChanged(fileId: Long, status: ESendStatus) {
        applyStatus(fileId, status)
        statusCallback?.onStatusChanged(status)
    }

    private fun applyStatus(fileId: Long, status: ESendStatus) {
        when (status) {
            ESendStatus.SUCCESS -> hideAllViews()
            ESendStatus.FAIL -> showFailureState()
            ESendStatus.INPROGRESS -> showProgress(computeProgress(fileId, fileIds))
            ESendStatus.NONE -> showProgress(0)
            else -> {}
        }
    }

    /**
     * Upload of the file has finished; it is shown at the maximum pending progress.
     */
    override fun onUploadSucceeded(fileId: Long) {
        // This runs the same recomputation, so the bar reaches 99 only if the presenter reports
        // it; for a group, it stays below 99 until the other files catch up.
        onProgressUpdated(fileId, MAX_PENDING_PROGRESS)
    }

    /**
     * Sending of the current file started; subscribes to it again.
     */
    override fun onSendStarted(fileId: Long) {
        // A send start is acted on only for the file currently bound; it drops the old
        // subscriptions and subscribes again.
        if (currentFileId != null && fileId == currentFileId) {
            fileSendingStatePresenter.unsubscribeAll()
            fileSendingStatePresenter.subscribe(fileId)
        }
    }

    fun showProgress(progress: Int) {
        retryIconView?.visibility = View.GONE
        retryTipView?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        progressTextView?.visibility = if (showProgressText) View.VISIBLE else View.GONE

        // Progress at or above 99 always shows 99 and fires the complete listener. This happens on
        // every such call, so the listener can run more than once.
        if (progress >= MAX_PENDING_PROGRESS) {
            progressTextView?.text = context.getString(
                R.string.value_with_percentage, "$MAX_PENDING_PROGRESS"
            )
            // 99% state will update as the complete state
            completeCallback?.onRetry()
        } else {
            progressTextView?.text = context.getString(
                R.string.value_with_percentage, "$progress"
            )
        }
    }

    fun showFailureState() {
        retryIconView?.visibility = View.VISIBLE
        retryTipView?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        progressTextView?.visibility = View.GONE

        // A value of -1 keeps the layout's own text.
        if (retryIconRes != -1) retryIconView?.setText(retryIconRes)

        if (retryTipRes != -1) retryTipView?.setText(retryTipRes)
    }

    fun setRetryDescription(description: String) {
        retryIconView?.contentDescription = description

        // Only the icon gets this delegate, so accessibility services report it as a button with
        // the given description.
        retryIconView?.setAccessibilityDelegate(ButtonAccessibilityDelegate())
    }

    fun hideAllViews() {
        retryIconView?.visibility = View.GONE
        retryTipView?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        progressTextView?.visibility = View.GONE
    }

    fun setOnRetryListener(action: () -> Unit) {
        retryCallback = RetryCallbackWrapper(retryCallback = object : RetryCallback {
            override fun onRetry() {
                action()
            }
        })
    }

    fun setOnCompleteListener(action: () -> Unit) {
        completeCallback = RetryCallbackWrapper(retryCallback = object : RetryCallback {
            override fun onRetry() {
                action()
            }
        })
    }

    fun setOnStatusChangedListener(action: (status: ESendStatus) -> Unit) {
        statusCallback = StatusCallbackWrapper(statusCallback = object : StatusCallback {
            override fun onStatusChanged(status: ESendStatus) {
                action(status)
            }
        })
    }

    /**
     * Both wrappers just forward to the object they hold.
     */
    inner class StatusCallbackWrapper(
        private val statusCallback: StatusCallback
    ) : StatusCallback {
        override fun onStatusChanged(status: ESendStatus) {
            statusCallback.onStatusChanged(status)
        }
    }

    inner class RetryCallbackWrapper(
        private val retryCallback: RetryCallback
    ) : RetryCallback {
        override fun onRetry() {
            retryCallback.run { onRetry() }
        }
    }

    interface RetryCallback {
        fun onRetry()
    }

    interface StatusCallback {
        fun onStatusChanged(status: ESendStatus)
    }

    companion object {
        /**
         * This is both the highest percentage shown and the per-file cap used in group averaging.
         */
        private const val MAX_PENDING_PROGRESS = 99
    }

    /**
     * The view counts as available only when its context is a BaseView whose isUiReady() returns
     * true.
     */
    override fun isViewAvailable(): Boolean {
        val weak = context
        // Back handling follows the host's isUiReady when the context is a BaseView. For any
        // other context, it returns false.
        return if (weak is BaseView) {
            weak.isUiReady()
        } else {
            false
        }
    }

    private class ButtonAccessibilityDelegate : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            v: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(v, info)
            // Reporting the Button class name makes accessibility services announce the icon as a
            // button.
            info?.className = Button::class.java.name
        }
    }
}
