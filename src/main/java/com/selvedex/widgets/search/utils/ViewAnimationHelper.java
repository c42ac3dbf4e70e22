package com.selvedex.widgets.search.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * View animation effect helpers
 */
public class ViewAnimationHelper {

    /**
     * Animation durations in milliseconds.
     */
    public static int DURATION_SHORT = 150, DURATION_MEDIUM = 400,
            DURATION_LONG = 800;

    /**
     * Fade in an {@link View} object within {@link ViewAnimationHelper#DURATION_SHORT}
     *
     * @param target Target view
     */
    public static void fadeIn(View target) {
        fadeInWithDuration(target, DURATION_SHORT);
    }

    /**
     * Fade in an {@link View} object
     *
     * @param target   Target view
     * @param duration Duration in ms
     */
    public static void fadeInWithDuration(View target, int duration) {
        fadeInWithListener(target, duration, null);
    }

    /**
     * Fade in an {@link View} object with listener
     *
     * @param target      Target view
     * @param duration    Duration in ms
     * @param listener    Animation listener
     */
    public static void fadeInWithListener(View target, int duration, final AnimationListener listener) {
        // Visibility and alpha are set first, so a view that was GONE or fully opaque always
        // starts the fade from alpha 0 and ends at 1.
        target.setVisibility(View.VISIBLE);
        target.setAlpha(0f);

        ViewPropertyAnimatorListener viewPropertyAnimatorListener = null;

        // Without a listener, fade-in never touches the drawing cache, unlike fadeOutWithListener.
        if (listener != null) {
            viewPropertyAnimatorListener = new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    // A listener that returns true has handled the event itself, so the default
                    // drawing-cache toggle is skipped.
                    if (!listener.onAnimationStart(view)) {
                        view.setDrawingCacheEnabled(true);
                    }
                }

                @Override
                public void onAnimationEnd(View view) {
                    if (!listener.onAnimationEnd(view)) {
                        view.setDrawingCacheEnabled(false);
                    }
                }

                @Override
                public void onAnimationCancel(View view) {
                }
            };
        }
        // When no listener is given, null is passed here, which also replaces any listener an
        // earlier call left on this view's animator.
        ViewCompat.animate(target).alpha(1).setDuration(duration).setListener(viewPropertyAnimatorListener);
    }

    /**
     * Fade out an {@link View} object within {@link ViewAnimationHelper#DURATION_SHORT}
     *
     * @param target Target view
     */
    public static void fadeOut(View target) {
        fadeOutWithDuration(target, DURATION_SHORT);
    }

    /**
     * Fade out an {@link View} object
     *
     * @param target   Target view
     * @param duration Duration in ms
     */
    public static void fadeOutWithDuration(View target, int duration) {
        fadeOutWithListener(target, duration, null);
    }

    /**
     * Fade out an {@link View} object with listener
     *
     * @param target   Target view
     * @param duration Duration in ms
     * @param listener    Animation listener
     */
    public static void fadeOutWithListener(final View target, int duration, final AnimationListener listener) {
        // The default end step hides the view (GONE), so a listener that returns true from
        // onAnimationEnd must hide or keep the view itself.
        ViewCompat.animate(target).alpha(0).setDuration(duration).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                if (listener == null || !listener.onAnimationStart(view)) {
                    view.setDrawingCacheEnabled(true);
                }
            }

            @Override
            public void onAnimationEnd(View view) {
                if (listener == null || !listener.onAnimationEnd(view)) {
                    view.setVisibility(View.GONE);
                    view.setDrawingCacheEnabled(false);
                }
            }

            @Override
            public void onAnimationCancel(View view) {
            }
        });
    }

    /**
     * Apply a circular reveal using
     * {@link android.view.ViewAnimationUtils#createCircularReveal(View, int, int, float, float)}
     * API to a {@link View}. Note that this wrapper function will implicitly
     * calls method {@link View#setVisibility(int)} to show the target view.
     *
     * @param target Target view
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void circularReveal(final View target, final AnimationListener listener) {
        // The centre is 24dp in from the right edge at half height, and the radius grows from 0 to
        // the larger side. For example, a 1080x144 view at density 3 gets centre (1008, 72) and
        // final radius 1080. Callers must be on API 21 or later.
        Animator anim = ViewAnimationUtils.createCircularReveal(target,
                target.getWidth() - (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 24, target.getResources().getDisplayMetrics()),
                target.getHeight() / 2,// X, Y center
                0, Math.max(target.getWidth(), target.getHeight()));// Radius
        // The view is made visible only after the animator exists. Once started, the reveal clips
        // it from radius 0.
        target.setVisibility(View.VISIBLE);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Here the listener must be non-null, unlike in the fade methods, and all of its
                // return values are ignored.
                listener.onAnimationStart(target);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(target);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(target);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }

    /**
     * Animation listener that lets developer to intercept starting / ending /
     * canceling actions on a target {@link View} object
     */
    public interface AnimationListener {

        /**
         * Return true to take over the default handling (drawing cache, and hiding on fade-out),
         * or false to keep it.
         */
        boolean onAnimationStart(View view);

        boolean onAnimationEnd(View view);

        boolean onAnimationCancel(View view);
    }
}
