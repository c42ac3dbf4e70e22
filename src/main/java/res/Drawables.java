/*
 * Holds drawable resource ids of the support-chat screens as int constants. Each constant points
 * at the resource of the same name with a mitanix_ prefix. Some constants turn the rest of that
 * name into camel case, and others keep its underscores.
 */
package res;

import com.attofficeathand.android.R;

/** Drawables of the support-chat screens. */
public final class Drawables {
    /**
     * Each of the five button icons (attach, camera, gallery, location and send) has a separate
     * icon below under a default name. For attach, that name is defaultAttachmentIcon.
     */
    public static final int attachButtonIcon = R.drawable.mitanix_attach_button_icon;
    /**
     * Bubble backgrounds come in a plain and a user_ form, and tag backgrounds in a plain and a
     * carousel_ form.
     */
    public static final int bubble_bg = R.drawable.mitanix_bubble_bg;
    public static final int cameraButtonIcon = R.drawable.mitanix_camera_button_icon;
    public static final int carousel_tag_bg = R.drawable.mitanix_carousel_tag_bg;
    public static final int defaultAttachmentIcon = R.drawable.mitanix_default_attachment_icon;
    public static final int defaultCameraIcon = R.drawable.mitanix_default_camera_icon;
    public static final int defaultCloseIcon = R.drawable.mitanix_default_close_icon;
    public static final int defaultGalleryIcon = R.drawable.mitanix_default_gallery_icon;
    public static final int defaultLocationIcon = R.drawable.mitanix_default_location_icon;
    public static final int defaultSendIcon = R.drawable.mitanix_default_send_icon;
    public static final int fabIcon = R.drawable.mitanix_fab_icon;
    public static final int galleryButtonIcon = R.drawable.mitanix_gallery_button_icon;
    /**
     * The four item_bg constants form one family and differ only by their suffix: bottom_rounded,
     * flat, rounded and top_rounded.
     */
    public static final int item_bg_bottom_rounded = R.drawable.mitanix_item_bg_bottom_rounded;
    public static final int item_bg_flat = R.drawable.mitanix_item_bg_flat;
    public static final int item_bg_rounded = R.drawable.mitanix_item_bg_rounded;
    public static final int item_bg_top_rounded = R.drawable.mitanix_item_bg_top_rounded;
    public static final int locationButtonIcon = R.drawable.mitanix_location_button_icon;
    public static final int placeholder_image = R.drawable.mitanix_placeholder_image;
    public static final int sendButtonIcon = R.drawable.mitanix_send_button_icon;
    public static final int tag_bg = R.drawable.mitanix_tag_bg;
    public static final int user_bubble_bg = R.drawable.mitanix_user_bubble_bg;
    public static final int user_image_card_bg = R.drawable.mitanix_user_image_card_bg;
}
