/*
 * Wraps a view tree whose root is itself a RecyclerView, exposing that one view both as the root
 * and as recyclerView.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding whose root view is itself a {@link RecyclerView}.
 */
public final class RecyclerBinding2 implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private RecyclerBinding2(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerBinding2 bind(@NonNull View rootView) {
        // Unlike the other bind methods, there are no child lookups. The only checks are this null
        // test, which throws with the message rootView, and the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of another type throws ClassCastException here.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new RecyclerBinding2((RecyclerView) rootView, recyclerView);
    }
}
