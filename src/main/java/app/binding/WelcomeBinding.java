/*
 * Binds a welcome screen whose root is a NestedScrollView holding a brand image, a carousel
 * ViewPager with its IndicatorView, a call-to-action button, a next text, two placeholders, a
 * bottom LinearLayout and an inner ConstraintLayout. Callers pass bind a view they have already
 * inflated. bind searches for each child by ID in field order and throws with the resource name of
 * the first one not found. It casts the root twice, once for scrollView and once for root.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.attofficeathand.android.R;
import com.selvedex.foundation.sign.welcome.IndicatorView;

public final class WelcomeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout bottomContainer;
    /**
     * Both placeholders are only located here; the binding does not set which view they stand in
     * for.
     */
    @NonNull
    public final Placeholder bottomPlaceholder;
    @NonNull
    public final ImageView brandImageView;
    @NonNull
    public final ViewPager carouselViewPager;
    /**
     * A child found by the ID container, distinct from the NestedScrollView root.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final Button ctaButton;
    @NonNull
    public final IndicatorView featuresIndicator;
    @NonNull
    public final TextView nextTextView;
    /**
     * The same object as root, assigned from the cast of the view passed to bind.
     */
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final Placeholder topPlaceholder;
    @NonNull
    private final NestedScrollView root;

    private WelcomeBinding(
        @NonNull NestedScrollView rootView,
        @NonNull LinearLayout bottomContainer,
        @NonNull Placeholder bottomPlaceholder,
        @NonNull ImageView brandImageView,
        @NonNull ViewPager carouselViewPager,
        @NonNull ConstraintLayout container,
        @NonNull Button ctaButton,
        @NonNull IndicatorView featuresIndicator,
        @NonNull TextView nextTextView,
        @NonNull NestedScrollView scrollView,
        @NonNull Placeholder topPlaceholder
    ) {
        this.root = rootView;
        this.bottomContainer = bottomContainer;
        this.bottomPlaceholder = bottomPlaceholder;
        this.brandImageView = brandImageView;
        this.carouselViewPager = carouselViewPager;
        this.container = container;
        this.ctaButton = ctaButton;
        this.featuresIndicator = featuresIndicator;
        this.nextTextView = nextTextView;
        this.scrollView = scrollView;
        this.topPlaceholder = topPlaceholder;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static WelcomeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.bottomContainer;
            LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.bottomPlaceholder;
            Placeholder bottomPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (bottomPlaceholder == null) {
                break missingId;
            }

            id = R.id.brandImageView;
            ImageView brandImageView = ViewBindings.findChildViewById(rootView, id);
            if (brandImageView == null) {
                break missingId;
            }

            // Looked up by the ID carouselViewpager with a lowercase p, which is the ID the layout
            // must use.
            id = R.id.carouselViewpager;
            ViewPager carouselViewPager = ViewBindings.findChildViewById(rootView, id);
            if (carouselViewPager == null) {
                break missingId;
            }

            // The generic lookup casts on assignment, so a view with this ID that is not a
            // ConstraintLayout throws ClassCastException rather than taking the missing-view path.
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.ctaButton;
            Button ctaButton = ViewBindings.findChildViewById(rootView, id);
            if (ctaButton == null) {
                break missingId;
            }

            // IndicatorView is an app widget; only its presence is checked here.
            id = R.id.features_indicator;
            IndicatorView featuresIndicator = ViewBindings.findChildViewById(rootView, id);
            if (featuresIndicator == null) {
                break missingId;
            }

            id = R.id.nextTextView;
            TextView nextTextView = ViewBindings.findChildViewById(rootView, id);
            if (nextTextView == null) {
                break missingId;
            }

            // This cast comes before the topPlaceholder lookup, so a wrong root type throws
            // ClassCastException even when that placeholder is also absent.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            id = R.id.topPlaceholder;
            Placeholder topPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (topPlaceholder == null) {
                break missingId;
            }

            return new WelcomeBinding((NestedScrollView) rootView, bottomContainer, bottomPlaceholder,
                    brandImageView, carouselViewPager, container, ctaButton, featuresIndicator, nextTextView,
                    scrollView, topPlaceholder);
        }
        // id is left at the failing lookup, so if only bottomPlaceholder is missing the message
        // names bottomPlaceholder.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
