// Stand-in for the Zoom SDK's us.zoom.androidlib.app.ZMTipFragment (us.zoom.meetingsdk:zoomsdk, not served): shows the tip view as a dialog.
package us.zoom.androidlib.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import us.zoom.androidlib.widget.ZMTip;

public abstract class ZMTipFragment extends ZMDialogFragment {
    public abstract ZMTip onCreateTip(Context context, LayoutInflater layoutInflater, Bundle bundle);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(onCreateTip(requireContext(), getLayoutInflater(), savedInstanceState));
        return dialog;
    }
}
