/*
 * Shows an explanatory card whose layout is inflated from GuestExplanatoryCardBinding into this
 * FrameLayout. setType fills the title, description and icon for either company or guest contacts.
 * Tapping the close icon forwards to a single optional listener.
 */
package com.selvedex.foundation.contacts.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.binding.GuestExplanatoryCardBinding
import com.attofficeathand.android.R
import com.selvedex.widgets.icon.FontIconTextView

class ContactExplanatoryView : FrameLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * This stays null until setCloseCardListener is called, so close taps before then do nothing.
     */
    private var closeCardListener: CloseCardListener? = null

    /**
     * The card is attached to this frame on inflation. It must be declared before the view fields
     * below, because property initializers run in order and those fields read from binding.
     */
    private val binding: GuestExplanatoryCardBinding = GuestExplanatoryCardBinding.inflate(LayoutInflater.from(context), this, true)

    private val titleView: TextView = binding.titleTv
    private val subscriptionView: TextView = binding.subscriptionTv
    private val iconView: ImageView = binding.iconIv
    private val closeView: FontIconTextView = binding.closeTv

    /**
     * The init block runs after the property initializers above, so closeView is already bound
     * here.
     */
    init {
        closeView.setOnClickListener {
            closeCardListener?.onClose()
        }
    }

    /**
     * This replaces any earlier listener, because only one is held.
     */
    fun setCloseCardListener(listener: CloseCardListener) {
        closeCardListener = listener
    }

    /**
     * A type other than TYPE_COMPANY or TYPE_GUEST leaves the current title, description and icon
     * unchanged.
     */
    fun setType(type: Int) {
        when (type) {
            TYPE_COMPANY -> {
                titleView.setText(R.string.company_contacts)
                subscriptionView.setText(R.string.company_contacts_description)
                iconView.setImageResource(R.drawable.ic_explanatory_company)
            }
            TYPE_GUEST -> {
                titleView.setText(R.string.guests_contacts)
                // The guest description is a format string filled with the brand name resource.
                subscriptionView.text = context.getString(R.string.guests_contacts_description, context.getString(R.string.dynamic_brand_name))
                iconView.setImageResource(R.drawable.ic_explanatory_guest)
            }
        }
    }

    interface CloseCardListener {
        fun onClose()
    }

    companion object {
        const val TYPE_COMPANY = 1
        const val TYPE_GUEST = 2
    }
}
