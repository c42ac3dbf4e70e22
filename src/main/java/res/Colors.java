/*
 * Gathers the chat screens' color resource ids under short role names, each a static alias of one
 * R.color entry. The values are resource ids, not ARGB colors: a caller resolves one through
 * Resources or ContextCompat.getColor with a Context before painting. Passing one straight to a
 * setter that takes a color int gives a wrong color.
 */
package res;

import com.attofficeathand.android.R;

/**
 * All members are static, so callers read them as Colors.text and the like without an instance.
 */
public final class Colors {
    /**
     * attachmentIcon and attachmentIconClosed point at distinct resources, so recoloring one
     * leaves the other as it is.
     */
    public static final int attachmentIcon = R.color.chat_attachment_icon;
    public static final int attachmentIconClosed = R.color.chat_attachment_icon_closed;
    public static final int avatarBorder = R.color.chat_avatar_border;
    public static final int cameraIcon = R.color.chat_camera_icon;
    public static final int closeIcon = R.color.chat_close_icon;
    public static final int date = R.color.chat_date;
    public static final int dateSeparator = R.color.chat_date_separator;
    /**
     * The only entry outside the chat_ resource family: these icons share the color of list item
     * font icons, so changing that resource also changes them.
     */
    public static final int defaultIconColor = R.color.font_icon_list_item_icon_color;
    public static final int disabled = R.color.chat_disabled;
    public static final int divider = R.color.chat_divider;
    public static final int error = R.color.chat_error;
    public static final int fab = R.color.chat_fab;
    public static final int fabIcon = R.color.chat_fab_icon;
    public static final int galleryIcon = R.color.chat_gallery_icon;
    public static final int hint = R.color.chat_hint;
    public static final int inputBar = R.color.chat_input_bar;
    public static final int link = R.color.chat_link;
    public static final int linkText = R.color.chat_link_text;
    public static final int listBackground = R.color.chat_list_background;
    public static final int locationIcon = R.color.chat_location_icon;
    public static final int names = R.color.chat_names;
    public static final int navigationBarItemTint = R.color.chat_navigation_bar_item_tint;
    public static final int navigationBarTitle = R.color.chat_navigation_bar_title;
    public static final int pending = R.color.chat_pending;
    public static final int receivedBubble = R.color.chat_received_bubble;
    /**
     * sendIcon and sendIconInactive are separate resources; a change to one does not carry over to
     * the other.
     */
    public static final int sendIcon = R.color.chat_send_icon;
    public static final int sendIconInactive = R.color.chat_send_icon_inactive;
    public static final int sentBubble = R.color.chat_sent_bubble;
    public static final int subtitle = R.color.chat_subtitle;
    public static final int systemBubble = R.color.chat_system_bubble;
    public static final int systemText = R.color.chat_system_text;
    public static final int text = R.color.chat_text;
    /**
     * time and timestamp are backed by different resources, so the two can differ in color.
     */
    public static final int time = R.color.chat_time;
    public static final int timestamp = R.color.chat_timestamp;
    public static final int title = R.color.chat_title;
    public static final int titleBar = R.color.chat_title_bar;
    public static final int toolbar = R.color.chat_toolbar;
    public static final int unread = R.color.chat_unread;
    public static final int warning = R.color.chat_warning;
}
