/*
 * Binds the env_host_fragment layout, a LinearLayout root holding two text views. inflate inflates
 * the layout, optionally attaches it, and hands the root to bind. bind either throws naming the
 * first missing child or returns a binding over the found views.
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

/**
 * View binding for the env_host_fragment layout.
 */
public final class EnvHostFragmentBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView hostText;

    @NonNull
    public final TextView introduceText;

    private EnvHostFragmentBinding(
            @NonNull LinearLayout root,
            @NonNull TextView hostText,
            @NonNull TextView introduceText
    ) {
        this.root = root;
        this.hostText = hostText;
        this.introduceText = introduceText;
    }

    /**
     * Inflated without attaching so the returned view is the layout's own root. When
     * attachToParent is true it is added to parent before binding, so a bind failure leaves it
     * attached.
     */
    @NonNull
    public static EnvHostFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.env_host_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EnvHostFragmentBinding bind(@NonNull View view) {
        // The id of the first required child that is missing is reported in the exception below.
        int id;
        missingId: {
            id = R.id.hostText;
            TextView hostText = ViewBindings.findChildViewById(view, id);
            if (hostText == null) {
                break missingId;
            }
            id = R.id.introduceText;
            TextView introduceText = ViewBindings.findChildViewById(view, id);
            if (introduceText == null) {
                break missingId;
            }
            // The root cast happens only after both children are found, so a missing child is
            // reported before a wrong root type.
            return new EnvHostFragmentBinding(
                    (LinearLayout) view,
                    hostText,
                    introduceText
            );
        }
        // For example, with hostText present and introduceText absent, id is R.id.introduceText
        // here and the message names that resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
