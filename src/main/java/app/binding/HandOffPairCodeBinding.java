/*
 * Binds the hand-off pair code layout, giving typed access to a handle image, a title and a
 * BoxEditText under a LinearLayout root. bind looks the three children up in a fixed order and
 * throws naming the first missing one.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.text.BoxEditText;

/**
 * View binding for the hand-off pair code layout.
 */
public final class HandOffPairCodeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    /**
     * Looked up by id hand_off_pair_code_handle_view; the field names here differ from the
     * snake_case ids in the layout.
     */
    @NonNull
    public final ImageView handleView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final BoxEditText pairCodeBox;

    private HandOffPairCodeBinding(
            @NonNull LinearLayout root,
            @NonNull ImageView handleView,
            @NonNull TextView titleView,
            @NonNull BoxEditText pairCodeBox
    ) {
        this.root = root;
        this.handleView = handleView;
        this.titleView = titleView;
        this.pairCodeBox = pairCodeBox;
    }

    /**
     * Checks the handle, then the title, then the pair code box. The root is cast to LinearLayout
     * only once all three are found, so a missing child is reported first and a root of another
     * type then throws ClassCastException.
     */
    @NonNull
    public static HandOffPairCodeBinding bind(@NonNull View view) {
        // The id of the first required child that is missing is reported in the exception below.
        int id;
        missingId: {
            id = R.id.hand_off_pair_code_handle_view;
            ImageView handleView = ViewBindings.findChildViewById(view, id);
            if (handleView == null) {
                break missingId;
            }
            id = R.id.hand_off_title_view;
            TextView titleView = ViewBindings.findChildViewById(view, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.pair_code_box_edit;
            BoxEditText pairCodeBox = ViewBindings.findChildViewById(view, id);
            if (pairCodeBox == null) {
                break missingId;
            }
            return new HandOffPairCodeBinding(
                    (LinearLayout) view,
                    handleView,
                    titleView,
                    pairCodeBox
            );
        }
        // id is the last id tried, so a layout missing only pair_code_box_edit produces a message
        // naming that resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
