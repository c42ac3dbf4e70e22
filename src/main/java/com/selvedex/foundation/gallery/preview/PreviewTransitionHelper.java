/*
 * Static helpers for preview transitions. isLocalUri tells whether an image is available locally:
 * a file URI, or one already in Fresco's bitmap memory or disk cache. setViewSize overwrites a
 * view's layout size. createZoomAnimator builds a 200 ms animation that moves and scales one view
 * from another view's on-screen area into its own layout position.
 */
package com.selvedex.foundation.gallery.preview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.imagepipeline.core.ImagePipeline;

public class PreviewTransitionHelper {
    private static final int ANIMATION_DURATION = 200;

    public static boolean isLocalUri(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return true;
        }
        // The disk-cache check is synchronous and runs on the calling thread; it is reached only
        // when the URI is not a file URI and not in memory.
        ImagePipeline pipeline = Fresco.getImagePipeline();
        return pipeline.isInBitmapMemoryCache(uri) || pipeline.isInDiskCacheSync(uri);
    }

    public static void setViewSize(SimpleDraweeView target, int width, int height) {
        // The view must already have layout params, or this dereference fails.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        lp.width = width;
        lp.height = height;
        target.setLayoutParams(lp);
    }

    /**
     * 创建缩放的动画
     *
     * @param current 提供动画起始区域的 view
     * @param source 执行动画的 view
     * @return animation 不依赖共享元素转场动画的缩放动画
     */
    public static Animator createZoomAnimator(@NonNull SimpleDraweeView current,
                                              @NonNull SimpleDraweeView source) {

        // The start rect takes current's size at source's layout position, then shifts by the gap
        // in window locations. For example, current at window (100,200) and source at (0,50) with
        // left/top (0,0) give a start origin of (100,150).
        Rect currentBound = new Rect(0, 0, current.getWidth(), current.getHeight());
        Rect sourceBound = new Rect(source.getLeft(), source.getTop(), source.getRight(), source.getBottom());
        currentBound.offsetTo(sourceBound.left, sourceBound.top);

        int[] currentLocation = new int[2];
        int[] sourceLocation = new int[2];
        current.getLocationInWindow(currentLocation);
        source.getLocationInWindow(sourceLocation);
        currentBound.offset(currentLocation[0] - sourceLocation[0], currentLocation[1] - sourceLocation[1]);

        /* 根据宽高比决定按高度还是按宽度缩放，并相应扩展起始边界 */
        final float scale;
        // If source is relatively wider, scale matches the heights and the start rect widens
        // evenly. For example, source 400×200 and current 100×100 give 2 > 1, scale 0.5 and offset
        // 50, so the rect grows to 200 wide. Rect fields are ints, so the float offset is
        // truncated.
        if (sourceBound.width() / (float) sourceBound.height() > currentBound.width() / (float) currentBound.height()) {
            scale = currentBound.height() / (float) sourceBound.height();
            float offset = (sourceBound.width() * scale - currentBound.width()) / 2f;
            currentBound.left -= offset;
            currentBound.right += offset;
        } else {
            scale = currentBound.width() / (float) sourceBound.width();
            float offset = (sourceBound.height() * scale - currentBound.height()) / 2f;
            currentBound.top -= offset;
            currentBound.bottom += offset;
        }

        // The pivot is at the top-left so scaling keeps the corner that X and Y animate.
        source.setPivotX(0);
        source.setPivotY(0);

        AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder builder = set.play(ObjectAnimator.ofFloat(source, View.X, currentBound.left, sourceBound.left))
                .with(ObjectAnimator.ofFloat(source, View.Y, currentBound.top, sourceBound.top));
        // scale is NaN only from 0/0, for example zero-sized views; then only the position
        // animates.
        if (!Float.isNaN(scale)) {
            builder.with(ObjectAnimator.ofFloat(source, View.SCALE_X, scale, 1))
                    .with(ObjectAnimator.ofFloat(source, View.SCALE_Y, scale, 1));
        }
        // Returned unstarted; the caller starts it.
        set.setDuration(ANIMATION_DURATION);
        set.setInterpolator(new DecelerateInterpolator());

        return set;
    }
}
