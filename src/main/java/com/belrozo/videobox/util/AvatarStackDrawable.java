/*
 * Draws up to four avatars inside one circle cut into slices: the whole circle for one item, left
 * and right halves for two, two left quarters plus a right half for three, and four quarters for
 * four or more. The constructor sorts each AvatarItem into either drawables (an existing file or a
 * resource bitmap) or pendingItems (nothing loadable). draw picks a layout from itemCount and
 * hands each slice's clip Path and image Rect to drawItem. Slots fill first from drawables and
 * then from pendingItems as text avatars, with the stored alpha and color filter applied to each.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.belrozo.videobox.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.resources2.DrawableIds;
import us.zoom.androidlib.utils.DisplayUtil;

public final class AvatarStackDrawable extends Drawable {

    @NonNull
    private List<Drawable> drawables = new ArrayList<>();

    @NonNull
    private List<AvatarItem> pendingItems = new ArrayList<>();

    private ColorFilter colorFilter;
    /**
     * -1 marks alpha as never set; drawItem only forwards values in 0..255.
     */
    private int alpha = -1;

    private int itemCount;

    public AvatarStackDrawable(List<AvatarItem> list) {
        itemCount = list.size();
        for (int i = 0; i < list.size(); i++) {
            AvatarItem item = list.get(i);
            // No file path and a negative resourceId (NO_INDEX is -1) leave nothing to load, so
            // the item waits to be drawn as a label.
            if ((item.filePath == null || item.filePath.length() == 0) && item.resourceId < 0 ) {
                pendingItems.add(item);
                continue;
            }
            if (item.filePath != null && item.filePath.length() != 0) {
                File file = new File(item.filePath);
                // A path naming a missing file or a directory is also deferred to pendingItems.
                if (file.exists() && file.isFile()) {
                    FileAvatarDrawable drawable = new FileAvatarDrawable(item.filePath);
                    drawables.add(drawable);
                    if (drawables.size() >= itemCount) {
                        break;
                    }
                } else {
                    pendingItems.add(item);
                }
                continue;
            }
            // Reached only with no file path and a non-negative resourceId; a null bitmap from the
            // presenter defers the item.
            Context context = AppContext.getInstance();
            Bitmap bitmap =
                    AudioAndVideoSettingsPresenter.getInstance().getBitmap(context, item.resourceId);
            if (bitmap != null) {
                Resources resources = context.getResources();
                BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                drawables.add(drawable);
            } else {
                pendingItems.add(item);
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Zero items draw nothing, not even the default avatar.
        if (itemCount <= 0) {
            return;
        }
        Rect bounds = getBounds();
        // Only the width is read: every layout builds squares of avtWidth on each side, so the
        // bounds are treated as square.
        int avtWidth = bounds.width();
        Context context = AppContext.getInstance();

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // A 1dp inset pulls the circle in so the white 1dp outline stroked by drawItem stays
        // inside the bounds.
        int strokeWidth = DisplayUtil.dip2px(context, 1.0f);

        if (itemCount == 1) {

            Rect rect = new Rect(0, 0, avtWidth, avtWidth);
            rect.inset(strokeWidth, strokeWidth);
            rect.offset(bounds.left, bounds.top);

            float radius = ((float) rect.width()) / 2.0f;

            Path path = new Path();
            path.addCircle(rect.left + radius, rect.top + radius, radius, Path.Direction.CCW);

            drawItem(context, drawables, canvas, 0, path, rect);
        } else if (itemCount == 2) {

            // two items, two halves
            int dx = avtWidth / 4;
            // half is the distance from the centre of the left half-square (w/4, w/2) to its
            // corners. For w = 100 that is sqrt(625 + 2500) ≈ 55.9, giving the image rect (-30,
            // -5, 80, 105) before the bounds offset, large enough to cover the whole half-disc.
            int dy = avtWidth / 2;

            double half = Math.sqrt(dx * dx + dy * dy);

            RectF rectF = new RectF(0, 0, avtWidth, avtWidth);
            rectF.inset(strokeWidth, strokeWidth);
            rectF.offset(bounds.left, bounds.top);

            float radius = ((float) rectF.width()) / 2.0f;

            Path path = new Path();

            // Arc from 90° (bottom) sweeping 180° through the left side to the top, then back down
            // the vertical diameter: the left half-disc.
            path.arcTo(rectF, 90, 180);
            path.lineTo(rectF.left + radius, rectF.bottom);
            path.close();

            Rect rect = new Rect((int) (avtWidth / 4.0f - half), (int) (avtWidth / 2.0f - half),
                    (int) (avtWidth / 4.0f + half), (int) (avtWidth / 2.0f + half));
            rect.offset(bounds.left, bounds.top);

            // drawItem returns the slot it drew, so n + 1 is the next slot; the right half reuses
            // the same rect moved w/2 to the right.
            int n = drawItem(context, drawables, canvas, 0, path, rect);

            Path path1 = new Path();
            path1.arcTo(rectF, 270, 180);
            path1.lineTo(rectF.left + radius, rectF.top);
            path1.close();
            rect.offset(avtWidth / 2, 0);
            drawItem(context, drawables, canvas, n + 1, path1, rect);
        } else if (itemCount == 3) {
            int dx = avtWidth / 4;
            // quarter is the distance from a quarter-square centre to its corners, (w/4)·√2. For w
            // = 100 it is about 35.36, giving rect0 (-10, -10, 60, 60) around (25, 25).
            double quarter = Math.sqrt(dx * dx * 2);

            RectF rectF = new RectF(0, 0, avtWidth, avtWidth);
            rectF.inset(strokeWidth, strokeWidth);
            rectF.offset(bounds.left, bounds.top);

            float radius = ((float) rectF.width()) / 2.0f;

            Path path0 = new Path();
            // Arc from 180° to 270° (left to top), then to the centre and back to the left
            // midpoint: the top-left quarter.
            path0.arcTo(rectF, 180, 90);
            path0.lineTo(rectF.left + radius, rectF.top + radius);
            path0.lineTo(rectF.left, rectF.top + radius);
            path0.close();

            Rect rect0 = new Rect((int) (avtWidth / 4.0f - quarter), (int) (avtWidth / 4.0f - quarter),
                    (int) (avtWidth / 4.0f + quarter), (int) (avtWidth / 4.0f + quarter));
            rect0.offset(bounds.left, bounds.top);

            drawItem(context, drawables, canvas, 0, path0, rect0);

            Path path1 = new Path();
            path1.moveTo(rectF.left, rectF.top + radius);
            path1.lineTo(rectF.left + radius, rectF.top + radius);
            path1.lineTo(rectF.left + radius, rectF.bottom);
            path1.arcTo(rectF, 90, 90);
            path1.close();

            // rect1 aliases rect0; the shift down by w/2 happens after slot 0 has been drawn, so
            // the top-left slice is unaffected.
            Rect rect1 = rect0;
            rect1.offset(0, avtWidth / 2);

            int n = drawItem(context, drawables, canvas, 1, path1, rect1);

            int sx = avtWidth / 2;

            // The right half reuses the two-item geometry, centred at (3w/4, w/2).
            double half = Math.sqrt(dx * dx + sx * sx);

            Path path2 = new Path();
            path2.arcTo(rectF, 270, 180);
            path2.lineTo(rectF.left + radius, rectF.top);
            path2.close();
            Rect rect2 = new Rect((int) (3 * avtWidth / 4.0f - half), (int) (avtWidth / 2.0f - half),
                    (int) (3 * avtWidth / 4.0f + half), (int) (avtWidth / 2.0f + half));
            rect2.offset(bounds.left, bounds.top);
            drawItem(context, drawables, canvas, n + 1, path2, rect2);
        } else if (itemCount >= 4) {
            int dx = avtWidth / 4;
            double half = Math.sqrt(dx * dx * 2);

            RectF rectF = new RectF(0, 0, avtWidth, avtWidth);
            rectF.inset(strokeWidth, strokeWidth);
            rectF.offset(bounds.left, bounds.top);

            float radius = ((float) rectF.width()) / 2.0f;

            Path path0 = new Path();
            path0.arcTo(rectF, 180, 90);
            path0.lineTo(rectF.left + radius, rectF.top + radius);
            path0.lineTo(rectF.left, rectF.top + radius);
            path0.close();

            Rect rect0 = new Rect((int) (avtWidth / 4.0f - half), (int) (avtWidth / 4.0f - half),
                    (int) (avtWidth / 4.0f + half), (int) (avtWidth / 4.0f + half));
            rect0.offset(bounds.left, bounds.top);

            int n = drawItem(context, drawables, canvas, 0, path0, rect0);

            Path path1 = new Path();
            path1.arcTo(rectF, 270, 90);
            path1.lineTo(rectF.left + radius, rectF.top + radius);
            path1.lineTo(rectF.left + radius, rectF.top);
            path1.close();

            // One rect0 is walked through the quarters: right w/2 for top-right, then back left
            // and down for bottom-left, then right again for bottom-right.
            rect0.offset(avtWidth / 2, 0);
            int n1 = drawItem(context, drawables, canvas, n + 1, path1, rect0);

            Path path2 = new Path();
            path2.moveTo(rectF.left, rectF.top + radius);
            path2.lineTo(rectF.left + radius, rectF.top + radius);
            path2.lineTo(rectF.left + radius, rectF.bottom);
            path2.arcTo(rectF, 90, 90);
            path2.close();

            rect0.offset(-avtWidth / 2, avtWidth / 2);
            int n2 = drawItem(context, drawables, canvas, n1 + 1, path2, rect0);

            Path path3 = new Path();
            path3.moveTo(rectF.left + radius, rectF.bottom);
            path3.lineTo(rectF.left + radius, rectF.top + radius);
            path3.lineTo(rectF.right, rectF.top + radius);
            path3.arcTo(rectF, 0, 90);
            path3.close();

            rect0.offset(avtWidth / 2, 0);
            drawItem(context, drawables, canvas, n2 + 1, path3, rect0);
        }
    }

    /**
     * Fills slot n with drawables[n] when present and, for a FileAvatarDrawable, valid. Otherwise
     * it uses a LabelAvatarDrawable from pendingItems[n - list.size()], and past the pending list
     * the default avatar resource. With one loaded drawable and two pending items, slots 0, 1 and
     * 2 take the drawable, pending item 0 and pending item 1. Returns n so callers can chain the
     * next slot.
     */
    private int drawItem(@NonNull Context context, List<Drawable> list, @NonNull Canvas canvas, int n,
                         @NonNull Path path, @NonNull Rect rect) {
        Drawable drawable;

        if (list.size() > n) {
            drawable = list.get(n);
            if (drawable instanceof FileAvatarDrawable && !((FileAvatarDrawable) drawable).isValid()) {
                drawable = null;
            }
        } else {
            drawable = null;
        }

        if (drawable == null) {
            int idx = n - list.size();
            if (idx < pendingItems.size()) {
                AvatarItem item = pendingItems.get(idx);
                drawable = new LabelAvatarDrawable(item.label, item.detail);
            } else {
                int id = DrawableIds.avatarDefault;
                drawable = context.getResources().getDrawable(id);
            }
        }

        // save and restore bracket the clip so each slice's clipPath does not narrow the next
        // slice's drawing.
        canvas.save();

        canvas.clipPath(path);
        if (drawable != null) {
            // The slice is painted white first so transparent parts of the avatar show white.
            canvas.drawColor(Color.WHITE);
            drawable.setBounds(rect);
            if (alpha >= 0 && alpha <= 255) {
                drawable.setAlpha(alpha);
            }
            if (colorFilter != null) {
                drawable.setColorFilter(colorFilter);
            }
            drawable.draw(canvas);
        }

        canvas.restore();

        // The outline is stroked after restore, unclipped, so slices are separated by white 1dp
        // lines and the circle gets a white rim.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dip2px(AppContext.getInstance(), 1.0f));
        canvas.drawPath(path, paint);

        return n;
    }

    @Override
    public void setAlpha(int i) {
        alpha = i;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public static final class AvatarItem {
        @SuppressWarnings("WeakerAccess")
        public String label;

        @SuppressWarnings("WeakerAccess")
        public String detail;

        @SuppressWarnings("WeakerAccess")
        public String filePath;

        @SuppressWarnings("WeakerAccess")
        public int resourceId = NO_INDEX;

        /**
         * Sentinel for no resource; the constructor's resourceId < 0 test treats it as unloadable.
         */
        public static final int NO_INDEX = -1;

        private AvatarItem(String label, String filePath, int resourceId, String detail) {
            this.label = label;
            this.filePath = filePath;
            this.resourceId = resourceId;
            this.detail = detail;
        }
    }
}
