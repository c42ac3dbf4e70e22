// Stand-in for the native core's contact profile and quick-access favourites: the profile of a personal (cloud) contact
// that the account's store holds (ShadowCloudContacts), with its numbers as rows that can be called and texted, or of a
// company person (the signed-in user with the account record's name and email, or a person of the company directory with
// their extension and email), and the
// account's favourites: the contacts the user marked on their profiles, in the order marked (in memory: no server here).
package com.selvedex.stubs;

import com.selvedex.core.EBlockedNumberStatus;
import com.selvedex.core.EContactQueryType;
import com.selvedex.core.EContactType;
import com.selvedex.core.EInviteStatus;
import com.selvedex.core.EProfileStatus;
import com.selvedex.core.ICloudFavorite;
import com.selvedex.core.ICloudFavoriteActionCallback;
import com.selvedex.core.ICloudFavoriteUiController;
import com.selvedex.core.ICloudFavoriteViewModel;
import com.selvedex.core.ICloudFavoriteViewModelDelegate;
import com.selvedex.core.IContact;
import com.selvedex.core.IContactAddress;
import com.selvedex.core.IContactDate;
import com.selvedex.core.IEmailAddress;
import com.selvedex.core.IPhoneNumber;
import com.selvedex.core.IPhoneNumberItemViewModel;
import com.selvedex.core.IProfileUiController;
import com.selvedex.core.IProfileViewModel;
import com.selvedex.core.IProfileViewModelDelegate;
import com.selvedex.core.MyProfileInformation;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

public final class ShadowContactProfile {
    private ShadowContactProfile() {}

    /** The ids of the favourite contacts, in the order the user marked them. */
    private static final List<Long> FAVORITES = new CopyOnWriteArrayList<>();

    static void reset() {
        FAVORITES.clear();
    }

    private static IContact contact(long ref) {
        return (IContact) CoreStandIn.delegateOf(ref);
    }

    /** The core answers a load from its own thread: the delegate hears of it once the screen's call has returned. */

    /** A contact's profile: a load finds it in the store and tells the delegate; a favourite mark is kept. */
    @Implements(className = "com.selvedex.core.IProfileUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        private long contactId;
        private IProfileViewModelDelegate delegate;

        @Implementation
        protected static IProfileUiController create(long personId, IProfileViewModelDelegate delegate) {
            IProfileUiController c = CoreStandIn.newProxy(IProfileUiController.class, delegate);
            Controller self = Shadow.extract(c);
            self.contactId = personId;
            self.delegate = delegate;
            return c;
        }

        @Implementation
        protected void native_loadProfile(long ref, boolean force) {
            if (ShadowCloudContacts.stored().containsKey(contactId) || isSelf() || directoryPerson() != null) CoreStandIn.later(delegate::onProfileChanged);
        }

        private boolean isSelf() {
            return ShadowContactProfile.isSelf(contactId);
        }

        /** A person of the company directory: its person id is the extension id. */
        private String[] directoryPerson() {
            return ShadowContactsCore.byExtensionId(String.valueOf(contactId));
        }

        @Implementation
        protected IProfileViewModel native_getProfileViewModel(long ref) {
            IContact c = isSelf() ? companyPerson() : directoryPerson() != null ? ShadowContactsCore.contact(directoryPerson()) : ShadowCloudContacts.stored().get(contactId);
            return c == null ? null : CoreStandIn.newProxy(IProfileViewModel.class, c);
        }

        @Implementation
        protected void native_addCloudFavorite(long ref) {
            if (!FAVORITES.contains(contactId)) FAVORITES.add(contactId);
            delegate.onProfileChanged();
        }

        @Implementation
        protected void native_deleteCloudFavorite(long ref) {
            FAVORITES.remove(contactId);
            delegate.onProfileChanged();
        }
    }

    static boolean isSelf(long contactId) {
        return ShadowCommonProfileInformation.isLoggedIn() && contactId == ShadowPresence.SELF_ID;
    }

