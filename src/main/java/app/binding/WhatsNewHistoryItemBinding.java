/*
 * Binds a history list item whose root is a FrameLayout holding a version content text, a mask
 * view and a more text. inflate creates the whats_new_history_item layout and passes it to bind.
 * bind looks up the three children by ID, throws with the resource name of the first one missing,
 * and otherwise casts the root and builds the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class WhatsNewHistoryItemBinding implements ViewBinding {
    @NonNull
    public final TextView versionContent;
    /**
     * Typed as plain View, so any view class with the ID versionItemMask is accepted.
     */
    @NonNull
    public final View versionMask;
    @NonNull
    public final TextView versionMore;
    @NonNull
    private final FrameLayout root;

    private WhatsNewHistoryItemBinding(
        @NonNull FrameLayout rootView,
        @NonNull TextView versionContent,
        @NonNull View versionMask,
        @NonNull TextView versionMore
    ) {
        this.root = rootView;
        this.versionContent = versionContent;
        this.versionMask = versionMask;
        this.versionMore = versionMore;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static WhatsNewHistoryItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // inflate passes false and attaches manually below, so a null parent is acceptable only
        // when attachToParent is false.
        View root = inflater.inflate(R.layout.whats_new_history_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WhatsNewHistoryItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Lookups run in field order, so if both the content and the more view are missing,
            // only versionContentTextView is reported.
            id = R.id.versionContentTextView;
            TextView versionContent = ViewBindings.findChildViewById(rootView, id);
            if (versionContent == null) {
                break missingId;
            }

            id = R.id.versionItemMask;
            View versionMask = ViewBindings.findChildViewById(rootView, id);
            if (versionMask == null) {
                break missingId;
            }

            id = R.id.versionItemMore;
            TextView versionMore = ViewBindings.findChildViewById(rootView, id);
            if (versionMore == null) {
                break missingId;
            }

            // The FrameLayout cast comes after all three lookups, so a missing child is reported
            // by name before a wrong root type would throw ClassCastException.
            return new WhatsNewHistoryItemBinding((FrameLayout) rootView, versionContent, versionMask,
                    versionMore);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
