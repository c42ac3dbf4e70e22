/*
 * Asks for one runtime permission at a time from an activity or a fragment, returning true only
 * when it is already granted. Otherwise it either shows an explanation dialog or fires the system
 * request, using the Permission ordinal as the request code so that the result handler can map the
 * code back with Permission.values(). buildPermissions creates fresh PermissionRequest objects on
 * every call, so ExplanationState changes made during one call are not seen by the next call,
 * which again starts at askWithoutExplanation.
 */
package com.mitanix.dimelosdk.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.resources5.StringResources;

public class MitanixPermission extends AppCompatActivity {
    /**
     * A false result means not granted yet: the caller must wait for the dialog or the system
     * result callback.
     */
    public static Boolean requestPermission(Activity activity, Permission permission) {
        int permId = permission.ordinal();
        PermissionRequest perm = buildPermissions(activity)[permId];

        if (ContextCompat.checkSelfPermission(activity, perm.permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm.permission) && perm.state == PermissionRequest.ExplanationState.askWithoutExplanation) {
            showExplanation(activity, permission, perm);
            perm.state = PermissionRequest.ExplanationState.displayExplanation;
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{perm.permission}, permId);
            // displayExplanation moves to askWithExplanation; any other state moves to
            // askWithoutExplanation.
            perm.state = perm.state == PermissionRequest.ExplanationState.displayExplanation ? PermissionRequest.ExplanationState.askWithExplanation : PermissionRequest.ExplanationState.askWithoutExplanation;
        }

        return false;
    }

    public static Boolean requestPermissionFromFragment(Fragment fragment, Permission permission) {
        int permId = permission.ordinal();
        PermissionRequest perm = buildPermissions(fragment.getActivity())[permId];

        if (ContextCompat.checkSelfPermission(fragment.getActivity(), perm.permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (fragment.shouldShowRequestPermissionRationale(perm.permission) && perm.state == PermissionRequest.ExplanationState.askWithoutExplanation) {
            showExplanation(fragment.getActivity(), permission, perm);
            perm.state = PermissionRequest.ExplanationState.displayExplanation;
        } else {
            // When the fragment is nested, the request is routed through its parent fragment;
            // otherwise through the fragment itself.
            if (fragment.getParentFragment() != null)
                fragment.getParentFragment().requestPermissions(new String[]{perm.permission}, permId);
            else
                fragment.requestPermissions(new String[]{perm.permission}, permId);
            perm.state = perm.state == PermissionRequest.ExplanationState.displayExplanation ? PermissionRequest.ExplanationState.askWithExplanation : PermissionRequest.ExplanationState.askWithoutExplanation;
        }

        return false;
    }

    /**
     * The title is localized through ChatSdk and the message comes from explanationResId. The Yes
     * button repeats the request through the activity variant, even when the dialog came from
     * requestPermissionFromFragment.
     */
    private static void showExplanation(final Activity activity, final Permission permission, PermissionRequest permissionRequest) {
        new AlertDialog.Builder(activity)
                .setTitle(ChatSdk.getInstance().getLocalizedString(activity, "permission_explanation_title", StringResources.permission_explanation_title))
                .setMessage(activity.getResources().getString(permissionRequest.explanationResId))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MitanixPermission.requestPermission(activity, permission);
                    }
                })
                .show();
    }

    /**
     * The order must match the array in buildPermissions, because each ordinal indexes it: CAMERA
     * 0, LOCATION 1, WRITE_EXTERNAL_STORAGE 2.
     */
    public enum Permission {
        CAMERA, LOCATION, WRITE_EXTERNAL_STORAGE
    }

    /**
     * Each explanation resource id is looked up by name, with a StringResources value as the
     * fallback.
     */
    private static PermissionRequest[] buildPermissions(Context context) {
        return new PermissionRequest[]{
                new PermissionRequest(Manifest.permission.CAMERA, ChatSdk.getInstance().getStringResourceId(context, "permission_camera_explanation", StringResources.permission_camera_explanation)),
                new PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION, ChatSdk.getInstance().getStringResourceId(context, "permission_location_explanation", StringResources.permission_location_explanation)),
                new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, ChatSdk.getInstance().getStringResourceId(context, "permission_library_explanation", StringResources.permission_library_explanation))

        };
    }

    private static class PermissionRequest {
        String permission;
        int explanationResId;
        ExplanationState state = ExplanationState.askWithoutExplanation;

        PermissionRequest(String permission, int explanationResId) {
            this.permission = permission;
            this.explanationResId = explanationResId;
        }

        enum ExplanationState {
            displayExplanation, askWithoutExplanation, askWithExplanation
        }
    }
}
