/*
 * Base screen for choosing team members. It shows them in a list with the current choices as
 * tokens in the inherited contactsView. handleIntent stores the group id and type, and onCreate
 * builds the list and asks the subclass to load the group. onMemberViewModelLoaded then supplies
 * the member view model that list clicks, menu actions and token changes all read. Subclasses
 * decide what "selected" means by implementing onItemClick, selectPerson and deselectPerson.
 */
package com.selvedex.ui.contacts.group.settings.membersettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.GroupType;
import com.selvedex.core.IMemberViewModel;
import com.selvedex.core.IPerson;
import com.selvedex.ui.contacts.common.MemberIterator;
import com.selvedex.ui.contacts.person.select.AbstractInputActivity;
import com.selvedex.uikit.utils.AlertDialogs;
import com.selvedex.uikit.utils.KeyboardUtils;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.recyclerview.RecyclerViewUtils;
import com.selvedex.widgets.tokenautocomplete.Contact;
import com.selvedex.ui.debug.DebugAssertions;

import java.util.List;

public abstract class AbstractTeamMemberOperateActivity extends AbstractInputActivity
        implements TeamMemberOperateView {

    /**
     * Menu states. menuState starts HIDDEN and afterwards is only set by updateMenuState.
     */
    private static final int MENU_STATE_HIDDEN = 0;
    private static final int MENU_STATE_SELECT_ALL = 1;
    private static final int MENU_STATE_DESELECT_ALL = 2;
    protected RecyclerView itemsRecyclerView;
    /**
     * Stays null until onMemberViewModelLoaded runs. The menu and deselectContact check for this,
     * but the selection helpers assume it is set.
     */
    protected IMemberViewModel memberViewModel;
    protected MemberOperateHelper operationHelper = new MemberOperateHelper(this);
    private TeamMemberAdapter adapter;
    private EmptyView emptyView;
    private long groupId;
    private int menuState = MENU_STATE_HIDDEN;
    protected GroupType groupType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupRecyclerView();
        // groupId is still 0 unless handleIntent has set it, and in that case no load is started.
        if (groupId != 0) {
            loadGroup(groupId);
        }

        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setTitle(getString(R.string.contact_permission_required_hint, getString(R.string.full_app_name)));
    }

    private void setupRecyclerView() {
        itemsRecyclerView = (RecyclerView) findViewById(R.id.items_recycler_view);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeamMemberAdapter();
        adapter.setOperationType(getOperationType());
        adapter.setOnItemClickListener(this::onItemClick);
        itemsRecyclerView.setAdapter(adapter);
        // The static method is used as an OnTouchListener.
        itemsRecyclerView.setOnTouchListener(AbstractTeamMemberOperateActivity::hideKeyboardOnTouch);
        RecyclerViewUtils.configure(itemsRecyclerView, false);
    }

    private static boolean hideKeyboardOnTouch(View view, MotionEvent motionEvent) {
        KeyboardUtils.hideKeyboard(view.getContext(), view.getWindowToken());
        // Returning false leaves the touch unconsumed, so the list still scrolls and gets item
        // clicks after the keyboard is hidden.
        return false;
    }

    abstract void onItemClick(View view, int position);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only once members are loaded. Both items are then hidden.
        if (memberViewModel != null) {
            getMenuInflater().inflate(R.menu.team_member_settings_menu, menu);
            MenuItem selectAllMenu = menu.findItem(R.id.menu_select_all);
            MenuItem deselectAllMenu = menu.findItem(R.id.menu_deselect_all);
            selectAllMenu.setVisible(false);
            deselectAllMenu.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_select_all:
                // setAllSelected's flag means "deselect", so select-all passes false and
                // deselect-all passes true.
                setAllSelected(false);
                return true;
            case R.id.menu_deselect_all:
                setAllSelected(true);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onContactRemoved(Contact proxy) {
        super.onContactRemoved(proxy);
        updateMenuState();
    }

    @Override
    public void onContactAdded(Contact proxy) {
        super.onContactAdded(proxy);
        updateMenuState();
    }

    protected void updateMenuState() {
        int toBeUpdatedState;
        // Compares the token count with the model's total. For example, 5 tokens of 5 members
        // gives SELECT_ALL, and 3 of 5 gives DESELECT_ALL. memberViewModel must already be loaded.
        if (contactsView.getObjects().size() == memberViewModel.getTotalCount()) {
            toBeUpdatedState = MENU_STATE_SELECT_ALL;
        } else {
            toBeUpdatedState = MENU_STATE_DESELECT_ALL;
        }
        // The options menu is rebuilt only when the state actually changes.
        if (toBeUpdatedState != menuState) {
            menuState = toBeUpdatedState;
            invalidateOptionsMenu();
        }
    }

    protected abstract MemberOperateType getOperationType();

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // A missing extra gives -1, which trips the debug assertion. A null intent leaves
            // groupId as it was.
            groupId = intent.getLongExtra("group_id", -1);
            groupType = (GroupType) intent.getSerializableExtra("group_type");
        }
        DebugAssertions.assertTrue("The group id should be valid.", groupId != -1);
    }

    protected abstract void loadGroup(long groupId);

    private void setAllSelected(boolean deselectAll) {
        // Walks every member in the model through the subclass hooks, then redraws the whole list
        // so each row shows its new state.
        MemberIterator memberIterator = new MemberIterator(memberViewModel);
        while (memberIterator.hasNext()) {
            IPerson person = memberIterator.nextPerson();
            if (deselectAll) {
                deselectPerson(person);
            } else {
                selectPerson(person);
            }
        }
        itemsRecyclerView.getAdapter().notifyDataSetChanged();
    }

    protected abstract void selectPerson(IPerson person);

    protected abstract void deselectPerson(IPerson person);

    @Override
    public void onMemberViewModelLoaded(IMemberViewModel viewModel) {
        // The adapter gets the model and the admin-column setting before the redraw. The field is
        // stored last.
        adapter.setMemberViewModel(viewModel);
        adapter.setShowAdmin(operationHelper.shouldShowAdmin());
        adapter.notifyDataSetChanged();
        memberViewModel = viewModel;
    }

    @Override
    public void showErrorDialog(int serviceError, int requestErrorCode) {
        hideLoading();
        AlertDialogs.showErrorAlert(this, serviceError, requestErrorCode);
    }

    @Override
    public void onFinished() {
        hideLoading();
        finish();
    }

    protected void addPersonToList(IPerson person) {
        // Builds a token from the person at a 192 headshot size. A person already among the tokens
        // is not added again.
        Contact contact = new Contact(person.getId(), person.getHeadshotUrlWithSize(192), person.getInitialsAvatarName(), person.getDisplayName(), person.getHeadshotColor());
        List<Contact> contacts = contactsView.getObjects();
        if (contacts.isEmpty() || !contacts.contains(contact)) {
            contactsView.addObject(contact);
        }
    }

    protected void addPersonToSelection(IPerson person) {
        Contact contact = new Contact(person.getId(), person.getHeadshotUrlWithSize(192), person.getInitialsAvatarName(), person.getDisplayName(), person.getHeadshotColor());
        // Unlike addPersonToList, this skips the duplicate check and passes the current completion
        // text to insertObject.
        contactsView.insertObject(getCompletionText(), contact);
    }

    protected void removePersonFromList(IPerson person) {
        // A new Contact with the same fields is built as the value passed to removeObject.
        Contact contact = new Contact(person.getId(), person.getHeadshotUrlWithSize(192), person.getInitialsAvatarName(), person.getDisplayName(), person.getHeadshotColor());
        contactsView.removeObject(contact);
    }

    @Override
    public int getHintResId() {
        return R.string.enter_a_persons_name;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.contacts_selector_content_view;
    }

    @Override
    public void onTokenAdded(Object t) {
        // Tokens are expected to be Contact instances. Any other type fails the cast.
        onContactAdded((Contact) t);
    }

    @Override
    public void onTokenRemoved(Object t) {
        onContactRemoved((Contact) t);
    }
}
