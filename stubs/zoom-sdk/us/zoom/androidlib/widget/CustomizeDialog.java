// Stand-in for the Zoom SDK's us.zoom.androidlib.widget.CustomizeDialog (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class CustomizeDialog {
    public static class CustomizeDialogBuilder {
        private final Context context;
        private View view;
        private boolean cancelable = true;

        public CustomizeDialogBuilder(Context context) {
            this.context = context;
        }

        public CustomizeDialogBuilder setView(View view) { this.view = view; return this; }
        public CustomizeDialogBuilder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Dialog create() {
            Dialog dialog = new Dialog(context);
            if (view != null) dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
