/*
 * Holds typed references to the pmi_information_fragment layout under a ConstraintLayout root: two
 * text views, two icon buttons, an inner LinearLayout and a plain View line. inflate creates the
 * tree without attaching it, adds it to parent only on request, and delegates to bind. bind
 * requires all six children and checks them in declaration order. It throws with the name of the
 * first one it cannot find, and the root is cast only after all are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;

public final class PmiInformationFragmentBinding implements ViewBinding {
    @NonNull private final ConstraintLayout root;

    @NonNull public final FontIconButton pmiInfoButton;

    @NonNull public final LinearLayout pmiInfoContainer;

    @NonNull public final TextView pmiInfoTextView;

    @NonNull public final FontIconButton pmiMoreOptionButton;

    @NonNull public final TextView pmiTextView;

    /**
     * Declared as a plain View, so widget-specific methods need a cast.
     */
    @NonNull public final View topLineView;

    private PmiInformationFragmentBinding(@NonNull ConstraintLayout root, @NonNull FontIconButton pmiInfoButton,
            @NonNull LinearLayout pmiInfoContainer, @NonNull TextView pmiInfoTextView,
            @NonNull FontIconButton pmiMoreOptionButton, @NonNull TextView pmiTextView,
            @NonNull View topLineView) {
        this.root = root;
        this.pmiInfoButton = pmiInfoButton;
        this.pmiInfoContainer = pmiInfoContainer;
        this.pmiInfoTextView = pmiInfoTextView;
        this.pmiMoreOptionButton = pmiMoreOptionButton;
        this.pmiTextView = pmiTextView;
        this.topLineView = topLineView;
    }

    @Override
    @NonNull public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PmiInformationFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false makes inflate return the ConstraintLayout root, not parent, which is what bind
        // needs. parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.pmi_information_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PmiInformationFragmentBinding bind(@NonNull View rootView) {
        int id;
        // A missing child breaks out so its resource name can be reported.
        missingId: {
            // No child is optional: any null result aborts the whole bind, so a layout variant
            // lacking one of these ids cannot be bound.
            id = R.id.pmiInfoButton;
            FontIconButton pmiInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (pmiInfoButton == null) {
                break missingId;
            }

            id = R.id.pmiInfoContainer;
            LinearLayout pmiInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (pmiInfoContainer == null) {
                break missingId;
            }

            id = R.id.pmiInfoTextView;
            TextView pmiInfoTextView = ViewBindings.findChildViewById(rootView, id);
            if (pmiInfoTextView == null) {
                break missingId;
            }

            id = R.id.pmiMoreOptionButton;
            FontIconButton pmiMoreOptionButton = ViewBindings.findChildViewById(rootView, id);
            if (pmiMoreOptionButton == null) {
                break missingId;
            }

            id = R.id.pmiTextView;
            TextView pmiTextView = ViewBindings.findChildViewById(rootView, id);
            if (pmiTextView == null) {
                break missingId;
            }

            // topLineView is looked up last, so a layout without it fails only after the five
            // other lookups succeed.
            id = R.id.topLineView;
            View topLineView = ViewBindings.findChildViewById(rootView, id);
            if (topLineView == null) {
                break missingId;
            }

            // The ConstraintLayout cast comes after every lookup, so a wrong root type yields
            // ClassCastException only when all children exist.
            return new PmiInformationFragmentBinding((ConstraintLayout) rootView, pmiInfoButton, pmiInfoContainer,
                    pmiInfoTextView, pmiMoreOptionButton, pmiTextView, topLineView);
        }
        // Example: without pmiMoreOptionButton, three lookups pass and id is
        // R.id.pmiMoreOptionButton, so the thrown NullPointerException names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
