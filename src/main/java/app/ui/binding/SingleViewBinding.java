/*
 * View binding for a layout that is a single view. inflate builds it from the layout resource and
 * can attach it to the container. bind then wraps that one view as both the root and the content
 * view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources6.AppResourceIds;

public final class SingleViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View contentView;

    private SingleViewBinding(@NonNull View rootView, @NonNull View contentView) {
        this.rootView = rootView;
        this.contentView = contentView;
    }

    @NonNull
    public static SingleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        // The view is inflated with the container but not attached, so the container's layout
        // params still apply. Attaching then happens only under the flag, and the container must
        // be non-null when the flag is true.
        View root = inflater.inflate(AppResourceIds.singleViewLayout, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new SingleViewBinding(rootView, rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
