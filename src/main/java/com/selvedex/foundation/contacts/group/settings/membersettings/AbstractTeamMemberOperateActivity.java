/*
 * Shared base for screens that pick team members through a token input field above a member list.
 * Subclasses decide what selecting a person means through selectPerson, deselectPerson and
 * onItemClick, and what loading means through loadGroup. The base wires the list and shows delayed
 * progress until TeamMembersPresenter delivers a member model to onMemberListChanged. It switches
 * the options menu state by comparing the token count with the model's total count.
 * onOperationFinished hides progress and closes the screen.
 */
package com.selvedex.foundation.contacts.group.settings.membersettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.debug.ui.DebugNavigator;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.common.utils.DelayedProgressDelegate;
import com.selvedex.contacts.base.AbstractInputActivity;
import com.selvedex.core.EGroupType;
import com.selvedex.core.IMemberViewModel;
import com.selvedex.core.IPerson;
import com.selvedex.foundation.contacts.common.MemberCellIterator;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.recyclerview.RecyclerViewUtils;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.List;

public abstract class AbstractTeamMemberOperateActivity extends AbstractInputActivity implements TeamAdminsView {

    protected RecyclerView recyclerView;

    /**
     * Null until the first onMemberListChanged; the menu code checks for null and does nothing
     * until then.
     */
    protected IMemberViewModel memberViewModel;

    protected EGroupType groupType;

    /**
     * Created in the constructor with this activity as its view, so it already exists when
     * onCreate calls loadGroup.
     */
    protected TeamMembersPresenter presenter;

    private DelayedProgressDelegate progressDelegate;
    private static final int STATE_NONE = 0;
    private static final int STATE_ALL = 1;
    private static final int STATE_SOME = 2;
    private TeamMembersAdapter adapter;
    /**
     * Changes only in updateOptionsMenuState, which never sets it back to STATE_NONE.
     */
    private int selectionState = STATE_NONE;

    private long groupId;
    /**
     * Read by parseIntent; callers must put the group id as a long under this key and the group
     * type as an enum extra.
     */
    public static final String GROUP_ID_KEY = "group_id";
    public static final String GROUP_TYPE_KEY = "group_type";

    private EmptyView emptyView;

    public AbstractTeamMemberOperateActivity() {
        this.presenter = new TeamMembersPresenter(this);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new TeamMembersAdapter();
        adapter.setOperationType(getMemberOperation());
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);

