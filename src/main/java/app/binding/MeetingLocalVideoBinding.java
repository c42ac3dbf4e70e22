/*
 * Binds the local video overlay layout, whose root is a DraggableLayout holding a local video
 * preview view and a screen-sharing preview view. inflate builds the tree from
 * R.layout.meeting_local_video_layout and delegates to bind. bind casts the root, finds both
 * previews by id and passes them to the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing.RcvScreenSharingPreviewView;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.RcvLocalVideoView;
import com.selvedex.widgets.layout.DraggableLayout;

/**
 * View binding for the layout <code>meeting_local_video_layout.xml</code>.
 */
public final class MeetingLocalVideoBinding implements ViewBinding {
    @NonNull
    private final DraggableLayout rootView;

    /**
     * Equal to rootView: bind fills it by casting the root, not by an id lookup.
     */
    @NonNull
    public final DraggableLayout draggableLayout;

    @NonNull
    public final RcvLocalVideoView localVideoPreview;

    @NonNull
    public final RcvScreenSharingPreviewView screenSharingPreview;

    private MeetingLocalVideoBinding(@NonNull DraggableLayout rootView,
            @NonNull DraggableLayout draggableLayout,
            @NonNull RcvLocalVideoView localVideoPreview,
            @NonNull RcvScreenSharingPreviewView screenSharingPreview) {
        this.rootView = rootView;
        this.draggableLayout = draggableLayout;
        this.localVideoPreview = localVideoPreview;
        this.screenSharingPreview = screenSharingPreview;
    }

    @Override
    @NonNull
    public DraggableLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingLocalVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is not attached here, so parent only contributes layout params. Attaching
        // happens below when requested and then needs a non-null parent.
        View root = inflater.inflate(R.layout.meeting_local_video_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingLocalVideoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This cast sits inside the labeled block but before the first id is assigned. A root
            // that is not a DraggableLayout throws ClassCastException here, never the missing-view
            // exception.
            DraggableLayout draggableLayout = (DraggableLayout) rootView;

            id = R.id.localVideoPreview;
            RcvLocalVideoView localVideoPreview = ViewBindings.findChildViewById(rootView, id);
            if (localVideoPreview == null) {
                break missingId;
            }

            // Checked second, so when both previews are absent the message names
            // localVideoPreview.
            id = R.id.screenSharingPreview;
            RcvScreenSharingPreviewView screenSharingPreview = ViewBindings.findChildViewById(rootView, id);
            if (screenSharingPreview == null) {
                break missingId;
            }

            return new MeetingLocalVideoBinding((DraggableLayout) rootView, draggableLayout,
                    localVideoPreview, screenSharingPreview);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
