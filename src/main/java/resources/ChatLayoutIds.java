/*
 * Holds the layout ids of image, reply and text chat messages. Each name drops the resource's
 * chat_ prefix and _message suffix.
 */
package resources;

import com.attofficeathand.android.R;

public final class ChatLayoutIds {
    public static final int imageMessage = R.layout.chat_image_message;
    public static final int replyMessage = R.layout.chat_reply_message;
    public static final int textMessage = R.layout.chat_text_message;
}
