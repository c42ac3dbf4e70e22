package com.selvedex.common.utils

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R

/**
 * Checks the app makes before it acts: a network to act over, an app to hand over to.
 */
object CommonAppUtil {
    /**
     * True when the device is online; otherwise tells the user so and returns false. The listener
     * hears when that message is closed.
     */
    @JvmStatic
    fun checkNetwork(context: Context?, listener: DialogInterface.OnDismissListener?): Boolean {
        if (context == null) return false
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
        if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
            return true
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.no_internet_connection)
            .setMessage(R.string.no_internet_connection_message)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener(listener)
            .show()
        return false
    }

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
