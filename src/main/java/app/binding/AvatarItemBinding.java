/*
 * Binds an avatar list item whose ConstraintLayout root holds an avatar image, a delete button and
 * a guideline. bind() looks up each child by id in turn and throws a NullPointerException naming
 * the first id it cannot find. Otherwise it passes the three views to the private constructor and
 * casts the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class AvatarItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from the child whose id is imageView, not from an id named after this field.
     */
    @NonNull
    public final SimpleDraweeView avatarImage;

    @NonNull
    public final ImageView deleteButton;

    @NonNull
    public final Guideline guideline;

    private AvatarItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView deleteButton,
            @NonNull Guideline guideline, @NonNull SimpleDraweeView avatarImage) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.guideline = guideline;
        this.avatarImage = avatarImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarItemBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.deleteButton;
            ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            // The id and local name differ from the field they feed, so renaming either side means
            // keeping this R.id reference in step with the layout.
            id = R.id.imageView;
            SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // Arguments follow the constructor signature, which lists the delete button and
            // guideline before the image even though avatarImage is declared first.
            return new AvatarItemBinding((ConstraintLayout) rootView, deleteButton, guideline,
                    imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
