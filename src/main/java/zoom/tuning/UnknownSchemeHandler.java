/*
 * ActivityTask that logs and then shows a dialog with the unknown-scheme title and message
 * strings; the scheme is handed to the base constructor.
 */
package zoom.tuning;

import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.LauncherActivity;
import com.belrozo.videobox.WelcomeActivity;
import com.belrozo.videobox.fragment.SimpleMessageDialog;

import app.resources2.StringRes2;

import us.zoom.androidlib.app.ActivityTask;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;

/**
 * Handles unsupported scheme fallback.
 */
public class UnknownSchemeHandler extends ActivityTask {
    public UnknownSchemeHandler(String scheme) {
        super(scheme);
    }

    @Override
    public boolean isValidActivity(String activityName) {
        // Accepts any activity name except those of the launcher, integration, join-by-URL and
        // welcome activities.
        return !LauncherActivity.class.getName().equals(activityName)
                && !IntegrationActivity.class.getName().equals(activityName)
                && !JoinByURLActivity.class.getName().equals(activityName)
                && !WelcomeActivity.class.getName().equals(activityName);
    }

    @Override
    public void run(ZMActivity activity) {
        ZMLog.log("ZMShowUnknowSchemeDialog", "run");
        // The dialog is shown through the activity's support fragment manager.
        SimpleMessageDialog.showDialog(activity.getSupportFragmentManager(),
                StringRes2.unknownSchemeTitle,
                StringRes2.unknownSchemeMessage);
    }

    @Override
    public boolean isMultipleInstancesAllowed() {
        // This method and isOtherProcessSupported both return false for every instance.
        return false;
    }

    @Override
    public boolean isOtherProcessSupported() {
        return false;
    }
}
