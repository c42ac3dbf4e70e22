/*
 * Turns an existing group into a team. The user enters a name and chooses private or public, Done
 * asks TeamCreatePresenter to convert the group, and the results come back through the
 * CreateTeamView callbacks. Intent extras supply the group id, an optional list of contacts, and
 * an analytics source. After creation, any selected contacts are added to the new team, and then
 * the screen opens home with the group's conversation on top and finishes. onCreate must build the
 * presenter before setupTeamNameField, which asks it about public teams, and must run that setup
 * before setupTeamTypeSpinner, which uses the spinner and value view found there.
 */
package com.selvedex.foundation.contacts.team;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.core.ETeamType;
import com.selvedex.core.IGroup;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.contacts.ContactAnalytics;
import com.selvedex.foundation.contacts.team.create.CreateTeamView;
import com.selvedex.foundation.contacts.team.create.TeamCreatePresenter;
import com.selvedex.foundation.home.HomeNavigator;
import com.selvedex.message.messages.MessageNavigator;
import com.selvedex.common.banner.BannerController;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.widgets.tokenautocomplete.Contact;
import aldanix.AldaNix;
import app.crumb.ModelProvider;
import drawable.DrawableUtils;

import java.util.ArrayList;

public class ConvertToTeamActivity extends AbstractBaseActivity implements CreateTeamView, View.OnClickListener, ModelProvider {

    /**
     * These keys are read in handleIntent. ConvertToTeamIntroduceActivity copies all of its own
     * extras onto the intent for this screen, so they can be set on that screen's intent.
     */
    public static final String EXTRA_SELECTED_PERSONS = "selected_persons";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_GROUP_ID = "group_id";
    private long groupId;
    private EditText teamNameEdit;
    private TextView teamTypeValueView;
    private String[] teamTypeOptions;
    private Spinner teamTypeSpinner;
    protected TeamCreatePresenter presenter;
    private IGroup group;
    private String source;
    private ArrayList<Contact> selectedPersons;

    /**
     * Fills the spinner from a string array resource and mirrors each choice into the value text
     * view. The first option is shown initially, and getSelectedTeamType maps position 0 to a
     * private team.
     */
    private void setupTeamTypeSpinner() {
        teamTypeOptions = getResources().getStringArray(R.array.contacts_team_type_options);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, teamTypeOptions);
        adapter.setDropDownViewResource(R.layout.common_spinner_dropdown_item);
        teamTypeSpinner.setAdapter(adapter);
        teamTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setTeamTypeText(adapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setTeamTypeText(teamTypeOptions[0]);
    }

