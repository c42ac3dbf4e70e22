/*
 * Fills a header view at the top of a posts conversation with a title, an optional description,
 * two avatars for 1:1 chats and a row of tappable action items. bind stores permission and feature
 * flags taken from the group, the view model and the profile, then picks one of four layouts. Each
 * layout builds an ordered list of ActionItem entries and passes it to renderActions, which fills
 * the container's existing child views and reports taps through onPostHeaderItemClick.
 * handleGuestCountUpdated re-renders 1:1 headers using the flags stored by the last bind call.
 */
package com.selvedex.message.messages.conversation.posts

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.EGroupType
import com.selvedex.core.IGroup
import com.selvedex.core.IPostViewModel
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.PermissionType
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EUserTypeForTeamDescription
import com.selvedex.message.messages.content.util.PostUtil
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView

class PostsHeader(private val headerView: View, private var postViewModel: IPostViewModel, private val onPostHeaderItemClick: (ActionItem) -> Unit) {

    companion object {
        private const val TAG = "PostsHeader"
    }

    /**
     * An entry shows a font glyph when actionIconRes is non-zero, and otherwise the drawable
     * iconRes. description is a var on an enum constant, so its value is shared by every
     * PostsHeader; each layout overwrites it before rendering.
     */
    enum class ActionItem(@DrawableRes val iconRes: Int,
                          @StringRes val titleRes: Int,
                          val title: String,
                          var description: String = "",
                          @StringRes val actionIconRes: Int = 0,
                          @ColorRes val colorRes: Int = R.color.colorInteractiveF01,
                          @DrawableRes val backgroundRes: Int = R.drawable.bg_circle_secondary) {
        LEARN_MORE(R.drawable.ic_learn_more, R.string.learn_more, "Learn more"),
        ADD_MEMBERS(iconRes = 0, actionIconRes = R.string.icon_add_member, titleRes = R.string.post_add_members, title = "Add members"),
        CREATE_A_TASK(R.drawable.ic_create_task, R.string.create_a_task, "Create a task"),
        SAY_HI(R.drawable.ic_hi, R.string.say_hi, "Say Hi"),
        SHARE_A_PHOTO(R.drawable.ic_share_photo, R.string.share_a_photo, "Share a photo"),
        MAKE_A_NOTE(iconRes = 0, actionIconRes = R.string.icon_note, titleRes = R.string.make_a_note, title = "Make a note"),
        CAN_RENVITE(R.drawable.ic_can_renvite, R.string.resend_invite, "Resend invite"),
        START_VIDEO_CALL(
            iconRes = 0,
            actionIconRes = R.string.icon_video_on,
            titleRes = R.string.start_a_video_call,
            title = "Start a video call",
            colorRes = R.color.colorInteractiveF01,
            backgroundRes = R.drawable.bg_circle_on_bg_iii_100
        )
    }

    /**
     * Cached from the view model; setViewModel keeps the two in step.
     */
    var group: IGroup = postViewModel.group
        private set

    /**
     * Zero means no additional guest is left, which is one of the conditions that allow the video
     * call action in the 1:1 layout.
     */
    private var guestCount = 0

    private var canSharePhoto = false
    private var canAddMembers = false
    private var canPost = false
    private var canReinvite = false
    private var isVideoCallEnabled = false


    /**
     * The number of slots is fixed by the container's existing children, so items past the child
     * count are not shown. For example, with three children and two items, children 0 and 1 are
     * filled and child 2 is set to GONE. Each visible child gets a fresh click listener that
     * replaces the previous one.
     */
    private fun renderActions(actionItems: List<ActionItem>) {
        val container = headerView.findViewById<ViewGroup>(R.id.action_container_layout)
        val childCount = container.childCount
        for (i in 0 until childCount) {
            val child: View = container.getChildAt(i)
            if (i >= actionItems.size) {
                child.visibility = View.GONE
                continue
            }
            val actionItem = actionItems[i]
            child.visibility = View.VISIBLE
            // The glyph branch sets text, colour and circular background on the font icon view;
            // the image branch sets only the ImageView.
            if (actionItem.actionIconRes != 0) {
                val iconView = child.findViewById<FontIconTextView>(R.id.information_view)
                iconView.setText(actionItem.actionIconRes)
                iconView.setTextColor(ContextCompat.getColor(iconView.context, actionItem.colorRes))
                iconView.setBackgroundResource((actionItem.backgroundRes))
            } else {
                child.findViewById<ImageView>(R.id.icon_view).setImageResource(actionItem.iconRes)
            }
            child.setOnClickListener {
                onPostHeaderItemClick.invoke(actionItem)
            }
            child.findViewById<TextView>(R.id.action_name_text_view).setText(actionItem.titleRes)
        }
    }

