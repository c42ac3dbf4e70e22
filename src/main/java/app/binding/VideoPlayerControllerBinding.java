/*
 * Binds a video player controller whose root is a ConstraintLayout holding a controls
 * ConstraintLayout and a TextureView. inflate creates the layout and passes it to bind, which
 * looks up the two children, throws with the resource name of the first one missing, and otherwise
 * returns the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class VideoPlayerControllerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout controls;
    /**
     * Same object as the root; bind casts the passed view once for this field and again for root.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextureView videoTextureView;
    @NonNull
    private final ConstraintLayout root;

    private VideoPlayerControllerBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout controls,
        @NonNull ConstraintLayout container,
        @NonNull TextureView videoTextureView
    ) {
        this.root = rootView;
        this.controls = controls;
        this.container = container;
        this.videoTextureView = videoTextureView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VideoPlayerControllerBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // parent only supplies layout parameters at this step; the attach happens below and needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.meetings_recents_video_player_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPlayerControllerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.controls;
            ConstraintLayout controls = ViewBindings.findChildViewById(rootView, id);
            if (controls == null) {
                break missingId;
            }

            // The cast sits between the two lookups, so a root that is not a ConstraintLayout
            // throws ClassCastException before the TextureView is searched for.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.videoTextureView;
            TextureView videoTextureView = ViewBindings.findChildViewById(rootView, id);
            if (videoTextureView == null) {
                break missingId;
            }

            return new VideoPlayerControllerBinding((ConstraintLayout) rootView, controls, container,
                    videoTextureView);
        }
        // id holds the lookup that returned null, so the message names either controls or
        // videoTextureView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