    private void setupTeamNameField() {
        teamNameEdit = findViewById(R.id.team_name_edit_view);

        // Caps the name at a length taken from an integer resource.
        InputFilter filter = new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_team_name_limit));
        teamNameEdit.setFilters(new InputFilter[]{filter});
        teamNameEdit.setHint(R.string.team_name);
        teamNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the options menu after every edit so onCreateOptionsMenu can
                // re-evaluate whether Done is enabled.
                invalidateOptionsMenu();
            }
        });
        teamNameEdit.setOnTouchListener((v, event) -> {
            // Asks the parent not to intercept touches that start in the name field, and returns
            // false so the field still handles them.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        // Consuming every Enter key event keeps hardware Enter presses from reaching the field.
        teamNameEdit.setOnKeyListener((v, keyCode, event) -> {
            boolean isEnter = keyCode == KeyEvent.KEYCODE_ENTER;
            return isEnter;
        });

        View typeGroup = findViewById(R.id.team_type_item_view);
        TextView teamTypeTitleView = typeGroup.findViewById(R.id.team_type_title_view);
        teamTypeValueView = typeGroup.findViewById(R.id.team_type_value_view);

        teamTypeSpinner = typeGroup.findViewById(R.id.team_type_spinner);
        // When public teams are not allowed, the row is disabled and gets no click listener. The
        // spinner can then only stay at position 0, which means private.
        if (!presenter.canCreatePublicTeam()) {
            teamTypeValueView.setEnabled(false);
            teamTypeTitleView.setEnabled(false);
            typeGroup.setEnabled(false);
        } else {
            typeGroup.setOnClickListener(this);
        }
    }

    /**
     * Does nothing until showTeamCreated has stored a group. Otherwise it starts home and the
     * group's conversation as a two-entry stack, with CLEAR_TOP on the home intent, and closes
     * this screen.
     */
    private void openGroupAndFinish() {
        if(group != null) {
            Intent homeIntent = HomeNavigator.newHomeIntent(this);
            Intent messageIntent = MessageNavigator.createConversationIntent(
                    group.getId(), this,
                    "Thread", false, false, false
            );
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivities(new Intent[]{homeIntent, messageIntent});
            finish();
        }
    }

    private void openTeamTypeSpinner() {
        teamTypeSpinner.performClick();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.team_type_item_view) {
            openTeamTypeSpinner();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // A missing group id extra defaults to 0.
            groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0);
            selectedPersons = intent.getParcelableArrayListExtra(EXTRA_SELECTED_PERSONS);
            source = intent.getStringExtra(EXTRA_SOURCE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new TeamCreatePresenter(this);

        setContentView(R.layout.convert_to_team_activity);
        setBannerController(new BannerController(AldaNix.DEFAULT));

        setupTeamNameField();
        setupTeamTypeSpinner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        MenuItem doneMenuItem = menu.findItem(R.id.menu_done);
        doneMenuItem.setIcon(DrawableUtils.getIconDrawable(this, R.string.icon_done));
        // Done is enabled only when the trimmed name is non-empty, so a name made only of spaces
        // keeps it disabled.
        doneMenuItem.setEnabled(isTeamNameFilled());

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() != R.id.menu_done) {
            return super.onOptionsItemSelected(item);
        }

        // If the permission check fails, the item goes to default handling and no team is created.
        if (!AppUtil.checkAppPermissions(this)) {
            return super.onOptionsItemSelected(item);
        }

        createTeam();

        return true;
    }

    private boolean isTeamNameFilled() {
        String name = teamNameEdit.getText().toString().trim();
        return !TextUtils.isEmpty(name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ContactAnalytics.logGroupSettingsUpdated("action", "convert to team", "cancel");
    }

    /**
     * Shows a progress dialog, which each result callback hides again. Both analytics events are
     * logged as soon as the request is sent, before any outcome is known.
     */
    protected void createTeam() {
        showProgressDialog();
        String name = getTeamNameText();
        ETeamType type = getSelectedTeamType();
        presenter.createTeamFromGroup(groupId, name, type);
        ContactAnalytics.logGroupSettingsUpdated(
                "action",
                "convert to team",
                "done");
        ContactAnalytics.logGroupToTeamConverted(source);
    }

    @Override
    public void onTop() {
        // Hides the progress dialog and shows the team-creation-failed dialog, leaving the screen
        // open.
        hideProgressDialog();
        DialogUtils.showDialogWithResIds(this, R.string.team_create_unsuccessful, R.string.team_create_unsuccessful_message);
    }

    protected String getTeamNameText() {
        return teamNameEdit.getText().toString().trim();
    }

    /**
     * Any position other than 0 counts as public, so this depends on the order of the option
     * array.
     */
    protected ETeamType getSelectedTeamType() {
        return (teamTypeSpinner.getSelectedItemPosition() == 0) ?
                ETeamType.PRIVATE_TEAM : ETeamType.PUBLIC_TEAM;
    }

    protected void focusTeamNameField() {
        ((View) teamNameEdit.getParent()).setFocusableInTouchMode(true);
    }

    @Override
    public void onLoaded() {
    }

    /**
     * Hides the progress dialog and navigates to the group. This does nothing if no group has been
     * stored.
     */
    @Override
    public void onRefresh() {
        hideProgressDialog();
        openGroupAndFinish();
    }

    @Override
    public void onClear() {
        // Shows the name-in-use dialog and keeps the screen open so the user can try another name.
        hideProgressDialog();
        DialogUtils.showDialogWithResIds(this, R.string.name_already_in_use, R.string.name_already_in_use_message);
    }

    /**
     * The failure count selects the plural forms of the title and message. Confirming the dialog
     * still opens the group, because the team itself already exists at this point.
     */
    @Override
    public void onSelect(int addMembersFailureCount) {
        hideProgressDialog();
        DialogInterface.OnClickListener listener = this::onAlertConfirmed;
        new AlertDialog.Builder(this)
                .setTitle(getResources().getQuantityString(R.plurals.cannot_add_member_plurals, addMembersFailureCount))
                .setMessage(getResources().getQuantityString(R.plurals.convert_to_team_add_member_failed_message, addMembersFailureCount))
                .setPositiveButton(R.string.ok, listener)
                .show();
    }

    private void onAlertConfirmed(DialogInterface dialogInterface, int i) {
        openGroupAndFinish();
    }

    private void setTeamTypeText(String typeStr) {
        teamTypeValueView.setText(typeStr);
    }

    protected void setTeamNameText(String nameStr) {
        teamNameEdit.setText(nameStr);
        // Places the cursor after the new text, or at 0 if there is no text.
        teamNameEdit.setSelection(teamNameEdit.getText() != null ? teamNameEdit.getText().length() : 0);
    }

    /**
     * Returns null for both a missing list and an empty list, so the caller treats them the same
     * way.
     */
    private ArrayList<Long> buildMemberIds() {
        if (selectedPersons != null && selectedPersons.size() > 0) {
            ArrayList<Long> ids = new ArrayList<>();
            for (Contact contact : selectedPersons) {
                ids.add(contact.getId());
            }
            return ids;
        }
        return null;
    }

    /**
     * Stores the group for openGroupAndFinish. With no selected contacts the screen finishes right
     * away. Otherwise the progress dialog stays up while the presenter adds the members, and the
     * outcome arrives through later callbacks.
     */
    @Override
    public void showTeamCreated(IGroup group) {
        this.group = group;
        ArrayList<Long> memberIds = buildMemberIds();
        if (memberIds == null || memberIds.isEmpty()) {
            hideProgressDialog();
            openGroupAndFinish();
        } else {
            presenter.addMembersToTeam(group.getId(), memberIds);
        }
    }

    @Override
    public CrumbModel getModel() {
        // Builds a new breadcrumb model on every call.
        return new CrumbModel("Contacts", "Convert To Team");
    }
}
