/*
 * Shows a circular avatar in a Fresco drawee view: a placeholder drawn from initials on a colour,
 * or a type icon, with the image at a URL loaded over it. setAvatarImage picks the placeholder and
 * sets the URI. The text size and show-text-always fields it reads only take effect if they are
 * set before it runs. setText runs it again with the last URL and a grey background. The
 * ResizeOptions overload issues the same URL again as a resized image request.
 */
package com.selvedex.widgets.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * A round avatar: the image at a URL, shown over the person's initials on their colour, or else
 * the icon of the avatar's type.
 */
public class AvatarView extends SimpleDraweeView {
    private String avatarUri;
    private String text;
    private int textSize;
    private boolean showTextAlways;

    public AvatarView(Context context) {
        super(context);
        init();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The hierarchy clips every image and placeholder to a circle.
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    /** Initials are one to three letters or digits. */
    public static boolean isValidAbbreviation(String text) {
        // "AB" and "7" pass; "", "ABCD" and "A.B" fail.
        if (TextUtils.isEmpty(text) || text.length() > 3) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isLetterOrDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Rebuilds the avatar with the stored URL, drawing the initials on grey as an individual
        // avatar.
        setAvatarImage(AvatarType.INDIVIDUAL_AVATAR, avatarUri, text, Color.GRAY);
    }

    public void setTextSizeInPx(int size) {
        textSize = size;
    }

    public void setShowTextAlways(boolean showTextAlways) {
        this.showTextAlways = showTextAlways;
    }

    public void setAvatarImage(Drawable drawable) {
        avatarUri = null;
        getHierarchy().setPlaceholderImage(drawable);
        // Clears any loaded image so that only the given drawable shows.
        setImageURI((String) null);
    }

    public void setAvatarImage(AvatarType type, String url, String initials, int color) {
        this.text = initials;
        Drawable placeholder;
        // Initials are drawn for individual avatars, or for any type once showTextAlways is set,
        // and only if they pass isValidAbbreviation; otherwise the type's icon is used.
        boolean useText = (type == AvatarType.INDIVIDUAL_AVATAR || showTextAlways) && isValidAbbreviation(initials);
        if (useText) {
            AvatarTextDrawable.Builder builder = new AvatarTextDrawable.Builder()
                    .setBackgroundColor(color)
                    .setText(initials)
                    .setTextColor(Color.WHITE);
            // Zero, the field's default, leaves the builder's text size unchanged.
            if (textSize > 0) {
                builder.setTextSize(textSize);
            }
            placeholder = builder.build();
        } else {
            placeholder = new AvatarDrawableBuilder(getContext()).setAvatarType(type).build();
        }
        getHierarchy().setPlaceholderImage(placeholder);
        // An empty URL is stored as null, so only the placeholder shows and getAvatarUri returns
        // null.
        avatarUri = TextUtils.isEmpty(url) ? null : url;
        setImageURI(avatarUri);
    }

    /** The colour shown behind the avatar while its image loads. */
    public void setPlaceholderColor(int color) {
        getHierarchy().setBackgroundImage(new ColorDrawable(color));
    }

    /** As above, with the image decoded at the given size. */
    public void setAvatarImage(AvatarType type, String url, String initials, int color, ResizeOptions resizeOptions) {
        setAvatarImage(type, url, initials, color);
        // avatarUri is null here when url was empty; then no request is made and the placeholder
        // stays.
        if (avatarUri != null) {
            setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUri))
                    .setResizeOptions(resizeOptions).build());
        }
    }
}
