/*
 * Lists the user's teams under a filter chosen from a spinner; tapping a row opens its team, and
 * the row's action button joins or restores it. Loading goes through TeamListPresenter:
 * onFirstVisible and each spinner selection call applyFilter, and the presenter answers through
 * showTeams, which fills or refreshes the list adapter. The chosen filter is saved as its enum
 * name across recreation, and spinner positions map to filter names through the team_filter_values
 * array.
 */
package com.selvedex.foundation.contacts.team;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.attofficeathand.android.R;
import com.selvedex.core.ETeamsFilterType;
import com.selvedex.core.IGroup;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.contacts.ContactAnalytics;
import com.selvedex.foundation.contacts.common.AbstractContactsListAdapter;
import com.selvedex.foundation.contacts.common.AbstractContactsListFragment;
import com.selvedex.uikit.view.spinner.FilterSpinner;

import actions.GroupActions;

import app.ui.helpers.GroupPermissionsKt;

import app.debug.ui.DebugNavigator;

import app.crumb.ModelProvider;

public class TeamListFragment extends AbstractContactsListFragment implements TeamListView, AbstractContactsListAdapter.ItemClickListener, AdapterView.OnItemClickListener, ModelProvider {

    private static final String FILTER_TYPE_KEY = "team_filter_type";

    /**
     * Enum constant names indexed by spinner position; each entry must match an ETeamsFilterType
     * name, or valueOf throws.
     */
    private String[] filterValues;
    private ETeamsFilterType filterType = ETeamsFilterType.ALL_TEAMS;

    /**
     * Created together with the fragment, which it receives as the view that gets showTeams.
     */
    private final TeamListPresenter presenter = new TeamListPresenter(this);
    private TeamListAdapter adapter;

    public static TeamListFragment newInstance() {
        return new TeamListFragment();
    }

    @Override
    public void onItemClick2(int position, View view) {
        // Only the row's action button acts here; a click with any other view id is ignored.
        if (view.getId() != R.id.action_button) {
            return;
        }

        IGroup group = (IGroup) adapter.getItem(position);
        if (group == null) {
            return;
        }

        Context context = requireContext();
        if (!AppUtil.checkAppPermissions(context)) return;

        // A joinable public team is joined first; otherwise an archived team is restored, and a
        // team that is neither gets no action.
        if (GroupPermissionsKt.isJoinablePublicTeam(group)) {
            new TeamActionDelegate(view.getContext(), "Team list")
                .joinTeam(group.getId(), group.getDisplayName());
        } else if (group.getIsArchived()) {
            new TeamActionDelegate(view.getContext(), "Team list")
                .restoreTeam(group.getId());
        }
    }

    @Override
    public void showTeams(TeamListData result) {
        hideLoading();

        ListView listView = getListView();
        // On later calls the adapter already on the list is reused with the new data source; only
        // the first call creates it and wires both click listeners.
        adapter = (TeamListAdapter) listView.getAdapter();
        if (adapter == null) {
            adapter = new TeamListAdapter(requireContext(), result);
            adapter.setItemClickListener(this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        } else {
            adapter.setDataSource(result);
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterValues = getResources().getStringArray(R.array.team_filter_values);
        // Falls back to Bundle.EMPTY so that the single containsKey check also covers a first
        // launch with no saved state.
        Bundle savedState = savedInstanceState != null ? savedInstanceState : Bundle.EMPTY;
        if (savedState.containsKey(FILTER_TYPE_KEY)) {
            // Restores the name written in onSaveInstanceState; with no saved value the filter
            // stays ALL_TEAMS.
            filterType = ETeamsFilterType.valueOf(savedState.getString(FILTER_TYPE_KEY));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the parent's adapter and opens it by id and group type.
        IGroup group = (IGroup) parent.getAdapter().getItem(position);
        DebugNavigator.assertTrue("The item should not be null.", group != null);
        GroupActions.openGroup(getContext(), group.getId(), group.getGroupType());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(FILTER_TYPE_KEY, filterType.name());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFilter();
    }

    @Override
    public void onFirstVisible(@Nullable Bundle bundle) {
        // The first load uses the current filterType, which may have been restored from saved
        // state; showTeams hides the loading indicator again.
        showLoading();
        presenter.applyFilter(filterType);
    }

    @Override
    protected void initViews() {
        emptyView.setImageResource(R.drawable.bg_empty_teams);
        emptyView.setTitle(R.string.contacts_teams_empty_message);
    }

    @Override
    protected View createFilterView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View filterView = inflater.inflate(R.layout.team_filter, container, false);
        FilterSpinner spinner = filterView.findViewById(R.id.filter_spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the array are ignored; with three filter values, position 3 or
                // -1 leaves the filter unchanged and triggers no load.
                if ((position >= 0) && (position < filterValues.length)) {
                    filterType = ETeamsFilterType.valueOf(filterValues[position]);
                    // Unlike onFirstVisible, this reload does not show the loading indicator
                    // first.
                    presenter.applyFilter(filterType);
                    ContactAnalytics.logTeamFilterSelected(filterType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return filterView;
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Contacts", "Glip_Mobile_contacts_teamsContacts");
    }
}
