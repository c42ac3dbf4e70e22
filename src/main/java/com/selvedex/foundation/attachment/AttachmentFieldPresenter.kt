/*
 * Renders an AttachmentField by hosting an AttachmentFragment in the field's custom view
 * container. bindView gets a FragmentManager from the view's context. It then either creates the
 * fragment once the view is attached to a window, or moves an existing fragment's view into this
 * container. Other field types, and contexts that yield no manager, are left untouched.
 */
package com.selvedex.foundation.attachment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldRenderer

class AttachmentFieldPresenter : FieldRenderer(R.layout.field_attachment_view) {

    /**
     * A FragmentActivity context gives its support manager; otherwise a child manager is returned
     * only when the context object is a Fragment, else null.
     */
    private fun getFragmentManager(context: Context): FragmentManager? {
        return when (context) {
            is FragmentActivity -> context.supportFragmentManager
            else -> {
                val host: Any = context
                if (host is Fragment) host.childFragmentManager else null
            }
        }
    }

    private fun findAttachmentFragment(manager: FragmentManager): AttachmentFragment? {
        val supportFragment =
            manager.findFragmentById(R.id.attachmentContent)
        return if (supportFragment is AttachmentFragment) {
            supportFragment
        } else {
            null
        }
    }

    override val customLayoutRes: Int
        get() = R.layout.field_custom_attachment_view

    override fun bindView(customView: View, field: AbstractField) {
        if (field !is AttachmentField) {
            return
        }

        val manager = getFragmentManager(customView.context) ?: return
        var attachmentFragment = findAttachmentFragment(manager)
        if (attachmentFragment == null) {
            // Creation waits until customView is attached to a window, and the listener removes
            // itself first so a later re-attach cannot add a second fragment.
            customView.addOnAttachStateChangeListener(object :
                View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    customView.removeOnAttachStateChangeListener(this)
                    // The fragment gets the field's limits and a copy of its files taken at attach
                    // time.
                    val attachmentFragment = AttachmentFragment.newInstance(
                        field.maxSize,
                        field.maxCount,
                        field.fileSelectorMode,
                        field.allowMultiple,
                        field.allowEdit,
                        field.uploadFiles
                    )
                    // commitNowAllowingStateLoss runs the add synchronously and does not throw if
                    // the activity state has already been saved.
                    manager.beginTransaction()
                        .add(R.id.attachmentContent, attachmentFragment)
                        .commitNowAllowingStateLoss()
                }

                override fun onViewDetachedFromWindow(view: View) {}
            })
        } else if (attachmentFragment.isAdded) {
            // Reparent attachmentFragment view to this view
            val container = customView.findViewById<ViewGroup>(R.id.attachmentContent)
            // The view is moved only into an empty container, and it is first detached from its
            // old parent because a View can have just one parent.
            if (container != null && container.childCount == 0) {
                // Remove from the previous container.
                val oldParent = attachmentFragment.view?.parent as? ViewGroup
                oldParent?.removeView(attachmentFragment.view)

                container.addView(attachmentFragment.view)
            }
        }
    }

    companion object {
        private const val TAG = "AttachmentFieldPresenter"
    }
}
