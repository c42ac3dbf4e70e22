/*
 * Holds view ids, named exactly as their id resources, in three groups by prefix: image, reply and
 * textMessage.
 */
package resources;

import com.attofficeathand.android.R;

public final class ChatViewIds {
    /**
     * The image group has ids for a root, a click area, an overlay, a preview, a progress view and
     * a status text.
     */
    public static final int imageClickArea = R.id.imageClickArea;
    public static final int imageMessageRoot = R.id.imageMessageRoot;
    public static final int imageOverlay = R.id.imageOverlay;
    public static final int imagePreview = R.id.imagePreview;
    public static final int imageProgress = R.id.imageProgress;
    public static final int imageStatusText = R.id.imageStatusText;
    /**
     * The reply group has a button, a container, and date and message texts. The textMessage group
     * has a body, a bubble and a status.
     */
    public static final int replyButton = R.id.replyButton;
    public static final int replyContainer = R.id.replyContainer;
    public static final int replyDateText = R.id.replyDateText;
    public static final int replyMessageText = R.id.replyMessageText;
    public static final int textMessageBody = R.id.textMessageBody;
    public static final int textMessageBubble = R.id.textMessageBubble;
    public static final int textMessageStatus = R.id.textMessageStatus;
}
