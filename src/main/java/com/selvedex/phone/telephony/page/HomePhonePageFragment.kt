/*
 * Builds the phone tab's two-page pager and steers it from intents. On view creation, the fragment
 * arguments choose the starting page and are also handed to the calls page. PhoneViewModel's
 * counts add a number to each tab title. Later intents arrive through handleNewIntent: a dialer
 * number opens DialpadActivity; otherwise the page type selects a page, and the extras go to that
 * page's fragment if one already exists. Every companion builder produces one of two intents,
 * keyed by PHONE_PAGE_TYPE_KEY or DIALER_NUMBER_KEY.
 */
package com.selvedex.phone.telephony.page

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.attofficeathand.android.R
import com.google.android.material.tabs.TabLayout
import com.selvedex.foundation.home.page.AbstractHomePageFragment
import com.selvedex.phone.telephony.dialpad.DialpadActivity
import com.selvedex.phone.telephony.dialpad.DialpadEntryPoint
import com.selvedex.phone.telephony.page.PhoneItemTypeUtil.toPhoneItemType

/**
 * The CALL tab of home: a pager of the phone pages (recents, voicemail); an intent built by the
 * companion selects a page, hands its extras to that page, or opens the dial pad.
 */
class HomePhonePageFragment : AbstractHomePageFragment(), PageStateListener {
    /**
     * Assigned only in onViewCreated.
     */
    private lateinit var pagerAdapter: PhonePagerAdapter

    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.home_phone_page_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDefaultActionBar(view.findViewById<Toolbar>(R.id.toolbar))
        // Only the calls page receives the fragment arguments, so extras passed at creation reach
        // that page alone.
        val items = listOf(PhoneItemType.CALLS, PhoneItemType.VOICE_MAIL).map {
            PhonePageItem(requireContext(), it, if (it == PhoneItemType.CALLS) arguments else null)
        }
        pagerAdapter = PhonePagerAdapter(childFragmentManager, items)
        val pager = view.findViewById<ViewPager>(R.id.viewPager)
        pager.adapter = pagerAdapter
        val tabs = view.findViewById<TabLayout>(R.id.tabs)
        tabs.setupWithViewPager(pager)
        // When the type matches no page, indexOfFirst gives -1 and the pager stays where it is,
        // which is page 0 on a fresh pager.
        selectPage(arguments?.getString(PHONE_PAGE_TYPE_KEY).toPhoneItemType())
        // Counts are keyed by page type, and the first value of each entry is the number shown. A
        // missing entry counts as 0. For example, a count of 3 shows as "<title> (3)", while 0
        // leaves the plain title.
        ViewModelProvider(this).get(PhoneViewModel::class.java).pageCounts.observe(viewLifecycleOwner) { counts ->
            items.forEachIndexed { index, item ->
                val count = counts[item.type]?.first ?: 0L
                // The title is read fresh from the adapter each time, so a count that drops to 0
                // restores the plain title instead of stacking suffixes.
                val title = pagerAdapter.getPageTitle(index)
                tabs.getTabAt(index)?.text = if (count > 0) "$title ($count)" else title
            }
        }
    }

    /**
     * An intent without extras is ignored. A dialer number takes precedence: when present, the
     * page type is not read and the dial pad opens with the number filled in.
     */
    override fun handleNewIntent(intent: Intent?) {
        val extras = intent?.extras ?: return
        if (extras.containsKey(DIALER_NUMBER_KEY)) {
            startActivity(Intent(requireContext(), DialpadActivity::class.java)
                .putExtra(DialpadActivity.EXTRA_DIALPAD_SOURCE, DialpadEntryPoint.DIALPAD.name)
                .putExtra(DialpadActivity.EXTRA_PRE_ENTERED_NUMBER, extras.getString(DIALER_NUMBER_KEY)))
            return
        }
        // selectPage returns the current position even when the type matches nothing, so the
        // extras then go to whichever page is showing.
        val position = selectPage(extras.getString(PHONE_PAGE_TYPE_KEY).toPhoneItemType())
        (pagerAdapter.getExistingFragment(position) as? PageRestoreListener)?.onPageStateRestored(extras)
    }

    /**
     * Returns 0 when there is no view; otherwise it returns the pager position after the optional
     * switch.
     */
    private fun selectPage(type: PhoneItemType?): Int {
        val pager = view?.findViewById<ViewPager>(R.id.viewPager) ?: return 0
        val position = pagerAdapter.getItems().indexOfFirst { it.type == type }
        if (position >= 0) {
            pager.currentItem = position
        }
        return pager.currentItem
    }

    override fun onSearchEnabledChanged(enabled: Boolean) {
        view?.findViewById<View>(R.id.tabs)?.visibility = if (enabled) View.GONE else View.VISIBLE
    }

    /**
     * Edit mode hides the tabs just as search does. Both write the same visibility, so whichever
     * mode changed last decides it.
     */
    override fun onEditModeChanged(isEditMode: Boolean) {
        onSearchEnabledChanged(isEditMode)
    }

    companion object {
        private const val PHONE_PAGE_TYPE_KEY = "phone_page_type"
        private const val DIALER_NUMBER_KEY = "phone_page_dialer_number"

        /**
         * A null type leaves the intent with no extras, and handleNewIntent then returns without
         * doing anything.
         */
        @JvmStatic
        fun newPageIntent(itemType: PhoneItemType?): Intent =
            Intent().apply { itemType?.let { putExtra(PHONE_PAGE_TYPE_KEY, it.name) } }

        /**
         * newIntent, createIntent, createIntentForItemType and createPageItem all return
         * newPageIntent's result unchanged.
         */
        @JvmStatic
        fun newIntent(itemType: PhoneItemType?): Intent = newPageIntent(itemType)

        @JvmStatic
        fun createIntent(itemType: PhoneItemType?): Intent = newPageIntent(itemType)

        @JvmStatic
        fun createIntentForItemType(itemType: PhoneItemType?): Intent = newPageIntent(itemType)

        @JvmStatic
        fun createPageItem(itemType: PhoneItemType?): Intent = newPageIntent(itemType)

        /**
         * A null number still puts the key. handleNewIntent then opens the dial pad with nothing
         * filled in.
         */
        @JvmStatic
        fun newDialerIntent(number: String?): Intent =
            Intent().apply { putExtra(DIALER_NUMBER_KEY, number) }

        @JvmStatic
        fun createDialerIntent(number: String?): Intent = newDialerIntent(number)
    }
}
