// Stand-in for the native core's contact picker list: a search lists the company directory's people whose name or
// extension holds the typed text (ShadowContactsCore), each with their email (when the directory has one, but for a picker of numbers) and their extension to pick; the
// numbers picked are kept per list; a call to a picked person dials the number picked.
package com.selvedex.stubs;

import com.selvedex.core.EContactQueryType;
import com.selvedex.core.EContactType;
import com.selvedex.core.EUnifiedContactSelectorFeature;
import com.selvedex.core.IContactSelectionListUiController;
import com.selvedex.core.IContactSelectionListViewModel;
import com.selvedex.core.IContactSelectionListViewModelDelegate;
import com.selvedex.core.IMergedContact;
import com.selvedex.core.IPhoneNumber;
import com.selvedex.core.ISelectedContact;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowContactSelection {
    /** The pickers of a number to call, fax or text list each person's number alone, not their email. */
    private static final Set<EUnifiedContactSelectorFeature> PHONE_FEATURES = java.util.EnumSet.of(EUnifiedContactSelectorFeature.MULTI_PARTY_CONFERENCE,
            EUnifiedContactSelectorFeature.NEW_FAX, EUnifiedContactSelectorFeature.NEW_TEXT, EUnifiedContactSelectorFeature.NEW_TEXT_AND_PAGER,
            EUnifiedContactSelectorFeature.ADD_HUD_MONITORED_EXTENSION);

    private ShadowContactSelection() {}

    /** One search's people and the contact ids picked from the list. */
    static final class Found {
        final List<String[]> people;
        final Set<Long> picked;

        Found(List<String[]> people, Set<Long> picked) {
            this.people = people;
            this.picked = picked;
        }
    }

    private static String[] person(long nativeRef) {
        Object person = CoreStandIn.delegateOf(nativeRef);
        return person instanceof String[] ? (String[]) person : new String[] {"0", "", ""};
    }

    @Implements(className = "com.selvedex.core.IContactSelectionListUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        private final Set<Long> picked = new HashSet<>();
        private IContactSelectionListViewModel found;

        @Implementation
        protected static IContactSelectionListUiController create(IContactSelectionListViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IContactSelectionListUiController.class, delegate);
        }

        @Implementation
        protected void native_loadContacts(long nativeRef, String text, boolean includeMe, boolean requery, EContactQueryType type,
                EUnifiedContactSelectorFeature feature) {
            List<String[]> people = ShadowContactsCore.search(text);
            if (PHONE_FEATURES.contains(feature)) people.replaceAll(p -> java.util.Arrays.copyOf(p, Math.min(p.length, 3)));
            found = CoreStandIn.newProxy(IContactSelectionListViewModel.class, new Found(people, picked));
            IContactSelectionListViewModelDelegate delegate = (IContactSelectionListViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onContactsLoaded();
        }

        @Implementation
        protected IContactSelectionListViewModel native_getViewModel(long nativeRef) {
            return found;
        }
    }

    @Implements(className = "com.selvedex.core.IContactSelectionListViewModel$CppProxy", isInAndroidSdk = false)
    public static class ListViewModel {
        private static Found found(long nativeRef) {
            return (Found) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation protected int native_getCount(long ref) { return found(ref).people.size(); }
        @Implementation protected int native_numberOfSections(long ref) { return 1; }
        @Implementation protected int native_numberOfRowsInSection(long ref, int section) { return found(ref).people.size(); }
        @Implementation protected int native_sectionAtIndex(long ref, int section) { return 0; }

        @Implementation
        protected IMergedContact native_cellForRowAtIndex(long ref, int section, int row) {
            return CoreStandIn.newProxy(IMergedContact.class, found(ref).people.get(row));
        }

        @Implementation protected boolean native_canSelectPhoneNumber(long ref, long contactId, String number) { return true; }
        @Implementation protected void native_selectPhoneNumber(long ref, long contactId, String number) { found(ref).picked.add(contactId); }
        @Implementation protected void native_deselectPhoneNumber(long ref, long contactId, String number) { found(ref).picked.remove(contactId); }
        @Implementation protected void native_deselectContact(long ref, long contactId) { found(ref).picked.remove(contactId); }
        @Implementation protected boolean native_isPhoneNumberSelected(long ref, long contactId, String number) { return found(ref).picked.contains(contactId); }
        @Implementation protected boolean native_isContactSelected(long ref, long contactId) { return found(ref).picked.contains(contactId); }
        @Implementation protected boolean native_canSelectEmail(long ref, long contactId, String email) { return true; }
        @Implementation protected void native_selectEmail(long ref, long contactId, String email) { found(ref).picked.add(contactId); }
        @Implementation protected void native_deselectEmail(long ref, long contactId, String email) { found(ref).picked.remove(contactId); }
        @Implementation protected boolean native_isEmailSelected(long ref, long contactId, String email) { return found(ref).picked.contains(contactId); }
    }

    /** A directory person: a company contact whose one number is their extension. */
    @Implements(className = "com.selvedex.core.IMergedContact$CppProxy", isInAndroidSdk = false)
    public static class Person {
        @Implementation protected long native_getContactId(long ref) { return Long.parseLong(person(ref)[0]); }
        @Implementation protected long native_getContactRemoteId(long ref) { return Long.parseLong(person(ref)[0]); }
        @Implementation protected String native_getRcExtensionId(long ref) { return person(ref)[0]; }
        @Implementation protected String native_getRcExtensionNumber(long ref) { return person(ref)[1]; }
        @Implementation protected String native_getDisplayName(long ref) { return person(ref)[2]; }
        @Implementation protected String native_getSubtitle(long ref) { return person(ref)[1]; }
        @Implementation protected String native_getInitialsAvatarName(long ref) { return person(ref)[2].isEmpty() ? "" : person(ref)[2].substring(0, 1); }
        @Implementation protected String native_getRawContactId(long ref) { return person(ref)[0]; }
        @Implementation protected String native_getPhotoUriWithSize(long ref, int size) { return ""; }
        @Implementation protected EContactType native_getType(long ref) { return EContactType.RC_COMPANY; }
        @Implementation protected boolean native_isRcOrGlipMember(long ref) { return true; }
        @Implementation protected boolean native_getHasRegistered(long ref) { return true; }
        @Implementation protected int native_getPhoneNumbersCount(long ref) { return 1; }
        @Implementation protected int native_getEmailsCount(long ref) { return person(ref).length > 3 && !person(ref)[3].isEmpty() ? 1 : 0; }

        @Implementation
        protected com.selvedex.core.IEmailAddress native_getEmailByIndex(long ref, int index) {
            com.selvedex.core.IEmailAddress email = CoreStandIn.newProxy(com.selvedex.core.IEmailAddress.class, null);
            email.setData(person(ref)[3]);
            return email;
        }

        @Implementation
        protected IPhoneNumber native_getPhoneNumberByIndex(long ref, int index) {
            IPhoneNumber number = CoreStandIn.newProxy(IPhoneNumber.class, null);
            number.setData(person(ref)[1]);
            return number;
        }

        @Implementation
        protected ArrayList<IPhoneNumber> native_getPhoneNumbers(long ref) {
            ArrayList<IPhoneNumber> numbers = new ArrayList<>();
            numbers.add(native_getPhoneNumberByIndex(ref, 0));
            return numbers;
        }

        @Implementation
        protected ISelectedContact native_getSelectedContactWithPhoneNumber(long ref, IPhoneNumber number) {
            return CoreStandIn.newProxy(ISelectedContact.class, person(ref));
        }

        @Implementation
        protected ISelectedContact native_getSelectedContactWithEmail(long ref, String email) {
            return CoreStandIn.newProxy(ISelectedContact.class, person(ref));
        }
    }

    /** A picked directory person, with their extension as the number. */
    @Implements(className = "com.selvedex.core.ISelectedContact$CppProxy", isInAndroidSdk = false)
    public static class Picked {
        @Implementation protected static ISelectedContact toSelectedContact(com.selvedex.core.IContact contact) { return CoreStandIn.newProxy(ISelectedContact.class, null); }
        @Implementation protected long native_getContactId(long ref) { return Long.parseLong(person(ref)[0]); }
        @Implementation protected String native_getRcExtensionId(long ref) { return person(ref)[0]; }
        @Implementation protected String native_getPhoneNumber(long ref) { return person(ref)[1]; }
        @Implementation protected String native_getEmail(long ref) { return person(ref).length > 3 ? person(ref)[3] : ""; }
        @Implementation protected String native_getDisplayName(long ref) { return person(ref)[2]; }
        @Implementation protected EContactType native_getType(long ref) { return EContactType.RC_COMPANY; }
    }

    /** The number that a call to a picked person dials: the number picked (a directory person's extension). */
    @Implements(className = "com.selvedex.core.CallbackNumberHelper$CppProxy", isInAndroidSdk = false)
    public static class CallbackNumber {
        @Implementation
        protected static String getPhoneContactActualCallbackNumber(ISelectedContact contact) {
            return contact == null ? "" : contact.getPhoneNumber();
        }
    }
}