    /** The signed-in user as a company person: the account record's name, job title and email. */
    static IContact companyPerson() {
        IContact c = IContact.createContact();
        c.setType(EContactType.GLIP);
        c.setFirstName(ShadowCommonProfileInformation.getFirstName());
        c.setLastName(ShadowCommonProfileInformation.getLastName());
        c.setJobTitle(ShadowCommonProfileInformation.PROFILE.getOrDefault(com.selvedex.core.EProfileFieldType.JOB_TITLE, ""));
        IEmailAddress email = IEmailAddress.createEmailAddress();
        email.setData(ShadowCommonProfileInformation.getUserEmail());
        c.setEmailAddresses(new ArrayList<>(java.util.List.of(email)));
        return c;
    }

    /** What a contact's profile shows: its own fields; a personal one can be called and texted, not messaged, a company person messaged too; it can be marked where the plan gives quick contacts. */
    @Implements(className = "com.selvedex.core.IProfileViewModel$CppProxy", isInAndroidSdk = false)
    public static class Model {
        @Implementation protected EContactType native_getType(long ref) { return isCompany(ref) ? EContactType.GLIP : EContactType.CLOUD; }
        @Implementation protected long native_getContactId(long ref) { return contact(ref).getId(); }
        @Implementation protected long native_getContactRemoteId(long ref) { return contact(ref).getRemoteId(); }
        @Implementation protected String native_getDisplayName(long ref) { return contact(ref).getDisplayName(); }
        @Implementation protected String native_getInitialsAvatarName(long ref) { return contact(ref).getInitialsAvatarName(); }
        @Implementation protected String native_getFirstName(long ref) { return contact(ref).getFirstName(); }
        @Implementation protected String native_getMiddleName(long ref) { return contact(ref).getMiddleName(); }
        @Implementation protected String native_getLastName(long ref) { return contact(ref).getLastName(); }
        @Implementation protected String native_getCompany(long ref) { return contact(ref).getCompany(); }
        @Implementation protected String native_getJobTitle(long ref) { return contact(ref).getJobTitle(); }
        @Implementation protected String native_getNotes(long ref) { return contact(ref).getNotes(); }
        @Implementation protected String native_getWebPage(long ref) { return contact(ref).getWebPage(); }
        @Implementation protected String native_getBirthday(long ref) { return contact(ref).getBirthday(); }
        @Implementation protected String native_getDepartment(long ref) { return ""; }
        @Implementation protected String native_getOfficeName(long ref) { return ""; }
        @Implementation protected String native_getCustomStatus(long ref) { return ""; }
        @Implementation protected String native_getPhotoUriWithSize(long ref, int size) { return ""; }
        @Implementation protected boolean native_getIsPersonalContact(long ref) { return !isCompany(ref); }

        private static boolean isCompany(long ref) {
            return contact(ref).getType() == EContactType.GLIP;
        }
        @Implementation protected boolean native_getCloudFavoriteSettable(long ref) { return MyProfileInformation.hasQuickContactsPermission(); }
        @Implementation protected boolean native_getCloudFavoriteStatus(long ref) { return FAVORITES.contains(contact(ref).getId()); }
        @Implementation protected EProfileStatus native_getFeatureCallStatus(long ref) { return EProfileStatus.ENABLE; }
        @Implementation protected EProfileStatus native_getFeatureSmsStatus(long ref) { return EProfileStatus.ENABLE; }
        /** A company person can be messaged (the core names no other status: a personal contact's is none). */
        @Implementation protected EProfileStatus native_getFeatureMessageStatus(long ref) { return isCompany(ref) ? EProfileStatus.ENABLE : null; }
        @Implementation protected EBlockedNumberStatus native_getPhoneNumberBlockedStatus(long ref) { return EBlockedNumberStatus.INVISIBLE; }
        @Implementation protected EInviteStatus native_getInviteStatus(long ref) { return EInviteStatus.HIDDEN; }
        @Implementation protected ArrayList<IEmailAddress> native_getEmailAddresses(long ref) { return new ArrayList<>(contact(ref).getEmailAddresses()); }
        @Implementation protected ArrayList<IContactAddress> native_getContactAddresses(long ref) { return new ArrayList<>(contact(ref).getContactAddresses()); }
        @Implementation protected ArrayList<IContactDate> native_getContactDates(long ref) { return new ArrayList<>(); }

        @Implementation
        protected ArrayList<IPhoneNumberItemViewModel> native_getPhoneNumberViewModels(long ref) {
            ArrayList<IPhoneNumberItemViewModel> rows = new ArrayList<>();
            for (IPhoneNumber n : contact(ref).getPhoneNumbers()) rows.add(CoreStandIn.newProxy(IPhoneNumberItemViewModel.class, n));
            return rows;
        }
    }

