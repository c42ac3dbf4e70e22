/*
 * Wraps an already inflated contacts toolbar view tree and exposes its sub-views as typed final
 * fields. The only entry point is the static bind. It casts the root to AppBarLayout, looks up
 * seven descendants by id in a fixed order, and hands them all to the private constructor. There
 * is no inflate method here, so callers must inflate the layout themselves. Once built, the
 * binding holds direct references and does no further lookups.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.foundation.contacts.widget.PresenceView;
import com.selvedex.widgets.listview.MaxHeightScrollView;
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * View binding for a contacts toolbar whose root view is an {@link AppBarLayout}.
 */
public final class ContactsToolbarBinding2 implements ViewBinding {
    /**
     * Same object as appBar, kept separately so getRoot can return it with the AppBarLayout type.
     */
    @NonNull
    private final AppBarLayout rootView;

    /**
     * Not looked up by id: bind takes it by casting the root view, so it always equals rootView.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ContactsAutoCompleteView contactAutoCompleteView;

    @NonNull
    public final RelativeLayout contactInputContainer;

    @NonNull
    public final PresenceView presenceView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final MaxHeightScrollView toolbarScrollView;

    @NonNull
    public final LinearLayout userInfoContainer;

    private ContactsToolbarBinding2(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull ContactsAutoCompleteView contactAutoCompleteView,
            @NonNull RelativeLayout contactInputContainer, @NonNull PresenceView presenceView,
            @NonNull TextView titleView, @NonNull Toolbar toolbar,
            @NonNull MaxHeightScrollView toolbarScrollView,
            @NonNull LinearLayout userInfoContainer) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.contactAutoCompleteView = contactAutoCompleteView;
        this.contactInputContainer = contactInputContainer;
        this.presenceView = presenceView;
        this.titleView = titleView;
        this.toolbar = toolbar;
        this.toolbarScrollView = toolbarScrollView;
        this.userInfoContainer = userInfoContainer;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactsToolbarBinding2 bind(@NonNull View rootView) {
        // The cast happens before any lookup, so a root of any other type fails here with
        // ClassCastException rather than with the missing-view exception below.
        AppBarLayout appBar = (AppBarLayout) rootView;

        // Holds the id of the lookup in progress. When a lookup returns null, the break leaves the
        // labeled block with id still set to that view, and the throw after the block names it.
        int id;
        missingId: {
            id = R.id.contactAutoCompleteView;
            // findChildViewById searches the root's descendants and returns null when none has
            // this id; its generic result takes the declared type.
            ContactsAutoCompleteView contactAutoCompleteView = ViewBindings.findChildViewById(rootView, id);
            if (contactAutoCompleteView == null) {
                break missingId;
            }

            id = R.id.contactInputContainer;
            RelativeLayout contactInputContainer = ViewBindings.findChildViewById(rootView, id);
            if (contactInputContainer == null) {
                break missingId;
            }

            id = R.id.presenceView;
            PresenceView presenceView = ViewBindings.findChildViewById(rootView, id);
            if (presenceView == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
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

            id = R.id.userInfoContainer;
            LinearLayout userInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (userInfoContainer == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; rootView is cast again even though it
            // is the same view as appBar.
            return new ContactsToolbarBinding2((AppBarLayout) rootView, appBar,
                    contactAutoCompleteView, contactInputContainer, presenceView, titleView, toolbar,
                    toolbarScrollView, userInfoContainer);
        }
        // Example: if contactAutoCompleteView and contactInputContainer are found but presenceView
        // is not, id is R.id.presenceView and the message ends with a resource name of the form
        // package:id/presenceView. Only the first missing view in lookup order is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
