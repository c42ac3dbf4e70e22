/*
 * Binds the suggested team layout: a FrameLayout root with an empty-state view, a RecyclerView and
 * a ViewStub for a progress bar. inflate builds the tree from R.layout.suggested_team_fragment,
 * and bind resolves the three children by id before building the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.EmptyView;

/**
 * View binding for the layout <code>suggested_team_fragment.xml</code>.
 */
public final class SuggestedTeamBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * This holds the stub itself, not the progress bar it produces. A ViewStub removes itself from
     * its parent when inflated, so binding after the stub was inflated can fail the
     * stub_progress_bar lookup.
     */
    @NonNull
    public final ViewStub progressBarStub;

    private SuggestedTeamBinding(@NonNull FrameLayout rootView, @NonNull EmptyView emptyView,
            @NonNull RecyclerView recyclerView, @NonNull ViewStub progressBarStub) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.progressBarStub = progressBarStub;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SuggestedTeamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.suggested_team_fragment, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SuggestedTeamBinding bind(@NonNull View rootView) {
        // Holds the current lookup's id so the throw after the labeled block names the first child
        // missing.
        int id;
        missingId: {
            id = R.id.emptyView;
            EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            // The id is recycler_view while the field is recyclerView, and a failure message shows
            // the id form.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.stub_progress_bar;
            ViewStub progressBarStub = ViewBindings.findChildViewById(rootView, id);
            if (progressBarStub == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after all three lookups succeeded.
            return new SuggestedTeamBinding((FrameLayout) rootView, emptyView, recyclerView,
                    progressBarStub);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
