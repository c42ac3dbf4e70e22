// Stand-in for the native core's contacts: the company directory (the directory server's people, none until a run
// names them; the company contacts list lists them) and the account's third-party directories (none connected:
// ShadowIntegrationStatus).
package com.selvedex.stubs;

import com.selvedex.core.EContactQueryType;
import com.selvedex.core.ICompanyContactUiController;
import com.selvedex.core.ICompanyContactViewModel;
import com.selvedex.core.ICompanyContactViewModelDelegate;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowContactsCore {
    /** The directory's people: extension id, extension number, name, email. */
    private static final java.util.List<String[]> DIRECTORY = new ArrayList<>();
    /** The people outside the company on the account's teams (guests), as the directory holds them: a person id, no extension. */
    private static final java.util.List<String[]> GUESTS = new ArrayList<>();
    /** The addresses the server refuses to invite (the company's policy). */
    private static final java.util.Set<String> REFUSED = new java.util.HashSet<>();
    private static long nextGuestId = 900001;

    private ShadowContactsCore() {}

    static synchronized void reset() {
        DIRECTORY.clear();
        GUESTS.clear();
        REFUSED.clear();
        nextGuestId = 900001;
    }

    /** The company directory lists this person at this extension: their name (one or more words), then perhaps their email address
     *  (their messaging address, the last word when it holds an '@'). */
    public static synchronized void directory(String extensionId, String extensionNumber, String... nameAndEmail) {
        int n = nameAndEmail.length;
        boolean email = n > 1 && nameAndEmail[n - 1].contains("@");
        String name = String.join(" ", java.util.Arrays.asList(nameAndEmail).subList(0, email ? n - 1 : n));
        DIRECTORY.add(new String[] {extensionId, extensionNumber, name, email ? nameAndEmail[n - 1] : ""});
    }

    /** The directory lists this person from outside the company as a guest, with their email address. */
    public static synchronized void guest(String name, String email) {
        GUESTS.add(new String[] {String.valueOf(nextGuestId++), "", name, email});
    }

    /** The server refuses to invite this address (none until a run names one). */
    public static synchronized void inviteRefused(String email) {
        REFUSED.add(email.toLowerCase(java.util.Locale.ROOT));
    }

    static synchronized boolean isInviteRefused(String email) {
        return REFUSED.contains(String.valueOf(email).toLowerCase(java.util.Locale.ROOT));
    }

    /** An invited address is a guest of the directory (named by the address until they join); their person id. */
    static synchronized long invited(String email) {
        for (String[] p : GUESTS) if (p[3].equalsIgnoreCase(email)) return Long.parseLong(p[0]);
        guest(email, email);
        return nextGuestId - 1;
    }

    /** The directory's person at this extension id (a guest at this person id), or null. */
    static synchronized String[] byExtensionId(String extensionId) {
        for (String[] p : DIRECTORY) if (p[0].equals(extensionId)) return p;
        for (String[] p : GUESTS) if (p[0].equals(extensionId)) return p;
        return null;
    }

    /** The directory's people whose name or extension number holds the text. */
    static synchronized java.util.List<String[]> search(String text) {
        return search(DIRECTORY, text);
    }

    /** The guests whose name holds the text. */
    static synchronized java.util.List<String[]> searchGuests(String text) {
        return search(GUESTS, text);
    }

    private static java.util.List<String[]> search(java.util.List<String[]> people, String text) {
        java.util.List<String[]> found = new ArrayList<>();
        String t = text == null ? "" : text.trim().toLowerCase(java.util.Locale.ROOT);
        for (String[] p : people) if (p[2].toLowerCase(java.util.Locale.ROOT).contains(t) || p[1].contains(t)) found.add(p);
        return found;
    }

    /** A directory person (or guest) as the core hands them to the app: a registered member (their person id is their extension id) with their extension and email. */
    static com.selvedex.core.IContact contact(String[] p) {
        com.selvedex.core.IContact c = com.selvedex.core.IContact.createContact();
        String[] names = p[2].split(" ", 2);
        c.setType(com.selvedex.core.EContactType.GLIP);
        c.setFirstName(names[0]);
        c.setLastName(names.length > 1 ? names[1] : "");
        ShadowCloudContacts.Contact record = org.robolectric.shadow.api.Shadow.extract(c);
        record.rcExtensionId = p[0];
        record.rcExtensionNumber = p[1];
        if (!p[0].isEmpty()) record.id = Long.parseLong(p[0]);
        if (!p[1].isEmpty()) {
            com.selvedex.core.IPhoneNumber extension = com.selvedex.core.IPhoneNumber.createPhoneNumber();
            extension.setType("RC_EXT");
            extension.setData(p[1]);
            c.setPhoneNumbers(new ArrayList<>(java.util.List.of(extension)));
        }
        if (!p[3].isEmpty()) {
            com.selvedex.core.IEmailAddress email = com.selvedex.core.IEmailAddress.createEmailAddress();
            email.setData(p[3]);
            c.setEmailAddresses(new ArrayList<>(java.util.List.of(email)));
        }
        return c;
    }

    /** The company directory comes from the account's server: a load lists its people (none until a run names them), or for the guests' query its guests, by name in sections by initial. */
    @Implements(className = "com.selvedex.core.ICompanyContactUiController$CppProxy", isInAndroidSdk = false)
    public static class CompanyContacts {
        @Implementation
        protected static ICompanyContactUiController create(ICompanyContactViewModelDelegate delegate, EContactQueryType type) {
            return CoreStandIn.newProxy(ICompanyContactUiController.class, new Object[] {delegate, type});
        }

        private static Object[] of(long nativeRef) {
            return (Object[]) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation
        protected void native_loadCompanyContacts(long nativeRef) {
            ICompanyContactViewModelDelegate delegate = (ICompanyContactViewModelDelegate) of(nativeRef)[0];
            if (delegate != null) delegate.onCompanyContactsListDataUpdate();
        }

        @Implementation
        protected ICompanyContactViewModel native_getViewModel(long nativeRef) {
            java.util.TreeMap<String, ArrayList<com.selvedex.core.IContact>> sections = new java.util.TreeMap<>();
            java.util.List<String[]> people = of(nativeRef)[1] == EContactQueryType.GUEST_CONTACT ? searchGuests("") : search("");
            people.sort((a, b) -> a[2].compareToIgnoreCase(b[2]));
            for (String[] p : people) {
                sections.computeIfAbsent(p[2].isEmpty() ? "#" : p[2].substring(0, 1).toUpperCase(java.util.Locale.ROOT), k -> new ArrayList<>()).add(contact(p));
            }
            return CoreStandIn.newProxy(ICompanyContactViewModel.class, new ArrayList<>(sections.entrySet()));
        }
    }

    /** What a load of the company directory found, in sections by initial. */
    @Implements(className = "com.selvedex.core.ICompanyContactViewModel$CppProxy", isInAndroidSdk = false)
    public static class CompanyModel {
        @SuppressWarnings("unchecked")
        private static java.util.List<java.util.Map.Entry<String, ArrayList<com.selvedex.core.IContact>>> of(long ref) {
            return (java.util.List<java.util.Map.Entry<String, ArrayList<com.selvedex.core.IContact>>>) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected int native_numberOfSections(long ref) { return of(ref).size(); }
        @Implementation protected int native_numberOfRowsInSection(long ref, int section) { return of(ref).get(section).getValue().size(); }
        @Implementation protected com.selvedex.core.IContact native_cellForRowAtIndex(long ref, int section, int row) { return of(ref).get(section).getValue().get(row); }
        @Implementation protected int native_getTotalCount(long ref) { return of(ref).stream().mapToInt(e -> e.getValue().size()).sum(); }
        @Implementation protected boolean native_shouldShowAZIndex(long ref) { return !of(ref).isEmpty(); }

        @Implementation
        protected ArrayList<String> native_sections(long ref) {
            ArrayList<String> titles = new ArrayList<>();
            for (java.util.Map.Entry<String, ArrayList<com.selvedex.core.IContact>> e : of(ref)) titles.add(e.getKey());
            return titles;
        }
    }

    /** No Google or Microsoft account is connected: nothing to sync, no scopes, no address. */
}
