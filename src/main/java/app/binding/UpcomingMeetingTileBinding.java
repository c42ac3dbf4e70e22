/*
 * Binds the upcoming meeting tile: a ConstraintLayout root holding an included meeting card, a
 * no-upcoming message and a layout for the upcoming meeting. inflate builds the tree from
 * R.layout.controller_upcoming_meeting_tile_fragment. bind finds each child by id, wrapping the
 * included card in its own MeetingCardInfoBinding before constructing this binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

/**
 * View binding for the layout <code>controller_upcoming_meeting_tile_fragment.xml</code>.
 */
public final class UpcomingMeetingTileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding, not a view: its root is the view found under
     * R.id.controllerUpcomingMeetingLayout.
     */
    @NonNull
    public final MeetingCardInfoBinding controllerUpcomingMeeting;

    @NonNull
    public final TextView noUpcomingView;

    @NonNull
    public final LinearLayout upcomingMeetingLayout;

    private UpcomingMeetingTileBinding(@NonNull ConstraintLayout rootView,
            @NonNull MeetingCardInfoBinding controllerUpcomingMeeting,
            @NonNull TextView noUpcomingView, @NonNull LinearLayout upcomingMeetingLayout) {
        this.rootView = rootView;
        this.controllerUpcomingMeeting = controllerUpcomingMeeting;
        this.noUpcomingView = noUpcomingView;
        this.upcomingMeetingLayout = upcomingMeetingLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UpcomingMeetingTileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.controller_upcoming_meeting_tile_fragment, parent, false);
        // When true, parent must be non-null for addView to succeed.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UpcomingMeetingTileBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.controllerUpcomingMeetingLayout;
            // Looked up as a plain View because only the nested binding built from it is kept.
            View controllerUpcomingMeeting = ViewBindings.findChildViewById(rootView, id);
            if (controllerUpcomingMeeting == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups, so any exception it throws leaves
            // this method before noUpcomingView is checked. It cannot change the local id.
            MeetingCardInfoBinding binding_controllerUpcomingMeeting = MeetingCardInfoBinding.bind(controllerUpcomingMeeting);

            id = R.id.noUpcomingView;
            TextView noUpcomingView = ViewBindings.findChildViewById(rootView, id);
            if (noUpcomingView == null) {
                break missingId;
            }

            id = R.id.upcomingMeetingLayout;
            LinearLayout upcomingMeetingLayout = ViewBindings.findChildViewById(rootView, id);
            if (upcomingMeetingLayout == null) {
                break missingId;
            }

            // The root is cast only after every lookup and the nested bind have succeeded.
            return new UpcomingMeetingTileBinding((ConstraintLayout) rootView, binding_controllerUpcomingMeeting, noUpcomingView, upcomingMeetingLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
