/*
 * Shows the upload state of one file as a percentage, a retry prompt or nothing, using a layout
 * chosen by a style attribute. updateFileStatus and bindUploadFile set which file id is followed
 * and subscribe it through a lazily created FileSendingStatePresenter. That presenter then calls
 * back into this view through the FileSendingListener overrides. Every status, whether passed in
 * directly or pushed back, goes through applySendStatus, which picks one of three display methods.
 * Those methods toggle the same four child views. Retry clicks and pushed status changes are
 * forwarded to lambdas registered with setRetryAction and setStatusAction.
 */
package com.selvedex.ui.attachment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.core.ESendStatus
import com.selvedex.core.UploadFileModel
import com.selvedex.ui.ViewIds
import com.selvedex.uikit.base.IUIView
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.setPaddingHorizontal

class FileUploadProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FileSendingListener {

    /**
     * String resource for the retry tip, where -1 keeps the text from the inflated layout;
     * showFailureState reads it each time it runs.
     */
    var retryTipRes: Int = -1
    /**
     * Same -1 rule as retryTipRes, applied to the retry icon text.
     */
    var retryIconRes: Int = -1
    var showProgressText: Boolean = true
    private var layoutResId: Int = R.layout.file_upload_progress_view
    private var progressText: TextView? = null
    private var retryTipView: TextView? = null
    private var retryIconView: FontIconTextView? = null

    private var progressBar: ProgressBar? = null
    private var statusListener: StatusListener? = null
    private var actionListener: ActionListener? = null
    /**
     * Id of the file currently followed; null until the first updateFileStatus call.
     */
    private var fileId: Long? = null

