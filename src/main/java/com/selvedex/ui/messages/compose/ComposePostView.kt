/*
 * Adds a typing indicator and group-based posting rules to the compose view. Setting `group`
 * recomputes the group parameters each time. Typing names go to a `TypingIndicatorInput` that is
 * created on first use, and the indicator is cleared before any mentions are inserted.
 */
package com.selvedex.ui.messages.compose

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.selvedex.core.EIndividualGroupState
import com.selvedex.core.IGroup
import com.selvedex.core.IPerson
import com.selvedex.core.PermissionType
import com.selvedex.ui.messages.compose.input.TypingIndicatorInput

class ComposePostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ComposeView(context, attrs, defStyleAttr), ParticipantsAdapter {
    /**
     * Created on first access; `isTypingIndicatorOpen` and `setTypingIndicatorColor` also count as
     * access, so just querying the state builds the input around this view.
     */
    private val typingIndicatorInput: TypingIndicatorInput by lazy {
        TypingIndicatorInput(this)
    }

    override var group: IGroup? = null
        set(value) {
            field = value
            // The flag is true only when the group grants `TEAM_POST` and its individual state is
            // not `UNKNOWN_PSEUDO`. For example, a group with `TEAM_POST` but in the
            // `UNKNOWN_PSEUDO` state passes false, and a null group also passes false.
            setGroupParams(
                group?.let {
                    it.hasPermission(PermissionType.TEAM_POST) &&
                        it.getIndividualGroupState() != EIndividualGroupState.UNKNOWN_PSEUDO
                } ?: false
            )
        }

    fun showTypingUsers(typingUsers: List<String>) {
        typingIndicatorInput.typingUsers = typingUsers
    }

    fun clearTypingIndicator() {
        // Clearing assigns a new empty list rather than emptying the caller's list from
        // `showTypingUsers`.
        typingIndicatorInput.typingUsers = ArrayList()
    }

    fun setTypingIndicatorColor(@ColorInt color: Int) {
        // The colour is applied only while the indicator is open; a colour set while it is closed
        // is dropped, not stored for later.
        if (isTypingIndicatorOpen()) {
            typingIndicatorInput.setBackgroundColor(color)
        }
    }

    fun isTypingIndicatorOpen(): Boolean {
        return typingIndicatorInput.isOpen()
    }

    override fun insertMentions(atMentionsPersons: List<IPerson>, rawText: String) {
        // The typing indicator is cleared first, and then the parent inserts the mention text.
        clearTypingIndicator()
        super.insertMentions(atMentionsPersons, rawText)
    }
}
