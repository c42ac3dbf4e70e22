package com.selvedex.message.messages.compose

import android.app.AlertDialog
import android.content.ClipData
import android.content.ContentResolver
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.attofficeathand.android.R
import com.selvedex.common.localfile.AttachmentLimitChecker
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.uikit.permission.PermissionChecker

/**
 * Shows a drop hint over the activity content while files are dragged and hands dropped content URIs to subclasses.
 */
abstract class FileDragListener @JvmOverloads constructor(
        val activity: FragmentActivity,
        private var composeView: ComposeHost?,
        private val localFileManager: AttachmentLimitChecker? = null
) : View.OnDragListener {

    /**
     * Alpha 153 is lower than idleColor's 184, so the hint gets lighter while the drag hovers over
     * it.
     */
    private val hoverColor: Int = Color.argb(153, 0, 0, 0)

    private var idleColor: Int = Color.argb(184, 0, 0, 0)

    private var rootView: ViewGroup? = null

    private var dragHintView: TextView? = null

    private val copyFailedDialog: AlertDialog by lazy {
        AlertDialog.Builder(activity)
                .setTitle(R.string.unable_to_attach)
                .setMessage(R.string.unable_to_attach_message)
                .setPositiveButton(R.string.ok, null)
                .create()
    }

    init {
        // drag and drop hint only attaches to root layout
        rootView = activity.findViewById<View>(android.R.id.content) as? ViewGroup
    }

    abstract fun onUriDropped(uri: Uri, view: View, event: DragEvent)

    open fun acceptDrop(clipData: ClipData, view: View, event: DragEvent): Boolean = true

    /**
     * Inflated once and reused. If it is already attached, it is only shown again, and the
     * listener is set again because hideDragHint removed it.
     */
    private fun showDragHint() {
        if (dragHintView == null) {
            dragHintView = View.inflate(activity, R.layout.drag_and_drop_hint_view, null) as? TextView
            dragHintView?.let {
                it.setBackgroundColor(idleColor)
                it.setOnDragListener(this)
            }
        }
        if (dragHintView?.parent == null) {
            rootView?.addView(dragHintView)
        } else {
            dragHintView?.let {
                it.visibility = View.VISIBLE
                it.setOnDragListener(this)
            }
        }
    }

    /**
     * Returns true as soon as the storage permission request starts; items are handled later, only
     * if the permission is granted.
     */
    private fun onDropEvent(view: View, event: DragEvent): Boolean {
        val clipData = event.clipData ?: return false
        if (clipData.itemCount == 0) return false

        // A null result means the system gave no access to the dropped URIs, so nothing can be
        // read.
        val permissionIntent = ActivityCompat.requestDragAndDropPermissions(activity, event)
        if (permissionIntent == null) {
            showCopyFailedDialog()
            return false
        }
        // Subclasses can reject the whole drop here, before any permission is asked for.
        if (!acceptDrop(clipData, view, event)) return false
        PermissionChecker.with(activity).withPermissions(AppPermissions.STORAGE).onGranted {
            handleClipItems(clipData, view, event)
        }.request()

        return true
    }

    /**
     * Each item is handled on its own. A non-content URI shows the error dialog, but the dialog is
     * shown only once while it stays open. Items with no URI are skipped.
     */
    private fun handleClipItems(clipData: ClipData, view: View, event: DragEvent) {
        for (i in 0 until clipData.itemCount) {
            val item = clipData.getItemAt(i)
            val uri = item?.uri
            if (uri != null) {
                if (ContentResolver.SCHEME_CONTENT != uri.scheme) {
                    showCopyFailedDialog()
                } else {
                    // When no limit checker is set, the URI goes straight to onUriDropped.
                    // Otherwise onUriDropped runs only if the async check reports true.
                    localFileManager?.checkUriAsync(uri) { result ->
                        if (result) {
                            onUriDropped(uri, view, event)
                        }
                    } ?: onUriDropped(uri, view, event)
                }
            }
        }
    }

    private fun showCopyFailedDialog() {
        if (!copyFailedDialog.isShowing) {
            copyFailedDialog.show()
        }
    }

    /**
     * Resets the background to idleColor so the next drag starts from the idle look. It always
     * returns true, which is the listener's result for drag-ended.
     */
    private fun hideDragHint(): Boolean {
        dragHintView?.let {
            it.setOnDragListener(null)
            it.visibility = View.GONE
            it.setBackgroundColor(idleColor)
        }
        return true
    }

    private fun onDragStarted(view: View, event: DragEvent): Boolean {
        // Local state is null for drags that did not start in this activity, so drags started
        // inside the app don't show the hint.
        if (event.localState == null && isSupportedDrag(event)) {
            if (view == dragHintView) return true // no need to reshow the hint

            showDragHint()

            val editText = composeView?.composeEditText
            val focus = activity.currentFocus
            // Clears whichever view has focus. If no view has focus, it clears the compose editor
            // instead, so that the keyboard does not stay bound to a hidden composer.
            if (focus != null) {
                focus.clearFocus()
            } else {
                editText?.clearFocus()
            }
            composeView?.setComposeVisible(false)
            return true
        }
        return false
    }

    /**
     * Rejects any drag whose MIME types include a directory. A drag with no clip description is
     * also rejected.
     */
    private fun isSupportedDrag(event: DragEvent): Boolean {
        val clipDescription = event.clipDescription ?: return false
        for (i in 0 until clipDescription.mimeTypeCount) {
            if (clipDescription.getMimeType(i) == "vnd.android.document/directory") {
                return false
            }
        }
        return true
    }

    fun setComposeView(composeView: ComposeHost?) {
        this.composeView = composeView
    }

    /**
     * Returns false while compose reports enabled, and on API levels below N, which have no drag
     * permission call. Returning false to drag-started stops this view from getting the rest of
     * the drag.
     */
    override fun onDrag(view: View?, event: DragEvent?): Boolean {
        if (composeView?.isComposeEnabled() == true) {
            return false
        }
        if (view == null || event == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return false
        val hintingDrag = view == dragHintView
        return when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                onDragStarted(view, event)
            }

            DragEvent.ACTION_DRAG_ENTERED -> {
                if (hintingDrag) {
                    dragHintView?.setBackgroundColor(hoverColor)
                }
                true
            }

            // Every listening view gets drag-ended. Non-hint views hide the hint, while the hint
            // view only acknowledges the event.
            DragEvent.ACTION_DRAG_ENDED -> {
                if (!hintingDrag) {
                    hideDragHint()
                } else {
                    true
                }
            }

            // Drops are processed only on the hint view; drops on other views are acknowledged and
            // ignored.
            DragEvent.ACTION_DROP -> {
                if (hintingDrag) {
                    onDropEvent(view, event)
                } else {
                    true
                }
            }

            DragEvent.ACTION_DRAG_EXITED -> {
                if (hintingDrag) {
                    dragHintView?.setBackgroundColor(idleColor)
                }
                true
            }

            DragEvent.ACTION_DRAG_LOCATION -> {
                true
            }

            else -> false
        }
    }

    companion object {
        const val TAG = "OnFileDragListener"
    }
}
