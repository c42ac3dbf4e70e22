// Stand-in for the Zoom SDK's us.zoom.androidlib.widget.ZMAlertDialog (us.zoom.meetingsdk:zoomsdk, not served): builds an AppCompat alert dialog.
package us.zoom.androidlib.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import androidx.appcompat.app.AlertDialog;

public class ZMAlertDialog {
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(int titleId) { builder.setTitle(titleId); return this; }
        public Builder setTitle(CharSequence title) { builder.setTitle(title); return this; }
        public Builder setMessage(int messageId) { builder.setMessage(messageId); return this; }
        public Builder setMessage(CharSequence message) { builder.setMessage(message); return this; }
        public Builder setView(View view) { builder.setView(view); return this; }
        public Builder setCancelable(boolean cancelable) { builder.setCancelable(cancelable); return this; }
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) { builder.setPositiveButton(textId, listener); return this; }
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) { builder.setPositiveButton(text, listener); return this; }
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) { builder.setNegativeButton(textId, listener); return this; }
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) { builder.setNegativeButton(text, listener); return this; }
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) { builder.setAdapter(adapter, listener); return this; }

        public AlertDialog create() {
            return builder.create();
        }

        public AlertDialog show() {
            return builder.show();
        }
    }
}