    /**
     * Makes the avatar row visible, then shows the other person of the 1:1 group on the left and
     * the current user on the right, both loaded at size 192. Both fallbacks take their colour
     * from the group's headshot colour.
     */
    private fun bindAvatars(headerView: View) {
        headerView.findViewById<View>(R.id.avatar_container_layout).setVisibility(View.VISIBLE)
        val leftAvatarView = headerView.findViewById<AvatarView>(R.id.item_left_avatar_view)
        val group = postViewModel.group
        leftAvatarView.setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                group.getIndividualGroupHeadshotUrlWithSize(192),
                group.getIndividualAvatarName(),
                AvatarColorPalette.getColor2(leftAvatarView.context, group.getHeadshotColor()))

        headerView.findViewById<AvatarView>(R.id.item_right_avatar_view).setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                MyProfileInformation.getHeadShotUrl(192),
                MyProfileInformation.getUserAvatarName(),
                AvatarColorPalette.getColor2(leftAvatarView.context, group.getHeadshotColor()))
    }

    /**
     * An empty message hides the view instead of leaving a blank line.
     */
    private fun setDescription(headerView: View, message: String) {
        headerView.findViewById<TextView>(R.id.description_text_view).apply {
            if (message.isEmpty()) {
                visibility = View.GONE
            } else {
                text = message
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * The lookup is null-safe, so a layout without a title view is skipped silently.
     */
    private fun setTitle(headerView: View, tile: String) {
        headerView.findViewById<TextView>(R.id.title_text_view)?.apply {
            text = tile
        }
    }

    /**
     * Both null, which is the default, and any unlisted type map to "company team". The company
     * team layout calls this without an argument to get that text.
     */
    private fun getGroupTypeDescription(type: EGroupType? = null): String {
        return when (type) {
            EGroupType.INDIVIDUAL_GROUP -> "1:1 conversation"
            EGroupType.MULTI_USER_GROUP -> "group"
            EGroupType.TEAM_GROUP -> "team"
            EGroupType.SELF_GROUP -> "me conversation"
            else -> "company team"
        }
    }

    /**
     * The string is chosen by the user type, with the app name passed as the format argument.
     */
    private fun getWelcomeDescription(context: Context): String {
        val resourceId = when (CommonProfileInformation.getUserTypeForTeamDescription()) {
            EUserTypeForTeamDescription.RCO -> R.string.rco_post_welcome_all_employees_description
            EUserTypeForTeamDescription.PHOENIX_OR_FREYJA -> R.string.phoenix_post_welcome_all_employees_description
            else -> R.string.post_welcome_all_employees_description
        }
        return context.getString(resourceId, context.getString(R.string.app_name))
    }

    /**
     * Only swaps the view model and group and does not redraw; call bind afterwards to refresh the
     * header.
     */
    fun setViewModel(viewModel: IPostViewModel) {
        this.postViewModel = viewModel
        this.group = viewModel.group
    }

    /**
     * Only the 1:1 layout depends on guestCount, so only that layout is redrawn.
     */
    fun handleGuestCountUpdated(count: Int) {
        Logger2.d(TAG, "(PostsHeader.kt:232) handleGuestCountUpdated " + ("handleGuestCountUpdated: $count"))
        guestCount = count
        if (group.getGroupType() == EGroupType.INDIVIDUAL_GROUP) {
            showIndividualHeader()
        }
    }

    /**
     * canPost needs both the TEAM_POST permission and canSharePhoto. canReinvite needs both the
     * view model flag and the profile setting that lets employees invite people. The company team
     * check comes first, so a company team gets that layout whatever its group type. The same
     * headerView is returned for the caller to attach.
     */
    fun bind(canSharePhoto: Boolean, isVideoCallEnabled: Boolean, guestCount: Int): View {
        this.canSharePhoto = canSharePhoto
        this.canAddMembers = this.group.hasPermission(PermissionType.TEAM_ADD_MEMBER)
        this.canPost = this.group.hasPermission(PermissionType.TEAM_POST) && canSharePhoto
        this.canReinvite = postViewModel.getIndividualPersonCanReinvite() && MyProfileInformation.isAllowEmployeesToInvitePeople()
        this.isVideoCallEnabled = isVideoCallEnabled
        this.guestCount = guestCount
        when {
            group.getIsCompanyTeam() -> showCompanyTeamHeader()
            group.getGroupType() == EGroupType.SELF_GROUP -> showSelfHeader()
            group.getGroupType() == EGroupType.INDIVIDUAL_GROUP -> showIndividualHeader()
            else -> showGroupHeader()
        }
        return headerView
    }

    private fun showCompanyTeamHeader() {
        setTitle(headerView, headerView.context.getString(R.string.welcome))
        setDescription(headerView, getWelcomeDescription(headerView.context))

        // Learn more is always present, and Share a photo is added only when posting is allowed.
        val actionItems = mutableListOf<ActionItem>().apply {
            add(ActionItem.LEARN_MORE)
            if (canPost) {
                add(ActionItem.SHARE_A_PHOTO)
            }
        }
        actionItems.forEach {
            it.description = getGroupTypeDescription()
        }
        renderActions(actionItems)
    }

    private fun showSelfHeader() {
        // Uses the first name in the title when one is present, and otherwise the plain welcome
        // text.
        CommonProfileInformation.getFirstName().run {
            setTitle(headerView, if (this.isNullOrEmpty()) {
                headerView.context.getString(R.string.welcome)
            } else {
                headerView.context.getString(R.string.welcome_me, CommonProfileInformation.getFirstName())
            })
        }
        setDescription(headerView, headerView.context.getString(R.string.this_is_your_workplace_to_organize_your_stuff))
        val actionItems = mutableListOf<ActionItem>().apply {
            add(ActionItem.CREATE_A_TASK)
            add(ActionItem.MAKE_A_NOTE)
            if (canSharePhoto) {
                add(ActionItem.SHARE_A_PHOTO)
            }
        }
        actionItems.forEach {
            it.description = getGroupTypeDescription(group.getGroupType())
        }
        renderActions(actionItems)
    }

    private fun showIndividualHeader() {
        setTitle(headerView, headerView.context.getString(R.string.post_get_started))
        bindAvatars(headerView)
        // Applies a 12dp top margin to the action row.
        PostUtil.setTopMargin(headerView.findViewById(R.id.action_container_layout), R.dimen.dimen_12dp)
        val actionItems = mutableListOf<ActionItem>()
        // Reinvite mode hides the title and shows only Resend invite. Otherwise Say Hi is shown,
        // plus video call when it is enabled and either no guest is left or the person has
        // registered. For example, with video enabled, guestCount 2 and an unregistered person,
        // only Say Hi is shown.
        if (canReinvite) {
            headerView.findViewById<TextView>(R.id.title_text_view)?.isVisible = false
            actionItems.add(ActionItem.CAN_RENVITE)
        } else {
            actionItems.add(ActionItem.SAY_HI)
            val noAdditionalGuestLeft = guestCount == 0
            if (isVideoCallEnabled && (noAdditionalGuestLeft || postViewModel.getIndividualPersonHasRegistered())) {
                actionItems.add(ActionItem.START_VIDEO_CALL)
            }
        }

        actionItems.forEach {
            it.description = getGroupTypeDescription(group.getGroupType())
        }
        renderActions(actionItems)
    }

    /**
     * The list can end up empty, in which case renderActions hides every child.
     */
    private fun showGroupHeader() {
        setTitle(headerView, headerView.context.getString(R.string.post_get_started))
        val actionItems = mutableListOf<ActionItem>()
        if (canAddMembers) {
            actionItems.add(ActionItem.ADD_MEMBERS)
        }
        if (canPost) {
            actionItems.add(ActionItem.SHARE_A_PHOTO)
        }
        actionItems.forEach {
            it.description = getGroupTypeDescription(group.getGroupType())
        }
        renderActions(actionItems)
    }

}
