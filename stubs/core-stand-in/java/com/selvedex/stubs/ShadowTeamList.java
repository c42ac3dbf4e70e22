// Stand-in for the native core's team list (the Contacts tab's Teams page): the teams the user is in (those the message
// store holds), by name in sections by initial; archived teams are none (no team is archived here); public teams are the
// public ones. A load tells the page's delegate.
package com.selvedex.stubs;

import com.selvedex.core.EGroupType;
import com.selvedex.core.ETeamsFilterType;
import com.selvedex.core.IGroup;
import com.selvedex.core.IGroupUiController;
import com.selvedex.core.IGroupViewModel;
import com.selvedex.core.IGroupViewModelDelegate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowTeamList {
    private ShadowTeamList() {}

    @Implements(className = "com.selvedex.core.IGroupUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        private final TreeMap<String, ArrayList<IGroup>> sections = new TreeMap<>();

        @Implementation
        protected static IGroupUiController create(IGroupViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IGroupUiController.class, delegate);
        }

        @Implementation
        protected void native_loadGroups(long ref, ETeamsFilterType filter) {
            sections.clear();
            List<ShadowMessageStore.Group> teams = new ArrayList<>(ShadowMessageStore.groups());
            teams.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
            for (ShadowMessageStore.Group g : teams) {
                if (g.type != EGroupType.TEAM_GROUP || filter == ETeamsFilterType.ARCHIVED_TEAMS
                        || filter == ETeamsFilterType.PUBLIC_TEAMS && !g.isPublic) continue;
                String initial = g.name.isEmpty() ? "#" : g.name.substring(0, 1).toUpperCase(Locale.ROOT);
                sections.computeIfAbsent(initial, k -> new ArrayList<>()).add(g.proxy());
            }
            ((IGroupViewModelDelegate) CoreStandIn.delegateOf(ref)).onGroupsListDataUpdate();
        }

        @Implementation
        protected IGroupViewModel native_getGroupViewModel(long ref) {
            return CoreStandIn.newProxy(IGroupViewModel.class, new ArrayList<>(sections.entrySet()));
        }
    }

    /** What a load found, in sections by initial. */
    @Implements(className = "com.selvedex.core.IGroupViewModel$CppProxy", isInAndroidSdk = false)
    public static class Model {
        @SuppressWarnings("unchecked")
        private static List<Map.Entry<String, ArrayList<IGroup>>> of(long ref) {
            return (List<Map.Entry<String, ArrayList<IGroup>>>) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected int native_numberOfSections(long ref) { return of(ref).size(); }
        @Implementation protected int native_numberOfRowsInSection(long ref, int section) { return of(ref).get(section).getValue().size(); }
        @Implementation protected IGroup native_cellForRowAtIndex(long ref, int section, int row) { return of(ref).get(section).getValue().get(row); }
        @Implementation protected int native_getCount(long ref) { return of(ref).stream().mapToInt(e -> e.getValue().size()).sum(); }

        @Implementation
        protected ArrayList<String> native_sections(long ref) {
            ArrayList<String> titles = new ArrayList<>();
            for (Map.Entry<String, ArrayList<IGroup>> e : of(ref)) titles.add(e.getKey());
            return titles;
        }
    }
}
