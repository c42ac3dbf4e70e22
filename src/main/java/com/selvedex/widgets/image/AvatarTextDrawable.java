/*
 * Draws an avatar as a filled circle with short text centered on it. The Builder collects text,
 * colors and size and copies them into a new drawable, returning null when no text was given.
 * draw() then sizes the circle, and the text unless a size was set, from the current bounds on
 * every call, using one Paint that switches from the background color to the text color.
 */
package com.selvedex.widgets.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

public class AvatarTextDrawable extends Drawable {
    private static final String TAG = "AvatarTextDrawable";
    private int backgroundColor;
    private final Paint paint = new Paint();
    private String text;
    private Rect textBounds;
    private int textColor;
    private int textSize;

    public static class Builder {
        private int backgroundColor = -1;
        private String text;
        private int textColor = -1;
        private int textSize = -1;

        public AvatarTextDrawable build() {
            // Callers must handle a null result; an empty string still builds, and then draw()
            // paints only the circle.
            if (this.text == null) {
                Log.e(AvatarTextDrawable.TAG, "AbbreviationText is null");
                return null;
            }
            AvatarTextDrawable avatarTextDrawable = new AvatarTextDrawable();
            avatarTextDrawable.setText(this.text);
            avatarTextDrawable.setBackgroundColor(this.backgroundColor);
            avatarTextDrawable.setTextColor(this.textColor);
            int i = this.textSize;
            // -1 means unset, leaving the drawable's own size of 0: a size from its bounds.
            if (i != -1) {
                avatarTextDrawable.setTextSize(i);
            }
            return avatarTextDrawable;
        }

        public Builder setBackgroundColor(int i) {
            this.backgroundColor = i;
            return this;
        }

        public Builder setText(String str) {
            this.text = str;
            return this;
        }

        public Builder setTextColor(int i) {
            this.textColor = i;
            return this;
        }

        public Builder setTextSize(int i) {
            this.textSize = i;
            return this;
        }
    }

    public AvatarTextDrawable() {
        this.paint.setDither(true);
        // Allocated once and refilled by getTextBounds on each draw, so drawing makes no new Rect.
        this.textBounds = new Rect();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The color is set again on every draw because the same paint ends the previous draw
        // holding the text color.
        this.paint.setColor(this.backgroundColor);
        Rect bounds = getBounds();
        // The radius is half the shorter side, so 100x60 bounds give a radius of 30 around the
        // rectangle's center.
        float min = Math.min(bounds.width(), bounds.height()) / 2.0f;
        this.paint.setAntiAlias(true);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), min, this.paint);
        if (!TextUtils.isEmpty(this.text)) {
            // Unset, the initials take two fifths of the circle's height.
            this.paint.setTextSize(this.textSize > 0 ? this.textSize : min * 0.8f);
            Paint paint = this.paint;
            String str = this.text;
            paint.getTextBounds(str, 0, str.length(), this.textBounds);
            this.paint.setColor(this.textColor);
            // The baseline sits half the leftover height above the bottom: in bounds from 0 to 60
            // with text 20 tall it lands at 40, so the glyphs span about 20 to 40.
            canvas.drawText(this.text, bounds.left + ((bounds.width() - this.textBounds.width()) / 2.0f), bounds.bottom - ((bounds.height() - this.textBounds.height()) / 2.0f), this.paint);
        }
    }

    @Override
    public int getOpacity() {
        return -1;
    }

    @Override
    public void setAlpha(int i) {
        this.paint.setAlpha(i);
    }

    public void setBackgroundColor(int i) {
        this.backgroundColor = i;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    public void setText(String str) {
        this.text = str;
    }

    public void setTextColor(int i) {
        this.textColor = i;
    }

    public void setTextSize(int i) {
        this.textSize = i;
    }
}
