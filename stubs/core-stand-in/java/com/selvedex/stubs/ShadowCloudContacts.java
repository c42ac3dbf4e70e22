// Stand-in for the native core's personal (cloud) contacts: a contact record, and the account's contact store that
// the edit controller saves to, loads from and deletes from, and the personal tab's list lists, again after each change (in memory: no contacts server here);
// a contact's phone numbers, email and postal addresses, and the labels its rows can take.
package com.selvedex.stubs;

import com.selvedex.core.EContactQueryType;
import com.selvedex.core.EContactType;
import com.selvedex.core.IContact;
import com.selvedex.core.IContactAddress;
import com.selvedex.core.IContactListUiController;
import com.selvedex.core.IContactListViewModel;
import com.selvedex.core.IContactListViewModelDelegate;
import com.selvedex.core.IEditCloudContactCallback;
import com.selvedex.core.IEditContactUiController;
import com.selvedex.core.IEmailAddress;
import com.selvedex.core.ILoadContactCallback;
import com.selvedex.core.IPhoneNumber;
import com.selvedex.core.common.EContactLabelType;
import com.selvedex.core.common.EContactSourceType;
import com.selvedex.core.common.IContactLabelListUiController;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

public final class ShadowCloudContacts {
    private ShadowCloudContacts() {}

    private static final Map<Long, IContact> STORE = new ConcurrentHashMap<>();
    /** Personal contacts get ids apart from the company persons' (the signed-in user is person 1). */
    private static final AtomicLong NEXT_ID = new AtomicLong(1001);

    /** The contacts the account's store holds, by id. */
    public static Map<Long, IContact> stored() {
        return STORE;
    }

    static void reset() {
        STORE.clear();
        ContactList.FETCHED.clear();
    }

    /** A contact record: what the app sets it keeps; the store gives it its id when first saved. */
    @Implements(className = "com.selvedex.core.IContact$CppProxy", isInAndroidSdk = false)
    public static class Contact {
        long id;
        EContactType type;
        String firstName = "", lastName = "", middleName = "", nickName = "", company = "", jobTitle = "", birthday = "", notes = "", webPage = "";
        ArrayList<IEmailAddress> emails = new ArrayList<>();
        ArrayList<IPhoneNumber> phones = new ArrayList<>();
        ArrayList<IContactAddress> addresses = new ArrayList<>();

        @Implementation
        protected static IContact createContact() {
            return CoreStandIn.newProxy(IContact.class, null);
        }

        @Implementation protected long native_getId(long ref) { return id; }
        /** A company user's extension number and the server's id of it (a personal contact has none). */
        String rcExtensionNumber = "", rcExtensionId = "";
        @Implementation protected String native_getRcExtensionNumber(long ref) { return rcExtensionNumber; }
        @Implementation protected String native_getRcExtensionId(long ref) { return rcExtensionId; }
        @Implementation protected long native_getRemoteId(long ref) { return id; }
        @Implementation protected EContactType native_getType(long ref) { return type; }
        @Implementation protected void native_setType(long ref, EContactType v) { type = v; }
        @Implementation protected String native_getDisplayName(long ref) { return (firstName + " " + lastName).trim(); }
        @Implementation protected String native_getInitialsAvatarName(long ref) { return native_getDisplayName(ref); }
        @Implementation protected String native_getFirstName(long ref) { return firstName; }
        @Implementation protected void native_setFirstName(long ref, String v) { firstName = v; }
        @Implementation protected String native_getLastName(long ref) { return lastName; }
        @Implementation protected void native_setLastName(long ref, String v) { lastName = v; }
        @Implementation protected String native_getMiddleName(long ref) { return middleName; }
        @Implementation protected void native_setMiddleName(long ref, String v) { middleName = v; }
        @Implementation protected String native_getNickName(long ref) { return nickName; }
        @Implementation protected void native_setNickName(long ref, String v) { nickName = v; }
        @Implementation protected String native_getCompany(long ref) { return company; }
        @Implementation protected void native_setCompany(long ref, String v) { company = v; }
        @Implementation protected String native_getJobTitle(long ref) { return jobTitle; }
        @Implementation protected void native_setJobTitle(long ref, String v) { jobTitle = v; }
        @Implementation protected String native_getBirthday(long ref) { return birthday; }
        @Implementation protected void native_setBirthday(long ref, String v) { birthday = v; }
        @Implementation protected String native_getNotes(long ref) { return notes; }
        @Implementation protected void native_setNotes(long ref, String v) { notes = v; }
        @Implementation protected String native_getWebPage(long ref) { return webPage; }
        @Implementation protected void native_setWebPage(long ref, String v) { webPage = v; }
        @Implementation protected String native_getEmail(long ref) { return emails.isEmpty() ? "" : emails.get(0).getData(); }
        @Implementation protected ArrayList<IEmailAddress> native_getEmailAddresses(long ref) { return emails; }
        @Implementation protected void native_setEmailAddresses(long ref, ArrayList<IEmailAddress> v) { emails = v; }
        @Implementation protected ArrayList<IPhoneNumber> native_getPhoneNumbers(long ref) { return phones; }
        @Implementation protected void native_setPhoneNumbers(long ref, ArrayList<IPhoneNumber> v) { phones = v; }
        @Implementation protected ArrayList<IContactAddress> native_getContactAddresses(long ref) { return addresses; }
        @Implementation protected void native_setContactAddresses(long ref, ArrayList<IContactAddress> v) { addresses = v; }
    }

