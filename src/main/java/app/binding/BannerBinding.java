/*
 * Binds a banner whose root is a ConstraintLayout, giving typed access to a close icon, a content
 * text and a disconnect text. bind finds the three children by ID, throws with the resource name
 * of the first one missing, and otherwise builds the binding.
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

public final class BannerBinding implements ViewBinding {
    @NonNull
    public final FontIconTextView closeIconView;
    @NonNull
    public final TextView contentView;
    /**
     * Not a separate child: bind sets it to the same ConstraintLayout object as the root.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView disconnectView;
    @NonNull
    private final ConstraintLayout root;

    private BannerBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull FontIconTextView closeIconView,
        @NonNull TextView contentView,
        @NonNull ConstraintLayout container,
        @NonNull TextView disconnectView
    ) {
        this.root = rootView;
        this.closeIconView = closeIconView;
        this.contentView = contentView;
        this.container = container;
        this.disconnectView = disconnectView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static BannerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.closeBannerIconView;
            FontIconTextView closeIconView = ViewBindings.findChildViewById(rootView, id);
            if (closeIconView == null) {
                break missingId;
            }

            id = R.id.contentTextView;
            TextView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            // This cast runs before the disconnect lookup, so a root of another type throws
            // ClassCastException even when that child is also missing.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.disconnectTextView;
            TextView disconnectView = ViewBindings.findChildViewById(rootView, id);
            if (disconnectView == null) {
                break missingId;
            }

            return new BannerBinding((ConstraintLayout) rootView, closeIconView, contentView, container,
                    disconnectView);
        }
        // id still holds the lookup that returned null, so the reported name is that of the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
