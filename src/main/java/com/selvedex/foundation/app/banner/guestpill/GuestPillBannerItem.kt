/*
 * Shows a guest pill banner whose visibility and text follow the groupInfo pair (a count and a
 * group) held in GuestPillViewModel. The secondary constructor gets that view model from the
 * host's store, observes it and attaches the listener. The view binding arrives later, in
 * onViewCreated, which also installs the click handlers. Each data change runs onCountChanged,
 * which either hides the banner for a non-positive count or fills the message, the count label and
 * the accessibility description. Tapping the banner opens a contact or group profile, and the
 * close button hides it and sets actionClicked.
 */
package com.selvedex.foundation.app.banner.guestpill

import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.core.EContactType
import com.selvedex.core.EGroupType
import com.selvedex.core.IGroup
import com.selvedex.foundation.app.Analytics
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.utils.AccessibilityUtils
import app.binding.GuestInfoBinding
import actions.GroupActions

class GuestPillBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    id: String
) : BaseBannerItem(bannerHostView, parent, id) {

    private lateinit var viewModel: GuestPillViewModel
    private lateinit var guestPillBannerItemBinding: GuestInfoBinding
    /**
     * Kept so that updateMessage and updateContentDescription can look up strings through the
     * parent view's resources.
     */
    private val parentView = parent

    /**
     * These lazy views read the binding, so they may only be touched after onViewCreated has set
     * it; any earlier access fails on the unset lateinit property.
     */
    private val actionButton: FontIconButton by lazy {
        guestPillBannerItemBinding.closeButton
    }

    private val countText: TextView by lazy {
        guestPillBannerItemBinding.guestNumberView
    }

    private val messageText: TextView by lazy {
        guestPillBannerItemBinding.guestContentView
    }

    constructor(
        bannerHostView: ActivityHost,
        parent: ViewGroup,
        bannerItemListener: BannerItemListener
    ) : this(bannerHostView, parent, "GUEST_PILL") {
        initViewModel()
        setListener(bannerItemListener)
    }

    private fun setUpClickListeners(root: View) {
        root.setOnClickListener {
            onItemClicked(root, it)
        }
        // The close button has its own listener, so tapping it does not also run the banner's
        // profile navigation.
        actionButton.setOnClickListener(this::onActionClicked)
    }

    /**
     * 点击Banner后的统一处理函数
     */
    private fun onItemClicked(root: View, view: View) {
        // Reads the latest value at click time; if no data has arrived yet, the tap does nothing.
        val data = viewModel.groupInfo.value ?: return
        val group = data.second
        // Individual groups open the other person's contact profile through
        // individualGroupPersonId, and any other type opens the group profile by id and type.
        if (group.groupType == EGroupType.INDIVIDUAL_GROUP) {
            ContactNavigator.startContactProfileForGroup(
                root.context, group, group.individualGroupPersonId, EContactType.UNKNOWN
            )
        } else {
            GroupActions.showGroupProfile(root.context, group.id, group.groupType)
        }
    }

    private fun onActionClicked(v: View) {
        hide()
        // Setting the flag after hide() notifies any observer of actionClicked in the same host's
        // view model.
        viewModel.actionClicked.value = true
        Analytics.trackGuestBannerClose()
    }

    private fun initViewModel() {
        // The view model is scoped to the host, so other banner items in that host that request
        // GuestPillViewModel receive this same instance.
        viewModel = ViewModelProvider(mBannerHostView).get(GuestPillViewModel::class.java)
        // 表示banner是否展示或者有没有交互过的数据监听
        viewModel.groupInfo.observe(mBannerHostView) {
            onCountChanged(it)
        }
    }

    // 数据改变时更新UI
    private fun onCountChanged(pair: Pair<Int, IGroup>?) {
        if (pair == null) return
        val count = pair.first
        val group = pair.second
        updateMessage(count, group)
        updateContentDescription()
    }

    private fun updateMessage(count: Int, group: IGroup) {
        // Example: a count of 0 hides the banner. A count of 3 in a TEAM_GROUP where the current
        // user is not a guest shows the guest_tip_team plural for 3 and the guest_plurals label
        // for 3.
        if (count <= 0) {
            hide()
        } else {
            show2()
            when (group.groupType) {
                EGroupType.INDIVIDUAL_GROUP -> {
                    messageText.setText(
                        if (group.isCurrentUserGuest()) {
                            R.string.guest_tip_individual_outside_in
                        } else {
                            R.string.guest_tip_individual
                        }
                    )
                }
                EGroupType.MULTI_USER_GROUP -> {
                    messageText.text =
                        if (group.isCurrentUserGuest()) {
                            parentView.resources.getString(R.string.guest_tip_group_outside_in)
                        } else {
                            parentView.resources.getQuantityString(
                                R.plurals.guest_tip_group, count, count
                            )
                        }
                }
                EGroupType.TEAM_GROUP -> {
                    messageText.text =
                        if (group.isCurrentUserGuest()) {
                            parentView.resources.getString(R.string.guest_tip_team_outside_in)
                        } else {
                            parentView.resources.getQuantityString(
                                R.plurals.guest_tip_team, count, count
                            )
                        }
                }
                else -> {
                }
            }
            // Other group types keep whatever message was there before; for a positive count, only
            // the count label is always refreshed.
            countText.text = parentView.resources.getQuantityString(
                R.plurals.guest_plurals, count, count
            )
            // Display is tracked on every positive update, not just the first.
            Analytics.trackGuestBannerDisplay(count, group.groupType)
        }
    }

    private fun updateContentDescription() {
        // Runs after updateMessage, so the description combines the freshly set count and message
        // text. It is skipped while the view is not yet created.
        getView()?.contentDescription = parentView.resources.getString(
            R.string.accessibility_contact_name_profile, AccessibilityUtils.buildViewsDescription(
                countText, messageText
            )
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.guest_pill_banner_item
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        guestPillBannerItemBinding = GuestInfoBinding.bind(view)
        setUpClickListeners(view)
    }

    override fun onStart() {
        super.onStart()
        // Tracks display again on each start, but only while the banner is visible and data
        // exists, so a hidden banner is not counted here.
        if (isVisible()) {
            viewModel.groupInfo.value?.let {
                Analytics.trackGuestBannerDisplay(it.first, it.second.groupType)
            }
        }
    }
}
