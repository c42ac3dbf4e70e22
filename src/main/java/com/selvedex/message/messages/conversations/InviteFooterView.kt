/*
 * Builds the footer shown under the conversations list. Its action buttons depend on whether the
 * user may invite people. The constructor binds a one-off view holder to the given view, and the
 * holder wires each visible action to the listener with one of the ACTION_ codes. A user who may
 * invite gets invite by email plus, unless branding hides it, share invite link. Anyone else gets
 * new message and create team. The third action slot is always hidden.
 */
package com.selvedex.message.messages.conversations

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.branding.BrandFeature
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.core.MyProfileInformation
import com.selvedex.widgets.icon.FontIconTextView

class InviteFooterView(footerView: View, listener: FooterListener) {

    companion object {
        /**
         * Codes passed to FooterListener.onActionSelected to say which action was tapped.
         */
        const val ACTION_INVITE = 1
        const val ACTION_SHARE_LINK = 2
        const val ACTION_NEW_MESSAGE = 3
        const val ACTION_CREATE_TEAM = 4
    }

    private val mFooterView: View
    fun getFooterView(): View = mFooterView

    /**
     * Created only once, in init, and not stored. Only the click listeners it sets keep it
     * reachable.
     */
    private class FooterViewHolder(
        footerView: View,
        private val listener: FooterListener
    ) : RecyclerView.ViewHolder(footerView) {
        private val descriptionTextView: TextView =
            itemView.findViewById(R.id.description_text_view)

        private val actionOneLayout = itemView.findViewById<View>(R.id.action_one_layout)
        private val actionTwoLayout = itemView.findViewById<View>(R.id.action_two_layout)
        private val actionThreeLayout = itemView.findViewById<View>(R.id.action_three_layout)

        private fun bindAction(
            actionLayoutView: View,
            @StringRes actionNameId: Int,
            actionIconId: Int,
            action: Int
        ) {
            // Set to visible explicitly because each slot may otherwise stay hidden.
            actionLayoutView.visibility = View.VISIBLE
            val infoView =
                actionLayoutView.findViewById<FontIconTextView>(R.id.information_view)
            // The icon is a string resource drawn as a glyph by FontIconTextView.
            infoView.setText(actionIconId)
            infoView.setBackgroundResource(R.drawable.bg_circle_secondary)
            val actionNameTextView =
                actionLayoutView.findViewById<TextView>(R.id.action_name_text_view)
            actionNameTextView.setText(actionNameId)
            actionLayoutView.setOnClickListener {
                onActionClicked(action, it)
            }
        }

        private fun onActionClicked(action: Int, view: View) {
            listener.onActionSelected(action)
        }

        private fun hideView(view: View) {
            view.visibility = View.GONE
        }

        fun bind() {
            // Read once, at bind time. If the permission changes later, the footer does not
            // reflect it until a new InviteFooterView is built.
            val canInvite =
                MyProfileInformation.isAllowEmployeesToInvitePeople()
            // The description line shows only for users who may invite.
            descriptionTextView.visibility =
                if (canInvite) View.VISIBLE else View.GONE
            if (canInvite) {
                bindAction(
                    actionOneLayout,
                    R.string.invite_by_email,
                    R.string.icon_invite,
                    ACTION_INVITE
                )
                // Example: a user who may invite, with SHOULD_HIDE_INVITE_LINK enabled, sees only
                // invite by email and both other slots are hidden.
                if (!DynamicAppConfig.isEnabled(BrandFeature.SHOULD_HIDE_INVITE_LINK)) {
                    bindAction(
                        actionTwoLayout,
                        R.string.share_invite_link,
                        R.string.icon_link,
                        ACTION_SHARE_LINK
                    )
                } else {
                    hideView(actionTwoLayout)
                }
                hideView(actionThreeLayout)
            } else {
                bindAction(
                    actionOneLayout,
                    R.string.new_message,
                    R.string.icon_new_message,
                    ACTION_NEW_MESSAGE
                )
                bindAction(
                    actionTwoLayout,
                    R.string.create_team,
                    R.string.icon_team,
                    ACTION_CREATE_TEAM
                )
                hideView(actionThreeLayout)
            }
        }
    }

    /**
     * Binding in the constructor means the footer is fully set up as soon as it is created.
     */
    init {
        mFooterView = footerView
        FooterViewHolder(footerView, listener).bind()
    }

    interface FooterListener {
        fun onActionSelected(action: Int)
    }
}
