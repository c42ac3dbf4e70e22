/*
 * Base fragment for pages hosted by HomeActivity; it manages their toolbar, profile avatar and
 * speed-dial button. Subclasses install a toolbar through setActionBar or its wrappers. Inside
 * HomeActivity this also inflates an avatar stub and binds it to profile and badge data from
 * activity-scoped view models. The installed toolbar and action bar are recorded so that onResume
 * can reinstall the toolbar if the activity's action bar has changed since. The speed dial's FAB
 * is shown on resume and hidden on pause, and its menu closes when the bottom navigation expands
 * or the configuration changes.
 */
package com.selvedex.foundation.home.page

import analytics.TrackingEvent
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.google.android.material.appbar.AppBarLayout
import com.selvedex.common.banner.BannerController
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.foundation.app.thirdparty.ThirdPartySdk
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.widget.BadgePresenceAvatarView
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.foundation.home.myprofile.MyProfileViewModel
import com.selvedex.foundation.home.navigation.HomeBadgeViewModel
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.widgets.bottomnavigationmorelayout.BottomNavigationMoreLayout
import com.selvedex.widgets.fabspeeddial.FabSpeedDial
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.utils.FabUtils

abstract class AbstractHomePageFragment : AbstractBaseFragment(),
    BottomNavigationMoreLayout.OnBottomNavigationMoreStateChangeListener {
    /**
     * Scoped to the activity, so all pages of one activity share the instance. It is created on
     * first access, which must come after attachment because requireActivity throws otherwise.
     */
    protected val navigationViewModel: HomeBadgeViewModel by lazy {
        ViewModelProvider(requireActivity()).get(HomeBadgeViewModel::class.java)
    }
    private val profileViewModel: MyProfileViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MyProfileViewModel::class.java)
    }

    private val mActionBar: ActionBar?
        get() = (lifecycleActivity as? AppCompatActivity)?.supportActionBar

    protected open fun getFabSpeedDial(): FabSpeedDial? {
        return null
    }

    override fun refreshState() {
        // do nothing
    }

    open fun handleNewIntent(intent: Intent?) {
        // do nothing
    }

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        // do nothing
    }

    /**
     * Does nothing for pages that return no speed dial, which is the default.
     */
    private fun onSearchEnabledChanged(enabled: Boolean) {
        val dial = getFabSpeedDial() ?: return
        if (enabled.not()) {
            FabUtils.hide(dial.fab, null)
        } else {
            FabUtils.show(dial.fab, 0, null)
        }
    }

    /** True while this page is the one HomeActivity shows. */
    protected fun isPageActive(): Boolean = (lifecycleActivity as? HomeActivity)?.currentFragment === this

    protected fun setAppBarExpanded(expanded: Boolean) {
        view?.findViewById<AppBarLayout>(R.id.appbar)?.setExpanded(expanded)
    }

    protected fun showBanner(controller: BannerController) {
        attachDelegate(controller)
    }

    private fun collapseSpeedDial() {
        getFabSpeedDial()?.run {
            closeMenu()
        }
    }

    /**
     * Set by setActionBar. updateHomePageToolbar compares actionBar with the activity's current
     * action bar to detect that a different one was installed.
     */
    private var actionBar: ActionBar? = null
    private var toolbar: Toolbar? = null
    protected fun setDefaultActionBar(toolbar: Toolbar) {
        setActionBar(toolbar)
    }

    protected fun setupToolbar(toolbar: Toolbar?) {
        setActionBar(toolbar)
    }

    /**
     * With createProfileView true: display-home-as-up is enabled only outside HomeActivity, the
     * title is hidden, and the avatar is set up inside HomeActivity when toolbar is non-null. With
     * false, only the support action bar and the recorded references change.
     */
    protected fun setActionBar(toolbar: Toolbar?, createProfileView: Boolean = true) {
        val homeActivity: HomeActivity? = lifecycleActivity as? HomeActivity
        baseActivity.run {
            setSupportActionBar(toolbar)

            if (createProfileView) {
                setDisplayHomeAsUp(homeActivity == null)

                supportActionBar?.setDisplayShowTitleEnabled(false)
            }
        }

        if (homeActivity != null && toolbar != null && createProfileView) {
            setupProfileAvatar(toolbar)
        }
        actionBar = mActionBar
        this.toolbar = toolbar
    }

    /**
     * Without a stub in the toolbar, no avatar or observers are set up. Observers are tied to
     * viewLifecycleOwner, so they stop with the fragment's view and need that view to exist when
     * this runs.
     */
    private fun setupProfileAvatar(toolbar: Toolbar) {
        val stub = toolbar.findViewById<ViewStub>(R.id.profile_settings_stub)
        stub?.run {
            val inflated: BadgePresenceAvatarView =
                inflate() as BadgePresenceAvatarView

            inflated.setOnClickListener {
                ContactNavigator.openProfileSettings(requireActivity())
            }

            profileViewModel.profileData.observe(viewLifecycleOwner) { profile ->
                with(inflated) {
                    setAvatarImage(
                        AvatarType.INDIVIDUAL_AVATAR,
                        profile.photoUri,
                        profile.initialsAvatarName,
                        AvatarColorPalette.getColor2(context, profile.headshotColor)
                    )
                    updatePresenterId(profile.viewModel.userRemoteId)
                }
            }

            navigationViewModel.getNavigationBadge().observe(viewLifecycleOwner) { badge ->
                inflated.setBadge(badge)
            }
        }
    }

    override fun onBottomNavigationCollapsed(bottomSheet: View) {
    }

    override fun onBottomNavigationExpanded(bottomSheet: View) {
        collapseSpeedDial()
    }

    override fun onPause() {
        super.onPause()
        onSearchEnabledChanged(false)
    }

    override fun onResume() {
        super.onResume()
        onSearchEnabledChanged(true)
        // toolbar stays null until setActionBar runs, so pages that never set one skip this.
        toolbar?.let { updateHomePageToolbar(it) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        collapseSpeedDial()
    }

    /**
     * Reinstalls only when the activity's action bar differs from the recorded one, and passes
     * false so the avatar stub is not inflated again.
     */
    open fun updateHomePageToolbar(homePageToolbar: Toolbar) {
        if (actionBar != mActionBar) {
            setActionBar(homePageToolbar, false)
        }
    }

    /**
     * Each crumb goes to the base implementation first, then to ThirdPartySdk.
     */
    override fun publishCrumb(crumb: TrackingEvent?) {
        super.publishCrumb(crumb)
        ThirdPartySdk.configure(crumb)
    }
}
