/*
 * Shows the profile of a group or team: its name, avatar, member list, options menu and footer
 * actions. When the view is built, the fragment reads the group id and type from its arguments and
 * asks two presenters to load the group and its members. The presenters answer through the
 * GroupProfileView and GroupMembersView callbacks. showGroupProfile stores the view model, which
 * the options menu, header and footer all read afterwards. Most visible changes outside the list
 * are sent to the hosting activity through ProfileHost, but only when the activity implements it.
 * The member list's height is recomputed from the row count each time the counts change.
 */
package com.selvedex.foundation.contacts.group.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.common.scheme.SchemeLauncher;
import com.selvedex.core.CoreUtil;
import com.selvedex.core.EGroupType;
import com.selvedex.core.ETeamType;
import com.selvedex.core.IGroup;
import com.selvedex.core.IGroupProfileViewModel;
import com.selvedex.core.IItemConference;
import com.selvedex.core.IMemberViewModel;
import com.selvedex.core.IPerson;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.PermissionType;
import com.selvedex.core.RcActionType;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.contacts.ContactAnalytics;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.foundation.contacts.profile.ProfileDataSource;
import com.selvedex.foundation.contacts.profile.ProfileListener;
import com.selvedex.foundation.contacts.team.TeamActionDelegate;
import com.selvedex.foundation.contacts.widget.ProfileAvatarView;
import com.selvedex.message.messages.MessageActionLogger;
import com.selvedex.message.messages.MessageNavigator;
import com.selvedex.message.shelf.viewholder.ItemTag;
import com.selvedex.uikit.base.fragment.AbstractBaseFragment;
import com.selvedex.uikit.utils.CollectionUtils;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.IntentUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.ScreenUtils;
import com.selvedex.uikit.utils.ToastUtils;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.recyclerview.ContextRecyclerView;
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter;

import java.util.HashMap;

import app.account.RcUtils;
import app.meeting.VideoFeatureAccess;
import app.fentenor.MeetingLauncher;
import app.ui.helpers.GroupPermissionsKt;
import call.launcher.PhoneUtil;
import actions.GroupActions;
import drawable.DrawableUtils;