    /** One number on a personal contact's profile: dialled and texted as it was saved. */
    @Implements(className = "com.selvedex.core.IPhoneNumberItemViewModel$CppProxy", isInAndroidSdk = false)
    public static class NumberRow {
        private static IPhoneNumber number(long ref) {
            return (IPhoneNumber) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected String native_getType(long ref) { return number(ref).getType(); }
        @Implementation protected String native_getE164(long ref) { return number(ref).getData(); }
        @Implementation protected String native_getLocalCanonical(long ref) { return number(ref).getData(); }
        @Implementation protected EContactType native_getContactType(long ref) { return EContactType.CLOUD; }
        @Implementation protected boolean native_canBeCalled(long ref) { return true; }
        @Implementation protected boolean native_canBeSms(long ref) { return true; }
    }

    /** A favourites list as last loaded, with the rows the user marked for removal while editing. */
    static final class Favorites {
        final List<IContact> rows = new ArrayList<>();
        final Set<Integer> marked = new HashSet<>();
    }

    /** The favourites controller: a load lists the favourite contacts the store still holds; a save drops the marked ones. */
    @Implements(className = "com.selvedex.core.ICloudFavoriteUiController$CppProxy", isInAndroidSdk = false)
    public static class FavoriteList {
        private final Favorites favorites = new Favorites();
        private ICloudFavoriteViewModelDelegate delegate;

        @Implementation
        protected static ICloudFavoriteUiController create(ICloudFavoriteViewModelDelegate delegate) {
            ICloudFavoriteUiController c = CoreStandIn.newProxy(ICloudFavoriteUiController.class, delegate);
            ((FavoriteList) Shadow.extract(c)).delegate = delegate;
            return c;
        }

        @Implementation
        protected void native_loadCloudFavorite(long ref, EContactQueryType type) {
            favorites.rows.clear();
            favorites.marked.clear();
            for (long id : FAVORITES) {
                IContact c = ShadowCloudContacts.stored().get(id);
                if (c != null) favorites.rows.add(c);
            }
            CoreStandIn.later(delegate::onCloudFavoriteUpdate);
        }

        @Implementation
        protected ICloudFavoriteViewModel native_getViewModel(long ref) {
            return CoreStandIn.newProxy(ICloudFavoriteViewModel.class, favorites);
        }

        @Implementation
        protected void native_markDeleteStatus(long ref, int index, boolean delete) {
            if (delete) favorites.marked.add(index); else favorites.marked.remove(index);
        }

        @Implementation
        protected void native_cancelChange(long ref) {
            favorites.marked.clear();
        }

        @Implementation
        protected void native_saveChange(long ref, ICloudFavoriteActionCallback callback) {
            for (int i : favorites.marked) FAVORITES.remove(favorites.rows.get(i).getId());
            native_loadCloudFavorite(ref, null);
            callback.onFavoriteEdited(true);
        }
    }

    @Implements(className = "com.selvedex.core.ICloudFavoriteViewModel$CppProxy", isInAndroidSdk = false)
    public static class FavoriteRows {
        private static Favorites of(long ref) {
            return (Favorites) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected int native_getTotalCount(long ref) { return of(ref).rows.size(); }
        @Implementation protected boolean native_isMarkedAsDelete(long ref, int index) { return of(ref).marked.contains(index); }
        @Implementation protected boolean native_hasSelectedForDelete(long ref) { return !of(ref).marked.isEmpty(); }

        @Implementation
        protected ICloudFavorite native_cellForRowAtIndex(long ref, int index) {
            return CoreStandIn.newProxy(ICloudFavorite.class, of(ref).rows.get(index));
        }
    }

    /** A favourite: its contact, shown under its first name (its whole name when it has none). */
    @Implements(className = "com.selvedex.core.ICloudFavorite$CppProxy", isInAndroidSdk = false)
    public static class Favorite {
        @Implementation protected IContact native_getContact(long ref) { return contact(ref); }

        @Implementation
        protected String native_getShortName(long ref) {
            String first = contact(ref).getFirstName();
            return first.isEmpty() ? contact(ref).getDisplayName() : first;
        }
    }
}
