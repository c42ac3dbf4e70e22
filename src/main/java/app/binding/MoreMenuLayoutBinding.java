/*
 * Binds the more_menu_layout tree: a LinearLayout holding a title row with text and icon, plus a
 * height-limited list of items. inflate produces the detached tree and optionally attaches it
 * before calling bind. bind takes the root as container, then looks up the list, title text, title
 * icon and title row in that order. It stops at the first absent one and throws with its resource
 * name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;
import com.selvedex.widgets.recyclerview.MaxHeightRecyclerView;

public final class MoreMenuLayoutBinding implements ViewBinding {
    @NonNull private final LinearLayout root;

    /**
     * container is the root itself, so container and getRoot() refer to the same LinearLayout.
     */
    @NonNull public final LinearLayout container;

    @NonNull public final MaxHeightRecyclerView moreItemRecyclerView;

    @NonNull public final TextView moreItemTitle;

    @NonNull public final FontIconTextView moreItemTitleIconView;

    @NonNull public final LinearLayout moreItemTitleLayout;

    private MoreMenuLayoutBinding(@NonNull LinearLayout root, @NonNull LinearLayout container,
            @NonNull MaxHeightRecyclerView moreItemRecyclerView, @NonNull TextView moreItemTitle,
            @NonNull FontIconTextView moreItemTitleIconView, @NonNull LinearLayout moreItemTitleLayout) {
        this.root = root;
        this.container = container;
        this.moreItemRecyclerView = moreItemRecyclerView;
        this.moreItemTitle = moreItemTitle;
        this.moreItemTitleIconView = moreItemTitleIconView;
        this.moreItemTitleLayout = moreItemTitleLayout;
    }

    @Override
    @NonNull public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MoreMenuLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, inflate returns the menu's own LinearLayout instead of parent,
        // so bind receives the layout root; parent only lends layout params here. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.more_menu_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoreMenuLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A missing child breaks out so its resource name can be reported.
        missingId: {
            // This cast runs before any id is assigned, and a root of another type throws
            // ClassCastException. No break can happen before the first lookup, so id is always set
            // when the error path reads it.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.moreItemRecyclerView;
            MaxHeightRecyclerView moreItemRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (moreItemRecyclerView == null) {
                break missingId;
            }

            id = R.id.moreItemTitle;
            TextView moreItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (moreItemTitle == null) {
                break missingId;
            }

            id = R.id.moreItemTitleIconView;
            FontIconTextView moreItemTitleIconView = ViewBindings.findChildViewById(rootView, id);
            if (moreItemTitleIconView == null) {
                break missingId;
            }

            id = R.id.moreItemTitleLayout;
            LinearLayout moreItemTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (moreItemTitleLayout == null) {
                break missingId;
            }

            return new MoreMenuLayoutBinding((LinearLayout) rootView, container, moreItemRecyclerView,
                    moreItemTitle, moreItemTitleIconView, moreItemTitleLayout);
        }
        // Example: if moreItemTitleIconView is missing, the list and title are already found and
        // id equals R.id.moreItemTitleIconView, so the message names it. moreItemTitleLayout is
        // then never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
