/*
 * View binding for a layout whose root is a FrameLayout holding a progress bar. bind finds the bar
 * by resource id under the given root, then wraps the root and the bar. It fails at once when the
 * bar is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources6.ResourceIds6;

public final class ProgressBarBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ProgressBar progressBar;

    private ProgressBarBinding(@NonNull FrameLayout rootLayout, @NonNull ProgressBar progressBar, @NonNull FrameLayout container) {
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.container = container;
    }

    @NonNull
    public static ProgressBarBinding bind(@NonNull View rootView) {
        int id = ResourceIds6.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            // The same root fills both the private root field and the public container field, so
            // getRoot() and container return one object. The cast throws ClassCastException if the
            // root is not a FrameLayout.
            return new ProgressBarBinding((FrameLayout) rootView, progressBar, (FrameLayout) rootView);
        }
        // The missing id is turned into its resource name, so the exception message names the view
        // that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