public class GroupProfileFragment extends AbstractBaseFragment
    implements GroupProfileView, View.OnClickListener, GroupMembersView, GroupMembersAdapter.MemberClickListener {
    /**
     * Logging tag. The argument keys below are the names under which newInstance stores the group
     * id and type in the fragment's Bundle.
     */
    private static final String TAG = "GroupProfileFragment";
    public static final String GROUP_ID_ARG = "group_id";
    public static final String GROUP_TYPE_ARG = "group_type";
    // Presenters
    private final GroupProfilePresenter presenter = new GroupProfilePresenter(this);
    /**
     * Receives this fragment as its GroupMembersView, so member loads, removals and refreshes come
     * back through showMembers and updateGuestCount.
     */
    private final GroupMembersPresenter membersPresenter = new GroupMembersPresenter(this);
    /**
     * Stub for the join-team footer. updateFooterView inflates it the first time the user is not a
     * member, then keeps the inflated view in actionItemView.
     */
    private ViewStub actionItemViewStub;
    private View actionItemView;
    private RecyclerView membersRecycler;
    private TextView membersTitle;
    /**
     * Starts at 0, the value of Configuration.ORIENTATION_UNDEFINED, so the first
     * onConfigurationChanged call always counts as an orientation change and recomputes the list
     * height.
     */
    private int lastOrientation = 0;
    /**
     * Holds the request object returned by MeetingLauncher.createMeetingRequest in startVideoCall.
     */
    private Object videoCall;
    // Adapter
    private GroupMembersAdapter memberAdapter;
    /**
     * Wraps memberAdapter so a header row can be added and removed. Its positions include that
     * header, so they must be mapped through toInnerPosition before indexing members.
     */
    private StickyHeadersWrapperAdapter adapter;
    private long groupId;
    private EGroupType groupType;
    /**
     * Null until the presenter calls showGroupProfile. Methods reached before that either check
     * for null or only run once the options menu has been enabled.
     */
    private IGroupProfileViewModel viewModel;
    /**
     * Maps each action type to its enabled flag, as last delivered to showRcActions. A missing key
     * is read as disabled.
     */
    private HashMap<RcActionType, Boolean> rcActionStates;
    /**
     * Handler returned by SchemeLauncher when a new conference is launched in onConferenceCreated.
     */
    private SchemeHandler pendingConference;
    // Member clicked for context menu actions
    private IPerson selectedPerson;
    /**
     * The add-member or tip row currently placed in the wrapper adapter. It is kept so
     * updateHeaderView can remove it before adding a new one.
     */
    private View headerView;
    private View postViaEmailView;
    /**
     * Guest data only changes when updateGuestCount runs with visual guest support enabled.
     * Otherwise hasGuests stays false and the title shows members only.
     */
    private boolean hasGuests = false;
    private int guestCount = 0;
    /**
     * Factory that stores the group id and type in the arguments, where readArguments finds them
     * after the fragment is created or recreated.
     */
    public static GroupProfileFragment newInstance(long groupId, EGroupType groupType) {
        GroupProfileFragment fragment = new GroupProfileFragment();

        Bundle args = new Bundle();
        args.putLong(GROUP_ID_ARG, groupId);
        EnumExtras.putEnumArgument(args, GROUP_TYPE_ARG, groupType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shared by the email dialog's cancel button. It only closes the dialog and logs the choice.
     * The view parameter exists only to match the click lambda.
     */
    private static void cancelEmailDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
        ContactAnalytics.logEmailDialogAction("cancel");
    }

    /**
     * Builds the member list inside a sticky-header wrapper and registers the list for context
     * menus. It then reads the arguments and starts both presenter loads. readArguments must run
     * before the two loadGroup calls; otherwise they would receive the default id 0.
     */
    @Nullable
    @Override
    public View createFallbackView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_profile_fragment, container, false);

        membersRecycler = (RecyclerView) view.findViewById(R.id.membersRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
            RecyclerView.VERTICAL, false);
        membersRecycler.setLayoutManager(layoutManager);

        memberAdapter = new GroupMembersAdapter(getLifecycleActivity());
        memberAdapter.setMemberClickListener(this);
        adapter = new StickyHeadersWrapperAdapter(memberAdapter, null);
        membersRecycler.setAdapter(adapter);

        registerForContextMenu(membersRecycler);

        membersTitle = (TextView) view.findViewById(R.id.membersTitle);

        postViaEmailView = view.findViewById(R.id.postViaEmailView);
        postViaEmailView.setOnClickListener(this);
        actionItemViewStub = (ViewStub) view.findViewById(R.id.action_item_view_stub);

        // Shown until the members are loaded.
        membersTitle.setText(R.string.no_members);

        // Fills groupId and groupType from the Bundle written by newInstance.
        readArguments();

        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof ProfileHost) {
            ProfileHost host = (ProfileHost) activity;
            host.onContactUpdated();
        }

        // Both presenters load the same group id. Their results arrive separately, through
        // showGroupProfile and showMembers.
        presenter.loadGroup(groupId);
        membersPresenter.loadGroup(groupId);
        return view;
    }

    /**
     * Handle the return event of add members flow and reloading of header.
     *
     * @param resultCode Result code from add members flow
     * @param result     Result intent from add members flow
     */
    private void handleAddMembersResult(int resultCode, Intent result) {
        // On success, opens the conversation for the group id returned by the add-members screen
        // if it differs from this one. For example, with groupId 42 and a returned id of 57,
        // conversation 57 is opened; a returned 42 does nothing more. If the extra is missing, -1
        // is compared instead. On any other result code, the header is rebuilt, but only when
        // canAddMembers is false.
        String resultString = "ResultCode: " + resultCode;
        Logger2.info(TAG, "(GroupProfileFragment.java:753) handleAddMembersResult " + resultString);

        // Open Message screen with newGroup Id after setting the intent from
        // Add members page
        if (resultCode == Activity.RESULT_OK) {
            long newGroupId = result.getLongExtra("group_id", -1L);
            if (newGroupId != groupId) {
                MessageNavigator.openConversation(newGroupId, getContext(), "Thread Shelf Members", false);
            }
        } else if (!membersPresenter.canAddMembers()) {// Update the header view when
            // the add members flow was cancelled.
            updateHeaderView();
        }
    }

    /**
     * Fetch the group Id and group type
     */
    private void readArguments() {
        // If the fragment has no arguments, groupId stays 0 and groupType stays null, and both
        // loads then run for id 0.
        Bundle args = getArguments();
        if (args != null) {
            groupId = args.getLong(GROUP_ID_ARG);
            groupType = EnumExtras.getEnum(args, EGroupType.class,
                GROUP_TYPE_ARG);
        }
    }

    /**
     * Computes the maximum height the member list may take on the current screen
     * and caches it in the list's tag.
     */
    private int computeListMaxHeight() {
        // The cached value lives in the RecyclerView's tag, and recalculateListHeight clears it.
        // The maximum is the screen height minus the status bar, the action bar, two card margins
        // and the title height. For example, 2000 − 60 − 140 − 2×16 − 50 = 1718 px. The title
        // height is read at call time, so it is 0 if the title has not been laid out yet.
        if (membersRecycler.getTag() == null) {
            int maxHeight = ScreenUtils.getScreenHeight(requireActivity()) - ScreenUtils.getStatusBarHeight(getLifecycleActivity()) -
                ScreenUtils.getActionBarHeight(getLifecycleActivity()) -
                (getResources().getDimensionPixelSize(R.dimen.profile_card_margin) * 2) -
                membersTitle.getHeight();
            membersRecycler.setTag(maxHeight);
            return maxHeight;
        } else {
            return (int) membersRecycler.getTag();
        }
    }

    private boolean isCompanyTeam() {
        // True only when the view model and its group both exist and the group reports itself as a
        // company team. Before the group loads, this is false.
        return viewModel != null && viewModel.getGroup() != null && viewModel.getGroup().getIsCompanyTeam();
    }

    private boolean hasValidGroup() {
        // False before showGroupProfile runs, and false when the current user is not a member of
        // the group. The result decides whether the options menu exists and whether the host
        // enables its actions.
        return viewModel != null && !GroupPermissionsKt.isNotMember(viewModel.getGroup());
    }

    /**
     * Company teams reach this dialog instead of the change dialog, so their team type cannot be
     * switched here.
     */
    private void showCannotChangeTeamTypeDialog() {
        new AlertDialog.Builder(requireActivity())
            .setTitle(R.string.change_team_type)
            .setMessage(R.string.cannot_change_company_team_type)
            .setNegativeButton(R.string.ok, null)
            .show();
    }

    private void showChangeTeamTypeDialog() {
        if (AppUtil.checkAppPermissions(getLifecycleActivity())) {
            // The current type is captured when the dialog is built and handed to the confirm
            // callback. The callback therefore flips the type the user saw, even if the model
            // changes while the dialog is open.
            boolean isPublic = viewModel.getCurrentTeamType() == ETeamType.PUBLIC_TEAM;
            DialogInterface.OnClickListener showChangeTeamType = (dialog, which) -> onTeamTypeConfirmed(isPublic, dialog, which);
            int messageTextId = isPublic ? R.string.team_type_will_be_changed_to_private : R.string.team_type_will_be_changed_to_public;
            new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.change_team_type)
                .setMessage(messageTextId)
                .setPositiveButton(R.string.change, showChangeTeamType)
                .setNegativeButton(R.string.cancel, null)
                .show();
        }
    }

    private void showRemoveMemberDialog() {
        // selectedPerson is only set by onCreateContextMenu. Without a selected member there is no
        // one to name in the message or to remove.
        if (selectedPerson == null) {
            return;
        }

        DialogInterface.OnClickListener removeMember = (dialog, which) -> onRemoveMemberConfirmed(dialog, which);
        new AlertDialog.Builder(requireActivity())
            .setTitle(R.string.remove_from_team)
            .setMessage(getString(R.string.remove_from_team_message, selectedPerson.getDisplayName()))
            .setPositiveButton(R.string.remove, removeMember)
            .setNegativeButton(R.string.cancel, null)
            .show();
    }

    /**
     * Returns null when the activity is missing or does not implement ProfileHost. Callers must
     * check for null before using the result.
     */
    private ProfileHost getHostActivity() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof ProfileHost) {
            return (ProfileHost) activity;
        }

        return null;
    }

    @Override
    public void showMembers(IMemberViewModel memberViewModel) {
        // Skips the update when the fragment is not attached, because the steps below need
        // resources and the activity.
        if (!isAdded()) {
            return;
        }
        // Pushes the new members and the admin flag into the inner adapter, then rebuilds the
        // header. updateMemberCount then sizes the list from the total count plus the header row.
        memberAdapter.setViewModel(memberViewModel);
        memberAdapter.setAdminEnabled(membersPresenter.shouldShowAdmin());
        memberAdapter.notifyDataSetChanged();
        updateHeaderView();
        updateMemberCount(memberViewModel.getTotalCount());
        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof ProfileHost) {
            ProfileHost host = (ProfileHost) activity;
            host.onInviteRequested();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The remove item only shows the confirmation dialog, and only after the app-permission
        // check passes. The item still counts as handled when that check fails.
        if (item.getItemId() == R.id.menu_remove) {
            if (AppUtil.checkAppPermissions(getLifecycleActivity())) {
                showRemoveMemberDialog();
            }
            return true;

        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is only built for team groups, when the current user is admin and the list
        // supplies position info.
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only show context menu for Team cards with proper permission.
        if (menuInfo == null || groupType != EGroupType.TEAM_GROUP || !presenter.isAdmin()) {
            return;
        }

        ContextRecyclerView.RecyclerContextMenuInfo info = (ContextRecyclerView
            .RecyclerContextMenuInfo) menuInfo;
        // Converts the wrapper position to the inner adapter's index. With an add-member header at
        // position 0, a tap on position 3 maps to member index 2.
        int modelPosition = adapter.toInnerPosition(info.position);
        // Stored even when no menu is shown, so showRemoveMemberDialog and onRemoveMemberConfirmed
        // act on the last long-pressed member.
        selectedPerson = memberAdapter.getPersonByPosition(modelPosition);

        // Only for members other than the current user.
        if (selectedPerson != null && selectedPerson.getId() != CommonProfileInformation.getUserId()) {
            // The remove menu is offered only for other members, never for the user's own entry.
            // Within it, the remove item is hidden for company teams.
            getLifecycleActivity().getMenuInflater().inflate(R.menu.group_profile_members_context_menu,
                menu);
            menu.findItem(R.id.menu_remove).setVisible(!isCompanyTeam());
        }
    }

    private void onTeamTypeConfirmed(boolean isPublic, DialogInterface dialog, int which) {
        // Sets the opposite of the type shown in the dialog. For example, isPublic true sets
        // PRIVATE_TEAM and logs "team private".
        presenter.setTeamType(isPublic ? ETeamType.PRIVATE_TEAM : ETeamType.PUBLIC_TEAM);
        ContactAnalytics.logProfileAction(groupType, isPublic ? "team private" : "team public");
    }

    /**
     * Sends an email to the given address from the post via email dialog.
     *
     * @param dialog dialog to dismiss
     * @param email  email address
     * @param view   the send button
     */
    private void sendEmailFromDialog(AlertDialog dialog, final String email,
                                     View view) {
        // Dismisses the dialog first, then opens an email intent addressed to the group's post
        // address, with no cc, subject or body.
        dialog.dismiss();
        IntentUtils.sendEmail(requireContext(), new String[]{email}, null, null, null);
        ContactAnalytics.logEmailDialogAction("send email");
    }

    /**
     * Copies the email address to the clipboard from the post via email dialog.
     *
     * @param dialog the dialog to dismiss
     * @param email  email address
     * @param view   the copy button
     */
    private void copyEmailFromDialog(AlertDialog dialog, final String email, View view) {
        // Dismisses the dialog, copies the address, confirms with a toast, and logs the action.
        dialog.dismiss();
        copyEmailAddress(email);
        ToastUtils.showToast(requireContext(), R.string.email_address_copied);
        ContactAnalytics.logEmailDialogAction("copy email address");
    }

    /**
     * Protected, so subclasses can change how the address is copied. The result is always true
     * here, and the caller ignores it.
     */
    protected boolean copyEmailAddress(String email) {
        IntentUtils.copyToClipboard(requireContext(), email);
        return true;
    }

    private void onRemoveMemberConfirmed(DialogInterface dialog, int which) {
        // Shows the host's progress indicator before the removal starts. updateMemberCount() and
        // showErrorDialog later hide it.
        showPostEmailTimeout();
        membersPresenter.removeMember(selectedPerson.getId());
    }

    @Override
    public void onConferenceCreated(boolean isSuccess, IItemConference conference) {
        // Hides the progress shown in onStartConferenceConfirmed, whether the conference was
        // created or not.
        hidePostEmailProgress();
        if (isSuccess) {
            // On success, hands the created conference to the scheme launcher. On failure, shows
            // an error dialog.
            pendingConference = SchemeLauncher.launch(getLifecycleActivity(), "conference_tel:", conference);
        } else {
            DialogUtils.showDialogWithResIds(getContext(), R.string.can_not_initiate_conference,
                R.string.can_not_initiate_conference_message);
        }
    }

    private void onStartConferenceConfirmed(DialogInterface dialog, int which) {
        // Shows progress, then asks the presenter to start the conference. The answer comes back
        // through onConferenceCreated.
        showPostEmailTimeout();
        presenter.startConference();
    }

    private void onJoinTeamClicked(View view) {
        if (AppUtil.checkAppPermissions(requireContext())) {
            // Joins directly, without a confirmation dialog, once the app-permission check passes.
            new TeamActionDelegate(view.getContext(), "Profile").joinTeamWithoutDialog(groupId);
        }
    }

    private void onAddMemberClicked(View view) {
        openAddMembers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 12 go to handleAddMembersResult. All other request codes go to
        // the superclass.
        if (requestCode == 12) {
            handleAddMembersResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Implements View.OnClickListener
    @Override
    public void onClick(View v) {
        // Only the post-via-email row is registered with this listener. Clicks from other views do
        // nothing.
        switch (v.getId()) {
            case R.id.postViaEmailView:
                postViaEmail();
                break;
        }
    }

    /**
     * Sets the list height to the row count times the minimum item height, capped at the
     * screen-derived maximum. For example, 5 rows of 72 px give 360 px. 30 rows would give 2160
     * px, which is capped at 1718 px.
     */
    private void updateListHeight(int finalCount) {
        Resources res = getResources();
        int itemHeight = res.getDimensionPixelSize(R.dimen.item_list_min_height);
        int maxHeight = computeListMaxHeight();
        int height = Math.min(maxHeight, finalCount * itemHeight);
        ViewGroup.LayoutParams listLayout = membersRecycler.getLayoutParams();
        listLayout.height = height;
        membersRecycler.setLayoutParams(listLayout);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only an orientation change triggers a recompute, because the maximum height depends on
        // screen height. Other configuration changes leave the cached maximum as it is.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            recalculateListHeight();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setupOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        // Releases the group presenter before the superclass tears down the fragment.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The paired items share one action. Favorite and not-favorite both toggle, and public and
        // private both open the team-type flow. Which one of each pair is visible is decided in
        // onPrepareOptionsMenu.
        switch (item.getItemId()) {
            case R.id.menu_not_favorite:
            case R.id.menu_in_favorite:
                toggleFavorite();
                return true;
            case R.id.menu_team_type_private:
            case R.id.menu_team_type_public:
                onTeamTypeMenuClicked();
                return true;
            case R.id.menu_settings:
                openSettings();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Reads viewModel without a null check. This holds because the menu is only enabled via
        // setHasOptionsMenu(hasValidGroup()), which is false until the view model is set.
        super.onPrepareOptionsMenu(menu);

        // update options menu options based on profile
        IGroup group = viewModel.getGroup();
        // Exactly one favorite item is visible. The public and private items show only for teams,
        // and only the one matching the current type.
        boolean isTeam = (groupType == EGroupType.TEAM_GROUP);

        MenuItem favoritesItem = menu.findItem(R.id.menu_in_favorite);
        favoritesItem.setVisible(group.getIsFavorite());

        MenuItem notFavoritesItem = menu.findItem(R.id.menu_not_favorite);
        notFavoritesItem.setVisible(!group.getIsFavorite());

        MenuItem publicItem = menu.findItem(R.id.menu_team_type_public);
        publicItem.setVisible(isTeam && group.getIsPublic());

        MenuItem privateItem = menu.findItem(R.id.menu_team_type_private);
        privateItem.setVisible(isTeam && !group.getIsPublic());

        // A public group can be changed by any admin. A private group also needs the account to be
        // allowed to convert or create public teams. For example, a private team whose admin lacks
        // that right gets the private item titled accessibility_private and disabled.
        if (group.getIsPublic() ? viewModel.isCurrentUserAdmin() : MyProfileInformation.isAllowConvertOrCreatePublicTeam() && viewModel.isCurrentUserAdmin()) {
            if (group.getIsPublic()) {
                publicItem.setTitle(R.string.accessibility_change_to_private).setEnabled(true);
            } else {
                privateItem.setTitle(R.string.accessibility_change_to_public).setEnabled(true);
            }
        } else {
            if (group.getIsPublic()) {
                publicItem.setTitle(R.string.accessibility_public).setEnabled(false);
            } else {
                privateItem.setTitle(R.string.accessibility_private).setEnabled(false);
            }
        }
    }

    @Override
    public void setHuddleEnabled(boolean enabled) {
        // Only a true value reaches the host. A false value leaves the huddle as it was.
        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof ProfileHost && enabled) {
            ProfileHost host = (ProfileHost) activity;
            host.showHuddle();
        }
    }

    @Override
    public void updateGuestCount(int guestCount) {
        // Ignored unless guest visuals are enabled. When they are, the title is rebuilt with the
        // presenter's current total and the new guest count.
        if (CoreUtil.isVisualForGuestsEnabled()) {
            this.hasGuests = guestCount > 0;
            this.guestCount = guestCount;
            updateMemberCount(membersPresenter.getTotalCount2());
        }
    }

    @Override
    public void onMemberClick(ItemTag tag) {
        // Members with direct messaging turned off get a long toast instead of navigation. All
        // other tags launch their scheme URL with the tag's object.
        if (tag.getObject() instanceof ProfileDataSource) {
            ProfileDataSource profileDataSource = (ProfileDataSource) tag.getObject();
            if (profileDataSource.isDirectMessageDisabled()) {
                ToastUtils.showToastText(
                    requireContext(),
                    getString(R.string.direct_message_turned_off, profileDataSource.getDisplayName()),
                    Toast.LENGTH_LONG
                );
                return;
            }
        }

        SchemeLauncher.launch(getLifecycleActivity(), tag.getSchemeUrl(), tag.getObject());
    }

    /**
     * Recalculates the member list height, when the member list is rendered.
     */
    private void recalculateListHeight() {
        // Reset the saved max height for the member list.
        membersRecycler.setTag(null);
        // If the member list is rendered then update it's height
        if (memberAdapter != null) {
            // Clears the cached maximum first, then resizes for the wrapper's row count, which
            // includes any header row.
            updateListHeight(adapter.getItemCount());
        }
    }

    @Override
    public void updateFavoriteStatus(boolean favorite, int titleResId) {
        // Favorite feedback is delegated to GroupActions, using the title resource the presenter
        // chose.
        GroupActions.showFavoriteStatus(getLifecycleActivity(), favorite, titleResId);
    }

    @Override
    public void showPostEmail(final String emailAddress) {
        // Builds a custom dialog with three buttons. Each button dismisses the dialog itself, so
        // the builder defines no buttons.
        View postMessageDialog = LayoutInflater.from(requireContext())
            .inflate(R.layout.group_profile_post_via_email_dialog_view, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle(
            getString(R.string.post_message_via_email)).setView(postMessageDialog).create();

        TextView description = (TextView) postMessageDialog.findViewById(R.id.messageTextView);
        Button sendEmailButton = (Button) postMessageDialog.findViewById(R.id.sendEmailButton);
        Button copyEmailButton = (Button) postMessageDialog.findViewById(R.id.copyEmailButton);
        Button cancelEmailButton = (Button) postMessageDialog.findViewById(R.id.cancelButton);

        // The description text differs for teams and for other groups. The email address is
        // substituted into whichever one is chosen.
        description.setText(
            String.format(getString(groupType == EGroupType.TEAM_GROUP ?
                R.string.post_a_message_to_this_team : R.string.post_a_message_to_this_group), emailAddress));

        sendEmailButton.setOnClickListener(v -> sendEmailFromDialog(dialog, emailAddress, v));
        copyEmailButton.setOnClickListener(v -> copyEmailFromDialog(dialog, emailAddress, v));
        cancelEmailButton.setOnClickListener(v -> cancelEmailDialog(dialog, v));

        dialog.show();
    }

    @Override
    public void showRcActions(HashMap<RcActionType, Boolean> actionStates) {
        // Stores the states first, because isConferenceEnabled and isVideoEnabled read them below.
        // Invalidating the menu lets it be rebuilt against the latest model.
        rcActionStates = actionStates;
        invalidateMenu();

        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof ProfileHost) {
            ProfileHost host = (ProfileHost) activity;
            host.setConferenceEnabled(isConferenceEnabled());
            host.setVideoEnabled(isVideoEnabled());
            // Host actions are enabled only when the view model is set and the user is a member.
            host.setActionsEnabled(hasValidGroup());
        }
    }

    protected void setupOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the items and sets their icons. Their visibility and titles are set later, in
        // onPrepareOptionsMenu; only settings is forced visible here.
        inflater.inflate(R.menu.fragment_group_profile, menu);

        // set up menu icons
        menu.findItem(R.id.menu_in_favorite).setIcon(
            DrawableUtils.getIconDrawable(getContext(), R.string.icon_in_favorite, R.color.colorNeutralF01));

        menu.findItem(R.id.menu_not_favorite).setIcon(
            DrawableUtils.getIconDrawable(getContext(), R.string.icon_not_favorite, R.color.colorNeutralF01));

        menu.findItem(R.id.menu_team_type_public).setIcon(
            DrawableUtils.getIconDrawable(getContext(), R.string.icon_public, R.color.colorNeutralF01));

        menu.findItem(R.id.menu_team_type_private).setIcon(
            DrawableUtils.getIconDrawable(getContext(), R.string.icon_private, R.color.colorNeutralF01));

        MenuItem settingsItem = menu.findItem(R.id.menu_settings);
        settingsItem.setIcon(DrawableUtils.getIconDrawable(getContext(), R.string.icon_settings_group, R.color.colorNeutralF01));
        settingsItem.setVisible(true);
    }

    private void openAddMembers() {
        // Does nothing before the group loads. Otherwise the selector is given the group's id, its
        // type and its current member ids, so existing members can be identified.
        if (viewModel != null) {
            IGroup group = viewModel.getGroup();
            final String sourceFrom = "group profile" + " add member";
            ContactNavigator.startAddTeamMemberSelector(this, group.getId(), group.getGroupType(),
                CollectionUtils.toLongArray(group.getMemberIDs()), sourceFrom);
            ContactAnalytics.logProfileAction(groupType, "add member");
        }
    }

    private void postViaEmail() {
        // The request runs only when the permission check passes. The analytics event is logged
        // either way.
        if (AppUtil.checkAppPermissions(requireContext())) {
            presenter.requestPostViaEmail();
        }
        ContactAnalytics.logProfileAction(groupType, "post via email");
    }

    private void openSettings() {
        // Passes the company-team flag so the settings screen receives the same flag.
        GroupActions.openGroupSettings(getLifecycleActivity(), groupId, groupType, isCompanyTeam());
        ContactAnalytics.logProfileAction(groupType, "settings");
    }

    private boolean isConferenceEnabled() {
        // A missing or null entry counts as disabled, which avoids unboxing null. rcActionStates
        // must already be set, which showRcActions guarantees before calling this.
        Boolean enabled = rcActionStates.get(RcActionType.RC_CONFERENCE);
        return enabled != null && enabled;
    }

    private boolean isVideoEnabled() {
        Boolean enabled = rcActionStates.get(RcActionType.RC_VIDEO);
        return enabled != null && enabled;
    }

    @Override
    public void showGroupProfile(IGroupProfileViewModel viewModel) {
        // Stores the model that the menu, header, footer and action methods read afterwards.
        this.viewModel = viewModel;
        IGroup group = viewModel.getGroup();
        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof ProfileHost) {
            ProfileHost host = (ProfileHost) activity;
            // Teams get the team avatar. Every other group type gets the multi-user avatar.
            AvatarType profileType = AvatarType.MULTI_USER_AVATAR;
            if (group.getGroupType() == EGroupType.TEAM_GROUP) {
                profileType = AvatarType.TEAM_AVATAR;
            }
            host.setAvatar(new ProfileAvatarView.ProfilePhoto(profileType));
            host.setDisplayName(group.getDisplayName());
        }
        // The menu exists only for members. invalidateMenu then asks the activity to rebuild it
        // with the new group data.
        setHasOptionsMenu(hasValidGroup());
        invalidateMenu();
        updateFooterView();
    }

    @Override
    public void hidePostEmailProgress() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof ProfileHost) {
            ProfileHost host = (ProfileHost) activity;
            host.hideProgress();
        }
    }

    private void updateFooterView() {
        // Non-members see a join-team action in place of post-via-email. Members see
        // post-via-email, and any join view already inflated is hidden.
        if (GroupPermissionsKt.isNotMember(viewModel.getGroup())) {
            // A ViewStub can only be inflated once, so the inflated view is kept and reused on
            // later calls.
            if (actionItemView == null) {
                //inflate join team action view
                actionItemView = actionItemViewStub.inflate();
                TextView createGroupText = actionItemView.findViewById(R.id.create_group_text);
                createGroupText.setText(R.string.join_team);
                actionItemView.setOnClickListener(this::onJoinTeamClicked);
            }
            actionItemView.setVisibility(View.VISIBLE);
            // hide post via email
            postViaEmailView.setVisibility(View.GONE);
        } else {
            if (actionItemView != null) {
                actionItemView.setVisibility(View.GONE);
            }
            // show post via email
            postViaEmailView.setVisibility(View.VISIBLE);
        }
    }

    private void updateHeaderView() {
        // The old header is removed on every call, so repeated calls never stack headers.
        boolean hasHeaderView = false;
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }

        // With no group loaded yet, the list is left without a header.
        if (viewModel == null) {
            return;
        }

        IGroup group = viewModel.getGroup();
        boolean isNormalGroup = group != null && !GroupPermissionsKt.isNotMember(group);

        // A header appears only when members may be added and the user belongs to the group.
        // Company teams get a non-clickable tip row. Other groups get a row that opens the
        // add-members selector.
        if (membersPresenter.canAddMembers() && isNormalGroup) {
            //add member
            hasHeaderView = true;
            if (isCompanyTeam()) {
                headerView = LayoutInflater.from(getContext()).inflate(R.layout.group_profile_tip_member_item, membersRecycler, false);
                headerView.setOnClickListener(null);
                headerView.setClickable(false);
            } else {
                headerView = LayoutInflater.from(getContext()).inflate(R.layout.group_profile_list_action_item, membersRecycler, false);
                headerView.setOnClickListener(this::onAddMemberClicked);
            }
        }
        if (hasHeaderView) {
            adapter.addHeaderView(headerView);
        }
    }

    @Override
    public void showPostEmailError() {
        new AlertDialog.Builder(requireContext()).setTitle(
                getString(R.string.unable_to_retrieve_email))
                .setMessage(getString(R.string.unable_to_retrieve_email_message))
                .setPositiveButton(R.string.ok, null).show();
    }

    @Override
    public void showPostEmailTimeout() {
        // Shows the host's progress indicator. The remove-member and start-conference flows also
        // use it before their requests.
        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof ProfileHost) {
            ProfileHost host = (ProfileHost) activity;
            host.showProgress();
        }
    }

    /**
     * Method to update the member count in header view
     *
     * @param memberCount the number of members
     */
    private void updateMemberCount(int memberCount) {
        // Builds the title from the member count. When guests exist, it appends the comma
        // conjunction, the guest plural chosen for guestCount, a space, and the count in brackets.
        StringBuilder sb = new StringBuilder(String.format(getString(R.string.member_counts), memberCount));
        if (hasGuests) {
            sb.append(getString(R.string.comma_conjunction));
            sb.append(getResources().getQuantityString(R.plurals.guests_plurals, guestCount));
            sb.append(" ");
            sb.append(getString(R.string.number_in_bracket, String.valueOf(guestCount)));
        }

        membersTitle.setText(sb);

        // The header row takes up list space, so the count used for the height gains one when
        // adding is allowed. For example, 4 members give 5 rows of height.
        if (membersPresenter.canAddMembers()) {
            memberCount++;
        }
        updateListHeight(memberCount);
    }

    private void invalidateMenu() {
        // Menu invalidation goes through the activity, and is skipped when the fragment has none.
        Activity activity = getLifecycleActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void updateMemberCount() {
        // Hides any progress shown by remove-member, then asks the members presenter to reload,
        // which calls showMembers again.
        hidePostEmailProgress();
        membersPresenter.refreshMembers();
    }

    @Override
    public void showErrorDialog(@StringRes int titleId, @StringRes int messageId) {
        // Error dialogs always stop the progress indicator first, so it does not stay on screen.
        hidePostEmailProgress();
        DialogUtils.showDialogWithResIds(getLifecycleActivity(), titleId, messageId);
    }

    @Override
    public void refreshTeamType() {
        // Shown when a team-type change fails. It only reports the failure and reloads nothing.
        DialogUtils.showDialogWithResIds(getLifecycleActivity(), R.string.cannot_change_team_type, R.string.change_the_team_type_failed_message);
    }

    /**
     * Open message/conversation panel.
     */
    public void openMessages() {
        // Opens the group's conversation. The flag passed depends on whether the group grants the
        // TEAM_POST permission.
        MessageNavigator.openConversation(
            viewModel.getGroup().getId(),
            requireContext(),
            "Thread",
            viewModel.getGroup().hasPermission(PermissionType.TEAM_POST)
        );
        ContactAnalytics.logProfileAction(groupType, "message");
    }

    /**
     * Toggles favorites.
     */
    public void toggleFavorite() {
        // Returns early before the group loads or when the permission check fails.
        if (viewModel == null || !AppUtil.checkAppPermissions(getLifecycleActivity())) {
            return;
        }

        // Sends the inverse of the current state. For example, a favorited group asks the
        // presenter to unfavorite it.
        boolean favorite = viewModel.getGroup().getIsFavorite();
        presenter.setFavorited(!favorite);
        ContactAnalytics.logProfileAction(groupType, "favorite");
    }

    /**
     * Start conference call.
     */
    public void startConferenceChat() {
        // The tap is logged before any checks. The confirm dialog opens only if the permission,
        // call-capability and contacts-access checks pass in order; a failed check stops the
        // remaining ones.
        if (viewModel == null) {
            return;
        }

        MessageActionLogger.logVoiceCallButtonTapped(viewModel.getGroup(), RcUtils.isRcAppInstalled(getLifecycleActivity()));

        if (AppUtil.checkAppPermissions(getLifecycleActivity()) && PhoneUtil.canStartCall(getLifecycleActivity(),
            null) && ContactUtil.promptForContactsAccess(requireActivity(), null)) {
            DialogInterface.OnClickListener start = (dialog, which) -> onStartConferenceConfirmed(dialog, which);
            new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.start_conference_chat)
                .setMessage(R.string.start_conference_chat_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.start, start)
                .show();
            ContactAnalytics.logProfileAction(groupType, "conference");
        }
    }

    public void onTeamTypeMenuClicked() {
        if (viewModel != null) {
            if (isCompanyTeam()) {
                showCannotChangeTeamTypeDialog();
            } else {
                showChangeTeamTypeDialog();
            }
        }
    }

    /**
     * Start a video call.
     */
    public void startVideoCall() {
        if (viewModel == null) {
            return;
        }

        MessageActionLogger.logVideoButtonTapped(viewModel.getGroup(), RcUtils.isRcAppInstalled(getLifecycleActivity()));

        // Counts as a multi-person meeting above two people. For example, 3 people give true and 2
        // give false.
        boolean hasMultiplePersons = viewModel.getGroup().getPersonCount() > 2;
        MeetingLauncher meetingLauncher = VideoFeatureAccess.getRouter();
        // When no meeting router is available, no request is made, but the tap is still logged.
        if (meetingLauncher != null) {
            videoCall = meetingLauncher.createMeetingRequest(requireActivity(), groupId, hasMultiplePersons, null);
        }
        ContactAnalytics.logProfileAction(groupType, "video");
    }

    @Override
    public void updateGroupInfo(IGroup group) {
        // The host's display name is updated only for a non-null group. The menu and footer are
        // refreshed either way, using the stored view model.
        Logger2.debug(TAG, "(GroupProfileFragment.java:352) updateGroup Enter");

        ProfileHost host = getHostActivity();
        if (host != null && group != null) {
            host.setDisplayName(group.getDisplayName());
        }
        setHasOptionsMenu(hasValidGroup());
        invalidateMenu();
        updateFooterView();
    }

    /**
     * Callbacks to the hosting activity.
     */
    static interface ProfileHost extends ProfileListener {
        /**
         * Implemented by the activity that hosts the profile. The fragment checks for it before
         * each call, so any of these callbacks is skipped when the host does not implement the
         * interface.
         */
        void showHuddle();

        void setConferenceEnabled(boolean isConferenceEnabled);

        void setAvatar(ProfileAvatarView.ProfilePhoto photo);

        void setDisplayName(String displayName);

        void setVideoEnabled(boolean isVideoEnabled);

        void setActionsEnabled(boolean isValidGroup);

        void hideProgress();

        void showProgress();
    }
}
