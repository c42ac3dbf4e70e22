// Stand-in for the Zoom SDK's us.zoom.androidlib.app.ZMFragment (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ZMFragment extends Fragment {
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
