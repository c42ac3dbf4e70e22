package com.selvedex.message.shelf;

import static com.selvedex.message.events.EventJobsTest.firstEditText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.core.EGroupType;
import com.selvedex.core.IGroup;
import com.selvedex.core.IItemLink;
import com.selvedex.core.IItemLinkViewModel;
import com.selvedex.core.IItemNote;
import com.selvedex.core.IItemNoteViewModel;
import com.selvedex.message.itemdetail.DetailActivity;
import com.selvedex.message.itemdetail.DetailRepliesActivity;
import com.selvedex.message.links.LinkIndex;
import com.selvedex.message.messages.MessageNavigator;
import com.selvedex.message.notes.list.NotesListModel;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 19: a conversation's shelf lists on its Files page the file posted in that conversation, on its Tasks page the task
 * made there, and on its Notes, Events and Links pages the note, the event and the web address posted there; a tap opens
 * each (a task's, note's or event's detail, a link in the browser). Nothing in the app opens the shelf yet, so it is opened
 * the way the app's navigator does, from the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {
    @Test
    public void theShelfListsWhatWasMadeInItsConversation() throws Exception {
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt").toPath(), "minutes".getBytes());
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "click addButton", "click Attach files", "allow", "pick notes.txt", "wait", "click sendButton", "wait", "click addButton", "click New task");
        firstEditText(host.top().getWindow().getDecorView()).setText("Ship it");
        host.run("menu menu_done");
        MessageNavigator.openThreadShelf(host.top(), host.top().getIntent().getLongExtra("group_id", 0), "Alpha", EGroupType.TEAM_GROUP);
        host.run("idle");
        assertTrue(host.top() instanceof ShelfActivity && host.texts().contains("notes.txt"));
        host.run("click Tasks", "idle");
        assertTrue(host.top() instanceof ShelfActivity && host.texts().contains("Ship it"));
        host.run("click Ship it", "idle");
        assertTrue(host.top() instanceof DetailRepliesActivity && "Ship it".equals(host.top().getTitle().toString()));
    }

    @Test
    public void theShelfListsTheNotesLinksAndEventsOfItsConversation() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "type messageEdit spec at https://example.com/spec", "click sendButton", "click addButton", "click New note",
            "type titleEditView Minutes", "menu menu_done", "click addButton", "click New event");
        firstEditText(host.top().getWindow().getDecorView()).setText("Kick-off");
        host.run("menu menu_done");
        MessageNavigator.openThreadShelf(host.top(), host.top().getIntent().getLongExtra("group_id", 0), "Alpha", EGroupType.TEAM_GROUP);
        host.run("idle", "click Notes", "idle");
        assertTrue(host.texts().contains("Minutes"));
        host.run("click Minutes", "idle");
        assertTrue(host.top() instanceof DetailActivity && "note:".equals(host.top().getIntent().getStringExtra("scheme")));
        host.run("back", "click Events", "idle");
        assertTrue(host.texts().contains("Kick-off"));
        host.run("click Kick-off", "idle");
        assertTrue(host.top() instanceof DetailActivity && "event:".equals(host.top().getIntent().getStringExtra("scheme")));
        host.run("back", "click Links", "idle");
        assertTrue(host.texts().contains("https://example.com/spec"));
        host.run("click https://example.com/spec", "idle");
        assertEquals("https://example.com/spec", host.outside().getDataString());
    }

    /** The notes and links pages flatten their sections to rows in order, an empty section adding none; a row reads its own section's item and date. */
    @Test
    public void aSectionedPageListsEachSectionsRowsInOrder() {
        int[] read = new int[2];
        int[] rows = {2, 0, 3};
        NotesListModel notes = new NotesListModel();
        notes.rebuildIndex(new IItemNoteViewModel() {
            @Override public IGroup getGroup() { return null; }
            @Override public int numberOfSections() { return rows.length; }
            @Override public int numberOfRowsInSection(int section) { return rows[section]; }
            @Override public IItemNote cellForRowAtIndex(int section, int row, boolean load) { read[0] = section; read[1] = row; return null; }
            @Override public long sectionAtIndex(int section) { return 100 + section; }
        });
        notes.getNoteAt(3);
        assertTrue(notes.getRowCount() == 5 && read[0] == 2 && read[1] == 1 && notes.getSectionIdAt(2) == 102L);
        LinkIndex links = new LinkIndex();
        links.rebuild(new IItemLinkViewModel() {
            @Override public IGroup getGroup() { return null; }
            @Override public int numberOfSections() { return rows.length; }
            @Override public int numberOfRowsInSection(int section) { return rows[section]; }
            @Override public IItemLink cellForRowAtIndex(int section, int row, boolean load) { read[0] = section; read[1] = row; return null; }
            @Override public long sectionAtIndex(int section) { return 100 + section; }
            @Override public int getCount() { return 5; }
            @Override public int getTotalCount() { return 5; }
        });
        links.getLinkAt(1);
        assertTrue(read[0] == 0 && read[1] == 1 && links.getSectionIndex(4) == 2 && links.getSectionId(2) == 102L);
    }
}
