/*
 * Connects the compose host to an AttachmentPresenter, which it creates with itself as listener
 * and a limit of 10. Presenter reports are turned into item-level calls on each registered
 * AttachmentChangeListener. Copy failures and the limit being reached are shown as alert dialogs.
 * The attachment list is saved into a Bundle under a fixed key and restored from it.
 */
package com.selvedex.message.messages.compose.attachment

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.attofficeathand.android.R
import com.selvedex.message.messages.compose.ComposeDockPosition
import com.selvedex.message.messages.compose.ComposeHost

class AttachmentStashPresenter(composeView: ComposeHost) : AttachmentManager,
    AttachmentSelectionListener {
    private val attachmentListKey = "attachment_list_data"
    private val maxAttachments = 10

    val context: Context = composeView.getContext()
    /**
     * Resolved lazily, first in init; it stays null if the view at the top dock position is not an
     * AttachmentStashView.
     */
    val stashView: AttachmentStashView? by lazy {
        val stashView = composeView.findViewAtPosition(
            R.layout.attachment_stash_view,
            ComposeDockPosition.TOP
        )

        stashView as? AttachmentStashView
    }
    /**
     * A set, so a listener registered twice is notified only once.
     */
    private val listeners = mutableSetOf<AttachmentChangeListener>()

    val presenter: AttachmentPresenter = AttachmentPresenter(
        context,
        this,
        maxAttachments
    )

    /**
     * Built on first use and then reused, so repeated copy failures share one dialog.
     */
    private val copyFailedDialog by lazy {
        AlertDialog.Builder(context)
            .setTitle(R.string.unable_to_attach)
            .setMessage(R.string.unable_to_attach_message)
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    /**
     * The limit shown in the message is read when the dialog is first built; later changes to
     * presenter.maxAttachments do not alter it.
     */
    private val reachMaxAttachmentDialog by lazy {
        AlertDialog.Builder(context)
            .setTitle(R.string.maximum_attachments_reached)
            .setMessage(
                context.getString(
                    R.string.maximum_attachments_reached_message,
                    presenter.maxAttachments
                )
            )
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    init {
        composeView.attachmentStash = this
        stashView?.bindComposeView(composeView)
    }

    override fun onAttachmentsSelected(
        changeUris: List<Uri>,
        type: AttachmentOperation,
        startIndex: Int
    ) {
        // ADD passes the new uris to onItemsInserted. A REMOVE of exactly one uri becomes
        // onItemRemoved at startIndex; any other count, including zero from clearing an empty
        // list, becomes onDataSetChanged. UPDATE passes only startIndex to onItemChanged.
        when (type) {
            AttachmentOperation.ADD -> {
                for (listener in listeners) {
                    listener.onItemsInserted(changeUris)
                }
            }
            AttachmentOperation.REMOVE -> {
                if (changeUris.size == 1) {
                    for (listener in listeners) {
                        listener.onItemRemoved(changeUris[0], startIndex)
                    }
                } else {
                    for (listener in listeners) {
                        listener.onDataSetChanged(changeUris)
                    }
                }
            }
            AttachmentOperation.UPDATE -> {
                for (listener in listeners) {
                    listener.onItemChanged(startIndex)
                }
            }
        }
    }

    override fun addAttachment(uri: Uri) {
        presenter.removeAttachment(uri)
    }

    override fun clearAttachments() {
        presenter.clearAttachments()
    }

    override fun setPreviewConfig(listener: AttachmentChangeListener) {
        listeners.add(listener)
    }

    override fun addAttachments(uris: List<Uri>): Boolean {
        return presenter.addAttachments(uris)
    }

    override fun restoreState(outState: Bundle) {
        // Nothing is restored when the key is absent, which is the case when onSaveInstanceState
        // saw an empty list.
        val attachments = outState.getParcelableArrayList<AttachmentItem>(attachmentListKey)
        if (attachments != null) {
            presenter.restoreAttachments(attachments)
        }
    }

    override fun setListener(listener: AttachmentLoadListener) {
        stashView?.visibleChangeListener = listener
    }

    override fun onPickerDismissed() {
        // The isShowing check stops a second request from showing the dialog again while it is
        // already visible.
        if (!reachMaxAttachmentDialog.isShowing) {
            reachMaxAttachmentDialog.show()
        }
    }

    override fun onSelectionCleared() {
        if (!copyFailedDialog.isShowing) {
            copyFailedDialog.show()
        }
    }

    override fun hasAttachments(): Boolean {
        // Needs at least one attachment as well as every copy finished, because areAllCopied alone
        // is true for an empty list.
        return presenter.attachments.isNotEmpty() && presenter.areAllCopied()
    }

    override fun getAttachments(): ArrayList<AttachmentItem> {
        // Hands out the presenter's own list, so changes made by the caller act on the presenter's
        // state.
        return presenter.attachments
    }

    override fun removeAttachment(maxAttachmentCount: Int) {
        presenter.maxAttachments = maxAttachmentCount
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Clearing runs before the listeners are dropped, so they still receive the final REMOVE
        // report.
        clearAttachments()
        listeners.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (presenter.attachments.isNotEmpty()) {
            // Stores a new ArrayList holding the same items.
            outState.putParcelableArrayList(attachmentListKey, ArrayList(presenter.attachments))
        }
    }
}
