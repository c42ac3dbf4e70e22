package com.selvedex.message.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.attofficeathand.android.boot.Host;
import com.selvedex.message.tasks.create.CreateTaskActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 20: a task made from a conversation's compose menu is kept and shows in the conversation (its post's task card leads with its title). */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp") // a tall screen lays out each row of the form, the attachments' too
    public void aNewTaskShowsInItsConversation() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "click addButton", "click New task");
        assertTrue(host.top() instanceof CreateTaskActivity);
        firstEditText(host.top().getWindow().getDecorView()).setText("Ship it");
        host.run("menu menu_done");
        assertTrue(!(host.top() instanceof CreateTaskActivity) && host.texts().stream().anyMatch(t -> t.startsWith("Ship it")));
    }

    /** The edit form's Status marks the task complete: its detail says so, and the Tasks page shows it with the completed mark. */
    @Test
    public void aTaskMarkedCompleteInItsFormShowsComplete() throws Exception {
        Host host = Host.signedIn().run("screen h1200dp", "click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "click addButton", "click New task", "type field_list Ship it", "menu menu_done",
            "link Ship it", "menu menu_edit", "click Incomplete", "click Complete", "menu menu_done", "idle");
        assertTrue(host.texts().toString(), host.texts().contains("Complete"));
        host.run("back", "back", "click More", "click Tasks", "idle");
        java.util.List<String> texts = host.texts();
        assertEquals(texts.toString(), org.robolectric.RuntimeEnvironment.getApplication().getString(com.attofficeathand.android.R.string.icon_task_complete), texts.get(texts.indexOf("Ship it") - 1));
    }

    public static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
