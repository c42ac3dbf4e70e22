/*
 * Binds the menu list layout, a CardView root holding one RecyclerView. inflate builds the tree
 * from R.layout.rcv_switch_layout_menu_layout, and bind finds the RecyclerView by id, so callers
 * reach the list directly through menuListView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

/**
 * View binding for the layout <code>rcv_switch_layout_menu_layout.xml</code>.
 */
public final class MenuListBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final RecyclerView menuListView;

    private MenuListBinding(@NonNull CardView rootView, @NonNull RecyclerView menuListView) {
        this.rootView = rootView;
        this.menuListView = menuListView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching. parent, if given, only supplies layout
        // params, and the addView below does the attaching.
        View root = inflater.inflate(R.layout.rcv_switch_layout_menu_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.menuListView;
            RecyclerView menuListView = ViewBindings.findChildViewById(rootView, id);
            if (menuListView == null) {
                break missingId;
            }

            // With a single lookup, bind can fail in only two ways. A missing menuListView is
            // reported by the throw below; a root that is not a CardView throws ClassCastException
            // here.
            return new MenuListBinding((CardView) rootView, menuListView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
