/*
 * Static helpers that build and start intents for the home screen and send in-process broadcasts.
 * Most start helpers target HomeActivity and pass the selected tab as its enum name under
 * "selected_navigation_item_id_name", sometimes with a nested Intent meant for that tab.
 * startHomeWithIntent instead takes its intent from HomePageActivity.createIntent. The send
 * helpers post through LocalBroadcastManager using the public action strings declared here, so
 * only receivers registered with that manager in this process get them.
 */
package com.selvedex.foundation.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvedex.foundation.search.HomeSearchActivity;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.SnackbarUtils;

import navigation.HomeTab;

/**
 * Home navigator
 */
public class HomeNavigator {

    public static final int ACTION_ONE = 1;

    public static final int ACTION_TWO = 2;

    public static final int ACTION_FOUR = 4;

    public static final int ACTION_FIVE = 5;

    /**
     * Action of the broadcast sent by sendFeaturePermissionChanged, which carries the permission
     * name and an enable flag.
     */
    public static final String ACTION_FEATURE_PERMISSION_CHANGED = "ACTION_RC_FEATURE_PERMISSION_CHANGED";

    public static final String EXTRA_PERMISSION_NAME = "rc_feature_permission_name";

    /**
     * Private, so only this class names the key of the enable flag that goes with the permission
     * name.
     */
    private static final String EXTRA_PERMISSION_ENABLE = "rc_feature_permission_enable";

    /**
     * Action of the broadcast sent by sendFeatureManagerInitFinished; its success flag goes under
     * EXTRA_MANAGER_INIT_SUCCESS.
     */
    public static final String ACTION_FEATURE_MANAGER_INIT_FINISHED = "ACTION_RC_FEATURE_MANAGER_INIT_FINISHED";

    private static final String EXTRA_MANAGER_INIT_SUCCESS = "rc_feature_manager_init_finished_success";

    private static final String LOG_TAG = "Home";

    public static final String ACTION_DIGITAL_LINE_ASSIGNED = "ACTION_DIGITAL_LINE_ASSIGNED";

    public static final String ACTION_HOME_TAB_ORDER_CHANGED = "ACTION_HOME_TAB_ORDER_CHANGED";

