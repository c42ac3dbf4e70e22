/*
 * Binds a row whose root is a LinearLayout holding a font-icon check mark and a title text. bind
 * casts the root first, then looks up both children and throws with the name of the first one
 * missing.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class CheckedItemBinding implements ViewBinding {
    /**
     * Same object as the root; bind assigns both from one cast.
     */
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final FontIconTextView checkedView;
    @NonNull
    public final TextView titleView;
    @NonNull
    private final LinearLayout root;

    private CheckedItemBinding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayout container,
        @NonNull FontIconTextView checkedView,
        @NonNull TextView titleView
    ) {
        this.root = rootView;
        this.container = container;
        this.checkedView = checkedView;
        this.titleView = titleView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CheckedItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // A root that is not a LinearLayout throws ClassCastException here, before any child
            // lookup.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.checked_view;
            FontIconTextView checkedView = ViewBindings.findChildViewById(rootView, id);
            if (checkedView == null) {
                break missingId;
            }

            // Uses the platform ID android.R.id.title rather than an app ID, so the layout's title
            // view must carry that framework ID, and a failure is reported under the android
            // package name.
            id = android.R.id.title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            return new CheckedItemBinding((LinearLayout) rootView, container, checkedView, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
