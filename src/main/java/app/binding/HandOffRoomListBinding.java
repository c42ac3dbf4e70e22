/*
 * Wraps a layout whose root view is itself a HandOffRoomListView, exposing that one view as both
 * root and listView. inflate creates the layout and calls bind, which checks the argument for null
 * and casts it with no child lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.handoff.HandOffRoomListView;

import java.util.Objects;

public final class HandOffRoomListBinding implements ViewBinding {
    @NonNull
    private final HandOffRoomListView rootView;

    @NonNull
    public final HandOffRoomListView listView;

    private HandOffRoomListBinding(@NonNull HandOffRoomListView rootView,
            @NonNull HandOffRoomListView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    @Override
    @NonNull
    public HandOffRoomListView getRoot() {
        return rootView;
    }

    @NonNull
    public static HandOffRoomListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.active_meeting_hand_off_list_fragment, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static HandOffRoomListBinding bind(@NonNull View rootView) {
        // A null argument throws NullPointerException with the message rootView, before the cast.
        Objects.requireNonNull(rootView, "rootView");

        // A root of any other class throws ClassCastException here.
        HandOffRoomListView listView = (HandOffRoomListView) rootView;

        return new HandOffRoomListBinding(listView, listView);
    }
}
