/*
 * Shows a release's what's-new items in a RecyclerView, with the data adapter wrapped in a
 * sticky-header adapter that also holds one version header and an optional footer. onCreate builds
 * the binding and adapters and then starts a WhatsNewPresenter. The presenter's onActionClicked
 * callback fills the adapter, rebuilds the header and footer, updates the action button and may
 * request permissions. The showForLogin flag comes from the launching intent. It changes the
 * toolbar title, the action button, the footer, back handling and whether leaving routes into the
 * signed-in flow. Expand states survive recreation through the saved-state bundle.
 */
package com.selvedex.foundation.settings.whatsnew

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActionRecyclerBinding
import app.whatsnew.WhatsNewItem
import app.whatsnew.WhatsNewVersion
import app.whatsnew.isValid
import analytics.Analytics
import analytics.TrackingEvent
import com.attofficeathand.android.R
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.sign.SignedInRouter
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.setPaddingExt
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration

class WhatsNewActivity : AbstractBaseActivity(), WhatsNewView, View.OnClickListener,
    OnKeyFeatureClickListener {
    /**
     * Assigned in onCreate. The lazy views below read it on first access, so they must not be
     * touched before that.
     */
    private lateinit var bind: ActionRecyclerBinding

    private val recyclerView: RecyclerView by lazy {
        bind.recyclerView
    }

    private val actionButton: Button by lazy {
        bind.actionView
    }

    private lateinit var dataAdapter: WhatsNewAdapter
    private lateinit var fullAdapter: StickyHeadersWrapperAdapter
    private lateinit var expandStatusProvider: ItemExpandStatusProvider
    /**
     * Nullable so onDestroy skips cancel when initPresenter never ran.
     */
    private var presenter: WhatsNewPresenter? = null

    /**
     * Read by setupActionBar and updateActionButton during onCreate, so it only affects them if
     * handleIntent has already set it.
     */
    private var showForLogin = false

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.whats_new_activity)

        // Must follow setContentView, because it binds to the content view that call created.
        bind = ActionRecyclerBinding.bind(getContentView())

        window.setBackgroundDrawableResource(R.color.colorVNeutralB02)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setupActionBar()

        setupAdapters(savedInstanceState)

        // With null, the login mode shows the Continue button and every other case hides the
        // button until data arrives.
        updateActionButton(null)

        initPresenter()

        actionButton.setOnClickListener(this)
    }

    private fun setupAdapters(savedInstanceState: Bundle?) {
        // Restores per-item expand state from the bundle; onSaveInstanceState writes it back.
        expandStatusProvider = ItemExpandStatusProvider(savedInstanceState)

        dataAdapter = WhatsNewAdapter.create(this, expandStatusProvider)

        // Section ids come from the data adapter by position, so headers follow the data adapter's
        // positions.
        val headerAdapter = SectionHeaderAdapter { position: Int -> dataAdapter.getSectionId(position) }
        fullAdapter = StickyHeadersWrapperAdapter(dataAdapter, headerAdapter)

        recyclerView.adapter = fullAdapter
        // Turns off item animations, so full-data refreshes redraw without animating.
        recyclerView.itemAnimator = null
        val decoration: StickyHeaderDecoration = StickyHeaderDecoration(fullAdapter)
            .withStickyFilter { position ->
                isStickyHeader(position)
            }
        recyclerView.addItemDecoration(decoration)
        // Only whole-data changes reach the observer, which then makes the decoration rebuild its
        // cached headers.
        dataAdapter.registerAdapterDataObserver(
            StickyHeaderDataObserver(
                decoration
            )
        )
    }

    private fun isStickyHeader(position: Int): Boolean {
        return false
    }

    private fun initPresenter() {
        val presenter = WhatsNewPresenter.create(this)
        // Analytics is tracked on every onCreate, including recreations.
        presenter.loadData(this, WhatsNewManager.getPermissionFlags())
        Analytics.track(TrackingEvent("Settings", "What's New"))
        this.presenter = presenter
    }

    override fun onDestroy() {
        presenter?.cancel()
        super.onDestroy()
    }

    private fun setupActionBar() {
        // Without a support action bar the method returns early, so no background or custom title
        // is set.
        val actionBar: ActionBar = supportActionBar ?: return

        actionBar.setBackgroundDrawable(
            ColorDrawable(
                resources.getColor(
                    R.color.colorVNeutralB02,
                    theme
                )
            )
        )

        // The login mode hides the up arrow and default title and shows the toolbar's custom title
        // view instead.
        if (showForLogin) {
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayShowTitleEnabled(false)

            val customTitleTextView =
                getToolbar().findViewById<TextView>(R.id.custom_toolbar_title)
            customTitleTextView.visibility = View.VISIBLE
            customTitleTextView.setText(R.string.whats_new_with_question_mark)
        }
    }

    override fun getAppBarLayoutId(): Int {
        return R.layout.common_central_app_bar_view
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        intent?.run {
            // A missing extra leaves the flag false.
            showForLogin = getBooleanExtra(KEY_SHOW_FOR_LOGIN, false)
        }
    }

    private fun updateActionButton(valid: Boolean?) {
        val actionButton = bind.actionView
        // Order matters: the login mode wins over validity. For example, a valid value of false
        // outside login mode shows the previous-releases button, while true or null hides the
        // button.
        when {
            showForLogin -> {
                actionButton.visibility = View.VISIBLE
                actionButton.setText(R.string.continue_action)
            }

            valid == false -> {
                actionButton.visibility = View.VISIBLE
                actionButton.setText(R.string.whats_new_previous_releases)
            }

            else -> {
                actionButton.visibility = View.GONE
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        expandStatusProvider.saveState(outState)
    }

    override fun onFeatureClicked(position: Int, vararg views: View) {
        // Throws ClassCastException if the item at that position is not a WhatsNewItem.
        val data = dataAdapter.data[position] as WhatsNewItem
        val intent = Intent(this, WhatsNewDetailActivity::class.java)
        intent.putExtra("EXTRA_TITLE", data.title)
        intent.putExtra("EXTRA_IMAGE", data.picture)
        intent.putExtra("EXTRA_SUMMARY", data.summary)
        intent.putExtra("EXTRA_DESCRIPTION", data.description)
        intent.putExtra("EXTRA_DEEPLINK", data.deeplink)
        // Each shared view is paired with its own transitionName for the scene transition into the
        // detail screen.
        val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
            this,
            *views.map { Pair.create(it, it.transitionName) }.toTypedArray()
        ).toBundle()
        // toBundle can return null, so the activity then starts without transition options.
        if (bundle != null) {
            startActivity(intent, bundle)
        } else {
            startActivity(intent)
        }
        SettingsAnalytics.logWhatsNewCardTapped(data.title)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onActionClicked(data: WhatsNewVersion) {
        // True if at least one item is valid. An empty list gives false, which means no header
        // padding, no history footer and the previous-releases button.
        val valid = data.items.any { it.isValid() }
        dataAdapter.setItems(data.items, valid)
        // Notifies the wrapping adapter, not only the data adapter, so header and footer rows
        // redraw too.
        recyclerView.adapter?.notifyDataSetChanged()
        addVersionHeader(data.version, valid)
        updateActionButton(valid)
        // Requests permissions only when the version string equals the literal below and the
        // device runs Android S or newer.
        requestPermissionForVersion(data.version)
    }

    private fun requestPermissionForVersion(version: String) {
        if ("21.4.10" == version && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionChecker.from(this)
                .permissions(AppPermissions.ANDROID_S_PERMISSIONS)
                .request()
        }
    }

    private fun addVersionHeader(version: String, padding: Boolean) {
        // Clears both header and footer first, so repeated callbacks replace them instead of
        // stacking them.
        fullAdapter.removeAllHeaderViews()
        fullAdapter.removeAllFooterViews()
        val view = LayoutInflater.from(recyclerView.context)
            .inflate(
                R.layout.whats_new_version_header,
                recyclerView,
                false
            )
        // A 20dp padding is used only when some item is valid; otherwise the padding is zero.
        if (padding) {
            view.setPaddingExt(
                view.resources.getDimensionPixelSize(
                    R.dimen.dimen_20dp
                )
            )
        } else {
            view.setPaddingExt(0)
        }
        fullAdapter.addHeaderView(view)

        view.findViewById<TextView>(R.id.whats_new_version_text).text =
            getString(R.string.whats_new_version, version)

        // The login mode gets a 48dp spacer. Otherwise the history footer appears only for valid
        // data, because with no valid data the action button already leads to the history.
        if (showForLogin) {
            fullAdapter.addFooterView(createSpacerView())
        } else if (padding) {
            fullAdapter.addFooterView(createVersionHistoryFooter())
        }
    }

    private fun createSpacerView(): View {
        val space = Space(this).apply {
            // A blank spacer, so accessibility services skip it.
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        space.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            space.context.resources.getDimensionPixelSize(R.dimen.dimen_48dp)
        )
        return space
    }

    private fun createVersionHistoryFooter(): View {
        val view = LayoutInflater.from(recyclerView.context)
            .inflate(
                R.layout.whats_new_version_history_footer,
                recyclerView,
                false
            )
        view.setOnClickListener {
            gotoVersionHistory()
        }
        return view
    }

    /**
     * Handles only the action button: in login mode it leaves the activity, otherwise it opens the
     * history.
     */
    override fun onClick(v: View) {
        if (showForLogin) {
            exitActivity()
        } else {
            gotoVersionHistory()
        }
    }

    /**
     * In login mode back also routes onward instead of just closing.
     */
    override fun onBackPressed() {
        if (showForLogin) {
            exitActivity()
        } else {
            super.onBackPressed()
        }
    }

    private fun exitActivity() {
        // Routes only in login mode, then finishes in every case.
        if (showForLogin) {
            SignedInRouter.instance.route(this)
        }
        finish()
    }

    private fun gotoVersionHistory() {
        WhatsNewManager.openHistory(this)
        SettingsAnalytics.logWhatsNewHistoryViewed()
    }

    /**
     * Overrides only onChanged, so item-range notifications do not invalidate headers.
     */
    class StickyHeaderDataObserver(private val decoration: StickyHeaderDecoration) :
        RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            decoration.invalidateHeaders()
        }
    }

    companion object {
        /**
         * Boolean extra read in handleIntent; its absence means normal, non-login mode.
         */
        const val KEY_SHOW_FOR_LOGIN: String = "SHOW_FOR_LOGIN"
    }
}
