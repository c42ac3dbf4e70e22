/*
 * A settings row that shows a sync error for one scope group of one contact source, with a resync
 * button, or a progress bar in its place while a full sync loads. setSource picks the group and
 * source, and setSyncState supplies the status and visibility. Each state change or bind refreshes
 * the views, and until the first bind the refresh is skipped. Clicking resync hands the row's
 * scope group to the ResyncListener registered through setListener.
 */
package com.selvedex.foundation.settings.thirdaccount.cloud

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.attofficeathand.android.R
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.ESyncStatus

import app.contacts.ContactSourceHelper
import app.contacts.SourceConnectionChecker

class AccountDataSyncErrorPreference(context: Context, attrs: AttributeSet?) :
    Preference(context, attrs) {
    private var itemView: View? = null

    private var syncErrorTitle: TextView? = null

    private var syncErrorContent: TextView? = null

    private var resyncButton: TextView? = null

    private var progressBar: ProgressBar? = null

    private var scopeGroup: EScopeGroup = EScopeGroup.CONTACTS

    private var sourceType: EContactSourceType = EContactSourceType.GOOGLE

    private var syncStatus: ESyncStatus = ESyncStatus.INIT

    private var scopeGroups: ArrayList<EScopeGroup> = arrayListOf()

    /**
     * Requested visibility; it is copied to the Preference's isVisible only once the views are
     * bound.
     */
    private var visible : Boolean = false

    private var listener: ResyncListener? = null

    private fun updateViews() {
        // A refresh needs all four views. Until onBindViewHolder finds them, nothing changes,
        // including the row's visibility.
        syncErrorTitle ?: return
        syncErrorContent ?: return
        progressBar ?: return
        resyncButton ?: return
        isVisible = visible
        if (isVisible) {
            // Only FSYNC_LOADING swaps the button for the progress bar. INVISIBLE rather than GONE
            // keeps each view's space reserved.
            when (syncStatus) {
                ESyncStatus.FSYNC_LOADING -> {
                    progressBar?.visibility = View.VISIBLE
                    progressBar?.contentDescription = getSyncingDescription();
                    resyncButton?.visibility = View.INVISIBLE
                }
                else -> {
                    progressBar?.visibility = View.INVISIBLE
                    resyncButton?.visibility = View.VISIBLE
                }
            }
            // FILES matches no branch, so for that group the title and content keep whatever text
            // they had.
            if (scopeGroup == EScopeGroup.CONTACTS) {
                syncErrorTitle?.text = context.getString(R.string.account_setting_contacts_sync_error_title, ContactSourceHelper.getContactSourceName(context, sourceType))
                syncErrorContent?.text = context.getString(
                    R.string.account_setting_sync_error_content,
                    ContactSourceHelper.getContactSourceName(context, sourceType))
            } else if (scopeGroup == EScopeGroup.DIRECTORY) {
                // Only the directory title names the converted source type in full. Its content
                // line still uses getContactSourceName.
                syncErrorTitle?.text = context.getString(R.string.account_setting_gal_sync_error_title, ContactSourceHelper.getContactSourceName(context, SourceConnectionChecker.convertSourceType(sourceType), true))
                syncErrorContent?.text = context.getString(
                    R.string.account_setting_sync_error_content,
                    ContactSourceHelper.getContactSourceName(context, sourceType))
            } else if (scopeGroup == EScopeGroup.CALENDAR) {
                // Calendar has its own content string, while contacts and directory share one.
                syncErrorTitle?.text = context.getString(R.string.account_setting_calendar_sync_error_title, ContactSourceHelper.getContactSourceName(context, sourceType))
                syncErrorContent?.text = context.getString(R.string.account_setting_sync_calendar_error_content, ContactSourceHelper.getContactSourceName(context, sourceType))
            }
            // The click listener is set again on every visible refresh. handleClick reads
            // scopeGroup at click time, so a later setSource changes which group is reported.
            resyncButton?.setOnClickListener { handleClick(this, it) }
        }
    }

    /**
     * Only stores the values; they show up on the next setSyncState or bind.
     */
    fun setSource(contactSourceType: EContactSourceType, scopeGroup: EScopeGroup) {
        sourceType = contactSourceType
        this.scopeGroup = scopeGroup
    }

    fun setListener(listener: ResyncListener) {
        this.listener = listener
    }

    /**
     * Refreshes at once. With visible false, the whole preference is hidden once it is bound.
     */
    fun setSyncState(syncStatus: ESyncStatus, syncingScopeGroups: ArrayList<EScopeGroup>, visible: Boolean) {
        this.syncStatus = syncStatus
        scopeGroups = syncingScopeGroups
        this.visible = visible
        updateViews()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        itemView = holder.itemView
        syncErrorTitle = itemView?.findViewById(R.id.syncErrorTitle)
        syncErrorContent = itemView?.findViewById(R.id.syncErrorContent)
        resyncButton = itemView?.findViewById(R.id.resyncButton)
        progressBar = itemView?.findViewById(R.id.progressBar)
        // Only the resync button handles clicks, not the whole item
        itemView?.isClickable = false
        updateViews()
    }

    interface ResyncListener {
        fun onResyncClick(scopeGroup: EScopeGroup)
    }

    companion object {
        /**
         * Does nothing when no listener has been set.
         */
        private fun handleClick(preference: AccountDataSyncErrorPreference, view: View) {
            preference.listener?.onResyncClick(preference.scopeGroup)
        }
    }

    /**
     * Calendar uses getContactSourceTitle and the other groups use getContactSourceName. DIRECTORY
     * and FILES share one string.
     */
    private fun getSyncingDescription(): String {
        when (scopeGroup) {
            EScopeGroup.CONTACTS -> {
                return context.getString(R.string.accessibility_contacts_downloading, ContactSourceHelper.getContactSourceName(context, sourceType))
            }
            EScopeGroup.CALENDAR -> {
                return context.getString(R.string.accessibility_calendars_downloading, ContactSourceHelper.getContactSourceTitle(context, sourceType))
            }
            EScopeGroup.DIRECTORY, EScopeGroup.FILES -> {
                return context.getString(R.string.accessibility_gal_downloading, ContactSourceHelper.getContactSourceName(context, sourceType))
            }
        }
    }
}
