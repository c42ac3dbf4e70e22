/*
 * Runs a three-slide welcome carousel and then sends the user either to a home tab through
 * SignedInRouter or to the device-contacts invite screen, finishing itself in both cases. onCreate
 * binds the views, fills the pager with one view per entry of the companion pages array, and wires
 * the two buttons. The page-selected listener is where currentPage changes, and the button
 * handlers and tracking read that index. Whether the new-welcome flag is set decides if the
 * buttons step through the slides or leave straight away. After onStart and every configuration
 * change, a posted layout pass checks the visible window height to decide whether the slide
 * illustrations fit.
 */
package com.selvedex.foundation.sign.welcome

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.binding.WelcomeBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.addOnPageSelectedListener
import androidx.core.view.marginBottom
import androidx.core.view.marginTop
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EContactSourceType
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.page.ContactTabType
import com.selvedex.foundation.contacts.page.HomeContactsPageFragment
import com.selvedex.foundation.sign.SignTracker
import com.selvedex.foundation.sign.SignedInRouter
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DisplayCutoutUtils
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils
import kotlin.math.max
import navigation.HomeTab

class PhoenixWelcomeCarouselActivity : AbstractBaseActivity() {

    /**
     * These lazy views read the binding on first access, so none of them may be touched before
     * onCreate assigns it; earlier access throws UninitializedPropertyAccessException.
     */
    private val indicatorView by lazy { phoenixWelcomeCarouselActivityBinding.featuresIndicator }
    private val continueButton by lazy { phoenixWelcomeCarouselActivityBinding.ctaButton }
    private val nextTextView by lazy { phoenixWelcomeCarouselActivityBinding.nextTextView }
    private val contentContainer by lazy { phoenixWelcomeCarouselActivityBinding.container }
    private val carouselViewPager by lazy { phoenixWelcomeCarouselActivityBinding.carouselViewPager }
    private val brandImageView by lazy { phoenixWelcomeCarouselActivityBinding.brandImageView }
    private val bottomContainer by lazy { phoenixWelcomeCarouselActivityBinding.bottomContainer }

    private lateinit var phoenixWelcomeCarouselActivityBinding: WelcomeBinding
    /**
     * Index into pages; only the page-selected listener changes it, and tracking and routing read
     * it as the slide on screen.
     */
    private var currentPage = 0
    // Prevent duplicate carousel-swipe event when calling setCurrentPage programmatically in goToNextPage.
    private var pendingPageChange = false

    override fun getLayoutResourceId() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A boolean resource locks the screen to portrait; otherwise the system picks the
        // orientation.
        requestedOrientation = if (resources.getBoolean(R.bool.screen_portrait_only)) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        setContentView(R.layout.phoenix_welcome_carousel_activity)
        // The binding must be set before setupCarousel and the click wiring, because every lazy
        // view property reads it.
        phoenixWelcomeCarouselActivityBinding = WelcomeBinding.bind(contentView)

        setupCarousel()
        DisplayCutoutUtils.setCutoutMode(this, ScreenUtils.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE)

        nextTextView.setOnClickListener { goToNextPage() }
        continueButton.setOnClickListener { goToMainScreen() }

