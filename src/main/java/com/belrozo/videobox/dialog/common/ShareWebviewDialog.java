package com.belrozo.videobox.dialog.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.dialog.MessageDialog;

import app.resources2.LayoutRes2;
import app.resources2.StringRes2;
import app.resources2.ViewIds;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * Asks for a web address to share in the meeting and starts or stops that share through
 * ZMConfComponentMgr. The Share button passes the typed text to startShareWebview unless the text
 * is blank. The Cancel button and cancelling the dialog both call stopShare.
 */
public class ShareWebviewDialog extends ZMDialogFragment {
    public ShareWebviewDialog() {
        setCancelable(true);
    }

    public static void showDialog(FragmentManager fragmentManager) {
        Bundle arguments = new Bundle();
        ShareWebviewDialog dialog = new ShareWebviewDialog();
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, ShareWebviewDialog.class.getName());
    }

    /**
     * Cancelling gives up the share, the same as the Cancel button.
     */
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        ZMConfComponentMgr.getInstance().stopShare();
    }

    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        // Inflated with no parent because the alert dialog provides the container; the URL field
        // is captured for the Share handler.
        View inflate = LayoutInflater.from(getLifecycleActivity()).inflate(LayoutRes2.dialog_share_webview, null, false);
        EditText urlInput = inflate.findViewById(ViewIds.edit_webview_url);
        us.zoom.androidlib.widget.ZMAlertDialog.Builder builder = new us.zoom.androidlib.widget.ZMAlertDialog.Builder(getLifecycleActivity())
                .setTitle(StringRes2.share_webview_title)
                .setView(inflate)
                .setPositiveButton(StringRes2.btn_share, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        String strWebUrl = urlInput.getText().toString();
                        // The cast comes before the null check, so the host activity must be a
                        // ConfActivityNormal.
                        FragmentActivity activity = (ConfActivityNormal) getLifecycleActivity();
                        // Only the blank check uses the trimmed text, so " a.com " is shared with
                        // its spaces. For blank input an error message is shown if the activity is
                        // still there, and the share is neither started nor stopped.
                        if ("".equals(strWebUrl.trim())) {
                            if (activity != null) {
                                MessageDialog.showDialog(activity, activity.getSupportFragmentManager(), StringRes2.share_webview_empty_url);
                                return;
                            }
                            return;
                        }
                        ZMConfComponentMgr.getInstance().startShareWebview(strWebUrl, false);

                    }
                }).setNegativeButton(StringRes2.btn_cancel, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        ZMConfComponentMgr.getInstance().stopShare();
                    }
                });
        builder.create().setCanceledOnTouchOutside(false);
        return builder.create();
    }
}
