/*
 * Binds the sign-in screen: a ConstraintLayout root holding three buttons, title and tips texts,
 * logo and illustration images, a MultiClickableView, two guidelines and two spaces. bind()
 * performs twelve id lookups in a fixed order. The first one that returns null breaks out of the
 * labeled block, so a NullPointerException can name that resource. Only when all twelve succeed is
 * the root cast and every view handed to the private constructor, whose parameters follow the
 * lookup order.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.view.MultiClickableView;

public final class SignInBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button createAccountButton;

    /**
     * Its id is debug_entrance_view in snake case, unlike the camel-case ids of the other views,
     * and the layout must match it exactly.
     */
    @NonNull
    public final MultiClickableView debugEntranceView;

    /**
     * Both guidelines are required; if either is missing, binding stops even though neither is a
     * visible control.
     */
    @NonNull
    public final Guideline guidelineLeft;

    @NonNull
    public final Guideline guidelineRight;

    @NonNull
    public final ImageView illustrationImageView;

    @NonNull
    public final Button joinMeetingButton;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final Button signInButton;

    /**
     * Space views are bound like any other child, so their absence throws just as a missing button
     * would.
     */
    @NonNull
    public final Space spaceAboveIllustration;

    @NonNull
    public final Space spaceBelowIllustration;

    @NonNull
    public final TextView tipsTextView;

    @NonNull
    public final TextView titleTextView;

    private SignInBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button createAccountButton, @NonNull MultiClickableView debugEntranceView,
            @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
            @NonNull ImageView illustrationImageView, @NonNull Button joinMeetingButton,
            @NonNull ImageView logoImage, @NonNull Button signInButton,
            @NonNull Space spaceAboveIllustration, @NonNull Space spaceBelowIllustration,
            @NonNull TextView tipsTextView, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.createAccountButton = createAccountButton;
        this.debugEntranceView = debugEntranceView;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.illustrationImageView = illustrationImageView;
        this.joinMeetingButton = joinMeetingButton;
        this.logoImage = logoImage;
        this.signInButton = signInButton;
        this.spaceAboveIllustration = spaceAboveIllustration;
        this.spaceBelowIllustration = spaceBelowIllustration;
        this.tipsTextView = tipsTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With logoImage and tipsTextView both absent, id is left at R.id.logoImage after the seventh
     * lookup. The message names logoImage, and tipsTextView is never checked.
     */
    @NonNull
    public static SignInBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.createAccountButton;
            // The generic lookup casts at the assignment, so a view of an unrelated class under
            // this id throws ClassCastException instead of reaching the named-id exception; a
            // Button subclass passes.
            Button createAccountButton = ViewBindings.findChildViewById(rootView, id);
            if (createAccountButton == null) {
                break missingId;
            }

            id = R.id.debug_entrance_view;
            MultiClickableView debugEntranceView = ViewBindings.findChildViewById(rootView, id);
            if (debugEntranceView == null) {
                break missingId;
            }

            id = R.id.guidelineLeft;
            Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
            if (guidelineLeft == null) {
                break missingId;
            }

            id = R.id.guidelineRight;
            Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
            if (guidelineRight == null) {
                break missingId;
            }

            id = R.id.illustrationImageView;
            ImageView illustrationImageView = ViewBindings.findChildViewById(rootView, id);
            if (illustrationImageView == null) {
                break missingId;
            }

            id = R.id.joinMeetingButton;
            Button joinMeetingButton = ViewBindings.findChildViewById(rootView, id);
            if (joinMeetingButton == null) {
                break missingId;
            }

            id = R.id.logoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.signInButton;
            Button signInButton = ViewBindings.findChildViewById(rootView, id);
            if (signInButton == null) {
                break missingId;
            }

            id = R.id.spaceAboveIllustration;
            Space spaceAboveIllustration = ViewBindings.findChildViewById(rootView, id);
            if (spaceAboveIllustration == null) {
                break missingId;
            }

            id = R.id.spaceBelowIllustration;
            Space spaceBelowIllustration = ViewBindings.findChildViewById(rootView, id);
            if (spaceBelowIllustration == null) {
                break missingId;
            }

            id = R.id.tipsTextView;
            TextView tipsTextView = ViewBindings.findChildViewById(rootView, id);
            if (tipsTextView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The root is cast last, so a root that is not a ConstraintLayout is reported only
            // once every child exists.
            return new SignInBinding((ConstraintLayout) rootView, createAccountButton,
                    debugEntranceView, guidelineLeft, guidelineRight, illustrationImageView,
                    joinMeetingButton, logoImage, signInButton, spaceAboveIllustration,
                    spaceBelowIllustration, tipsTextView, titleTextView);
        }
        // Reached only through a break. getResourceName maps the int id to its package:type/entry
        // name, which is appended to the fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