        // In the new-welcome variant the CTA button starts hidden and the secondary text reads as
        // next; the listener shows the button again only on the last slide.
        if (CommonProfileInformation.isPhoenixNewWelcome()) {
            continueButton.visibility = View.INVISIBLE
            nextTextView.setText(R.string.next)
        }
        SignTracker.trackCarouselView(pages[currentPage])
    }

    private fun setupCarousel() = with(carouselViewPager) {
        // With the limit equal to the slide count, the pager keeps every page view alive instead
        // of destroying and rebuilding off-screen pages.
        offscreenPageLimit = pages.size

        val inflater = layoutInflater
        // Each slide is inflated once here, so later changes such as hiding illustrations apply to
        // views that already exist.
        val carouselPageViews = pages.map { createPageView(inflater, it) }
        adapter = WelcomePagerAdapter(ArrayList(carouselPageViews))

        addOnPageSelectedListener(pageChangeListener)

        setCurrentItem(currentPage, false)

        // Indicator dot count follows the adapter, falling back to 0 if no adapter is set.
        indicatorView.setSize(adapter?.count ?: 0)
    }

    private fun createPageView(inflater: LayoutInflater, slide: WelcomeSlide): View {
        // attachToRoot is false because the pager adapter adds the page to the pager itself.
        return inflater.inflate(R.layout.phoenix_welcome_carousel_view, carouselViewPager, false).also {
            it.findViewById<ImageView>(R.id.illustrationImageView).apply {
                val drawable = ResourcesCompat.getDrawable(resources, slide.imageResId, theme)
                setImageDrawable(drawable)
            }
            it.findViewById<TextView>(R.id.titleTextView).apply { text = getString(slide.titleResId) }
            it.findViewById<TextView>(R.id.bodyTextView).apply { text = getString(slide.bodyResId) }
        }
    }

    /**
     * In the new-welcome variant this steps forward, or opens the contacts invite on the last
     * slide; otherwise it leaves for the meetings tab without jumpToChatIfDesqueOn.
     */
    private fun goToNextPage() {
        SignTracker.trackSkipOrDone(pages[currentPage])
        if (CommonProfileInformation.isPhoenixNewWelcome()) {
            // On the last page, jump straight to device contacts.
            if (isLastPage(currentPage)) {
                openDeviceContacts()
            } else {
                // The flag is set before the page change so that the listener logs this move as a
                // view and not as a swipe; for example, going from 0 to 1 clears the flag and
                // skips trackCarouselSwipe.
                pendingPageChange = true
                carouselViewPager.setCurrentItem(currentPage + 1, true)
            }
        } else {
            launchMainWithTab(HomeTab.MEETINGS, jumpToChatIfDesqueOn = false)
        }
    }

    private fun goToMainScreen() {
        SignTracker.trackExploreTapped(pages[currentPage])
        if (CommonProfileInformation.isPhoenixNewWelcome() && isLastPage(currentPage)) {
            openDeviceContacts()
            return
        }
        var extraIntent: Intent? = null
        // The when has no else branch, so every WelcomeSlide value needs a tab mapping here.
        val homeTab = when (pages[currentPage]) {
            WelcomeSlide.VIDEO -> HomeTab.MEETINGS
            WelcomeSlide.MESSAGE -> HomeTab.MESSAGE
            WelcomeSlide.CONTACTS -> {
                // Only the contacts slide sends an extra intent, which opens the home contacts
                // page on its device tab.
                extraIntent = HomeContactsPageFragment.createPageIntent(ContactTabType.DEVICE)
                HomeTab.CONTACT
            }
        }

        launchMainWithTab(homeTab, jumpToChatIfDesqueOn = true, extraIntent = extraIntent)
    }

    private fun isLastPage(position: Int): Boolean {
        return position == pages.size - 1
    }

    private fun launchMainWithTab(initTab: HomeTab, jumpToChatIfDesqueOn: Boolean, extraIntent: Intent? = null) {
        // Mark the welcome screen as done.
        MyProfileInformation.setNeedToEnterWelcomeScreen(false)

        // The router's pending start intent is reused so that its existing extras and action
        // survive; it gets the welcome marker and is stored back before routing.
        var intent = SignedInRouter.instance.startIntent ?: Intent()
        intent.putExtra("from_phoenix_welcome", true)

        // If the incoming intent already asks for the all-employee view, the tab extras are still
        // written even when jumpToChatIfDesqueOn is false.
        val needToNavigateToAllEmployee = intent.getBooleanExtra("jump_to_all_employee", false)

        // Example: the non-new-variant skip passes false, so the tab extras and the action reset
        // happen only when jump_to_all_employee was set.
        if (jumpToChatIfDesqueOn || needToNavigateToAllEmployee) {
            intent.putExtra("selected_navigation_item_id_name", initTab.name)
            intent.putExtra("selected_navigation_item_intent", extraIntent)
            if ("ACTION_ON_BOARDING" == intent.action) {
                // Clear the on-boarding action.
                intent.action = null
            }
        }
        SignedInRouter.instance.also {
            it.startIntent = intent
            it.route(this)
        }
        // Finishing after routing removes the carousel from the back stack.
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Measure once the views have been laid out.
        carouselViewPager.post { updateCarouselLayout() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The top margin is the larger of the status bar height and the cutout's top inset, so
        // content clears whichever of the two is taller.
        contentContainer.layoutParams = (contentContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = getStatusBarHeight()
        }
    }

    private fun getStatusBarHeight(): Int {
        return max(
            ScreenUtils.getStatusBarHeight(this),
            DisplayCutoutUtils.getSafeInsetTop(window.decorView).toInt()
        )
    }

    /**
     * Height at the last layout decision. It starts at 0, so the first measured pass always runs,
     * and repeated onStart or configuration callbacks with an unchanged height do nothing.
     */
    private var lastWindowHeight = 0

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posting runs the check after the new configuration has been laid out, so view heights
        // reflect it.
        carouselViewPager.post { updateCarouselLayout() }
    }

    // Decide whether there is room for the carousel image. If not, the pager gets a fixed height and the images are
    // hidden so that the title & body text can be fully displayed.
    private fun updateCarouselLayout() {
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        val windowHeight = r.height()
        if (lastWindowHeight == windowHeight) {
            // The window height remains the same. No layout update.
            return
        }
        lastWindowHeight = windowHeight

        // Each height includes the view's vertical margins, counting 0 when its params carry no
        // margins.
        val nextTextViewHeight = nextTextView.height + ((nextTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((nextTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        val brandImageViewHeight = brandImageView.height + ((brandImageView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((brandImageView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        val bottomContainerHeight = bottomContainer.height + ((bottomContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((bottomContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

        val occupiedHeight = nextTextViewHeight + bottomContainerHeight + brandImageViewHeight
        // The image is shown only if at least MIN_CAROUSEL_IMAGE_HEIGHT_DP remain for it.
        val carouselViewBottomEnd =
                occupiedHeight + carouselViewPager.marginBottom + carouselViewPager.marginTop + ResourceUtils.dpToPx(
                        this, MIN_CAROUSEL_IMAGE_HEIGHT_DP
                )
        // Worked example: occupied 600px, pager margins 100px, 250dp at density 2 is 500px, so the
        // threshold is 1200px. A 1800px window shows images; a 1000px window does not.
        val shouldShowCarouselImage = windowHeight >= carouselViewBottomEnd
        // Only logged; it is the height left for the image area.
        val restImageHeight = windowHeight - (occupiedHeight + carouselViewPager.marginBottom + carouselViewPager.marginTop)
        // The cast is not null-safe, so the pager must stay a direct child of a ConstraintLayout.
        carouselViewPager.layoutParams = (carouselViewPager.layoutParams as ConstraintLayout.LayoutParams).also {
            it.height = if (shouldShowCarouselImage) {
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            } else {
                // When the images do not fit, the pager gets a fixed 120dp, 240px at density 2,
                // enough for the title and body.
                ResourceUtils.dpToPx(this@PhoenixWelcomeCarouselActivity, CAROUSEL_FIXED_HEIGHT_DP)
            }
        }
        (carouselViewPager.adapter as WelcomePagerAdapter).setIllustrationVisible(shouldShowCarouselImage)

        Log.d(TAG, "handleScreenSizeChange: r = (${r.width()}, ${r.height()}), restImageHeight = $restImageHeight, shouldShowCarouselImage = $shouldShowCarouselImage, nextTextViewHeight = $nextTextViewHeight, brandImageViewHeight = $brandImageViewHeight, bottomContainerHeight = $bottomContainerHeight")
    }

    // Opens the invite page for device contacts.
    private fun openDeviceContacts() {
        ContactNavigator.startPhoenixInviteContacts(this, EContactSourceType.DEVICE)
        // Finishing here means back does not return to the carousel.
        finish()
    }

    /**
     * Updates the indicator, the button labels and the tracking for the selected slide. The order
     * matters: the swipe event must read the old currentPage before it is replaced.
     */
    private val pageChangeListener: (newPage: Int) -> Unit = { newPage ->
        val carouselPage = pages[newPage]
        indicatorView.setIndicator(newPage)

        // Set the CTA button text
        continueButton.text = getString(carouselPage.ctaResId)

        // Set the next text view text.
        nextTextView.text = getString(carouselPage.nextResId)

        SignTracker.trackCarouselView(carouselPage)

        if (pendingPageChange) {
            pendingPageChange = false
        } else {
            // currentPage still holds the previous slide here, so a swipe from 1 to 2 is reported
            // as (1, 2).
            SignTracker.trackCarouselSwipe(pages, currentPage, newPage)
        }

        currentPage = newPage

        // Hide continue button on the last page if it is phoenix new welcome page.
        if (CommonProfileInformation.isPhoenixNewWelcome()) {
            // Example: in the new variant, pages 0 and 1 keep the button invisible and page 2
            // shows it; other variants always show it.
            continueButton.visibility = if (!isLastPage(newPage)) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        } else {
            continueButton.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val TAG = "PhoenixWelcomeCarouselA"
        /**
         * Both heights are in dp and converted to pixels with dpToPx at layout time.
         */
        private const val MIN_CAROUSEL_IMAGE_HEIGHT_DP = 250f
        private const val CAROUSEL_FIXED_HEIGHT_DP = 120f
        /**
         * Array order defines the page indices, so isLastPage is true only at index 2, CONTACTS.
         */
        private val pages = arrayOf(WelcomeSlide.VIDEO, WelcomeSlide.MESSAGE, WelcomeSlide.CONTACTS)
    }
}
