/*
 * Holds typed references to the views of an avatar grid whose root is a ConstraintLayout: five
 * avatar images, a center circle background and four guideline views. bind looks up each child by
 * resource ID in a fixed order. It stops at the first one that is not found and throws with that
 * ID's resource name. Only when all ten are present does it cast the root and build the object,
 * which keeps every view in a final field so callers need no further lookups.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class AvatarGridBinding implements ViewBinding {
    @NonNull
    public final ImageView avatarCenter;
    @NonNull
    public final ImageView avatarLeftBottom;
    @NonNull
    public final ImageView avatarLeftTop;
    @NonNull
    public final ImageView avatarRightBottom;
    @NonNull
    public final ImageView avatarRightTop;
    @NonNull
    public final ImageView centerCircleBg;
    /**
     * Typed as plain View, so any view class with this ID is accepted, while the two center
     * guidelines must be Guideline instances or the generic lookup's assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final View guidelineBottom;
    @NonNull
    public final Guideline guidelineHCenter;
    @NonNull
    public final View guidelineTop;
    @NonNull
    public final Guideline guidelineVCenter;
    /**
     * Set from the view passed to bind rather than found by ID; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout root;

    private AvatarGridBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView avatarCenter,
        @NonNull ImageView avatarLeftBottom,
        @NonNull ImageView avatarLeftTop,
        @NonNull ImageView avatarRightBottom,
        @NonNull ImageView avatarRightTop,
        @NonNull ImageView centerCircleBg,
        @NonNull View guidelineBottom,
        @NonNull Guideline guidelineHCenter,
        @NonNull View guidelineTop,
        @NonNull Guideline guidelineVCenter
    ) {
        this.root = rootView;
        this.avatarCenter = avatarCenter;
        this.avatarLeftBottom = avatarLeftBottom;
        this.avatarLeftTop = avatarLeftTop;
        this.avatarRightBottom = avatarRightBottom;
        this.avatarRightTop = avatarRightTop;
        this.centerCircleBg = centerCircleBg;
        this.guidelineBottom = guidelineBottom;
        this.guidelineHCenter = guidelineHCenter;
        this.guidelineTop = guidelineTop;
        this.guidelineVCenter = guidelineVCenter;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AvatarGridBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress; a break leaves it at the failing ID so the
        // message after the block can name that view.
        int id;
        // Labeled block used as a forward jump: each break skips the return and lands on the
        // exception code that follows the block.
        missingId:
        {
            id = R.id.avatar_center;
            // A null result means no view with this ID was found, and that is the only failure
            // these checks catch.
            ImageView avatarCenter = ViewBindings.findChildViewById(rootView, id);
            if (avatarCenter == null) {
                break missingId;
            }

            id = R.id.avatar_left_bottom;
            ImageView avatarLeftBottom = ViewBindings.findChildViewById(rootView, id);
            if (avatarLeftBottom == null) {
                break missingId;
            }

            id = R.id.avatar_left_top;
            ImageView avatarLeftTop = ViewBindings.findChildViewById(rootView, id);
            if (avatarLeftTop == null) {
                break missingId;
            }

            id = R.id.avatar_right_bottom;
            ImageView avatarRightBottom = ViewBindings.findChildViewById(rootView, id);
            if (avatarRightBottom == null) {
                break missingId;
            }

            id = R.id.avatar_right_top;
            ImageView avatarRightTop = ViewBindings.findChildViewById(rootView, id);
            if (avatarRightTop == null) {
                break missingId;
            }

            id = R.id.center_circle_bg;
            ImageView centerCircleBg = ViewBindings.findChildViewById(rootView, id);
            if (centerCircleBg == null) {
                break missingId;
            }

            id = R.id.guideline_bottom;
            View guidelineBottom = ViewBindings.findChildViewById(rootView, id);
            if (guidelineBottom == null) {
                break missingId;
            }

            id = R.id.guideline_h_center;
            Guideline guidelineHCenter = ViewBindings.findChildViewById(rootView, id);
            if (guidelineHCenter == null) {
                break missingId;
            }

            id = R.id.guideline_top;
            View guidelineTop = ViewBindings.findChildViewById(rootView, id);
            if (guidelineTop == null) {
                break missingId;
            }

            id = R.id.guideline_v_center;
            Guideline guidelineVCenter = ViewBindings.findChildViewById(rootView, id);
            if (guidelineVCenter == null) {
                break missingId;
            }

            // The root cast runs only after all ten lookups succeed, so a root that is not a
            // ConstraintLayout throws ClassCastException here instead of the missing-view message.
            return new AvatarGridBinding((ConstraintLayout) rootView, avatarCenter, avatarLeftBottom,
                    avatarLeftTop, avatarRightBottom, avatarRightTop, centerCircleBg, guidelineBottom,
                    guidelineHCenter, guidelineTop, guidelineVCenter);
        }
        // Turns the numeric ID into its resource name of the form package:id/entry, for example
        // one ending in avatar_left_top when that view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means bind never returns a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
