/*
 * Receives files or text shared from other apps and routes them into the app. handleIntent builds
 * an ExternalShareModel from ACTION_SEND or ACTION_SEND_MULTIPLE intents and finishes on anything
 * else. Content URIs are first copied by ShareFileCopier behind a progress dialog that stays up
 * for at least MIN_DELAY_MILLIS; models without content URIs go on directly. launchShare then
 * picks a path by login status and finishes the activity.
 */
package com.selvedex.foundation.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.attofficeathand.android.R;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.foundation.app.GlipApplication;
import com.selvedex.foundation.share.common.ExternalShareModel;
import com.selvedex.foundation.share.common.ShareFileCopier;
import com.selvedex.foundation.sign.SignNavigation;
import com.selvedex.foundation.sign.SignedInRouter;
import com.ixlevan.pal.impl.utils.ThreadUtil;
import com.selvedex.uikit.base.activity.ThemeWrapBaseActivity;
import com.selvedex.uikit.base.init.AsyncInitActivity;
import com.selvedex.uikit.base.init.LaunchWaiter;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.ToastUtils;

import java.util.ArrayList;

import kotlin.Unit;

import app.dialog3.IndeterminateProgressDialog;

public class ShareEntryActivity extends ThemeWrapBaseActivity implements AsyncInitActivity {

    public static final String TAG = "ShareEntryActivity";

    /**
     * Minimum time the progress dialog stays up. A copy that takes 200 ms waits 300 ms more; one
     * that takes 700 ms gives -200, which is clamped to 0.
     */
    private static final long MIN_DELAY_MILLIS = 500;

    private IndeterminateProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public boolean isAsyncSupported() {
        return true;
    }

    @Override
    public void onPostInit(Bundle state) {
        // do nothing
    }

    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        String info = "Action: " + action + ", type: " + type;
        Logger2.info(TAG, new StringBuffer().append("(ShareEntryActivity.java:68) handleIntent ").append(info).toString());
        ExternalShareModel shareModel = null;
        // The text extra is read only for plain-text types, while the stream extra is read for any
        // type. A missing type falls through to finish.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            String text = null;
            if ("text/plain".equals(type) || "text/*".equals(type)) {
                text = intent.getStringExtra(Intent.EXTRA_TEXT);
            }
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            shareModel = new ExternalShareModel(action, type, text, uri);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            // A missing or empty list leaves the model null, so the activity just finishes.
            ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uriList != null && !uriList.isEmpty()) {
                shareModel = new ExternalShareModel(action, type, null, uriList);
            }
        }

        if (shareModel != null) {
            handleShareModel(shareModel);
        } else {
            finish();
        }
    }

    public void handleShareModel(ExternalShareModel shareModel) {
        if (shareModel.getContentUriCount() > 0) {
            // startTime is taken before the dialog shows, so the minimum delay covers the whole
            // copy.
            long startTime = System.currentTimeMillis();
            showProgress();
            LaunchWaiter.runBizBlock(TAG, () -> copyFilesThenShare(shareModel, startTime));
        } else {
            LaunchWaiter.runBizBlock(TAG, () -> shareDirectly(shareModel));
        }
    }

    /**
     * Returns Unit so it can be the body of the lambda passed to runBizBlock. The share itself
     * happens later, in the copy callback.
     */
    private Unit copyFilesThenShare(ExternalShareModel shareModel, long startTime) {
        new ShareFileCopier(shareModel.getContentUris()).copyUris(this, new ShareFileCopier.CopyCallback() {

            @Override
            public void onSuccess(final ArrayList<Uri> uris) {
                Logger2.info(TAG, new StringBuffer().append("(ShareEntryActivity.java:97) onSuccess ")
                        .append("Copy share file end").toString());
                long delayMillis = (MIN_DELAY_MILLIS - (System.currentTimeMillis() - startTime));
                // The share runs on the main thread after whatever is left of the minimum delay.
                ThreadUtil.postDelayedOnMainThread(() -> shareAfterCopy(shareModel, uris), delayMillis > 0 ? delayMillis : 0L);
            }

            @Override
            public void onError(Exception e) {
                // On failure the user sees a toast, the error is tracked, and the activity ends
                // without sharing.
                dismissProgress();
                Logger2.error(
                        ShareEntryActivity.TAG,
                        new StringBuffer().append("(ShareEntryActivity.java:110) onFailed ")
                                .append("Copy share file error: ").toString(),
                        e);
                ToastUtils.showToastShort(ShareEntryActivity.this, R.string.file_not_found_error);
                ShareTracker.logFileSharedError(shareModel);
                ShareEntryActivity.this.finish();
            }

            private void shareAfterCopy(ExternalShareModel model, ArrayList<Uri> uris) {
                dismissProgress();
                // The model now points at the copied URIs instead of the originals.
                model.setContentUris(uris);
                launchShare(model);
            }
        });
        return Unit.INSTANCE;
    }

    private Unit shareDirectly(ExternalShareModel shareModel) {
        launchShare(shareModel);
        return Unit.INSTANCE;
    }

    private void launchShare(ExternalShareModel model) {
        GlipApplication glipApplication = (GlipApplication) this.getApplication();

        LoginStatus loginStatus = glipApplication.getLoginStatus();
        // Logged-in users go straight to the preview. States other than LOGGED_IN_RC_ONLY and
        // LOGGED_IN_RCV_MEETING store an intent carrying the model in SignedInRouter as the start
        // intent, then open the product tour. Those two states only get a toast saying sharing is
        // unavailable.
        if (loginStatus == LoginStatus.LOGGED_IN) {
            ShareLauncher.launchPreview(this, model, false);
        } else if (loginStatus != LoginStatus.LOGGED_IN_RC_ONLY && loginStatus != LoginStatus.LOGGED_IN_RCV_MEETING) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("glip://action_send"));
            intent.putExtra("MODEL", model);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            SignedInRouter.getInstance().setStartIntent(intent);
            SignNavigation.startProductTour(this, 3);
        } else {
            String glip = getString(R.string.full_app_name);
            ToastUtils.showToastText(
                    ShareEntryActivity.this,
                    getString(R.string.share_unavailable, glip),
                    Toast.LENGTH_SHORT);
        }
        // Every branch ends the activity, which only dispatches the share.
        finish();
    }

    private void showProgress() {
        if (isActive()) {
            progressDialog = new IndeterminateProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it while the copy runs.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        // Skipped once the activity is finishing or destroyed.
        if (isActive() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private boolean isActive() {
        return (!isDestroyed() && !isFinishing());
    }
}
