/*
 * Shows one tab of the conversation list. The query type from the arguments and the filter from a
 * parent GroupFilterView decide what GroupListPresenter loads into a GroupListAdapter, which is
 * wrapped in a HeaderFooterAdapter. The presenter reports back through the view methods, sending
 * new view models, empty or content state, errors and call availability. It also sends per-row
 * changes through changeDelegate, and those are replayed on the RecyclerView. A long press builds
 * a context menu from the pressed group's favorite, unread, mute and pin state, and
 * handleContextItem later acts only on that same group instance.
 */
package com.selvedex.message.messages.conversations;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.EGroupFilterType;
import com.selvedex.core.EGroupQueryType;
import com.selvedex.core.EModelChangeType;
import com.selvedex.core.IChatGroupViewModel;
import com.selvedex.core.IGroup;
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate;
import com.selvedex.core.XLabFeatureModel;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.foundation.app.thirdparty.FirebaseCrashlyticsSdk;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.foundation.settings.labs.LabsView;
import com.selvedex.foundation.settings.labs.LabsPresenter;
import com.selvedex.message.messages.MessageActionLogger;
import com.selvedex.message.messages.MessageNavigator;
import com.selvedex.uikit.base.fragment.RefreshableFragment;
import com.selvedex.uikit.base.fragment.list.AbstractBaseListFragment;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.IntentUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.ViewUtils;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.recyclerview.ContextRecyclerView;
import com.selvedex.widgets.recyclerview.HeaderFooterAdapter;
import com.selvedex.widgets.recyclerview.OnItemClickListener;
import com.selvedex.widgets.recyclerview.RecyclerViewUtils;
import com.selvedex.widgets.recyclerview.WrapLinearLayoutManager;

import java.util.List;

import actions.GroupActions;
import analytics.TrackingEvent;
import app.debug.ui.DebugNavigator;
import app.ui.helpers.ModelChangeNotifier;
import app.phone.module.PhoneModule;

public class GroupListFragment extends AbstractBaseListFragment implements GroupListView, RefreshableFragment, LabsView {

    private static final String TAG = "GroupListFragment";

    /**
     * Argument key under which newInstance stores the query type's enum name for readArguments to
     * parse back.
     */
    private static final String GROUP_TYPE_KEY = "group_type";

    private RecyclerView recyclerView;

    /**
     * Created in onCreate and destroyed in onDestroy, so it is only usable between those two
     * callbacks.
     */
    private GroupListPresenter groupManager;

    private GroupListAdapter groupAdapter;
    /**
     * Outer adapter actually set on the RecyclerView; positions from context menu info are in its
     * coordinates, not groupAdapter's.
     */
    private HeaderFooterAdapter wrapperAdapter;

    private EmptyView emptyView;
    /**
     * Built lazily the first time the invite footer is needed and then reused when it is re-added.
     */
    private InviteFooterView footerView;

    // the page who contains me
    private GroupFilterView pagerParent;

    /**
     * Null until readArguments runs with a non-null bundle; getCrumb and isPinEnabled both
     * tolerate that by falling through.
     */
    private EGroupQueryType queryType;

    // ---------------------------------------
    // for context menu
    // ---------------------------------------
    private ContextMenu contextMenu;
    /**
     * Group under the current long press; set in onCreateContextMenu and compared by reference in
     * handleContextItem and by id in onGroupRemoved.
     */
    private IGroup contextMenuGroup;

    private LabsPresenter labsController;

    private void initLabs() {
        labsController = new LabsPresenter(this);
    }

    private void initGroupManager() {
        groupManager = new GroupListPresenter(this, changeDelegate);
    }

    /**
     * Pinning is offered only in the All query with the All filter and when the lab flag is on, so
     * other tabs never show pin state or pin menu items. labsController must already exist, which
     * onCreate ensures.
     */
    private boolean isPinEnabled() {
        return queryType == EGroupQueryType.QUERY_ALL_GROUP && getFilterType() == EGroupFilterType.ALL
                && labsController.isLabFeatureEnabled("m-use-pinconversation");
    }

    /**
     * The row view's tag carries the IGroup; a row without a tag is ignored on click.
     */
    private final OnItemClickListener itemClickListener = (view, position) -> GroupListFragment.this.onItemClick(view, position);

