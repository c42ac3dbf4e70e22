/*
 * Builds an avatar as a two-layer drawable: a shared background with an icon chosen by avatar type
 * drawn over it and tinted. The setters only store values and return the builder for chaining, and
 * build() loads both resources each time it runs, so one builder can produce several drawables.
 */
package com.selvedex.widgets.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.core.content.ContextCompat;

import resources.DrawableRes;

public class AvatarDrawableBuilder {

    private int reservedSize;
    private final Context context;
    private AvatarType avatarType;
    private int tint;

    public AvatarDrawableBuilder(Context context) {
        this.context = context;
        this.avatarType = AvatarType.INDIVIDUAL_AVATAR;
        this.tint = -1;
    }

    /**
     * Four types, including the default INDIVIDUAL_AVATAR, fall through to the placeholder icon; a
     * null type throws NullPointerException here, since a Java enum switch cannot take null.
     */
    private int getAvatarResId(AvatarType avatarType) {
        int i;
        switch (avatarType) {
            case MULTI_USER_AVATAR:
                i = DrawableRes.bg_avatar_avatar02;
                break;
            case TEAM_AVATAR:
                i = DrawableRes.ic_avatar_team;
                break;
            case MULTI_CONFERENCE_CALL_AVATAR:
                i = DrawableRes.bg_avatar_avatar;
                break;
            case PAGING_GROUP_AVATAR:
                i = DrawableRes.bg_avatar_paging_group;
                break;
            default:
                i = DrawableRes.ic_avatar_placeholder;
                break;
        }
        return i;
    }

    public Drawable build() {
        Drawable drawable = ContextCompat.getDrawable(this.context, getAvatarResId(this.avatarType));
        Drawable drawable2 = ContextCompat.getDrawable(this.context, DrawableRes.bg_avatar_avatar_background);
        // Only the icon is tinted and the background keeps its own colors; the tint is applied
        // even when setTint was never called.
        drawable.setTint(this.tint);
        // LayerDrawable draws its array in order, so the background goes first and the icon sits
        // on top.
        return new LayerDrawable(new Drawable[]{drawable2, drawable});
    }

    public AvatarDrawableBuilder setAvatarType(AvatarType type) {
        this.avatarType = type;
        return this;
    }

    public AvatarDrawableBuilder setTint(int i) {
        this.tint = i;
        return this;
    }
}
