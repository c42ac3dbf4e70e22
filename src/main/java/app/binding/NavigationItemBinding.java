/*
 * Binds a navigation row of a profile settings layout: a LinearLayout root with an icon font view
 * and a title. inflate builds it from R.layout.home_profile_setting_normal_item, and bind resolves
 * both children by their ids before constructing the binding.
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

/**
 * View binding for the layout <code>home_profile_setting_normal_item.xml</code>.
 */
public final class NavigationItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FontIconTextView fontIconView;

    @NonNull
    public final TextView titleView;

    private NavigationItemBinding(@NonNull LinearLayout rootView,
            @NonNull FontIconTextView fontIconView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.fontIconView = fontIconView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavigationItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_profile_setting_normal_item, parent, false);
        // A true attachToParent with a null parent fails at addView with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavigationItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The field names differ from the resource ids. fontIconView comes from
            // navigation_normal_item_font_icon_view and titleView below from
            // navigation_normal_item_title_view, so a failure message shows the id name, not the
            // field name.
            id = R.id.navigation_normal_item_font_icon_view;
            FontIconTextView fontIconView = ViewBindings.findChildViewById(rootView, id);
            if (fontIconView == null) {
                break missingId;
            }

            id = R.id.navigation_normal_item_title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Reached only if both lookups succeeded; the root must be a LinearLayout or this cast
            // throws.
            return new NavigationItemBinding((LinearLayout) rootView, fontIconView, titleView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
