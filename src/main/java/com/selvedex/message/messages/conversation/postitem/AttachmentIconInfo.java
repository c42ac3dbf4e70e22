package com.selvedex.message.messages.conversation.postitem;

/**
 * The font icon, its colour, size and spoken description that a post shows for an attachment or
 * call type.
 */
public class AttachmentIconInfo {
    private final int iconRes;
    private final int colorRes;
    private final int iconSizeRes;
    private final int descriptionRes;

    public AttachmentIconInfo(int iconRes, int colorRes, int iconSizeRes, int descriptionRes) {
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.iconSizeRes = iconSizeRes;
        this.descriptionRes = descriptionRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getIconSizeRes() {
        return iconSizeRes;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }
}
