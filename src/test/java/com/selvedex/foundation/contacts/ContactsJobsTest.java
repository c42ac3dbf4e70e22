package com.selvedex.foundation.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import android.widget.ListView;
import com.selvedex.core.IContact;
import com.selvedex.foundation.contacts.cloud.CreateEditCloudContactActivity;
import com.selvedex.foundation.contacts.favorite.vertical.FavoriteContactsActivity;
import com.selvedex.foundation.contacts.page.HomeContactsPageFragment;
import com.selvedex.foundation.contacts.person.invite.InvitePeopleActivity;
import com.selvedex.foundation.contacts.profile.ContactProfileActivity;
import com.selvedex.foundation.contacts.profile.header.ProfileTitleTextView;
import com.selvedex.foundation.contacts.personal.PersonalContactListFragment;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.stubs.ShadowCloudContacts;
import com.selvedex.stubs.ShadowCommonProfileInformation;
import com.selvedex.stubs.ShadowMeetingSettings;
import com.selvedex.widgets.fabspeeddial.FabSpeedDial;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs D.30-34: the contacts tab and what it opens. */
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
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Company", "Personal", "Guests", "Teams", RuntimeEnvironment.getApplication().getString(R.string.contacts_people_empty_message, RuntimeEnvironment.getApplication().getString(R.string.dynamic_brand_name)))));
    }

    /** Job 30: the Company page lists the directory's people that the server holds, the Teams page the user's teams. */
    @Test
    public void theCompanyAndTeamsPagesListTheDirectoryAndTheUsersTeams() throws Exception {
        com.selvedex.stubs.ShadowContactsCore.directory("201", "101", "Grace Hopper");
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha crew", "menu menu_done",
                "back", "click Contacts");
        assertTrue(pageTexts(host).toString(), pageTexts(host).contains("Grace Hopper"));
        host.run("click Teams"); // the page's own tab, not the Messages page's "Teams" filter, which lies on the pager's page beside it
        assertTrue(pageTexts(host).toString(), pageTexts(host).contains("Alpha crew"));
    }

    /** Job 30: a search on the Company page finds the directory's people whose name holds the text, in any case; the Guests page lists the guests alone. */
    @Test
    public void theCompanySearchFindsPeopleByNameAndTheGuestsPageListsGuestsAlone() throws Exception {
        com.selvedex.stubs.ShadowContactsCore.directory("2001", "101", "Ann Lee");
        com.selvedex.stubs.ShadowContactsCore.directory("2002", "102", "Bob Stone");
        com.selvedex.stubs.ShadowContactsCore.guest("Gil Guest", "gil@example.org");
        Host host = Host.signedIn().run("click Contacts", "type cleanable_search_view ANN", "wait", "idle");
        assertTrue(pageTexts(host).toString(), pageTexts(host).contains("Ann Lee") && !pageTexts(host).contains("Bob Stone"));
        host.run("type cleanable_search_view  ", "click Guests");
        List<String> guests = new ArrayList<>();
        Host.texts(((HomeActivity) host.top()).getCurrentFragment().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.selvedex.foundation.contacts.guest.GuestListFragment).findFirst().get().getView(), guests);
        assertTrue(guests.toString(), guests.contains("Gil Guest") && !guests.contains("Ann Lee"));
    }

    /** Job 32: a contact saved after the Personal page first showed is listed there at once. */
    @Test
    public void thePersonalPageListsAContactSavedAfterItShowed() throws Exception {
        Host host = newContactScreen().run("type et_first_name Ada", "type et_phone_number 6505550100", "menu menu_save", "click Personal");
        int shown = personalList(host).getCount();
        ((FabSpeedDial) host.top().findViewById(R.id.contacts_page_fab)).getFab().performClick();
        host.run("click New contact", "type et_first_name Grace", "type et_last_name Hopper", "type et_phone_number 6505550111", "menu menu_save");
        assertEquals(shown + 1, personalList(host).getCount());
    }

    /** Job 32: with personal contacts in the plan, the tab's "+" offers "New contact"; the typed name is saved to the store. */
    @Test
    public void aNewPersonalContactIsSavedFromTheContactsTab() throws Exception {
        Host host = newContactScreen().run("type et_first_name Ada", "type et_last_name Lovelace", "menu menu_save");
        assertTrue(host.top() instanceof HomeActivity);
        IContact saved = ShadowCloudContacts.stored().values().iterator().next();
        assertEquals("Ada Lovelace", saved.getFirstName() + " " + saved.getLastName());
    }

    /** Job 31: a personal contact saved through the app is listed on the Personal tab, and its row opens its profile, which shows its name and number. */
    @Test
    public void aSavedPersonalContactOpensItsProfileFromThePersonalTab() throws Exception {
        Host host = savedContactProfile();
        assertEquals("Ada Lovelace", String.valueOf(((ProfileTitleTextView) host.top().findViewById(R.id.profileTitleView)).getText()));
        assertTrue(host.texts().toString(), host.texts().contains("6505550100"));
    }

    /** Job 31: the author of a post, a company person (the signed-in user here), opens from the post's avatar to a profile with their email. */
    @Test
    public void aPostsAuthorOpensTheirCompanyProfileFromTheAvatar() throws Exception {
        ShadowCommonProfileInformation.userEmail("ada@example.com");
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
                "type messageEdit Hello team", "click sendButton", "click item_avatar");
        assertTrue(String.valueOf(host.top()), host.top() instanceof ContactProfileActivity);
        assertTrue(host.texts().toString(), host.texts().contains("ada@example.com"));
    }

    /** Job 31: a company directory person's row opens their profile with their extension and email; its Message opens their direct conversation. */
    @Test
    public void aDirectoryPersonsProfileShowsTheirExtensionAndEmailAndMessagesThem() throws Exception {
        com.selvedex.stubs.ShadowRcPermissionUtil.grant(com.selvedex.core.common.RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY);
        com.selvedex.stubs.ShadowContactsCore.directory("2001", "201", "Lin Chen", "lin.chen@example.com");
        Host host = Host.signedIn().run("click Contacts", "click Lin Chen", "idle");
        assertTrue(String.valueOf(host.top()), host.top() instanceof ContactProfileActivity);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("201", "lin.chen@example.com")));
        host.run("click Message", "idle");
        assertTrue(String.valueOf(host.top()), host.top() instanceof com.selvedex.message.messages.conversation.ConversationActivity);
        assertEquals("Lin Chen", host.top().getTitle().toString());
    }

    /** Job 33: a contact marked on its profile as a quick contact is listed on the quick contacts screen. */
    @Test
    public void aContactMarkedOnItsProfileIsListedAmongTheQuickContacts() throws Exception {
        ShadowMeetingSettings.Profile.quickContacts = true;
        Host host = savedContactProfile().run("click Add to quick contacts", "view glip://r/contactlist?type=quickcontacts");
        assertTrue(String.valueOf(host.top()), host.top() instanceof FavoriteContactsActivity);
        assertTrue(host.texts().toString(), host.texts().contains("Ada Lovelace"));
    }

    /** Job 33: once a quick contact, the profile's button reads "Remove from quick contacts"; a tap on it unlists the contact. */
    @Test
    public void aContactUnmarkedOnItsProfileLeavesTheQuickContacts() throws Exception {
        ShadowMeetingSettings.Profile.quickContacts = true;
        Host host = savedContactProfile().run("click Add to quick contacts",
                "click " + RuntimeEnvironment.getApplication().getString(R.string.remove_from_quick_contacts),
                "view glip://r/contactlist?type=quickcontacts");
        assertTrue(String.valueOf(host.top()), host.top() instanceof FavoriteContactsActivity);
        assertFalse(host.texts().contains("Ada Lovelace"));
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

    /** Job 34: a typed address is invited and the conversation with the invitee opens; an address the server refuses is named. */
    @Test
    public void anAddressIsInvitedAndOneTheServerRefusesIsNamed() throws Exception {
        ShadowMeetingSettings.Profile.invitePeople = true;
        com.selvedex.stubs.ShadowContactsCore.inviteRefused("blocked@rival.example");
        Host host = Host.signedIn().run("click Contacts", "click New", "click Add people", "type persons_auto_complete_view lin@example.com", "menu menu_next", "idle");
        assertTrue(String.valueOf(host.top()), host.top() instanceof com.selvedex.message.messages.conversation.ConversationActivity);
        assertEquals("lin@example.com", host.top().getTitle().toString());
        host.run("back", "click Contacts", "click New", "click Add people", "type persons_auto_complete_view blocked@rival.example", "menu menu_next", "idle");
        List<String> dialog = new ArrayList<>();
        Host.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), dialog);
        assertTrue(dialog.toString(), dialog.stream().anyMatch(t -> t.endsWith("blocked@rival.example")));
    }

    /** Job 34: the keyboard's action key makes the typed address a chip; a second address typed after it is invited with it. */
    @Test
    public void twoAddressesAreInvitedTheFirstMadeAChipByTheActionKey() throws Exception {
        ShadowMeetingSettings.Profile.invitePeople = true;
        Host host = Host.signedIn().run("click Contacts", "click New", "click Add people", "type persons_auto_complete_view lin@example.com",
                "ime persons_auto_complete_view", "type persons_auto_complete_view kai@example.org", "menu menu_next", "idle");
        assertEquals("Invites sent", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        host.run("click Contacts", "click Guests");
        List<String> texts = pageTexts(host);
        assertTrue(texts.toString(), texts.contains("lin@example.com") && texts.contains("kai@example.org"));
    }

    /** The profile of a contact saved from the tab's "+" and opened from its row on the Personal tab. */
    private static Host savedContactProfile() throws Exception {
        Host host = newContactScreen().run("type et_first_name Ada", "type et_last_name Lovelace", "type et_phone_number 6505550100", "menu menu_save",
                "click Personal");
        ListView list = personalList(host);
        int row = list.getCount() - 1; // the contact's row, below the source banners
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
        host.run("idle");
        assertTrue(String.valueOf(host.top()), host.top() instanceof ContactProfileActivity);
        return host;
    }

    private static ListView personalList(Host host) {
        return ((HomeActivity) host.top()).getCurrentFragment().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonalContactListFragment).findFirst().get().getView().findViewById(R.id.list_view);
    }

    private static Host newContactScreen() throws Exception {
        ShadowMeetingSettings.Profile.personalContacts = true;
        Host host = Host.signedIn().run("click Contacts");
        ((FabSpeedDial) host.top().findViewById(R.id.contacts_page_fab)).getFab().performClick();
        host.run("screen h1200dp", "click New contact"); // a screen tall enough to show the whole form, whose fields are typed into
        assertTrue(host.top() instanceof CreateEditCloudContactActivity);
        return host;
    }
}