    public static Intent newHomeIntent(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK ends every activity in the target task and starts Home
        // as its new root; CLEAR_TASK has no effect without NEW_TASK. setFlags replaces any flags
        // set before.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Get the intent that will be used to start Home page with the specific navigation item and intent key-value pairs.
     *
     * @param context Context object
     * @param navigationItem The navigation item that will be marked selected in the navigation bar
     * @param params Intent key-value pairs
     * @return The Intent that will be used to start Home page with the specific navigation item and intent key-value pairs.
     */
    public static Intent newHomeIntentWithItem(Context context,
            HomeTab navigationItem, @Nullable Intent params) {
        // No flags are set here, so how Home joins the back stack depends on the caller's task and
        // the activity's launch mode.
        Intent intent = new Intent(context, HomeActivity.class);
        if (navigationItem != null) {
            // The tab is stored as a plain string by its enum name; a null tab leaves the extra
            // absent rather than putting null.
            intent.putExtra("selected_navigation_item_id_name", navigationItem.name());
        }
        if (params != null) {
            // The params Intent is nested whole as a Parcelable extra for Home to hand on to the
            // selected tab.
            intent.putExtra("selected_navigation_item_intent", params);
        }
        return intent;
    }

    public static void launchApplication(Context context) {
        try {
            final PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setPackage(pi.packageName);

            PackageManager pk = context.getPackageManager();
            // Takes the first launcher activity resolved in this app's own package. If none
            // resolves, next() throws and the catch below logs it, so nothing starts.
            ResolveInfo ri = pk.queryIntentActivities(i, 0).iterator().next();

            if (null != ri) {
                final String packageName = ri.activityInfo.packageName;
                final String className = ri.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageName, className);
                intent.setComponent(cn);

                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, from the package lookup to startActivity, is logged and swallowed, so
            // callers never see an exception from this method.
            Logger2.error(LOG_TAG, new StringBuffer().append("(Home.java:199) launchApplication ").append("error in launchApplication").toString(), e);
        }
    }

    public static void startHomeClearTask(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // setFlags leaves only the no-animation flag, so Home opens without a transition and no
        // task flags are set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * Send a broadcast that a digital line was assigned.
     *
     * @param context Context object
     */
    public static void sendDigitalLineAssigned(Context context) {
        Intent intent = new Intent(ACTION_DIGITAL_LINE_ASSIGNED);
        // A local broadcast never leaves this process; receivers must register with
        // LocalBroadcastManager for this action to get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendHomeTabOrderChanged(Context context) {
        Intent intent = new Intent(ACTION_HOME_TAB_ORDER_CHANGED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendFeatureManagerInitFinished(Context context, boolean success) {
        Intent intent = new Intent(ACTION_FEATURE_MANAGER_INIT_FINISHED);
        intent.putExtra(EXTRA_MANAGER_INIT_SUCCESS, success);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends broadcast to all components in app notifying feature permission change
     *
     * @param context        Current context to execute broadcast
     * @param permissionName the permission name
     * @param enable         indicate whether the permission is enabled
     */
    public static void sendFeaturePermissionChanged(Context context, String permissionName, boolean enable) {
        Intent intent = new Intent(ACTION_FEATURE_PERMISSION_CHANGED);
        intent.putExtra(EXTRA_PERMISSION_NAME, permissionName);
        intent.putExtra(EXTRA_PERMISSION_ENABLE, enable);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void startHomeWithItem(Context context,
            HomeTab navigationItem) {
        // Null params means only the tab name extra is added.
        context.startActivity(newHomeIntentWithItem(context, navigationItem, null));
    }

    public static void startHomeWithIntent(Context context, HomeTab navigationItem, Intent params) {
        context.startActivity(HomePageActivity.createIntent(context, navigationItem, params));
    }

    public static void startHome(Context context) {
        context.startActivity(newHomeIntent(context));
    }

    public static void openGlipEmail(Context context, long position) {
        Intent intent = new Intent(context, HomeActivity.class);
        // The long value is put under the "flip_to_glip_email_id" key and nothing else is added.
        intent.putExtra("flip_to_glip_email_id", position);
        context.startActivity(intent);
    }

    public static void startHomeFromIntent(Context context, Intent intent) {
        // Starts from newHomeIntent, so the old task is cleared, then copies the action and just
        // four extras. A missing boolean becomes false, a missing group_id becomes 0, and a
        // missing Email is put as null.
        final Intent i = newHomeIntent(context);
        i.setAction(intent.getAction());
        i.putExtra("jump_to_all_employee",
                intent.getBooleanExtra("jump_to_all_employee", false));
        i.putExtra("jump_to_ont_to_one",
                intent.getBooleanExtra("jump_to_ont_to_one", false));
        i.putExtra("group_id", intent.getLongExtra("group_id", 0L));
        i.putExtra("Email", intent.getStringExtra("Email"));
        context.startActivity(i);
    }

    public static void startHomeWithNavigationItem(Context context, Intent intent) {
        Intent i = newHomeIntent(context);
        // The tab name is copied as is; if the source intent lacks it, a null string extra is put.
        i.putExtra("selected_navigation_item_id_name",
                intent.getStringExtra("selected_navigation_item_id_name"));
        context.startActivity(i);
    }

    /**
     * Start Home page and expand more menu
     */
    public static void startHomeMoreMenu(@NonNull Context context, @Nullable HomeTab tab) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (tab != null) {
            intent.putExtra("selected_navigation_item_id_name", tab.name());
        }
        // The more-menu action is set both on the outer intent and on the nested "home_intent"
        // params, so Home can match it at either level.
        Intent params = new Intent();
        params.setAction("ACTION_NAV_MORE_MENU");
        intent.setAction(params.getAction());
        intent.putExtra("home_intent", params);
        context.startActivity(intent);
    }

    public static void showSnackbar(Context context, SnackbarUtils.SnackbarType snackbarType, @StringRes int messageId) {
        Intent intent = new Intent(context, HomeActivity.class);
        // The snackbar type is an enum and goes through EnumExtras; the message is a string
        // resource id, not text.
        EnumExtras.putEnumExtra(intent, "snackbar_type", snackbarType);
        intent.putExtra("snackbar_message", messageId);
        intent.setAction("ACTION_SNACKBAR");
        context.startActivity(intent);
    }

    public static void startHomeSearch(Activity context) {
        context.startActivity(new Intent(context, HomeSearchActivity.class));
    }
}
