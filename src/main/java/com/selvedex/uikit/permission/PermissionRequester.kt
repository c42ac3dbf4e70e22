/*
 * Asks for a builder's permissions and reports the outcome through its callbacks. When every
 * permission is already held, including an empty list, the granted callback runs at once with no
 * fragment. Otherwise a viewless RequestFragment asks the system from onCreate and, on the result,
 * removes itself before calling granted or denied.
 */
package com.selvedex.uikit.permission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Runs a [PermissionBuilder]'s request: the granted callback at once when every permission is held,
 * else the system's dialog through a headless fragment, then the granted or denied callback.
 */
class PermissionRequester(private val context: Context, private val fragmentManager: FragmentManager) {

    fun requestPermissions(builder: PermissionBuilder) {
        val permissions = builder.permissionData.permissions
        if (PermissionChecker.hasPermissions(context, permissions.toTypedArray())) {
            builder.grantedCallback?.onComplete()
            return
        }
        val fragment = RequestFragment()
        fragment.builder = builder
        fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    class RequestFragment : Fragment() {
        var builder: PermissionBuilder? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val data = builder?.permissionData
            // A fragment the system recreates has no builder, since it is kept only in a field, so
            // it removes itself without asking.
            if (data == null) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            // The mask keeps the code within the range the fragment API accepts, e.g. 0x1234
            // becomes 0x34.
            @Suppress("DEPRECATION")
            requestPermissions(data.permissions.toTypedArray(), data.getRequestCode() and 0xff)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val request = builder ?: return
            // Clearing the builder first makes any repeated result a no-op.
            builder = null
            // An empty result, as when the request is interrupted, counts as denied.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (granted) request.grantedCallback?.onComplete() else request.deniedCallback?.onComplete()
        }
    }

    companion object {
        private const val TAG = "permission_request"
    }
}
