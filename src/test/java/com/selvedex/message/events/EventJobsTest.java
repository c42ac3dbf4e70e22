package com.selvedex.message.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.EventDataModel;
import com.selvedex.message.itemdetail.DetailActivity;
import com.selvedex.message.events.create.CreateEventActivity;
import com.selvedex.message.events.create.CreateEventPresenter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 22: an event made from a conversation's compose menu is kept and shows in the conversation and on the Team events page, which open it. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {
    @Test
    public void aNewEventShowsInItsConversation() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "click addButton", "click New event");
        assertTrue(host.top() instanceof CreateEventActivity);
        firstEditText(host.top().getWindow().getDecorView()).setText("Kick-off");
        host.run("menu menu_done");
        assertTrue(host.texts().contains("Kick-off"));
        host.run("link Kick-off", "idle");
        assertTrue(host.top() instanceof DetailActivity && host.texts().contains("Kick-off"));
        // the Team events page lists it on its day and opens it
        host.run("back", "back", "click More", "click Team events");
        assertTrue(host.texts().contains("Kick-off"));
        host.run("click Kick-off");
        assertTrue(host.top() instanceof DetailActivity);
    }

    /** A new event starts at the next half-hour slot strictly after now and lasts an hour. */
    @Test
    public void aNewEventStartsAtTheNextSlotForAnHour() {
        long before = System.currentTimeMillis();
        EventDataModel model = CreateEventPresenter.createDefaultModel();
        long after = System.currentTimeMillis();
        assertEquals(0, model.getStartDate() % GroupNavigator.TIME_SLOT_MILLIS);
        assertTrue(model.getStartDate() > before && model.getStartDate() <= after + GroupNavigator.TIME_SLOT_MILLIS);
        assertEquals(GroupNavigator.DEFAULT_EVENT_DURATION_MILLIS, model.getEndDate() - model.getStartDate());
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
