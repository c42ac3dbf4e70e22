/*
 * Gives typed access to a FrameLayout root's add-call floating button and its inner fragment
 * container. Only bind exists, so callers pass an already inflated view. bind finds the button
 * first, then the container, and throws naming whichever id was absent first.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.fab.TouchOutSideCancelableFAB;

public final class FragmentContainerBinding implements ViewBinding {
    @NonNull private final FrameLayout root;

    @NonNull public final TouchOutSideCancelableFAB addCallFab;

    /**
     * Found by its own id, unlike container fields in other bindings, which are obtained by
     * casting the root.
     */
    @NonNull public final FrameLayout fragmentContainer;

    private FragmentContainerBinding(@NonNull FrameLayout root,
            @NonNull TouchOutSideCancelableFAB addCallFab,
            @NonNull FrameLayout fragmentContainer) {
        this.root = root;
        this.addCallFab = addCallFab;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentContainerBinding bind(@NonNull View rootView) {
        int id;
        // A missing child breaks out so its resource name can be reported.
        missingId: {
            id = R.id.addCallFab;
            TouchOutSideCancelableFAB addCallFab = ViewBindings.findChildViewById(rootView, id);
            if (addCallFab == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // The root cast happens only after both children are found, so a wrong root type
            // surfaces as ClassCastException, not as a missing-view error.
            return new FragmentContainerBinding((FrameLayout) rootView, addCallFab, fragmentContainer);
        }
        // Example: if the layout has the button but no fragment_container, id was last set to
        // R.id.fragment_container, so that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
