/*
 * Binds the sync error banner layout, exposing a close icon and two text views found under a
 * ConstraintLayout root. bind checks the children in declaration order and throws with the
 * resource name of the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

/**
 * View binding for the sync error banner layout.
 */
public final class SyncErrorBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final FontIconTextView closeBannerIconView;

    /**
     * Bound from id moreDetailTextView, whose name differs from this field's.
     */
    @NonNull
    public final TextView moreDetailText;

    @NonNull
    public final TextView syncErrorText;

    private SyncErrorBinding(
            @NonNull ConstraintLayout root,
            @NonNull FontIconTextView closeBannerIconView,
            @NonNull TextView moreDetailText,
            @NonNull TextView syncErrorText
    ) {
        this.root = root;
        this.closeBannerIconView = closeBannerIconView;
        this.moreDetailText = moreDetailText;
        this.syncErrorText = syncErrorText;
    }

    /**
     * Uses the same closeBannerIconView id name as the connect banner binding; each bind searches
     * only under the view it is given.
     */
    @NonNull
    public static SyncErrorBinding bind(@NonNull View view) {
        // The id of the first required child that is missing is reported in the exception below.
        int id;
        missingId: {
            id = R.id.closeBannerIconView;
            FontIconTextView closeBannerIconView = ViewBindings.findChildViewById(view, id);
            if (closeBannerIconView == null) {
                break missingId;
            }
            id = R.id.moreDetailTextView;
            TextView moreDetailText = ViewBindings.findChildViewById(view, id);
            if (moreDetailText == null) {
                break missingId;
            }
            id = R.id.syncErrorText;
            TextView syncErrorText = ViewBindings.findChildViewById(view, id);
            if (syncErrorText == null) {
                break missingId;
            }
            // The cast runs only after all three lookups pass, so a missing child is reported even
            // when the root type is also wrong.
            return new SyncErrorBinding(
                    (ConstraintLayout) view,
                    closeBannerIconView,
                    moreDetailText,
                    syncErrorText
            );
        }
        // Reached only through break. With closeBannerIconView absent, id is still
        // R.id.closeBannerIconView and the message names it.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
