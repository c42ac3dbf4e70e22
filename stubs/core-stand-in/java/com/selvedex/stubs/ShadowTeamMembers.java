// Stand-in for the native core's conversation members and settings: the members of a conversation of the message store
// (its creator is a member and its admin), listed on its profile and on the member screens; its admin adds people of the
// company directory, removes members and makes members admins; a team's settings carry its name and description and the
// user's own choices (favourite, mute), kept by the store.
package com.selvedex.stubs;

import com.selvedex.core.EAddMemberStatus;
import com.selvedex.core.EEmailNotificationsPushFrequency;
import com.selvedex.core.EMobileNotificationsPushTeams;
import com.selvedex.core.ETeamType;
import com.selvedex.core.IGroup;
import com.selvedex.core.IGroupSettingDelegate;
import com.selvedex.core.IGroupSettingUiController;
import com.selvedex.core.IGroupSettingViewModel;
import com.selvedex.core.IMemberUiController;
import com.selvedex.core.IMemberViewModel;
import com.selvedex.core.IMemberViewModelDelegate;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.core.IPerson;
import com.selvedex.core.RemoveTeamMembersStatus;
import com.selvedex.core.common.CommonProfileInformation;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowTeamMembers {
    private ShadowTeamMembers() {}


    /** One member screen: its delegate, its conversation, and the changes the user marks before saving them. */
    static final class Members {
        final IMemberViewModelDelegate delegate;
        ShadowMessageStore.Group group;
        String filter = "";
        final Set<Long> adding = new LinkedHashSet<>();
        final Set<Long> removing = new HashSet<>();
        final Set<Long> admins = new HashSet<>();

        Members(IMemberViewModelDelegate delegate) {
            this.delegate = delegate;
        }

        /** The members whose name holds the screen's search text (every member for none). */
        List<Long> listed() {
            List<Long> out = new ArrayList<>();
            if (group == null) return out;
            for (long id : new ArrayList<>(group.members)) {
                if (ShadowMessageStore.person(id).getDisplayName().toLowerCase().contains(filter.toLowerCase())) out.add(id);
            }
            return out;
        }
    }

    private static Members of(long nativeRef) {
        return (Members) CoreStandIn.delegateOf(nativeRef);
    }

    /** Every member screen of the conversation lists its members again, and the conversation lists hear of it. */
    private static void membersChanged(ShadowMessageStore.Group g) {
        for (Members m : CoreStandIn.delegates(Members.class)) {
            if (m.group == g && m.delegate != null) CoreStandIn.later(m.delegate::onMembersListDataUpdate);
        }
        ShadowMessageStore.changed();
    }

    @Implements(className = "com.selvedex.core.IMemberUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        @Implementation
        protected static IMemberUiController create(boolean companyContacts, boolean withSelf, boolean arg, IMemberViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IMemberUiController.class, new Members(delegate));
        }

        /** The screen opens on a conversation the user has; the core answers once its call has returned. */
        @Implementation
        protected void native_initControllerById(long nativeRef, long id, IModelReadyCallback callback) {
            Members m = of(nativeRef);
            m.group = ShadowMessageStore.group(id);
            if (m.group != null) m.admins.addAll(m.group.admins);
            if (m.group != null && callback != null) CoreStandIn.later(callback::onReady);
        }

        @Implementation
        protected void native_loadMembers(long nativeRef) {
            Members m = of(nativeRef);
            if (m.delegate != null) CoreStandIn.later(m.delegate::onMembersListDataUpdate);
        }

        @Implementation
        protected void native_reloadMembers(long nativeRef) {
            native_loadMembers(nativeRef);
        }

        @Implementation
        protected void native_loadMatchedMembersInGroup(long nativeRef, String text) {
            of(nativeRef).filter = text == null ? "" : text;
            native_loadMembers(nativeRef);
        }

        @Implementation
        protected IMemberViewModel native_getMemberViewModel(long nativeRef) {
            return CoreStandIn.newProxy(IMemberViewModel.class, of(nativeRef));
        }

        @Implementation
        protected IGroup native_getGroup(long nativeRef) {
            ShadowMessageStore.Group g = of(nativeRef).group;
            return g == null ? null : g.proxy();
        }

        /** A team names its admins. */
        @Implementation
        protected boolean native_shouldShowAdmin(long nativeRef) {
            ShadowMessageStore.Group g = of(nativeRef).group;
            return g != null && g.type == com.selvedex.core.EGroupType.TEAM_GROUP;
        }

        @Implementation
        protected void native_removeMember(long nativeRef, long id) {
            Members m = of(nativeRef);
            m.removing.clear();
            m.removing.add(id);
            native_removeMembers(nativeRef);
        }

        /** The members marked for removal leave the conversation (an admin's call). */
        @Implementation
        protected void native_removeMembers(long nativeRef) {
            Members m = of(nativeRef);
            m.group.members.removeAll(m.removing);
            m.group.admins.removeAll(m.removing);
            m.removing.clear();
            if (m.delegate != null) CoreStandIn.later(() -> m.delegate.onMemberRemoved(RemoveTeamMembersStatus.SUCCESS));
            membersChanged(m.group);
        }

        /** The people marked for adding join the conversation. */
        @Implementation
        protected void native_addMembers(long nativeRef) {
            Members m = of(nativeRef);
            for (long id : m.adding) if (!m.group.members.contains(id)) m.group.members.add(id);
            m.adding.clear();
            ShadowMessageStore.Group g = m.group;
            if (m.delegate != null) CoreStandIn.later(() -> m.delegate.onMembersAddedToTeamFinished(EAddMemberStatus.SUCCESS, g.proxy(), 0));
            membersChanged(g);
        }

        /** The admins marked on the screen become the team's admins. */
        @Implementation
        protected void native_updateAdmins(long nativeRef) {
            Members m = of(nativeRef);
            m.group.admins.clear();
            m.group.admins.addAll(m.admins);
            if (m.delegate != null) CoreStandIn.later(() -> m.delegate.onAdminsSetted(0));
            membersChanged(m.group);
        }
    }

    @Implements(className = "com.selvedex.core.IMemberViewModel$CppProxy", isInAndroidSdk = false)
    public static class ViewModel {
        @Implementation protected int native_numberOfSections(long nativeRef) { return 1; }
        @Implementation protected int native_numberOfRowsInSection(long nativeRef, int section) { return of(nativeRef).listed().size(); }
        @Implementation protected int native_getCount(long nativeRef) { return of(nativeRef).listed().size(); }
        @Implementation protected int native_getTotalCount(long nativeRef) { return of(nativeRef).group == null ? 0 : of(nativeRef).group.members.size(); }
        @Implementation protected IPerson native_cellForRowAtIndex(long nativeRef, int section, int row) { return ShadowMessageStore.person(of(nativeRef).listed().get(row)); }
        @Implementation protected IGroup native_getGroup(long nativeRef) { return of(nativeRef).group == null ? null : of(nativeRef).group.proxy(); }
        @Implementation protected void native_addMemberById(long nativeRef, long id) { of(nativeRef).adding.add(id); }
        @Implementation protected void native_removeMemberById(long nativeRef, long id) { of(nativeRef).adding.remove(id); }
        @Implementation protected boolean native_isPersonSetAsAdmin(long nativeRef, long id) { return of(nativeRef).admins.contains(id); }
        @Implementation protected void native_setAdmin(long nativeRef, long id) { of(nativeRef).admins.add(id); }
        @Implementation protected void native_unsetAdmin(long nativeRef, long id) { of(nativeRef).admins.remove(id); }
        @Implementation protected boolean native_isPersonInRemoveList(long nativeRef, long id) { return of(nativeRef).removing.contains(id); }
        @Implementation protected void native_addPersonToRemoveList(long nativeRef, long id) { of(nativeRef).removing.add(id); }
        @Implementation protected void native_removePersonFromRemoveList(long nativeRef, long id) { of(nativeRef).removing.remove(id); }
    }

    /** One settings screen: its delegate and its conversation. */
    static final class Settings {
        final IGroupSettingDelegate delegate;
        ShadowMessageStore.Group group;

        Settings(IGroupSettingDelegate delegate) {
            this.delegate = delegate;
        }
    }

    private static Settings settings(long nativeRef) {
        return (Settings) CoreStandIn.delegateOf(nativeRef);
    }

    @Implements(className = "com.selvedex.core.IGroupSettingUiController$CppProxy", isInAndroidSdk = false)
    public static class SettingsController {
        @Implementation
        protected static IGroupSettingUiController create(IGroupSettingDelegate delegate) {
            return CoreStandIn.newProxy(IGroupSettingUiController.class, new Settings(delegate));
        }

        @Implementation
        protected IGroupSettingViewModel native_getGroupSettingViewModel(long nativeRef) {
            return CoreStandIn.newProxy(IGroupSettingViewModel.class, settings(nativeRef));
        }

        @Implementation
        protected void native_initControllerById(long nativeRef, long id, IModelReadyCallback callback) {
            Settings s = settings(nativeRef);
            s.group = ShadowMessageStore.group(id);
            if (s.group != null && callback != null) CoreStandIn.later(callback::onReady);
        }

        @Implementation protected boolean native_isMarkedAsFavoritedGroup(long nativeRef) { return settings(nativeRef).group.favorite; }
        @Implementation protected boolean native_isGroupMuted(long nativeRef) { return settings(nativeRef).group.muted; }

        /** The team's admin may change its settings. */
        @Implementation
        protected boolean native_getPermissionEditableStatus(long nativeRef, com.selvedex.core.PermissionType type) {
            return settings(nativeRef).group.admins.contains(CommonProfileInformation.getUserId());
        }

        @Implementation
        protected void native_teamAdminSetTeamDescription(long nativeRef, String text) {
            Settings s = settings(nativeRef);
            s.group.description = text == null ? "" : text;
            CoreStandIn.later(() -> s.delegate.onTeamDescriptionUpdated(0));
        }

        @Implementation
        protected void native_setMarkedAsFavoritedGroup(long nativeRef, boolean favorite) {
            Settings s = settings(nativeRef);
            s.group.favorite = favorite;
            ShadowMessageStore.changed();
            CoreStandIn.later(() -> s.delegate.onFavoriteStatusUpdated(1, favorite));
        }

        @Implementation
        protected void native_setMuteStatus(long nativeRef, boolean muted) {
            Settings s = settings(nativeRef);
            s.group.muted = muted;
            CoreStandIn.later(() -> s.delegate.onGroupMuteStatusUpdated(1, muted));
        }
    }

    @Implements(className = "com.selvedex.core.IGroupSettingViewModel$CppProxy", isInAndroidSdk = false)
    public static class SettingsModel {
        @Implementation protected String native_getTeamName(long nativeRef) { return settings(nativeRef).group.name; }
        @Implementation protected String native_getTeamDescription(long nativeRef) { return settings(nativeRef).group.description; }
        @Implementation protected boolean native_isCurrentUserAdmin(long nativeRef) { return settings(nativeRef).group.admins.contains(CommonProfileInformation.getUserId()); }
        @Implementation protected ETeamType native_getTeamType(long nativeRef) { return settings(nativeRef).group.isPublic ? ETeamType.PUBLIC_TEAM : ETeamType.PRIVATE_TEAM; }
        /** Members may do everything a new team allows. */
        @Implementation protected boolean native_getPermissionByType(long nativeRef, com.selvedex.core.PermissionType type) { return true; }
        /** The user's notifications follow the account's defaults: every message, and no email digest. */
        @Implementation protected EMobileNotificationsPushTeams native_getMobileNotificationType(long nativeRef) { return EMobileNotificationsPushTeams.EVERY_MESSAGE; }
        @Implementation protected EEmailNotificationsPushFrequency native_getEmailNotificationType(long nativeRef) { return EEmailNotificationsPushFrequency.OFF; }
    }
}
