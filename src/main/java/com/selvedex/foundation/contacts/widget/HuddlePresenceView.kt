/*
 * Shows a huddle's presence in an icon text view through a lazily created
 * HuddlePresenceController. setHuddleId subscribes only when the id changes. Detaching
 * unsubscribes and resets the id, so reattaching with the same id subscribes again. Visibility
 * follows the contacts filter.
 */
package com.selvedex.foundation.contacts.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.selvedex.foundation.contacts.common.ContactsFilterView
import com.selvedex.message.messages.conversations.HuddlePresenceController
import com.selvedex.widgets.icon.FontIconTextView

class HuddlePresenceView : FontIconTextView, ContactsFilterView {

    private val presenter = lazy {
        HuddlePresenceController(this)
    }

    private fun getHuddlePresencePresenter() = presenter.value

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onContactsFilterChanged(isShown: Boolean) {
        visibility = if (isShown) View.VISIBLE else View.GONE
    }

    /**
     * -1 means that no huddle is subscribed.
     */
    private var huddleId: Long = -1L

    fun setHuddleId(id: Long) {
        // Repeated calls with the same id do not subscribe again.
        if (huddleId != id) {
            huddleId = id
            getHuddlePresencePresenter().subscribe(id)
        }
    }

    override fun onDetachedFromWindow() {
        // The reset makes a later setHuddleId with the same id subscribe again after reattaching.
        huddleId = -1L
        getHuddlePresencePresenter().unsubscribe()
        super.onDetachedFromWindow()
    }

    override fun isViewAvailable(): Boolean {
        return isAttachedToWindow
    }
}
