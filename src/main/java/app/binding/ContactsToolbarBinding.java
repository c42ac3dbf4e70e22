/*
 * Binds an existing view tree, rooted at an AppBarLayout, to typed references for its
 * auto-complete contact field, toolbar and height-limited scroll view. Only bind is offered, so
 * the caller supplies an already inflated view. bind checks each required child by id in order and
 * throws, naming the first one absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.listview.MaxHeightScrollView;
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView;
import com.google.android.material.appbar.AppBarLayout;

public final class ContactsToolbarBinding implements ViewBinding {
    @NonNull private final AppBarLayout root;

    /**
     * appBar is the root view itself, so it is the same object getRoot() returns.
     */
    @NonNull public final AppBarLayout appBar;

    @NonNull public final ContactsAutoCompleteView contactAutoCompleteView;

    @NonNull public final Toolbar toolbar;

    @NonNull public final MaxHeightScrollView toolbarScrollView;

    private ContactsToolbarBinding(@NonNull AppBarLayout root, @NonNull AppBarLayout appBar,
            @NonNull ContactsAutoCompleteView contactAutoCompleteView, @NonNull Toolbar toolbar,
            @NonNull MaxHeightScrollView toolbarScrollView) {
        this.root = root;
        this.appBar = appBar;
        this.contactAutoCompleteView = contactAutoCompleteView;
        this.toolbar = toolbar;
        this.toolbarScrollView = toolbarScrollView;
    }

    @Override
    @NonNull public AppBarLayout getRoot() {
        return root;
    }

    @NonNull
    public static ContactsToolbarBinding bind(@NonNull View rootView) {
        int id;
        // A missing child breaks out so its resource name can be reported.
        missingId: {
            // This cast runs before any lookup, so a root that is not an AppBarLayout fails with
            // ClassCastException and id is never read.
            AppBarLayout appBar = (AppBarLayout) rootView;

            id = R.id.contactAutoCompleteView;
            ContactsAutoCompleteView contactAutoCompleteView = ViewBindings.findChildViewById(rootView, id);
            if (contactAutoCompleteView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarScrollView;
            MaxHeightScrollView toolbarScrollView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarScrollView == null) {
                break missingId;
            }

            return new ContactsToolbarBinding((AppBarLayout) rootView, appBar, contactAutoCompleteView,
                    toolbar, toolbarScrollView);
        }
        // Reached only through a break, when id holds the contact field, toolbar or scroll view id
        // that findChildViewById could not find. For example, with no toolbar, the message names
        // R.id.toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