    /**
     * Created on first use, with this view as its listener, so no presenter exists until a file id
     * is bound or a status is applied.
     */
    private val fileSendingStatePresenter: FileSendingStatePresenter by lazy { FileSendingStatePresenter(this) }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            ViewIds.BadgeViewStyleables.FileUploadProgressView
        )

        // Index 0 of the styleable array is read as the layout to inflate, falling back to the
        // default layout when the attribute is absent.
        layoutResId = typedArray.getResourceId(0, R.layout.file_upload_progress_view)
        // The typed array must be recycled after reading and before any other work, so the layout
        // id is copied out first.
        typedArray.recycle()

        LayoutInflater.from(context).inflate(layoutResId, this, true)

        progressText = findViewById<TextView?>(R.id.progressView)

        // A tap on either retry view calls the current action listener, and does nothing until
        // setRetryAction has been called.
        retryTipView = findViewById<TextView?>(R.id.retryTipView)?.apply {
            setOnClickListener { actionListener?.onAction() }
        }

        retryIconView = findViewById<FontIconTextView?>(R.id.retryIcon)?.apply {
            visibility = View.GONE
            setOnClickListener { actionListener?.onAction() }
        }
        // Both retry views get the same 12dp dimension for all four padding arguments.
        val border = resources.getDimension(R.dimen.dimen_12dp)
        retryTipView.setPaddingHorizontal(border, border, border, border)
        retryIconView.setPaddingHorizontal(border, border, border, border)

        progressBar = findViewById<ProgressBar?>(R.id.progressBar)
    }

    fun bindUploadFile(
        uploadFileModel: UploadFileModel
    ) {
        updateFileStatus(uploadFileModel.id, uploadFileModel.sendStatus)
    }

    fun updateFileStatus(fileId: Long, sendStatus: ESendStatus) {
        // Resubscribing happens only when the id changes, so repeated binds of the same file keep
        // the existing subscription.
        if (this.fileId != fileId) {
            fileSendingStatePresenter.unsubscribeAll()
            this.fileId = fileId
            // An id of 0 drops the old subscriptions and is recorded, but nothing is subscribed
            // and the progress is not reset.
            if (fileId != 0L) {
                fileSendingStatePresenter.subscribe(fileId)
                showProgress(0)
            }
        }
        // This runs even when the id is unchanged, so a new status for the same file still updates
        // the display.
        applySendStatus(fileId, sendStatus)
    }

    /**
     * Ignored unless the id matches the file currently shown, so callbacks for a file the view was
     * rebound away from cannot re-attach it.
     */
    override fun resubscribe(fileId: Long) {
        if (this.fileId == fileId) {
            fileSendingStatePresenter.unsubscribeAll()
            fileSendingStatePresenter.subscribe(fileId)
        }
    }

    /**
     * The id is not checked here, so any progress callback updates this view.
     */
    override fun updateProgress(fileId: Long, progress: Int) {
        showProgress(progress)
    }

    override fun onUploadStalled(fileId: Long) {
        // A stall is shown as 99%, the highest value showProgress will display.
        updateProgress(fileId, 99)
    }

    override fun onStatusChanged(fileId: Long, sendStatus: ESendStatus) {
        applySendStatus(fileId, sendStatus)
        // The status listener fires only for pushed changes, after the view has updated, and not
        // for updateFileStatus calls.
        statusListener?.onSendStatus(sendStatus)
    }

    fun applySendStatus(fileId: Long, sendStatus: ESendStatus) {
        when (sendStatus) {
            ESendStatus.INPROGRESS -> {
                // The percentage comes from the presenter's stored progress for this id, not from
                // the status.
                showProgress(fileSendingStatePresenter.getProgress(fileId))
            }
            ESendStatus.SUCCESS -> {
                showSuccessState()
            }
            ESendStatus.FAIL -> {
                showFailureState()
            }
            ESendStatus.NONE -> {
                showProgress(0)
            }
            else -> {
            }
        }
    }

    fun showProgress(progress: Int) {
        retryIconView?.visibility = View.GONE
        retryTipView?.visibility =  View.GONE
        progressBar?.visibility = View.VISIBLE
        progressText?.visibility = if (showProgressText) View.VISIBLE else View.GONE
        // The shown percentage never goes above 99%
        if (progress > 99) {
            progressText?.text = "99%"
        } else {
            progressText?.text = "$progress%"
        }
    }

    /**
     * Success is shown by hiding all four child views.
     */
    fun showSuccessState() {
        retryIconView?.visibility = View.GONE
        retryTipView?.visibility =  View.GONE
        progressBar?.visibility = View.GONE
        progressText?.visibility =  View.GONE
    }

    fun showFailureState() {
        retryIconView?.visibility = View.VISIBLE
        retryTipView?.visibility =  View.VISIBLE
        progressBar?.visibility = View.GONE
        progressText?.visibility =  View.GONE
        if (retryIconRes != -1) {
            retryIconView?.setText(retryIconRes)
        }
        if (retryTipRes != -1) {
            retryTipView?.setText(retryTipRes)
        }
    }

    override fun isUiAvailable(): Boolean {
        // Returns false when the hosting context does not implement IUIView.
        return (context as? IUIView)?.isUiAvailable() ?: false
    }

    /**
     * Replaces any earlier retry action; the lambda is wrapped twice, and each wrapper only
     * forwards the call.
     */
    fun setRetryAction(action: () -> Unit) {
        actionListener = ActionListenerWrapper(object : ActionListener {
            override fun onAction() {
                action()
            }
        })
    }

    /**
     * Replaces any earlier status action, with the same forwarding wrappers as setRetryAction.
     */
    fun setStatusAction(action: (sendStatus: ESendStatus) -> Unit) {
        statusListener = StatusListenerWrapper(object : StatusListener {
            override fun onSendStatus(sendStatus: ESendStatus) {
                action(sendStatus)
            }
        })
    }

    interface ActionListener {
        fun onAction()
    }

    interface StatusListener {
        fun onSendStatus(sendStatus: ESendStatus)
    }

    inner class ActionListenerWrapper(private val action: ActionListener) : ActionListener {
        override fun onAction() {
            action.onAction()
        }
    }

    inner class StatusListenerWrapper(private val action: StatusListener) : StatusListener {
        override fun onSendStatus(sendStatus: ESendStatus) {
            action.onSendStatus(sendStatus)
        }
    }

    companion object
}