        // Hides the keyboard on any list touch. Returning false leaves the event unconsumed, so
        // scrolling and item clicks still work.
        recyclerView.setOnTouchListener((v, event) -> {
            KeyboardUtil.hideKeyboardFromWindow(v.getContext(), v.getWindowToken());
            return false;
        });
        // disable Notify Item animation
        RecyclerViewUtils.setChangeAnimationsEnabled(recyclerView, false);
    }

    abstract void onItemClick(View view, int position);

    @Override
    protected int getLayoutResId() {
        return R.layout.contacts_selector_content_view;
    }

    private void setAllMembersSelected(boolean select) {
        // Walks every member cell and hands each person to a subclass hook, then redraws the whole
        // list once instead of once per person.
        MemberCellIterator iterator = new MemberCellIterator(memberViewModel);
        while (iterator.hasNext()) {
            IPerson person = iterator.next();
            if (select) {
                deselectPerson(person);
            } else {
                selectPerson(person);
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    protected abstract void selectPerson(IPerson person);

    protected abstract void deselectPerson(IPerson person);

    protected abstract TeamMemberAction getMemberOperation();

    @Override
    public void onMemberListChanged(IMemberViewModel model) {
        // The adapter gets the new model and admin-badge setting before it is notified, so the
        // redraw uses both.
        adapter.setMemberViewModel(model);
        adapter.setShowAdminBadge(presenter.shouldShowAdmin());
        adapter.notifyDataSetChanged();

        // Stored only after the adapter redraw, so subclass overrides that call super first can
        // rely on it being set.
        memberViewModel = model;
        // Ends the progress that showProgress started in loadGroup or in a filter request.
        progressDelegate.hide();
    }

    public void showProgress() {
        progressDelegate.showDelayed();
    }

    @Override
    public void onTokenAdded(Contact contact) {
        super.onTokenAdded(contact);
        updateOptionsMenuState();
    }

    protected void addContactIfAbsent(IPerson person) {
        // 192 is the headshot size requested for the token avatar; removeContact and insertContact
        // build the same fields so their tokens match.
        Contact contact = new Contact()
                .setId(person.getId())
                .setAvatarUrl(person.getHeadshotUrlWithSize(192))
                .setInitials(person.getInitialsAvatarName())
                .setName(person.getDisplayName())
                .setColorIndex(AvatarColorPalette.getColor2(this, person.getHeadshotColor()));
        List<Contact> objects = autoCompleteView.getObjects();
        // Relies on Contact's own equality to avoid duplicate tokens; an empty list skips the
        // contains check.
        if (objects.isEmpty() || !objects.contains(contact)) {
            autoCompleteView.addObjectSync(contact);
        }
    }

    /**
     * Overrides must call super so progress appears while members load.
     */
    @CallSuper
    protected void loadGroup(long groupId) {
        showProgress();
    }

    @Override
    public void onTokenRemoved(Contact contact) {
        super.onTokenRemoved(contact);
        updateOptionsMenuState();
    }

    @Override
    public void showErrorMessage(@StringRes int err_title, @StringRes int err_message) {
        // Any progress dialog is dismissed first so the error dialog is not hidden behind it.
        hideProgressDialog();
        DialogUtils.showDialogWithResIds(this, err_title, err_message);
    }

    protected void removeContact(IPerson person) {
        Contact contact = new Contact()
                .setId(person.getId())
                .setAvatarUrl(person.getHeadshotUrlWithSize(192))
                .setInitials(person.getInitialsAvatarName())
                .setName(person.getDisplayName())
                .setColorIndex(AvatarColorPalette.getColor2(this, person.getHeadshotColor()));
        autoCompleteView.removeObjectSync(contact);
    }

    protected void insertContact(IPerson person) {
        Contact contact = new Contact()
                .setId(person.getId())
                .setAvatarUrl(person.getHeadshotUrlWithSize(192))
                .setInitials(person.getInitialsAvatarName())
                .setName(person.getDisplayName())
                .setColorIndex(AvatarColorPalette.getColor2(this, person.getHeadshotColor()));
        // Turns whatever the user has typed into the token, replacing the search text.
        autoCompleteView.replaceTextWithToken(getCompletionText(), contact);
    }

    protected void updateOptionsMenuState() {
        List<Contact> contacts = autoCompleteView.getObjects();
        int state;
        if (memberViewModel != null) {
            // For example, with 5 members and 5 tokens the state is STATE_ALL; dropping one token
            // gives STATE_SOME. The menu is rebuilt only when the state actually changes.
            if (contacts.size() == memberViewModel.getTotalCount()) {
                state = STATE_ALL;
            } else {
                state = STATE_SOME;
            }
            if (state != selectionState) {
                selectionState = state;
                invalidateOptionsMenu();
            }
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            // The -1 default marks a missing id, and the debug assertion below checks for it.
            groupId = intent.getLongExtra(GROUP_ID_KEY, -1);
            groupType = EnumExtras.getEnumExtra(intent, EGroupType.class, GROUP_TYPE_KEY);
        }
        DebugNavigator.assertTrue("The group id should be valid.", groupId != -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Must be created before loadGroup, because loadGroup calls showProgress, which uses this
        // delegate.
        progressDelegate = new DelayedProgressDelegate((View) findViewById(R.id.contactSearchLoading), this);
        // A group id of 0 skips loading, so the list stays empty.
        if (groupId != 0) {
            loadGroup(groupId);
        }
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setTitle(getString(R.string.contact_permission_required_hint, getString(R.string.full_app_name)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is only inflated once a member model exists; both select items start hidden.
        if (memberViewModel != null) {
            getMenuInflater().inflate(R.menu.team_member_settings_menu, menu);
            MenuItem selectAll = menu.findItem(R.id.menu_select_all);
            MenuItem deselectAll = menu.findItem(R.id.menu_deselect_all);
            selectAll.setVisible(false);
            deselectAll.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_deselect_all) {
            // The two menu ids map onto setAllMembersSelected with opposite flags.
            setAllMembersSelected(true);
            return true;
        } else if (itemId == R.id.menu_select_all) {
            setAllMembersSelected(false);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onOperationFinished() {
        // Called when the presenter finishes an operation; the dialog is hidden before the
        // activity closes.
        hideProgressDialog();
        finish();
    }

    @Override
    public @StringRes int getHintRes() {
        return R.string.enter_a_persons_name;
    }
}
