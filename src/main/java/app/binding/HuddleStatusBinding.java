/*
 * Binds the huddle status layout. inflate creates the view tree from
 * R.layout.fragment_huddle_status, and bind then finds a content container, a title and a join
 * button under the root and passes them to the private constructor. Either entry point yields a
 * binding whose fields point straight at those views, with the root exposed as a FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

/**
 * View binding for the layout <code>fragment_huddle_status.xml</code>.
 */
public final class HuddleStatusBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout huddleStatusContent;

    @NonNull
    public final TextView huddleStatusTitleTextView;

    @NonNull
    public final Button joinHuddleButton;

    private HuddleStatusBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout huddleStatusContent, @NonNull TextView huddleStatusTitleTextView,
            @NonNull Button joinHuddleButton) {
        this.rootView = rootView;
        this.huddleStatusContent = huddleStatusContent;
        this.huddleStatusTitleTextView = huddleStatusTitleTextView;
        this.joinHuddleButton = joinHuddleButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HuddleStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply layout params for the root,
        // while adding it is left to the explicit addView below.
        View root = inflater.inflate(R.layout.fragment_huddle_status, parent, false);
        // Precondition: when attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HuddleStatusBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup. A null result breaks out of the labeled block and
        // the throw uses that last id, so a missing join button gives a message ending in
        // id/joinHuddleButton.
        int id;
        missingId: {
            id = R.id.huddleStatusContent;
            LinearLayout huddleStatusContent = ViewBindings.findChildViewById(rootView, id);
            if (huddleStatusContent == null) {
                break missingId;
            }

            id = R.id.huddleStatusTitleTextView;
            TextView huddleStatusTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (huddleStatusTitleTextView == null) {
                break missingId;
            }

            id = R.id.joinHuddleButton;
            Button joinHuddleButton = ViewBindings.findChildViewById(rootView, id);
            if (joinHuddleButton == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after every child was found.
            return new HuddleStatusBinding((FrameLayout) rootView, huddleStatusContent,
                    huddleStatusTitleTextView, joinHuddleButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
