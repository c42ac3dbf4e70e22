// Stand-in for the native core's contacts: the company directory (the directory server's people, none until a run
// names them; the company contacts list loads empty) and the account's third-party directories (none connected:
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

    private ShadowContactsCore() {}

    static synchronized void reset() {
        DIRECTORY.clear();
    }

    /** The company directory lists this person at this extension. */
    public static synchronized void directory(String extensionId, String extensionNumber, String name) {
        directory(extensionId, extensionNumber, name, "");
    }

    /** The company directory lists this person at this extension, with their email address (their messaging address). */
    public static synchronized void directory(String extensionId, String extensionNumber, String name, String email) {
        DIRECTORY.add(new String[] {extensionId, extensionNumber, name, email});
    }

    /** The directory's person at this extension id, or null. */
    static synchronized String[] byExtensionId(String extensionId) {
        for (String[] p : DIRECTORY) if (p[0].equals(extensionId)) return p;
        return null;
    }

    /** The directory's people whose name or extension number holds the text. */
    static synchronized java.util.List<String[]> search(String text) {
        java.util.List<String[]> found = new ArrayList<>();
        String t = text == null ? "" : text.trim().toLowerCase(java.util.Locale.ROOT);
        for (String[] p : DIRECTORY) if (p[2].toLowerCase(java.util.Locale.ROOT).contains(t) || p[1].contains(t)) found.add(p);
        return found;
    }

    /** The company directory comes from the account's server, which is not here: a load ends with no one listed. */
    @Implements(className = "com.selvedex.core.ICompanyContactUiController$CppProxy", isInAndroidSdk = false)
    public static class CompanyContacts {
        @Implementation
        protected static ICompanyContactUiController create(ICompanyContactViewModelDelegate delegate, EContactQueryType type) {
            return CoreStandIn.newProxy(ICompanyContactUiController.class, delegate);
        }

        @Implementation
        protected void native_loadCompanyContacts(long nativeRef) {
            ICompanyContactViewModelDelegate delegate = (ICompanyContactViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onCompanyContactsListDataUpdate();
        }

        @Implementation
        protected ICompanyContactViewModel native_getViewModel(long nativeRef) {
            return CoreStandIn.singleton(ICompanyContactViewModel.class);
        }
    }

    /** No Google or Microsoft account is connected: nothing to sync, no scopes, no address. */
}
