/*
 * Redeclares the two loading callbacks from BaseView as abstract members for navigation views.
 */
package com.selvedex.foundation.home.navigation

import base.BaseView

interface NavigationViewBase : BaseView {
    override fun showLoading3()
    override fun hideLoading3()
}
