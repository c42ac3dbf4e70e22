/*
 * Binds the e-mail info layout and exposes the two text children found under it; its LinearLayout
 * root also serves as the public container field. bind throws with the resource name of the first
 * missing child.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

/**
 * View binding for the e-mail info layout.
 */
public final class EmailInfoBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    /**
     * Same object as root.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView emailDataView;

    @NonNull
    public final TextView emailTypeView;

    private EmailInfoBinding(
            @NonNull LinearLayout root,
            @NonNull LinearLayout container,
            @NonNull TextView emailDataView,
            @NonNull TextView emailTypeView
    ) {
        this.root = root;
        this.container = container;
        this.emailDataView = emailDataView;
        this.emailTypeView = emailTypeView;
    }

    @NonNull
    public static EmailInfoBinding bind(@NonNull View view) {
        // Cast before any lookup, so a root of another type fails with ClassCastException before
        // any missing-child check, even when both children exist.
        LinearLayout container = (LinearLayout) view;
        // The id of the first required child that is missing is reported in the exception below.
        int id;
        missingId: {
            id = R.id.emailDataView;
            TextView emailDataView = ViewBindings.findChildViewById(view, id);
            if (emailDataView == null) {
                break missingId;
            }
            id = R.id.emailTypeView;
            TextView emailTypeView = ViewBindings.findChildViewById(view, id);
            if (emailTypeView == null) {
                break missingId;
            }
            return new EmailInfoBinding(
                    container,
                    container,
                    emailDataView,
                    emailTypeView
            );
        }
        // id holds whichever of emailDataView or emailTypeView was being looked up when the block
        // was left. emailDataView is checked first, so it is the one named when both are absent.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
