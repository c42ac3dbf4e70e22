/*
 * Shows a list of what's-new items, with variants for login and for a meeting upgrade chosen by
 * three intent flags. handleIntent stores the flags, and the title bar, the continue view and the
 * presenter branch all read them in onCreate, so they reflect the intent only if handleIntent has
 * already run. The presenter loads either meeting-upgrade content or a WhatsNewConfig and returns
 * rows through showItems into a private adapter whose rows cannot be clicked. Leaving through back
 * or the continue view clears the session when the screen was shown for login, then finishes.
 */
package com.selvedex.ui.settings.whatsnew

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.core.AvUtils
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.ui.home.HomeNavigator
import com.selvedex.ui.meetings.MeetingAnalytics
import com.selvedex.ui.sign.SessionManager
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.analytics.ScreenEvent
import com.selvedex.uikit.utils.HtmlUtils

class WhatsNewActivity : AbstractBaseActivity(), View.OnClickListener, WhatsNewView {
    /**
     * When true, leaving the screen clears the session as well as finishing.
     */
    private var showForLogin: Boolean = false
    private var versionUpdated: Boolean = false
    /**
     * Picks the meeting-upgrade content path over the config path and, like showForLogin, shows
     * the custom title and the continue view.
     */
    private var rcvUpdated: Boolean = false
    private var presenter: WhatsNewPresenter? = null
    private var listView: ListView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.whats_new_activity)
        setupTitleBar()
        setupList()
        setupContinueAction()
        initPresenter()
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // A null intent leaves all three flags unchanged, which is false on a fresh instance.
        intent?.let {
            showForLogin = it.getBooleanExtra("SHOW_FOR_LOGIN", false)
            versionUpdated = it.getBooleanExtra("VERSION_UPDATED", false)
            rcvUpdated = it.getBooleanExtra("RCV_UPDATED", false)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.common_central_app_bar_view
    }

    override fun onBackPressed() {
        // For login, back goes through closeWhatsNew so it also clears the session.
        if (showForLogin) {
            closeWhatsNew()
        } else {
            super.onBackPressed()
        }
    }

    private fun setupTitleBar() {
        // If the action bar is null, the default title stays as it is.
        if (showForLogin || rcvUpdated) {
            supportActionBar?.let { actionBar ->
                actionBar.setDisplayHomeAsUpEnabled(false)
                actionBar.setDisplayShowTitleEnabled(false)
                val customTitleView = toolBar.findViewById<TextView>(R.id.custom_toolbar_title)
                customTitleView.visibility = View.VISIBLE
                customTitleView.setText(R.string.whats_new)
            }
        }
    }

    private fun setupList() {
        // The adapter starts with an empty list; rows appear only when the presenter calls
        // showItems.
        listView = findViewById<ListView>(R.id.list_view).also { it.adapter = WhatsNewAdapter(R.layout.whats_new_item) }
    }

    private fun setupContinueAction() {
        findViewById<View>(R.id.continue_action_view).apply {
            // Example: showForLogin false and rcvUpdated true gives VISIBLE; only both false gives
            // GONE.
            visibility = if (!showForLogin && !rcvUpdated) View.GONE else View.VISIBLE
        }
    }

    private fun initPresenter() {
        presenter = WhatsNewPresenter(this).also {
            // Only this branch marks the upgrade as shown, opens the embedded feature and logs the
            // upgrade; screen tracking happens only in the else branch.
            if (rcvUpdated) {
                it.loadRcvUpdate(this)
                markMeetingUpgradeShown()
                MeetingAnalytics.trackMeetingUpgrade()
            } else {
                it.loadConfig(this, WhatsNewConfig.createConfig())
                trackScreen(ScreenEvent("Settings", "What's New"))
            }
        }
    }

    override fun showItems(items: List<FilterLabels>) {
        (listView?.adapter as? WhatsNewAdapter)?.setItems(items)
    }

    override fun onClick(v: View) {
        closeWhatsNew()
    }

    private fun closeWhatsNew() {
        if (showForLogin) {
            SessionManager.getInstance().clearSession(this)
        }
        finish()
    }

    private fun markMeetingUpgradeShown() {
        AvUtils.setMeetingUpgradedDialogShowed()
        HomeNavigator.openFeature(this, ERcServiceFeaturePermission.EMBEDDED_FLAG.name, true)
    }

    companion object {
    }

    private class WhatsNewAdapter constructor(private val itemLayoutRes: Int) : BaseAdapter() {

        private var items: List<FilterLabels> = ArrayList()

        /**
         * Returns false for every row, so no row can be selected or clicked.
         */
        override fun isEnabled(position: Int): Boolean {
            return false
        }

        override fun getCount(): Int {
            return items.size
        }

        fun getItemAt(position: Int): FilterLabels {
            return items[position]
        }

        override fun getItem(position: Int): Any {
            return getItemAt(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Rows are recycled: a row is inflated only when convertView is null, and its ViewHolder
         * is kept in the view tag so reuse skips findViewById. The inflated root is cast to
         * ViewGroup, so the item layout's root must be one.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val viewHolder: ViewHolder
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.context).inflate(itemLayoutRes, parent, false)
                viewHolder = ViewHolder(convertView as ViewGroup)
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as ViewHolder
            }

            val item = getItemAt(position)
            viewHolder.iconView.text = item.icon
            viewHolder.titleView.text = item.title
            // Only the summary is parsed as HTML; icon and title are set as plain text.
            viewHolder.summaryView.text = HtmlUtils.fromHtml(item.summary)

            return convertView
        }

        /**
         * Keeps the given list reference without copying it, then tells the ListView to redraw.
         */
        fun setItems(items: List<FilterLabels>) {
            this.items = items
            notifyDataSetChanged()
        }

        private inner class ViewHolder constructor(parent: ViewGroup) {
            val iconView: TextView
            val titleView: TextView
            val summaryView: TextView

            /**
             * Each row's three views are looked up once here, when the row is first inflated.
             */
            init {
                iconView = parent.findViewById(R.id.icon_view)
                titleView = parent.findViewById(R.id.title_view)
                summaryView = parent.findViewById(R.id.summary_view)
            }
        }
    }
}
