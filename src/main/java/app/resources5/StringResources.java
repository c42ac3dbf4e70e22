/*
 * Chat string resource ids from the app's R class, mostly renamed to camel case without the chat_
 * prefix. They cover attachment and reload image labels with their descriptions, cancel and delete
 * button texts, and the delete message text. They also cover kilobyte and megabyte units, the
 * loading and today labels, the select-from images, the send message image and permission
 * explanations with their title.
 */
package app.resources5;

import com.attofficeathand.android.R;

public final class StringResources {
    public static final int attachmentImage = R.string.chat_attachment_image;
    public static final int attachmentImageDescription = R.string.chat_attachment_image_description;
    public static final int cancelButtonText = R.string.chat_cancel_button_text;
    public static final int deleteButtonText = R.string.chat_delete_button_text;
    public static final int deleteMessageText = R.string.chat_delete_message_text;
    public static final int kilobytesUnit = R.string.chat_kilobytes_unit;
    public static final int loading = R.string.chat_loading;
    public static final int megabytesUnit = R.string.chat_megabytes_unit;
    /**
     * The permission fields keep snake case after the chat_ prefix is dropped, and share is the
     * one field whose resource has no chat_ prefix.
     */
    public static final int permission_camera_explanation = R.string.chat_permission_camera_explanation;
    public static final int permission_explanation_title = R.string.chat_permission_explanation_title;
    public static final int permission_library_explanation = R.string.chat_permission_library_explanation;
    public static final int permission_location_explanation = R.string.chat_permission_location_explanation;
    public static final int reloadImage = R.string.chat_reload_image;
    public static final int reloadImageDescription = R.string.chat_reload_image_description;
    public static final int selectAttachmentImg = R.string.chat_select_attachment_img;
    public static final int selectFromAlbumImg = R.string.chat_select_from_album_img;
    public static final int selectFromCameraImg = R.string.chat_select_from_camera_img;
    public static final int selectFromMapImg = R.string.chat_select_from_map_img;
    public static final int sendMessageImage = R.string.chat_send_message_image;
    public static final int share = R.string.share;
    public static final int todayLabel = R.string.chat_today_label;
}
