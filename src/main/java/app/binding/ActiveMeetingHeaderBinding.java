/*
 * Binds the header views of an active-meeting toolbar layout to typed fields, so callers reach
 * them without repeated lookups. bind() searches the root's children for each required id in a
 * fixed order. At the first id not found it leaves the labeled block and throws a
 * NullPointerException naming that id's resource. The root serves as both the binding root and the
 * toolbar field, so it must already be an ActiveMeetingToolbar. Instances come only from bind(),
 * because the constructor is private.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget.ActiveMeetingToolbar;

public final class ActiveMeetingHeaderBinding implements ViewBinding {
    @NonNull
    private final ActiveMeetingToolbar rootView;

    @NonNull
    public final TextView breakoutRoomTextView;

    @NonNull
    public final Guideline centerGuideline;

    @NonNull
    public final TextView connectingTextView;

    @NonNull
    public final ActiveMeetingToolbar toolbar;

    @NonNull
    public final ImageView meetingInfoImg;

    @NonNull
    public final TextView meetingTimeTextView;

    @NonNull
    public final ConstraintLayout meetingTitle;

    @NonNull
    public final ImageView topNqiImageView;

    private ActiveMeetingHeaderBinding(@NonNull ActiveMeetingToolbar rootView,
            @NonNull TextView breakoutRoomTextView, @NonNull Guideline centerGuideline,
            @NonNull TextView connectingTextView, @NonNull ActiveMeetingToolbar toolbar,
            @NonNull ImageView meetingInfoImg, @NonNull TextView meetingTimeTextView,
            @NonNull ConstraintLayout meetingTitle, @NonNull ImageView topNqiImageView) {
        this.rootView = rootView;
        this.breakoutRoomTextView = breakoutRoomTextView;
        this.centerGuideline = centerGuideline;
        this.connectingTextView = connectingTextView;
        this.toolbar = toolbar;
        this.meetingInfoImg = meetingInfoImg;
        this.meetingTimeTextView = meetingTimeTextView;
        this.meetingTitle = meetingTitle;
        this.topNqiImageView = topNqiImageView;
    }

    @Override
    @NonNull
    public ActiveMeetingToolbar getRoot() {
        return rootView;
    }

    /**
     * Lookups run in the order written, so when several ids are missing the exception names the
     * earliest. For example, with both connectingTextView and meetingTitle absent, the message
     * names connectingTextView and meetingTitle is never checked.
     */
    @NonNull
    public static ActiveMeetingHeaderBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.breakoutRoomTextView;
            TextView breakoutRoomTextView = ViewBindings.findChildViewById(rootView, id);
            if (breakoutRoomTextView == null) {
                break missingId;
            }

            id = R.id.centerGuideline;
            Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
            if (centerGuideline == null) {
                break missingId;
            }

            id = R.id.connectingTextView;
            TextView connectingTextView = ViewBindings.findChildViewById(rootView, id);
            if (connectingTextView == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so id still holds connectingTextView's value
            // here. A root of another type fails with ClassCastException, and only after the first
            // three lookups succeed.
            ActiveMeetingToolbar toolbar = (ActiveMeetingToolbar) rootView;

            id = R.id.meetingInfoImg;
            ImageView meetingInfoImg = ViewBindings.findChildViewById(rootView, id);
            if (meetingInfoImg == null) {
                break missingId;
            }

            id = R.id.meetingTimeTextView;
            TextView meetingTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (meetingTimeTextView == null) {
                break missingId;
            }

            id = R.id.meetingTitle;
            ConstraintLayout meetingTitle = ViewBindings.findChildViewById(rootView, id);
            if (meetingTitle == null) {
                break missingId;
            }

            id = R.id.topNqiImageView;
            ImageView topNqiImageView = ViewBindings.findChildViewById(rootView, id);
            if (topNqiImageView == null) {
                break missingId;
            }

            return new ActiveMeetingHeaderBinding((ActiveMeetingToolbar) rootView, breakoutRoomTextView,
                    centerGuideline, connectingTextView, toolbar, meetingInfoImg, meetingTimeTextView,
                    meetingTitle, topNqiImageView);
        }
        // Reached only through a break. getResourceName turns the int id into its
        // package:type/entry name, which is appended to the fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
