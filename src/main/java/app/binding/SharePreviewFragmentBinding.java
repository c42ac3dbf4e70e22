/*
 * Binds the share_preview_fragment tree under a LinearLayout root. It covers a content area with a
 * flow layout and expand icon, a large image group, a send-via row with label and spinner, a text
 * view and a limit footer. inflate produces and optionally attaches the tree before calling bind.
 * bind finds eight children by id in order, turning the large image group and the footer into
 * nested bindings as they are found. It throws naming the first id not present, and casts the root
 * only at the end.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.foundation.share.preview.SharePreviewFlowLayout;
import com.selvedex.widgets.icon.FontIconTextView;

public final class SharePreviewFragmentBinding implements ViewBinding {
    @NonNull private final LinearLayout root;

    @NonNull public final LinearLayout contentView;

    @NonNull public final FontIconTextView expand;

    @NonNull public final SharePreviewFlowLayout flowLayout;

    /**
     * Nested binding around the child with id largeImageGroupView; the field name drops that id's
     * View suffix.
     */
    @NonNull public final LargeItemBinding largeImageGroup;

    @NonNull public final RelativeLayout sendViaContainer;

    @NonNull public final AppCompatSpinner sendViaSpinner;

    @NonNull public final TextView sendViaTextView;

    /**
     * Nested binding around the sharePreviewFooter child; callers reach the footer's own views
     * through it.
     */
    @NonNull public final LimitFooterBinding sharePreviewFooter;

    @NonNull public final TextView shareTextView;

    private SharePreviewFragmentBinding(@NonNull LinearLayout root, @NonNull LinearLayout contentView,
            @NonNull FontIconTextView expand, @NonNull SharePreviewFlowLayout flowLayout,
            @NonNull LargeItemBinding largeImageGroup, @NonNull RelativeLayout sendViaContainer,
            @NonNull AppCompatSpinner sendViaSpinner, @NonNull TextView sendViaTextView,
            @NonNull LimitFooterBinding sharePreviewFooter, @NonNull TextView shareTextView) {
        this.root = root;
        this.contentView = contentView;
        this.expand = expand;
        this.flowLayout = flowLayout;
        this.largeImageGroup = largeImageGroup;
        this.sendViaContainer = sendViaContainer;
        this.sendViaSpinner = sendViaSpinner;
        this.sendViaTextView = sendViaTextView;
        this.sharePreviewFooter = sharePreviewFooter;
        this.shareTextView = shareTextView;
    }

    @Override
    @NonNull public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SharePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false returns the LinearLayout root instead of parent, so bind gets the layout's own
        // tree. With attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.share_preview_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SharePreviewFragmentBinding bind(@NonNull View rootView) {
        int id;
        // A missing child breaks out so its resource name can be reported.
        missingId: {
            id = R.id.contentView;
            LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.expand;
            FontIconTextView expand = ViewBindings.findChildViewById(rootView, id);
            if (expand == null) {
                break missingId;
            }

            id = R.id.flowLayout;
            SharePreviewFlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
            if (flowLayout == null) {
                break missingId;
            }

            id = R.id.largeImageGroupView;
            View largeImageGroup = ViewBindings.findChildViewById(rootView, id);
            if (largeImageGroup == null) {
                break missingId;
            }
            // This nested bind runs before sendViaContainer is looked up, so an exception inside
            // it surfaces ahead of any later missing child.
            LargeItemBinding BLargeImageGroup = LargeItemBinding.bind(largeImageGroup);

            id = R.id.sendViaContainer;
            RelativeLayout sendViaContainer = ViewBindings.findChildViewById(rootView, id);
            if (sendViaContainer == null) {
                break missingId;
            }

            id = R.id.sendViaSpinner;
            AppCompatSpinner sendViaSpinner = ViewBindings.findChildViewById(rootView, id);
            if (sendViaSpinner == null) {
                break missingId;
            }

            id = R.id.sendViaTextView;
            TextView sendViaTextView = ViewBindings.findChildViewById(rootView, id);
            if (sendViaTextView == null) {
                break missingId;
            }

            id = R.id.sharePreviewFooter;
            View sharePreviewFooter = ViewBindings.findChildViewById(rootView, id);
            if (sharePreviewFooter == null) {
                break missingId;
            }
            // The footer follows the large image group's pattern: it is bound right after it is
            // found, and only the nested binding is kept.
            LimitFooterBinding BSharePreviewFooter = LimitFooterBinding.bind(sharePreviewFooter);

            id = R.id.shareTextView;
            TextView shareTextView = ViewBindings.findChildViewById(rootView, id);
            if (shareTextView == null) {
                break missingId;
            }

            // The LinearLayout cast is the last step, so a root of another type fails with
            // ClassCastException only once every child has been found.
            return new SharePreviewFragmentBinding((LinearLayout) rootView, contentView, expand,
                    flowLayout, BLargeImageGroup, sendViaContainer, sendViaSpinner,
                    sendViaTextView, BSharePreviewFooter, shareTextView);
        }
        // Example: if sendViaSpinner is missing, contentView, expand, flowLayout, the large image
        // group and sendViaContainer are already resolved. id is then R.id.sendViaSpinner, so the
        // message names it, and the footer is never bound.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
