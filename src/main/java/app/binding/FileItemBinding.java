/*
 * Binds an already inflated file item row. bind looks up an icon and two text views under the root
 * in a fixed order, then passes them, with the root cast to RelativeLayout, to the private
 * constructor. There is no inflate method, so callers create the view themselves.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

/**
 * View binding for a file item whose root view is a {@link RelativeLayout}.
 */
public final class FileItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView fileIcon;

    @NonNull
    public final TextView fileNameWithSize;

    @NonNull
    public final TextView tipMessage;

    private FileItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView fileIcon,
            @NonNull TextView fileNameWithSize, @NonNull TextView tipMessage) {
        this.rootView = rootView;
        this.fileIcon = fileIcon;
        this.fileNameWithSize = fileNameWithSize;
        this.tipMessage = tipMessage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FileItemBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the exception after the labeled block can name the
        // first view found missing, e.g. a missing tipMessage gives a message ending in
        // id/tipMessage.
        int id;
        missingId: {
            id = R.id.fileIcon;
            ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
            if (fileIcon == null) {
                break missingId;
            }

            id = R.id.fileNameWithSize;
            TextView fileNameWithSize = ViewBindings.findChildViewById(rootView, id);
            if (fileNameWithSize == null) {
                break missingId;
            }

            id = R.id.tipMessage;
            TextView tipMessage = ViewBindings.findChildViewById(rootView, id);
            if (tipMessage == null) {
                break missingId;
            }

            // The RelativeLayout cast happens only after all three children were found, so a
            // missing child is reported before a wrong root type would be.
            return new FileItemBinding((RelativeLayout) rootView, fileIcon, fileNameWithSize,
                    tipMessage);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
