/*
 * Wraps a view whose root is a RecyclerView and exposes it twice, as getRoot() and as
 * recyclerView, both the same object. Only bind exists. It rejects null with a
 * NullPointerException carrying "rootView", then casts, throwing ClassCastException for any other
 * view type.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerViewBinding implements ViewBinding {
    @NonNull private final RecyclerView root;

    @NonNull public final RecyclerView recyclerView;

    private RecyclerViewBinding(@NonNull RecyclerView root, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull public RecyclerView getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The layout's root is the list itself.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new RecyclerViewBinding((RecyclerView) rootView, recyclerView);
    }
}
