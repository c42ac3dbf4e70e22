/*
 * Binds a feature list row: a ConstraintLayout root with a divider, icon, title, summary, beta
 * label, action button and arrow icon. bind() looks up all seven children by id in a fixed order
 * and jumps out of the labeled block at the first null. It then throws a NullPointerException
 * naming the missing resource. When every view is found, they go to the private constructor in
 * lookup order and the root is cast to ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class FeatureItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so the layout may use any view class for the divider without this
     * binding's cast failing.
     */
    @NonNull
    public final View dividerLine;

    /**
     * Declared as TextView, so any TextView subclass in the layout, Button included, satisfies the
     * cast made when the lookup result is assigned.
     */
    @NonNull
    public final TextView featureActionButton;

    @NonNull
    public final TextView featureBetaView;

    @NonNull
    public final ImageView featureIcon;

    @NonNull
    public final TextView featureSummaryView;

    @NonNull
    public final TextView featureTitleView;

    @NonNull
    public final FontIconTextView fontIconArrow;

    private FeatureItemBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerLine,
            @NonNull TextView featureActionButton, @NonNull TextView featureBetaView,
            @NonNull ImageView featureIcon, @NonNull TextView featureSummaryView,
            @NonNull TextView featureTitleView, @NonNull FontIconTextView fontIconArrow) {
        this.rootView = rootView;
        this.dividerLine = dividerLine;
        this.featureActionButton = featureActionButton;
        this.featureBetaView = featureBetaView;
        this.featureIcon = featureIcon;
        this.featureSummaryView = featureSummaryView;
        this.featureTitleView = featureTitleView;
        this.fontIconArrow = fontIconArrow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run top to bottom. With featureIcon and fontIconArrow both missing, the message
     * names featureIcon, because its break comes first.
     */
    @NonNull
    public static FeatureItemBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.dividerLine;
            // findChildViewById returns a generic type, so the cast to each local's type happens
            // at the assignment. A view of an incompatible class therefore throws
            // ClassCastException rather than taking the missing-id path.
            View dividerLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine == null) {
                break missingId;
            }

            id = R.id.featureActionButton;
            TextView featureActionButton = ViewBindings.findChildViewById(rootView, id);
            if (featureActionButton == null) {
                break missingId;
            }

            id = R.id.featureBetaView;
            TextView featureBetaView = ViewBindings.findChildViewById(rootView, id);
            if (featureBetaView == null) {
                break missingId;
            }

            id = R.id.featureIcon;
            ImageView featureIcon = ViewBindings.findChildViewById(rootView, id);
            if (featureIcon == null) {
                break missingId;
            }

            id = R.id.featureSummaryView;
            TextView featureSummaryView = ViewBindings.findChildViewById(rootView, id);
            if (featureSummaryView == null) {
                break missingId;
            }

            id = R.id.featureTitleView;
            TextView featureTitleView = ViewBindings.findChildViewById(rootView, id);
            if (featureTitleView == null) {
                break missingId;
            }

            id = R.id.fontIconArrow;
            FontIconTextView fontIconArrow = ViewBindings.findChildViewById(rootView, id);
            if (fontIconArrow == null) {
                break missingId;
            }

            // The root cast happens only after every lookup succeeds, so a missing child is
            // reported before a wrong root type would be.
            return new FeatureItemBinding((ConstraintLayout) rootView, dividerLine,
                    featureActionButton, featureBetaView,
                    featureIcon, featureSummaryView, featureTitleView, fontIconArrow);
        }
        // Reached only through a break, so id names the first child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
