/*
 * Wraps the favorite_contacts_fragment layout, whose root is the RecyclerView itself, so there is
 * no child lookup and no missing-view path. inflate builds and optionally attaches the tree, and
 * bind just casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.attofficeathand.android.R;

public final class FavoriteContactsFragmentBinding implements ViewBinding {
    @NonNull private final RecyclerView root;

    /**
     * Same object as the root returned by getRoot().
     */
    @NonNull public final RecyclerView recyclerView;

    private FavoriteContactsFragmentBinding(@NonNull RecyclerView root, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull public RecyclerView getRoot() {
        return root;
    }

    @NonNull
    public static FavoriteContactsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view the RecyclerView rather than parent. Because addView is
        // called on parent, parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.favorite_contacts_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavoriteContactsFragmentBinding bind(@NonNull View rootView) {
        // A null rootView is rejected up front with the message "rootView". A root of any type
        // other than RecyclerView then fails the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The layout's root is the list itself.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new FavoriteContactsFragmentBinding((RecyclerView) rootView, recyclerView);
    }
}
