package com.selvedex.common.utils

import android.view.View
import androidx.fragment.app.Fragment
import com.selvedex.uikit.permission.Permission
import com.selvedex.uikit.permission.PermissionChecker

/** Finds the view in the fragment's view, then in its parents' views, then in its activity. */
fun findViewInHierarchy(fragment: Fragment, id: Int): View? {
    var current: Fragment? = fragment
    while (current != null) {
        current.view?.findViewById<View>(id)?.let { return it }
        current = current.parentFragment
    }
    return fragment.activity?.findViewById(id)
}

/** The outermost parent of the fragment, or the fragment itself when it has none. */
fun getRootFragment(fragment: Fragment): Fragment {
    var root = fragment
    while (root.parentFragment != null) {
        root = root.parentFragment!!
    }
    return root
}

/** Runs [onGranted] when [permission] is held; otherwise requests it and runs [onDenied] or [onGrantedByRequest]. */
fun requestPermissionOrRun(
    fragment: Fragment,
    permission: Permission,
    onGranted: () -> Unit,
    onDenied: () -> Unit,
    onGrantedByRequest: () -> Unit
) {
    if (PermissionChecker.hasPermissions(fragment.requireContext(), permission)) {
        onGranted()
    } else {
        PermissionChecker.with(fragment).permissions(permission)
            .onDeniedAction(onDenied).onGrantedAction(onGrantedByRequest).request()
    }
}