    /** The edit controller: a save stores the contact (a new one gets the next id), a load finds it, a delete removes it. */
    @Implements(className = "com.selvedex.core.IEditContactUiController$CppProxy", isInAndroidSdk = false)
    public static class EditContact {
        private static final int REMOVED = 128;

        @Implementation
        protected static IEditContactUiController create() {
            return CoreStandIn.newProxy(IEditContactUiController.class, null);
        }

        @Implementation
        protected void native_editCloudContact(long ref, IContact contact, IEditCloudContactCallback callback) {
            Contact record = Shadow.extract(contact);
            if (record.id != 0 && !STORE.containsKey(record.id)) {
                callback.onCloudContactEdited(record.id, REMOVED, true);
                return;
            }
            if (record.id == 0) record.id = NEXT_ID.getAndIncrement();
            STORE.put(record.id, contact);
            callback.onCloudContactEdited(record.id, 0, true);
            ContactList.storeChanged();
        }

        @Implementation
        protected void native_loadContact(long ref, long contactId, ILoadContactCallback callback) {
            IContact contact = ShadowContactProfile.isSelf(contactId) ? ShadowContactProfile.companyPerson() : STORE.get(contactId);
            if (contact != null) callback.onContactLoaded(contact);
        }

        /** The user's own profile: a field differs from the account record's. */
        @Implementation
        protected boolean native_isMyProfileInfoChanged(long ref, java.util.HashMap<com.selvedex.core.EProfileFieldType, String> info) {
            for (Map.Entry<com.selvedex.core.EProfileFieldType, String> e : info.entrySet()) {
                if (!e.getValue().equals(ShadowCommonProfileInformation.PROFILE.getOrDefault(e.getKey(), ""))) return true;
            }
            return false;
        }

        /** The account record takes the user's profile fields; each profile screen hears of it. */
        @Implementation
        protected void native_editMyProfile(long ref, java.util.HashMap<com.selvedex.core.EProfileFieldType, String> info, com.selvedex.core.IEditMyProfileCallback callback) {
            ShadowCommonProfileInformation.PROFILE.putAll(info);
            ShadowMeetingSettings.ProfileController.profileUpdated();
            callback.onMyProfileEdited(true);
        }

        @Implementation
        protected void native_deleteCloudContact(long ref, long contactId, IEditCloudContactCallback callback) {
            callback.onCloudContactEdited(contactId, STORE.remove(contactId) != null ? 0 : REMOVED, true);
            ContactList.storeChanged();
        }
    }

    /** The personal tab's list: a fetch of the personal (or all personal) contacts takes the store's contacts, then tells the delegate. */
    @Implements(className = "com.selvedex.core.IContactListUiController$CppProxy", isInAndroidSdk = false)
    public static class ContactList {
        private final TreeMap<String, ArrayList<IContact>> sections = new TreeMap<>();

