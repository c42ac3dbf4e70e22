/*
 * Reports whether the camera and microphone runtime permissions are granted, checking each with
 * ContextCompat against the application context kept from construction; 0 is
 * PackageManager.PERMISSION_GRANTED.
 */
package com.selvedex.pal.rcv;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selvedex.core.rcv.IPermissionProvider;

public class RcvPermissionProvider extends IPermissionProvider {
    private Context mContext;

    public RcvPermissionProvider(@NonNull Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public boolean getCamAccessStatus() {
        return ContextCompat.checkSelfPermission(this.mContext, "android.permission.CAMERA") == 0;
    }

    @Override
    public boolean getMicAccessStatus() {
        return ContextCompat.checkSelfPermission(this.mContext, "android.permission.RECORD_AUDIO") == 0;
    }
}
