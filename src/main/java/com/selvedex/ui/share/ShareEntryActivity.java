/*
 * Receives text and files shared from other apps, wraps them in an ExternalShareModel, and
 * forwards them according to the user's login state. handleIntent builds the model from a
 * single-item or multi-item send intent. startShare then copies any shared files through
 * ShareFileCopier and swaps the copied URIs into the model. routeByLoginStatus opens the fax or
 * share screen, shows a toast, or stores the model in a pending intent and starts sign-in. The
 * activity shows no content of its own and finishes after routing, after a copy failure, or on an
 * unrecognized intent.
 */
package com.selvedex.ui.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.attofficeathand.android.R;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.ui.app.GlipApplication;
import com.selvedex.ui.fax.FaxLauncher;
import com.selvedex.ui.share.common.ExternalShareModel;
import com.selvedex.ui.share.common.ShareFileCopier;
import com.selvedex.ui.sign.SessionManager;
import com.selvedex.ui.sign.SignInHelper;
import com.selvedex.ui.utils.FeatureFlags;
import com.selvedex.uikit.utils.Logger;

import java.util.ArrayList;

public class ShareEntryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());
    }

    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        Logger.d("ShareEntryActivity", "Action: " + action + ", type: " + type);
        ExternalShareModel model = null;
        // A send intent with no MIME type is treated like an unknown action and just finishes.
        // Text is read only for plain or wildcard text types, while a stream URI is read for every
        // type, so an image send gives null text and one URI.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            String text = null;
            if ("text/plain".equals(type) || "text/*".equals(type)) {
                text = intent.getStringExtra(Intent.EXTRA_TEXT);
            }
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            model = new ExternalShareModel(action, type, text, uri);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            // The multi-item form carries only streams, so text is always null here.
            ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            model = new ExternalShareModel(action, type, null, uriList);
        }
        if (model != null) {
            startShare(model);
        } else {
            finish();
        }
    }

    public void startShare(final ExternalShareModel model) {
        // Files are copied before routing so later screens use the copied URIs; a text-only share
        // skips copying.
        if (model.getUriCount() > 0) {
            ShareFileCopier fileCopier = new ShareFileCopier(model.getUris());
            fileCopier.copyFiles(this, new ShareFileCopier.CopyCallback() {
                @Override
                public void onSuccess(ArrayList<Uri> uris) {
                    model.setUris(uris);
                    routeByLoginStatus(model);
                }

                @Override
                public void onFailed(Exception exception) {
                    Logger.e("ShareEntryActivity", "Copy content file", exception);
                    Toast.makeText(ShareEntryActivity.this, getString(R.string.file_not_found_error), Toast.LENGTH_SHORT).show();
                    // The model's cached copies are cleaned before the activity closes on a copy
                    // failure.
                    ShareCacheCleaner.cleanUp(model);
                    finish();
                }
            });
        } else {
            routeByLoginStatus(model);
        }
    }

    private void routeByLoginStatus(ExternalShareModel model) {
        LoginStatus loginStatus = ((GlipApplication) getApplication()).getLoginStatus();
        if (loginStatus == LoginStatus.LOGGED_IN) {
            if (FeatureFlags.shouldShareToFax()) {
                FaxLauncher.shareToFax(this, model, 0);
            } else {
                ShareHelper.startShareActivity(this, model, 0);
            }
        } else if (loginStatus == LoginStatus.LOGGED_IN_RC_ONLY || loginStatus == LoginStatus.LOGGED_IN_RCV_MEETING) {
            // Sharing is not offered in these two login states, so the share is dropped after the
            // toast.
            Toast.makeText(ShareEntryActivity.this,
                    ShareEntryActivity.this.getString(R.string.share_unavailable, getString(R.string.full_app_name)),
                    Toast.LENGTH_SHORT).show();
        } else {
            // When not signed in, the model travels in the MODEL extra of an intent stored as
            // SessionManager's pending intent, and then sign-in starts.
            Intent startIntent = new Intent();
            startIntent.setData(Uri.parse("glip://action_send"));
            startIntent.putExtra("MODEL", model);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            SessionManager.getInstance().setPendingIntent(startIntent);
            SignInHelper.startSignIn(this, 3);
        }
        // Every branch above ends here, so the activity never stays on screen after routing.
        finish();
    }
}
