// Stand-in for the Zoom SDK's us.zoom.androidlib.app.ZMDialogFragment (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.app;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class ZMDialogFragment extends DialogFragment {
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /** True when no fragment with the tag is shown, or the shown one was made with other arguments. */
    public static boolean shouldShow(FragmentManager fragmentManager, String tag, Bundle args) {
        if (fragmentManager == null) return false;
        Fragment shown = fragmentManager.findFragmentByTag(tag);
        if (shown == null) return true;
        Bundle old = shown.getArguments();
        return args != null && (old == null || !args.toString().equals(old.toString()));
    }
}
