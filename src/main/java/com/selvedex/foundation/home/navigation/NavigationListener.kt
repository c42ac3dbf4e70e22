/*
 * Callback contract for objects that react to a navigation request.
 */
package com.selvedex.foundation.home.navigation

interface NavigationListener {
    fun onNavigationRequested()
}
