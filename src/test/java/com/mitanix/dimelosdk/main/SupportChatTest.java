package com.mitanix.dimelosdk.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportChatTest {

    @Test
    public void aSentMessageShowsInTheConversationBeforeTheServerAnswers() {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.mitanix_message_input)).setText("My phone does not ring");
        activity.findViewById(R.id.mitanix_send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.mitanix_message_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView text = list.getChildAt(0).findViewById(R.id.mitanix_text_view);
        assertEquals("My phone does not ring", text.getText().toString());
    }
}
