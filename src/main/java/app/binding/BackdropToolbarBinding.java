/*
 * Binds an app bar layout whose root AppBarLayout holds a backdrop image, a title text, a toolbar
 * and a scroll view. bind() first takes the root as the appBarLayout field, then looks up the four
 * children by id in order. It throws a NullPointerException naming the first missing id's
 * resource. Because the cast comes before any lookup, a root of the wrong type fails with
 * ClassCastException before any child is checked.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.google.android.material.appbar.AppBarLayout;

public final class BackdropToolbarBinding implements ViewBinding {
    @NonNull
    private final AppBarLayout rootView;

    /**
     * Refers to the same object as rootView, so getRoot() and this field return the same view.
     */
    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ImageView backdrop;

    @NonNull
    public final TextView itemTitleView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ScrollView toolbarScrollView;

    private BackdropToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull ImageView backdrop, @NonNull TextView itemTitleView, @NonNull Toolbar toolbar,
            @NonNull ScrollView toolbarScrollView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.backdrop = backdrop;
        this.itemTitleView = itemTitleView;
        this.toolbar = toolbar;
        this.toolbarScrollView = toolbarScrollView;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BackdropToolbarBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the exception.
        int id;
        missingId: {
            // This cast runs before id is first assigned, so it cannot reach the missing-id path;
            // a wrong root type throws ClassCastException instead.
            AppBarLayout appBarLayout = (AppBarLayout) rootView;

            id = R.id.backdrop;
            ImageView backdrop = ViewBindings.findChildViewById(rootView, id);
            if (backdrop == null) {
                break missingId;
            }

            id = R.id.itemTitleView;
            TextView itemTitleView = ViewBindings.findChildViewById(rootView, id);
            if (itemTitleView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The resource id is snake case while the field is camel case; the layout must declare
            // toolbar_scroll_view for this lookup to succeed.
            id = R.id.toolbar_scroll_view;
            ScrollView toolbarScrollView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarScrollView == null) {
                break missingId;
            }

            return new BackdropToolbarBinding((AppBarLayout) rootView, appBarLayout, backdrop,
                    itemTitleView, toolbar, toolbarScrollView);
        }
        // Reached only through a break, with id holding the last id tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