    private void onItemClick(View v, int position) {
        IGroup tag = (IGroup) v.getTag();
        if (tag != null) {
            MessageNavigator.openGroupConversation(tag, getContext(), "Thread", false);
        }
    }

    /**
     * The enum is stored as a string; a null groupType becomes "null", which
     * EGroupQueryType.valueOf cannot map back when the arguments are read.
     */
    public static GroupListFragment newInstance(EGroupQueryType groupType) {
        Bundle args = new Bundle();
        args.putString(GROUP_TYPE_KEY, String.valueOf(groupType));
        GroupListFragment fragment = new GroupListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without a parent pager, for example when the fragment is hosted alone or after onDetach, the
     * filter defaults to ALL.
     */
    private EGroupFilterType getFilterType() {
        return pagerParent != null ? pagerParent.getFilterType() : EGroupFilterType.ALL;
    }

    /**
     * Parses the stored name with Enum.valueOf; a missing or unknown name throws instead of
     * leaving queryType null.
     */
    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            queryType = EGroupQueryType.valueOf(arguments.getString(GROUP_TYPE_KEY));
        }
    }

    /**
     * Each crumb is also handed to the crash reporting SDK after the normal publishing.
     */
    @Override
    public void publishCrumb(TrackingEvent event) {
        super.publishCrumb(event);
        FirebaseCrashlyticsSdk.INSTANCE.configure(event);
    }

    /**
     * Maps the four known query types to a category and screen name; any other type, or a null
     * queryType, yields no crumb.
     */
    @Override
    public TrackingEvent getCrumb() {
        if (queryType != null) {
            switch (queryType) {
                case QUERY_ALL_GROUP:
                    return new TrackingEvent("Messages", "All Messages");
                case QUERY_PEOPLE_GROUP:
                    return new TrackingEvent("Messages", "Direct Messages");
                case QUERY_TEAMS_GROUP:
                    return new TrackingEvent("Messages", "Teams Messages");
                case QUERY_FAVORITES_GROUP:
                    return new TrackingEvent("Messages", "Favorite Messages");
            }
        }
        return null;
    }

    /**
     * The parent is remembered only when it implements GroupFilterView; it supplies the filter
     * type and is told which group was long-pressed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // if parent is a pager
        if (getParentFragment() instanceof GroupFilterView) {
            pagerParent = (GroupFilterView) getParentFragment();
        }
    }

    /**
     * Labs must be set up before anything calls isPinEnabled, and the presenter needs
     * changeDelegate, which was already initialised when the fragment was constructed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLabs();
        initGroupManager();
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new WrapLinearLayoutManager(getContext());
    }

    /**
     * Stable ids are enabled on the inner adapter before it is wrapped; the wrapper, not
     * groupAdapter, is what the list receives.
     */
    @NonNull
    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter() {
        groupAdapter = new GroupListAdapter();
        groupAdapter.setOnItemClickListener(itemClickListener);
        groupAdapter.setHasStableIds(true);
        wrapperAdapter = new HeaderFooterAdapter(groupAdapter);
        return wrapperAdapter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.home_group_list_fragment;
    }

    /**
     * Looks up the empty view in the container and picks its image and text for the current filter
     * straight away.
     */
    @Override
    public void setupViews() {
        emptyView = getContainerView().findViewById(R.id.empty_view);
        updateEmptyView();
    }

    /**
     * Change animations are turned off, and the list is registered so long presses raise
     * onCreateContextMenu.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = getRecyclerView();

        RecyclerViewUtils.setChangeAnimationsEnabled(recyclerView, false);
        registerForContextMenu(recyclerView);

    }

    /**
     * The presenter is torn down before the base fragment finishes destroying.
     */
    @Override
    public void onDestroy() {
        groupManager.destroy();
        super.onDestroy();
    }

    /**
     * Cleared so a detached fragment neither reads a stale filter nor notifies a pager it no
     * longer belongs to.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        pagerParent = null;
    }

    /**
     * The pin flag is set before the view model so rows bind with the current setting. The footer
     * is re-evaluated after the full refresh because it depends on whether more data remains.
     */
    @Override
    public void onViewModelUpdated(IChatGroupViewModel viewModel) {
        groupAdapter.setShowPin(isPinEnabled());
        groupAdapter.setViewModel(viewModel);
        groupAdapter.notifyDataSetChanged();
        updateFooter();
    }

    /**
     * The empty view's artwork is refreshed for the current filter before the base class reacts to
     * the data change.
     */
    @Override
    public void onDataChanged() {
        updateEmptyView();
        super.onDataChanged();
    }

    /**
     * Builds the long-press menu for one row, stores both the menu and the group for the later
     * callbacks, and sets each toggle pair so that exactly one item of the pair is visible.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Without RecyclerContextMenuInfo the row cannot be resolved, so the menu is left as the
        // base class built it.
        if (menuInfo == null) {
            DebugNavigator.assertTrue("GroupListFragmentmenuInfo should not be null.", false);
            return;
        }

        // Kept so that showGroupCall, which the presenter calls after checkGroupCall, can still
        // change the call item on this menu.
        contextMenu = menu;
        contextMenuGroup = getGroupFromMenuInfo(menuInfo);
        DebugNavigator.assertTrue("GroupListFragmentmContextMenuSelectedGroup should not be null.", contextMenuGroup != null);

        if (contextMenuGroup != null) {
            String logInfo = "Context menu for Group: " + contextMenuGroup.getId() + " mGroupType: " + queryType;
            Logger2.info(TAG, new StringBuffer().append("(GroupListFragment.java:225) onCreateContextMenu ").append(logInfo).toString());

            MessageActionLogger.logLongPressActionSheetDisplayed(contextMenuGroup);

            // The menu must be inflated before the findItem calls below; checkGroupCall comes
            // afterwards so the call item already exists when its visibility is set.
            getLifecycleActivity().getMenuInflater().inflate(R.menu.activity_home_messages_page_context_menu, menu);

            // Check if the Call option should be visible
            groupManager.checkGroupCall(contextMenuGroup);
            if (!contextMenuGroup.getIsFavorite()) {
                menu.findItem(R.id.menu_remove_from_favorites).setVisible(false);
                menu.findItem(R.id.menu_add_to_favorites).setVisible(true);
            } else {
                menu.findItem(R.id.menu_remove_from_favorites).setVisible(true);
                menu.findItem(R.id.menu_add_to_favorites).setVisible(false);
            }

            // Mark as has_unread
            if (groupManager.hasUnread(contextMenuGroup.getId())) {
                // Offers the opposite of the current state: a group that has unread messages shows
                // "mark read", otherwise "mark unread".
                menu.findItem(R.id.menu_mark_read).setVisible(true);
                menu.findItem(R.id.menu_mark_unread).setVisible(false);
            } else {
                menu.findItem(R.id.menu_mark_read).setVisible(false);
                menu.findItem(R.id.menu_mark_unread).setVisible(true);
            }

            // Mute Status of Group
            if (groupManager.isGroupMuted(contextMenuGroup)) {
                // A muted group shows only unmute, and an unmuted group shows only mute.
                menu.findItem(R.id.menu_mute_conversation).setVisible(false);
                menu.findItem(R.id.menu_unmute_conversation).setVisible(true);
            } else {
                menu.findItem(R.id.menu_mute_conversation).setVisible(true);
                menu.findItem(R.id.menu_unmute_conversation).setVisible(false);
            }

            // When pinning is disabled for this tab, both pin items are hidden regardless of the
            // group's pinned state.
            if (isPinEnabled()) {
                if (contextMenuGroup.getIsPinned()) {
                    menu.findItem(R.id.menu_pin_conversation).setVisible(false);
                    menu.findItem(R.id.menu_unpin_conversation).setVisible(true);
                } else {
                    menu.findItem(R.id.menu_pin_conversation).setVisible(true);
                    menu.findItem(R.id.menu_unpin_conversation).setVisible(false);
                }
            } else {
                menu.findItem(R.id.menu_pin_conversation).setVisible(false);
                menu.findItem(R.id.menu_unpin_conversation).setVisible(false);
            }

            // inform my pager that I have a group selected
            if (pagerParent != null) {
                // Lets the pager learn which group was pressed; the selection callback that
                // reaches handleContextItem passes this group back.
                pagerParent.onGroupSelected(contextMenuGroup);
            }
        }
    }

    /**
     * Called from changeDelegate for every model change, not only removals: any change whose id
     * matches the pressed group closes the open context menu while the fragment is active.
     */
    public void onGroupRemoved(long groupId) {
        if (contextMenuGroup != null && groupId == contextMenuGroup.getId()) {
            if (isActive()) {
                getLifecycleActivity().closeContextMenu();
            }
        }
    }

    /**
     * `message` is passed through to GroupActions along with the new favorite state.
     */
    @Override
    public void onFavoriteUpdated(boolean favorite, int message) {
        GroupActions.showFavoriteStatus(getLifecycleActivity(), favorite, message);
    }

    @Override
    public void resetScroll() {
        RecyclerViewUtils.scrollRecyclerViewToTop(recyclerView);
    }

    @Override
    public void showContentView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.refresh();
    }

    @Override
    public void showMuteStatus(boolean isMute) {
        GroupActions.notifyMuteUpdated(getLifecycleActivity(), isMute);
    }

    /**
     * Runs the chosen menu action only when selectedGroup is the very instance stored by
     * onCreateContextMenu; reference equality is required, so an equal but different object counts
     * as a mismatch and goes to the base handler.
     */
    boolean handleContextItem(MenuItem item, IGroup selectedGroup) {
        if (contextMenuGroup != null && selectedGroup != null && selectedGroup == contextMenuGroup) {
            String logInfo = "Selected" + contextMenuGroup.getId() + " mGroupType: " + queryType;
            Logger2.info(TAG, new StringBuffer().append("(GroupListFragment.java:299) contextItemSelected ").append(logInfo).toString());

            switch (item.getItemId()) {
                // -------------------------------------------------------------
                // open phone dialer
                // -------------------------------------------------------------
                case R.id.menu_call: {
                    // The call goes ahead when there are no phone settings or when
                    // showBlockingDialog returns true; otherwise the case breaks out and the
                    // method returns false.
                    if (PhoneModule.getPhoneSettings() == null || PhoneModule.getPhoneSettings().showBlockingDialog(requireContext(), null)) {
                        groupManager.checkGroupCallNumber(contextMenuGroup);
                        MessageActionLogger.logConversationSwipeCalled();
                        return true;
                    }
                    break;
                }
                // -------------------------------------------------------------
                // favorites
                // -------------------------------------------------------------
                case R.id.menu_add_to_favorites: {
                    groupManager.favoriteGroup(contextMenuGroup, true, getContext());
                    MessageActionLogger.logConversationFavoriteToggled(contextMenuGroup, true);
                    return true;
                }
                case R.id.menu_remove_from_favorites: {
                    groupManager.favoriteGroup(contextMenuGroup, false, getContext());
                    MessageActionLogger.logConversationFavoriteToggled(contextMenuGroup, false);
                    return true;
                }
                // -------------------------------------------------------------
                // mark
                // -------------------------------------------------------------
                case R.id.menu_mark_read: {
                    // The boolean is the unread flag: "mark read" passes false here, and "mark
                    // unread" below passes true.
                    groupManager.markAsUnread(contextMenuGroup, false);
                    MessageActionLogger.logMessageReadToggled(contextMenuGroup, false);
                    return true;
                }
                case R.id.menu_mark_unread: {
                    groupManager.markAsUnread(contextMenuGroup, true);
                    MessageActionLogger.logMessageReadToggled(contextMenuGroup, true);
                    return true;
                }
                // -------------------------------------------------------------
                // mute/unmute
                // -------------------------------------------------------------
                case R.id.menu_mute_conversation: {
                    // Mute and unmute pass the context, while the pin actions below do not.
                    groupManager.setGroupMuted(contextMenuGroup, true, getContext());
                    MessageActionLogger.logConversationMuteToggled(contextMenuGroup, false);
                    return true;
                }
                case R.id.menu_unmute_conversation: {
                    groupManager.setGroupMuted(contextMenuGroup, false, getContext());
                    MessageActionLogger.logConversationMuteToggled(contextMenuGroup, true);
                    return true;
                }
                case R.id.menu_pin_conversation: {
                    groupManager.pinGroup(contextMenuGroup, true);
                    MessageActionLogger.logConversationPinToggled("Message tab", false);
                    return true;
                }
                case R.id.menu_unpin_conversation: {
                    groupManager.pinGroup(contextMenuGroup, false);
                    MessageActionLogger.logConversationPinToggled("Message tab", true);
                    return true;
                }
                // -------------------------------------------------------------
                // close
                // -------------------------------------------------------------
                case R.id.menu_close_conversation: {
                    // Closing passes the context and is logged with the group.
                    groupManager.closeGroup(contextMenuGroup, getContext());
                    MessageActionLogger.logConversationClosed(contextMenuGroup);
                    return true;
                }
            }
            // Reached for item ids not handled above and for a call blocked by the phone settings;
            // the base handler is not consulted in these cases.
            return false;
        } else {
            // Logs which of the three conditions failed: no stored group, no selected group, or
            // different instances.
            String logInfo = "mContextMenuSelectedGroup == null:" + (contextMenuGroup == null) + " ; selectedGroup == null : " + (selectedGroup == null) + " ; selectedGroup != mContextMenuSelectedGroup : " + (selectedGroup != contextMenuGroup);
            Logger2.error(TAG, new StringBuffer().append("(GroupListFragment.java:294) contextItemSelected ").append(logInfo).toString());
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Hands the looked-up number to the phone config's showError; without a phone config nothing
     * is shown.
     */
    @Override
    public void showGroupCallNumber(String phoneNumber) {
        if (PhoneModule.getPhoneConfig() != null) {
            PhoneModule.getPhoneConfig().showError(this, phoneNumber, "");
        }
    }

    /**
     * Only effective while a context menu has been built; the stored menu may already be closed by
     * the time the presenter answers, in which case only its item state changes.
     */
    @Override
    public void showGroupCall(IGroup group, boolean isBeMember) {
        if (contextMenu == null || group == null) {
            return;
        }
        if (isBeMember) {
            contextMenu.findItem(R.id.menu_call).setVisible(true);
        } else {
            contextMenu.findItem(R.id.menu_call).setVisible(false);
        }
    }

    /**
     * Casts the manager to LinearLayoutManager, relying on createLayoutManager returning one; the
     * positions are in the wrapper adapter's coordinates.
     */
    @Override
    public int getVisibleStart() {
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Override
    public int getVisibleEnd() {
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
    }

    /**
     * Stops any fling in progress, then asks the presenter to load for the current query type and
     * the parent's current filter.
     */
    void refreshList() {
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
        groupManager.loadGroups(queryType, getFilterType());
    }

    @Override
    public void showError(@StringRes int title, @StringRes int message) {
        DialogUtils.showDialogWithResIds(getLifecycleActivity(), title, message);
    }

    /**
     * On first display permissions are refreshed before the initial load.
     */
    @Override
    public void onFirstVisible(@Nullable Bundle savedInstanceState) {
        onPermissionUpdated();
        refreshList();
    }

    /**
     * The cast assumes the menu came from a ContextRecyclerView. The wrapper position is converted
     * to groupAdapter's index before the lookup, so header and footer rows are not indexed into
     * the group list.
     */
    private IGroup getGroupFromMenuInfo(ContextMenu.ContextMenuInfo menuInfo) {
        ContextRecyclerView.RecyclerContextMenuInfo info = (ContextRecyclerView.RecyclerContextMenuInfo) menuInfo;
        int position = wrapperAdapter.toInnerPosition(info.position);
        return groupAdapter.getGroupAt(position, false);
    }

    /**
     * Chooses the empty state's image and text by filter. The four narrow filters show only a
     * title, while ALL and any unlisted filter fall through to the greeting with a "start a
     * conversation" message.
     */
    private void updateEmptyView() {
        switch (getFilterType()) {
            case UNREAD:
                emptyView.setImageResource(R.drawable.bg_empty_unread);
                emptyView.setTitle(R.string.no_unread_messages);
                emptyView.setContent(null);
                break;
            case UNREAD_AND_MENTION:
                emptyView.setImageResource(R.drawable.bg_empty_unread_and_mention);
                emptyView.setTitle(R.string.no_unread_and_mention_messages);
                emptyView.setContent(null);
                break;
            case DRAFT:
                emptyView.setImageResource(R.drawable.bg_empty_draft);
                emptyView.setTitle(R.string.no_draft_messages);
                emptyView.setContent(null);
                break;
            case FAILED:
                emptyView.setImageResource(R.drawable.bg_empty_failed);
                emptyView.setTitle(R.string.no_failed_messages);
                emptyView.setContent(null);
                break;
            case ALL:
            default:
                emptyView.setImageResource(R.drawable.bg_empty_conversation);
                emptyView.setTitle(R.string.hello);
                emptyView.setContent(R.string.messages_empty_start_conversation);
                break;
        }
    }

    /**
     * In the All query with the All filter, the list gets the B02 background and possibly the
     * invite footer. In every other tab, the footer is removed, the B01 background is used, and
     * the bottom margin goes back onto the list.
     */
    private void updateFooter() {
        // show invite action
        if (queryType == EGroupQueryType.QUERY_ALL_GROUP && getFilterType() == EGroupFilterType.ALL) {
            // The footer is added only when the presenter reports no more data, no footer is
            // present yet, and the user is not in RC-only mode. The hasFooterViews check keeps
            // repeated view model updates from stacking duplicate footers.
            if (!groupManager.hasMore() && !wrapperAdapter.hasFooterViews() && !CommonProfileInformation.isLoggedInRcOnlyMode()) {
                // On first creation, the bottom margin moves from the list onto the footer view,
                // so the spacing stays at the end of the content.
                if (footerView == null) {
                    footerView = new InviteFooterView(LayoutInflater.from(getContext()).inflate(R.layout.group_list_footer_view, recyclerView, false), footerListener);
                    ViewUtils.setBottomMargin(footerView.getFooterView(), getResources().getDimensionPixelSize(R.dimen.home_bottom_empty_view_margin));
                    ViewUtils.setBottomMargin(getRecyclerView(), 0);
                }
                wrapperAdapter.addFooterView(footerView.getFooterView());
            }
            recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorNeutralB02));
        } else {
            recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorNeutralB01));
            wrapperAdapter.removeAllFooterViews();
            ViewUtils.setBottomMargin(getRecyclerView(), getResources().getDimensionPixelSize(R.dimen.home_bottom_empty_view_margin));
        }
    }

    /**
     * Routes the footer's action codes to onWelcomeAction.
     */
    private final InviteFooterView.FooterListener footerListener = this::onWelcomeAction;

    /**
     * Codes 1 to 4 invite from contacts, share an invite text, start a new message and create a
     * team, each followed by its log event; any other code does nothing.
     */
    private void onWelcomeAction(int action) {
        switch (action) {
            case 1:
                ContactNavigator.startInvitePeopleFromContactForResult(getBaseActivity(), 0);
                MessageActionLogger.logInviteAnyoneTapped("home welcome menu");
                return;
            case 2:
                IntentUtils.shareText(requireContext(), ContactUtil.getInviteTextViaText(requireContext()), 0);
                MessageActionLogger.logShareInviteLinkTapped("home welcome menu");
                return;
            case 3:
                MessageNavigator.openNewMessage(getBaseActivity());
                MessageActionLogger.logNewMessageTapped("home welcome menu");
                return;
            case 4:
                ContactNavigator.startCreateTeam(getBaseActivity(), null);
                MessageActionLogger.logCreateTeamTapped("home welcome menu");
                return;
        }
    }

    @Override
    public void onFeaturesLoaded(@NonNull List<XLabFeatureModel> features) {
        // stub, not needed for now
    }

    @Override
    public void updateFeaturePreference(@NonNull String key, boolean enabled, boolean value) {
        // stub, not needed for now
    }

    /**
     * Initialised when the fragment is constructed, so it is already non-null when
     * initGroupManager hands it to the presenter in onCreate.
     */
    private final ITableDataSourceChangeNotificationDelegate changeDelegate = new ITableDataSourceChangeNotificationDelegate() {
        @Override
        public void didChangeModel(long id, long atIndex, EModelChangeType type, long fromIndex) {
            onGroupRemoved(id);

            String logInfo = "Id: " + id + ", atIndex: " + atIndex + ", type: " + type + ",fromIndex: " + fromIndex;
            Logger2.info(TAG, new StringBuffer().append("(GroupListFragment.java:478) didChangeModel ").append(logInfo).toString());

            // The long indices from the data source are narrowed to int before ModelChangeNotifier
            // applies the change to the list.
            ModelChangeNotifier.notifyModelChanged(getRecyclerView(), type, (int) fromIndex, (int) atIndex);
        }

        @Override
        public void willChangeData() {
            // stub, no need
        }

        @Override
        public void didChangeData() {
            // stub, no need
        }
    };
}
