/*
 * Binds the connect banner layout by looking up its required children under a ConstraintLayout
 * root and exposing them as typed fields. bind stops at the first missing child and throws with
 * that id's resource name. Otherwise the root is stored twice: as the private root behind getRoot
 * and as the public layout field.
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
 * View binding for the connect banner layout.
 */
public final class ConnectBannerBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final FontIconTextView closeBannerIconView;

    @NonNull
    public final TextView connectText;

    /**
     * Same object as root; bind passes the cast view for both.
     */
    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final TextView manageTextView;

    private ConnectBannerBinding(
            @NonNull ConstraintLayout root,
            @NonNull FontIconTextView closeBannerIconView,
            @NonNull TextView connectText,
            @NonNull ConstraintLayout layout,
            @NonNull TextView manageTextView
    ) {
        this.root = root;
        this.closeBannerIconView = closeBannerIconView;
        this.connectText = connectText;
        this.layout = layout;
        this.manageTextView = manageTextView;
    }

    /**
     * view must be a ConstraintLayout. The cast runs after the closeBannerIconView and connectText
     * checks, so either of those being absent is reported first. A wrong root type throws
     * ClassCastException before manageTextView is checked.
     */
    @NonNull
    public static ConnectBannerBinding bind(@NonNull View view) {
        // The id of the first required child that is missing is reported in the exception below.
        int id;
        missingId: {
            id = R.id.closeBannerIconView;
            FontIconTextView closeBannerIconView = ViewBindings.findChildViewById(view, id);
            if (closeBannerIconView == null) {
                break missingId;
            }
            id = R.id.connectText;
            TextView connectText = ViewBindings.findChildViewById(view, id);
            if (connectText == null) {
                break missingId;
            }
            ConstraintLayout layout = (ConstraintLayout) view;
            id = R.id.manageTextView;
            TextView manageTextView = ViewBindings.findChildViewById(view, id);
            if (manageTextView == null) {
                break missingId;
            }
            return new ConnectBannerBinding(
                    layout,
                    closeBannerIconView,
                    connectText,
                    layout,
                    manageTextView
            );
        }
        // Reached only by break, with id holding the lookup that failed; for example, an absent
        // manageTextView yields a message ending in its full resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