        @Implementation
        protected static IContactListUiController create(IContactListViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IContactListUiController.class, delegate);
        }

        /** The lists that were fetched, by handle, with the type each fetched: each is fetched again when the store changes. */
        static final Map<Long, Object[]> FETCHED = new ConcurrentHashMap<>();

        static void storeChanged() {
            for (Map.Entry<Long, Object[]> e : FETCHED.entrySet()) {
                ((ContactList) e.getValue()[0]).native_fetchContactByType(e.getKey(), (EContactQueryType) e.getValue()[1]);
            }
        }

        @Implementation
        protected void native_fetchContactByType(long ref, EContactQueryType type) {
            FETCHED.put(ref, new Object[] {this, type});
            sections.clear();
            if (type == EContactQueryType.CLOUD_CONTACT || type == EContactQueryType.PERSONAL_ALL_CONTACT) {
                for (IContact c : STORE.values()) {
                    String name = c.getDisplayName();
                    sections.computeIfAbsent(name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(), k -> new ArrayList<>()).add(c);
                }
            }
            ((IContactListViewModelDelegate) CoreStandIn.delegateOf(ref)).onContactsListDataUpdate();
        }

        @Implementation
        protected void native_onDestroy(long ref) {
            FETCHED.remove(ref);
        }

        @Implementation
        protected IContactListViewModel native_getContactListViewModel(long ref) {
            return CoreStandIn.newProxy(IContactListViewModel.class, new ArrayList<>(sections.entrySet()));
        }
    }

    /** What a fetch found, in sections by initial. */
    @Implements(className = "com.selvedex.core.IContactListViewModel$CppProxy", isInAndroidSdk = false)
    public static class ContactListModel {
        @SuppressWarnings("unchecked")
        private static List<Map.Entry<String, ArrayList<IContact>>> of(long ref) {
            return (List<Map.Entry<String, ArrayList<IContact>>>) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected int native_numberOfSections(long ref) { return of(ref).size(); }
        @Implementation protected int native_numberOfRowsInSection(long ref, int section) { return of(ref).get(section).getValue().size(); }
        @Implementation protected IContact native_cellForRowAtIndex(long ref, int section, int index) { return of(ref).get(section).getValue().get(index); }
        @Implementation protected int native_getTotalCount(long ref) { return of(ref).stream().mapToInt(e -> e.getValue().size()).sum(); }

        @Implementation
        protected ArrayList<String> native_sections(long ref) {
            ArrayList<String> titles = new ArrayList<>();
            for (Map.Entry<String, ArrayList<IContact>> e : of(ref)) titles.add(e.getKey());
            return titles;
        }
    }

    /** Where a new contact is saved: the default the user set (ShadowSettingsCore), and the personal store when the plan grants it. */
    @Implements(className = "com.selvedex.core.common.ContactSourceUtil$CppProxy", isInAndroidSdk = false)
    public static class SourceUtil {
        @Implementation
        protected static EContactSourceType getCurrentSavingLocation() {
            synchronized (ShadowSettingsCore.ContactSetting.class) { return ShadowSettingsCore.ContactSetting.savingLocation; }
        }

        @Implementation
        protected static ArrayList<EContactSourceType> getAvailableSavingLocations() {
            ArrayList<EContactSourceType> places = new ArrayList<>();
            if (ShadowMeetingSettings.Profile.personalContacts) places.add(EContactSourceType.CLOUD);
            return places;
        }

        /** The personal tab's filter offers the same places. */
        @Implementation
        protected static ArrayList<EContactSourceType> getSupportedContactSourceForPersonalFilterTab() {
            return getAvailableSavingLocations();
        }
    }

    /** A contact's phone number: the label and the digits the app sets. */
    @Implements(className = "com.selvedex.core.IPhoneNumber$CppProxy", isInAndroidSdk = false)
    public static class Number {
        String type = "", data = "";

        @Implementation
        protected static IPhoneNumber createPhoneNumber() {
            return CoreStandIn.newProxy(IPhoneNumber.class, null);
        }

        @Implementation protected String native_getType(long ref) { return type; }
        @Implementation protected void native_setType(long ref, String v) { type = v; }
        @Implementation protected String native_getData(long ref) { return data; }
        @Implementation protected void native_setData(long ref, String v) { data = v; }
        @Implementation protected String native_getLocalCanonical(long ref) { return data; }
        @Implementation protected boolean native_isEmpty(long ref) { return data.isEmpty(); }
        @Implementation protected boolean native_isNotEmpty(long ref) { return !data.isEmpty(); }
        @Implementation protected EContactType native_getContactType(long ref) { return EContactType.CLOUD; }
    }

    /** A contact's email address: the label and the address the app sets. */
    @Implements(className = "com.selvedex.core.IEmailAddress$CppProxy", isInAndroidSdk = false)
    public static class Email {
        String type = "", data = "";

        @Implementation
        protected static IEmailAddress createEmailAddress() {
            return CoreStandIn.newProxy(IEmailAddress.class, null);
        }

        @Implementation protected String native_getType(long ref) { return type; }
        @Implementation protected void native_setType(long ref, String v) { type = v; }
        @Implementation protected String native_getData(long ref) { return data; }
        @Implementation protected void native_setData(long ref, String v) { data = v; }
        @Implementation protected boolean native_isEmpty(long ref) { return data.isEmpty(); }
        @Implementation protected boolean native_isNotEmpty(long ref) { return !data.isEmpty(); }
        @Implementation protected EContactType native_getContactType(long ref) { return EContactType.CLOUD; }
    }

    /** A contact's postal address: the label and the parts the app sets. */
    @Implements(className = "com.selvedex.core.IContactAddress$CppProxy", isInAndroidSdk = false)
    public static class Address {
        String type = "", street = "", city = "", state = "", zip = "";

        @Implementation
        protected static IContactAddress createContactAddress() {
            return CoreStandIn.newProxy(IContactAddress.class, null);
        }

        @Implementation protected String native_getType(long ref) { return type; }
        @Implementation protected void native_setType(long ref, String v) { type = v; }
        @Implementation protected String native_getStreet(long ref) { return street; }
        @Implementation protected void native_setStreet(long ref, String v) { street = v; }
        @Implementation protected String native_getCity(long ref) { return city; }
        @Implementation protected void native_setCity(long ref, String v) { city = v; }
        @Implementation protected String native_getState(long ref) { return state; }
        @Implementation protected void native_setState(long ref, String v) { state = v; }
        @Implementation protected String native_getZip(long ref) { return zip; }
        @Implementation protected void native_setZip(long ref, String v) { zip = v; }
        @Implementation protected boolean native_isEmpty(long ref) { return (street + city + state + zip).isEmpty(); }
        @Implementation protected boolean native_isNotEmpty(long ref) { return !native_isEmpty(ref); }
    }

    /** The labels a personal contact's rows can take: each predefined label once per contact, no custom ones. */
    @Implements(className = "com.selvedex.core.common.IContactLabelListUiController$CppProxy", isInAndroidSdk = false)
    public static class Labels {
        private final List<String> taken = new ArrayList<>();
        private List<String> predefined;

        @Implementation
        protected static IContactLabelListUiController create(EContactSourceType source, EContactLabelType type) {
            IContactLabelListUiController c = CoreStandIn.newProxy(IContactLabelListUiController.class, null);
            ((Labels) Shadow.extract(c)).predefined = type == EContactLabelType.PHONENUMBER
                    ? List.of("mobile", "work", "home", "other") : List.of("work", "home", "other");
            return c;
        }

        /** The predefined labels that no other row of the contact holds. */
        @Implementation
        protected ArrayList<String> native_getAvailablePredefinedList(long ref, int index) {
            ArrayList<String> free = new ArrayList<>(predefined);
            for (int i = 0; i < taken.size(); i++) if (i != index) free.remove(taken.get(i));
            return free;
        }

        @Implementation
        protected void native_set(long ref, int index, String label) {
            while (taken.size() <= index) taken.add("");
            taken.set(index, label);
        }

        @Implementation
        protected void native_remove(long ref, int index) {
            if (index < taken.size()) taken.remove(index);
        }

        @Implementation protected String native_getCustomLabel(long ref, int index) { return ""; }
    }
}
