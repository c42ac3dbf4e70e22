/*
 * Shows or hides the typing-indicator stub in a conversation composer. setTypingUsers hides it
 * when the list is empty or composing is enabled; otherwise it fills the names view and shows the
 * stub. The stub and the MultipleNamesView inside it are looked up lazily on first use, and each
 * visibility change is mirrored into the shared shown flag through setShown.
 */
package com.selvedex.message.messages.compose.input

import android.view.View
import androidx.annotation.ColorInt
import com.attofficeathand.android.R
import com.selvedex.message.messages.common.MultipleNamesView
import com.selvedex.message.messages.compose.ComposeConversationView
import com.selvedex.message.messages.compose.ComposeStatefulPlugin

/**
 * View displays typing indicator
 */
class TypingIndicatorInput(val composePostView: ComposeConversationView) : ComposeStatefulPlugin(composePostView) {

    private val TAG = "TypingIndicatorInput"

    private val stubViewLazy = lazy { composePostView.findViewById2(R.id.stubTypingIndicatorView) as View }

    private val typingUsersViewLazy = lazy {
        // Looked up inside the stub, so the first access also resolves stubView.
        stubView?.findViewById<MultipleNamesView>(R.id.typing_users_view) as MultipleNamesView
    }

    private val stubView: View?
        get() = stubViewLazy.value

    private val typingUsersView: MultipleNamesView?
        get() = typingUsersViewLazy.value

    fun setIndicatorColor(@ColorInt color: Int) {
        stubView?.setBackgroundColor(color)
    }

    fun setTypingUsers(typingUsers: List<String>) {
        // setActive is used purely as the hide path here; its argument is ignored.
        if (typingUsers.isEmpty() || composePostView.isComposeEnabled()) {
            setActive(true)
        } else {
            typingUsersView?.setNames(typingUsers)
            setVisible(true)
        }
    }

    override fun isExpanded(): Boolean {
        return false
    }

    override fun setActive(active: Boolean): Boolean {
        // Already hidden: nothing changes and true is returned; otherwise it hides and returns
        // false.
        if (!isShown) {
            return true
        }
        stubView?.visibility = View.GONE
        setShown(false)
        return false
    }

    override fun setVisible(visible: Boolean): Boolean {
        stubView?.visibility = View.VISIBLE
        setShown(true)
        return true
    }
}
