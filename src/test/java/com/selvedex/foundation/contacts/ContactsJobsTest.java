package com.selvedex.foundation.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import android.widget.ListView;
import com.selvedex.core.IContact;
import com.selvedex.foundation.contacts.cloud.CreateEditCloudContactActivity;
import com.selvedex.foundation.contacts.page.HomeContactsPageFragment;
import com.selvedex.foundation.contacts.person.invite.InvitePeopleActivity;
import com.selvedex.foundation.contacts.profile.ContactProfileActivity;
import com.selvedex.foundation.contacts.personal.PersonalContactListFragment;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.stubs.ShadowCloudContacts;
import com.selvedex.stubs.ShadowMeetingSettings;
import com.selvedex.widgets.fabspeeddial.FabSpeedDial;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs D.30-35: the contacts tab and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    private static List<String> pageTexts(Host host) {
        List<String> texts = new ArrayList<>();
        Host.texts(((HomeActivity) host.top()).getCurrentFragment().getView(), texts);
        return texts;
    }

    /** Job 30: the tab shows its pages, and the company directory's load ends (no directory server: nobody listed). */
    @Test
    public void theContactsTabShowsItsPagesAndTheCompanyDirectory() throws Exception {
        Host host = Host.signedIn().run("click Contacts");
        assertTrue(((HomeActivity) host.top()).getCurrentFragment() instanceof HomeContactsPageFragment);
        List<String> texts = pageTexts(host);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Company", "Personal", "Guests", "Teams", "Contacts people empty message")));
    }

    /** Job 32: with personal contacts in the plan, the tab's "+" offers "New contact"; the typed name is saved to the store. */
    @Test
    public void aNewPersonalContactIsSavedFromTheContactsTab() throws Exception {
        Host host = newContactScreen().run("type et_first_name Ada", "type et_last_name Lovelace", "menu menu_save");
        assertTrue(host.top() instanceof HomeActivity);
        IContact saved = ShadowCloudContacts.stored().values().iterator().next();
        assertEquals("Ada Lovelace", saved.getFirstName() + " " + saved.getLastName());
    }

    /** Job 31: a personal contact saved through the app is listed on the Personal tab, and its row opens its profile screen. */
    @Test
    public void aSavedPersonalContactOpensItsProfileFromThePersonalTab() throws Exception {
        Host host = newContactScreen().run("type et_first_name Ada", "type et_last_name Lovelace", "menu menu_save", "click Personal");
        ListView list = ((HomeActivity) host.top()).getCurrentFragment().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonalContactListFragment).findFirst().get().getView().findViewById(R.id.list_view);
        int row = list.getCount() - 1; // the contact's row, below the source banners
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
        host.run("idle");
        assertTrue(String.valueOf(host.top()), host.top() instanceof ContactProfileActivity);
    }

    /** A contact with neither name, company nor number is refused: the screen stays and nothing is stored. */
    @Test
    public void aNewContactWithNoNameOrNumberIsNotSaved() throws Exception {
        Host host = newContactScreen().run("menu menu_save");
        assertTrue(host.top() instanceof CreateEditCloudContactActivity);
        assertTrue(ShadowCloudContacts.stored().isEmpty());
    }

    /** Job 34: where the company lets employees invite people, the tab's "Add people" opens the invite screen. */
    @Test
    public void addPeopleFromTheContactsTabOpensTheInviteScreen() throws Exception {
        ShadowMeetingSettings.Profile.invitePeople = true;
        Host host = Host.signedIn().run("click Contacts");
        ((FabSpeedDial) host.top().findViewById(R.id.contacts_page_fab)).getFab().performClick();
        host.run("click Add people");
        assertTrue(String.valueOf(host.top()), host.top() instanceof InvitePeopleActivity);
    }

    private static Host newContactScreen() throws Exception {
        ShadowMeetingSettings.Profile.personalContacts = true;
        Host host = Host.signedIn().run("click Contacts");
        ((FabSpeedDial) host.top().findViewById(R.id.contacts_page_fab)).getFab().performClick();
        host.run("click New contact");
        assertTrue(host.top() instanceof CreateEditCloudContactActivity);
        return host;
    }
}
