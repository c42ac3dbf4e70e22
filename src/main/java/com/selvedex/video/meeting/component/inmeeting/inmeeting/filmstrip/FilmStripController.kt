/*
 * Keeps a film-strip fragment and its arrow view in step with visibility, the stored location
 * setting and a vertical offset. showFilmStrip and hideFilmStrip add, show or hide the fragment
 * under one tag and set the visible flag, which then recomputes the arrow. updateOffset and
 * resetOffset store an offset and apply it to the container and arrow only for top or bottom
 * layouts. onConfigurationChanged refreshes the landscape and tablet flags, re-applies the layout
 * and, while visible, shows the strip again so a changed location can rebuild the fragment.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.FragmentManager
import com.selvedex.common.utils.FragmentHelper
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.widget.FilmArrowImageView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.widget.FilmStripFrameLayout

class FilmStripController(
    private val context: Context,
    private var landscape: Boolean,
    private val fragmentManager: FragmentManager,
    private val arrowImageView: FilmArrowImageView,
    private val filmStripContainerView: FilmStripFrameLayout
) {

    private var visible = false
    private var arrowVisible = false
    private var translationOffset = 0f
    /**
     * Last value passed to showFilmStrip, compared with the next one to decide whether the
     * fragment must be rebuilt; onConfigurationChanged passes orientation constants here.
     */
    private var location: Int = Configuration.ORIENTATION_PORTRAIT
    private var isTablet: Boolean = DeviceUtils.isTablet(context)
    /**
     * Set by onConfigurationChanged when the tablet check differs from its previous result; it
     * makes applyLocation rebuild the fragment even if the location is unchanged.
     */
    private var orientationChanged = false

    init {
        filmStripContainerView.setVisibleStatusChangedListener(object : FilmStripFrameLayout.VisibleStatusChangedListener {

            override fun onVisibilityChanged(visible: Boolean) {
                // If no fragment has the tag yet, or it is another type, the visibility change is
                // dropped.
                val fragment = fragmentManager.findFragmentByTag(filmStripTag)
                (fragment as? FilmStripViewPagerFragment)?.setContainerVisible(visible)
            }
        })
    }

    fun isArrowShown(): Boolean {
        // Judged by the arrow's rotation state, not by whether the arrow view is visible.
        return arrowImageView.isRotatedToInside()
    }

    fun isVisible(): Boolean {
        return visible
    }

    fun resetOffset() {
        translationOffset = 0f
        refreshLayout()
    }

    fun hideFilmStrip() {
        FragmentHelper.hideFragment(fragmentManager, filmStripTag, true)
        updateVisible(false)
    }

    fun setArrowEnabled(enabled: Boolean) {
        // Acts only on a real change, so repeated calls with the same value do not toggle the
        // arrow again.
        if (enabled != this.arrowVisible) {
            this.arrowVisible = enabled
            if (!enabled) {
                arrowImageView.toggleArrow()
            }
            updateArrowVisibility()
        }
    }

    fun showFilmStrip(newLocation: Int) {
        applyLocation(newLocation)
        updateVisible(true)
    }

    private fun updateVisible(visible: Boolean) {
        if (visible != this.visible) {
            this.visible = visible
            updateArrowVisibility()
        }
    }

    private fun applyLocation(newLocation: Int) {
        val fragment = fragmentManager.findFragmentByTag(filmStripTag)
        if (fragment != null) {
            var transaction = fragmentManager.beginTransaction()
            // Detaching now and attaching in a posted block makes the fragment rebuild its view
            // for the new location.
            if (location != newLocation || orientationChanged) {
                transaction = transaction.detach(fragment)
                // Re-attach the detached fragment on a later pass of the message loop.
                filmStripContainerView.post {
                    transaction.attach(fragment).commit()
                }
                location = newLocation
            }
            if (fragment.isHidden) {
                transaction = transaction.show(fragment)
            }
            // Runs the detach and any show synchronously, before the posted attach can run.
            transaction.commitNow()
        } else {
            // No fragment yet: a new one replaces whatever the container holds, committed
            // asynchronously, and the location is recorded without a rebuild.
            fragmentManager.beginTransaction().replace(
                filmStripContainerView.id,
                FilmStripViewPagerFragment(),
                filmStripTag
            ).commit()
            location = newLocation
        }
    }

    private fun updateArrowVisibility() {
        // The arrow shows only when the strip is visible, the arrow is enabled and the offset is
        // nonzero; after resetOffset sets 0f it is hidden.
        if (visible && arrowVisible && translationOffset != 0f) {
            if (shouldUseBottomLayout() || isTopLayout()) {
                if (arrowImageView.translationY != translationOffset) {
                    arrowImageView.translationY = translationOffset
                }
            } else {
                if (arrowImageView.translationY != 0F) {
                    arrowImageView.translationY = 0F
                }
            }
            arrowImageView.visibility = View.VISIBLE
        } else {
            arrowImageView.visibility = View.GONE
        }
    }

    /**
     * Only top and bottom layouts move with the offset; side layouts are pinned at 0.
     */
    private fun updateFilmStripTranslation() {
        if (shouldUseBottomLayout() || isTopLayout()) {
            if (filmStripContainerView.translationY != translationOffset) {
                filmStripContainerView.translationY = translationOffset
            }
        } else {
            if (filmStripContainerView.translationY != 0F) {
                filmStripContainerView.translationY = 0F
            }
        }
    }

    private fun refreshLayout() {
        updateFilmStripTranslation()
        updateArrowVisibility()
    }

    /**
     * On tablets the offset is kept only for a bottom layout in landscape or a top layout in
     * portrait; on phones only in landscape. A phone call with 40f and isLandscape false is
     * ignored and the old offset stays.
     */
    fun updateOffset(offset: Float, isLandscape: Boolean = true) {
        if (isTablet) {
            if ((shouldUseBottomLayout() && isLandscape) ||
                (isTopLayout() && !isLandscape)) {
                translationOffset = offset
                refreshLayout()
            }
        } else {
            if (isLandscape) {
                translationOffset = offset
                refreshLayout()
            }
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        // Compared before isTablet is overwritten on the next line, so the old result is still
        // available.
        orientationChanged = isTablet != DeviceUtils.isTablet(context)
        isTablet = DeviceUtils.isTablet(context)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                landscape = true
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                landscape = false
            }
        }
        // Runs after the landscape flag is updated so translations use the new layout rules.
        refreshLayout()
        if (visible) {
            showFilmStrip(newConfig.orientation)
        }
    }

    private fun shouldUseBottomLayout(): Boolean {
        return FilmStripLocation.isBottomLocationAllowed(filmStripContainerView.context, landscape)
    }

    private fun isTopLayout(): Boolean = FilmStripLocation.isTopLocation(filmStripContainerView.context)

    companion object {
        private const val filmStripTag = "FILM_STRIP_TAG"
    }
}
