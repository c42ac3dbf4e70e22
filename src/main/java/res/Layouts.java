/*
 * Holds layout resource ids of the support-chat screens as int constants, each pointing at a
 * layout whose name has a mitanix_ prefix.
 */
package res;

import com.attofficeathand.android.R;

/** Layouts of the support-chat screens. */
public final class Layouts {
    public static final int attachmentActivity = R.layout.mitanix_attachment_activity;
    public static final int chat = R.layout.mitanix_chat;
    public static final int chatActivity = R.layout.mitanix_chat_activity;
    /**
     * Each layout_ constant maps to the mitanix_ layout named without layout_. The names cover
     * card, carousel, list, map, picker, text and user messages, and layout_carousel_item is the
     * only one without message.
     */
    public static final int layout_card_message = R.layout.mitanix_card_message;
    public static final int layout_carousel_item = R.layout.mitanix_carousel_item;
    public static final int layout_carousel_message = R.layout.mitanix_carousel_message;
    public static final int layout_list_message = R.layout.mitanix_list_message;
    public static final int layout_map_message = R.layout.mitanix_map_message;
    public static final int layout_picker_message = R.layout.mitanix_picker_message;
    public static final int layout_text_message = R.layout.mitanix_text_message;
    public static final int layout_user_message = R.layout.mitanix_user_message;
}
