package com.selvedex.common.itemdetail;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

/**
 * One row of an item's details: an icon glyph, a title and the content shown under it.
 * A background resource or margin of -1 means the default.
 */
public class DetailItem {
    private final String title;
    private final String content;
    @StringRes
    private final int iconTextRes;
    @ColorInt
    private final int iconColor;
    @DimenRes
    private final int iconSizeRes;
    private boolean clickable;
    private boolean copyable;
    private int backgroundRes = -1;
    @ColorInt
    private int backgroundColor;
    private int bottomMargin = -1;

    public DetailItem(String title, String content, @StringRes int iconTextRes, @ColorInt int iconColor,
                      @DimenRes int iconSizeRes) {
        this.title = title;
        this.content = content;
        this.iconTextRes = iconTextRes;
        this.iconColor = iconColor;
        this.iconSizeRes = iconSizeRes;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getIconTextRes() {
        return iconTextRes;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getIconSizeRes() {
        return iconSizeRes;
    }

    /**
     * Clickable rows carry links: phone numbers, web and mail addresses in the content open on tap.
     */
    public boolean isLinkified() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setSpacing(int spacing) {
        this.bottomMargin = spacing;
    }

    public boolean isCopyable() {
        return copyable;
    }

    public void setCopyable(boolean copyable) {
        this.copyable = copyable;
    }
}
