/*
 * Shows the state of an account upgrade, driven entirely by the extras of the intent that starts
 * or re-delivers this activity. start packs the upgrade status, a network-issue flag and the user
 * type into the intent. onCreate and onNewIntent both pass the intent to handleUpgrade, which
 * first dismisses any dialog still showing. It then shows a blocking progress dialog, returns to
 * the splash screen, shows a failure dialog, or opens the sign-in flow for the user type. One
 * field holds whichever dialog was shown last, so a newer status replaces the older dialog.
 */
package com.selvedex.ui.app.upgrade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.attofficeathand.android.R;
import com.selvedex.core.RcBrandType;
import com.selvedex.core.UpgradeStatus;
import com.selvedex.core.UserType;
import com.selvedex.ui.app.GlipApplication;
import com.selvedex.ui.app.activity.SplashScreenActivity;
import com.selvedex.ui.debug.DebugAssertions;
import com.selvedex.ui.sign.SignInHelper;
import com.selvedex.uikit.log.Logger;

import java.io.Serializable;

public class UpgradeActivity extends AppCompatActivity {
    /**
     * Kept so that a later intent can dismiss the dialog it belongs to before showing the next
     * state.
     */
    private AlertDialog upgradeDialog = null;

    public static void start(Context context, UpgradeStatus upgradeStatus, boolean networkIssue, UserType userType) {

        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.putExtra("upgrade_status", upgradeStatus);
        intent.putExtra("network", networkIssue);
        intent.putExtra("user_type", userType);
        intent.addFlags(0x10010000);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleUpgrade(this.getIntent());
    }

    /**
     * When the activity is started again while it is still alive, the new status arrives here
     * instead of in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleUpgrade(intent);
    }

    private void handleUpgrade(Intent intent) {
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        Serializable status = intent.getSerializableExtra("upgrade_status");
        boolean networkIssue = intent.getBooleanExtra("network", false);
        Serializable userTypeSerializable = intent.getSerializableExtra("user_type");
        UserType userType = (UserType) userTypeSerializable;
        // Both casts are unchecked, so the intent must carry extras of these types, as start puts
        // them. A missing status leaves the switch below with null, which throws a
        // NullPointerException.
        UpgradeStatus upgradeStatus = (UpgradeStatus) status;
        String result = "Upgrade status: " + status + ", networkIssue:" + networkIssue + ", user type:" + userType;
        Logger.d("Upgrade", "(UpgradeActivity.java:61) handleUpgrade " + result);
        switch (upgradeStatus) {
            case UPGRADING:
                showProgressDialog();
                break;
            case UPGRADE_SUCCESS:
                startActivityAndFinish(new Intent(this, SplashScreenActivity.class));
                break;
            case UPGRADE_FAILURE:
                showUpgradeFailureDialog(networkIssue, userType);
                break;
            // redirectByUserType finishes the activity; falling through into default adds nothing.
            case UPGRADE_CANCEL:
                redirectByUserType(userType);
            default:
                break;
        }
    }

    /**
     * RC users sign in with the IXLEVAN brand. A type with no case starts no sign-in, but the
     * activity still finishes.
     */
    private void redirectByUserType(UserType userType) {
        switch (userType) {
            case GLIP:
                SignInHelper.signInWithGlip(this);
                break;
            case RC:
                SignInHelper.signInWithBrand(this, RcBrandType.IXLEVAN);
                break;
            case ATT:
                SignInHelper.signInWithBrand(this, RcBrandType.ATT);
                break;
            case TELUS:
                SignInHelper.signInWithBrand(this, RcBrandType.TELUS);
                break;
            default:
                break;
        }
        finish();
    }

    private void showProgressDialog() {
        // Indeterminate and not cancelable, so the user cannot dismiss it. It stays until a newer
        // intent dismisses it or the activity ends.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.please_wait));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        upgradeDialog = dialog;
        upgradeDialog.show();
    }

    private void showUpgradeFailureDialog(boolean networkIssue, final UserType userType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // A network failure offers retry, which restarts the lifecycle controller, and cancel,
        // which cancels the upgrade. Neither button calls finish here.
        if (networkIssue) {
            final GlipApplication glipApplication = (GlipApplication) getApplication();

            builder.setTitle(R.string.no_internet_connection);
            builder.setMessage(R.string.no_internet_connection_message);
            builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    glipApplication.startLifecycleController();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    glipApplication.cancelUpgrade();
                }
            });
        } else {

            // Only GLIP, RC and ATT get dialog text. Any other type, TELUS included, hits the
            // assertion and finishes the activity.
            switch (userType) {
                case GLIP:
                    builder.setTitle(R.string.sign_in_again);
                    builder.setMessage(R.string.account_upgrade_failure);
                    break;
                case RC:
                    // The RC text fills the brand name into every placeholder, while the ATT text
                    // combines the full app name with the office-at-hand name.
                    builder.setTitle(getString(R.string.sign_in_with_account_is_required, getString(R.string.brand_name)));
                    builder.setMessage(getString(R.string.please_sign_in_to_ixlevan_with_your_account,
                            getString(R.string.brand_name), getString(R.string.brand_name)));
                    break;
                case ATT:
                    builder.setTitle(getString(R.string.sign_in_with_account_is_required, getString(R.string.office_at_hand)));
                    builder.setMessage(getString(R.string.please_sign_in_to_ixlevan_with_your_account,
                            getString(R.string.full_app_name), getString(R.string.office_at_hand)));
                    break;
                default:
                    DebugAssertions.assertTrue("Unknown user type: " + userType, false);
                    finish();
                    break;
            }
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    redirectByUserType(userType);
                }
            });
        }

        // Not cancelable, so the back key cannot dismiss it; only a button or a newer intent
        // removes it.
        upgradeDialog = builder.setCancelable(false).show();
    }


    private void startActivityAndFinish(Intent intent) {
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Every finish, including those in redirectByUserType and startActivityAndFinish, ends without
     * an exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }


}
