/*
 * A settings row with a switch that shows whether one scope group of a contact source is in the
 * syncing set, with a progress bar in its place while that group is loading. setSource chooses the
 * group and source, and setSyncState or setScopeGroups supplies the set. Each state change or bind
 * rebuilds the views. The is* queries report the switch's current state and return false before
 * the row is bound.
 */
package com.selvedex.foundation.settings.thirdaccount.cloud

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.Switch

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.attofficeathand.android.R
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.ESyncStatus

import app.contacts.ContactSourceHelper

class AccountDataSyncPreference(context: Context, attrs: AttributeSet?) :
    Preference(context, attrs) {
    private var itemView: View? = null

    private var syncSwitch: Switch? = null

    private var progressBar: ProgressBar? = null

    private var scopeGroup: EScopeGroup = EScopeGroup.CONTACTS

    private var sourceType: EContactSourceType = EContactSourceType.GOOGLE

    private var syncStatus: ESyncStatus = ESyncStatus.INIT

    private var scopeGroups: ArrayList<EScopeGroup> = arrayListOf()

    private var visible: Boolean = false

    private fun updateViews() {
        // Skipped until bound; the stored state is applied in onBindViewHolder.
        itemView ?: return
        syncSwitch ?: return
        progressBar ?: return
        // Both views start from GONE and one is shown again below, so no earlier state remains.
        progressBar?.visibility = View.GONE
        syncSwitch?.visibility = View.GONE
        // Loading means a full sync for any group, or an incremental sync for CALENDAR only. For
        // example, ISYNC_LOADING on CONTACTS still shows the enabled switch.
        if (syncStatus == ESyncStatus.FSYNC_LOADING ||
            (scopeGroup == EScopeGroup.CALENDAR && syncStatus == ESyncStatus.ISYNC_LOADING)
        ) {
            // With visible true, the switch stays on screen but disabled while loading. Otherwise
            // the progress bar replaces it, and the row gets an accessibility description and
            // stops taking clicks.
            if (visible) {
                showSwitch(itemView!!, syncSwitch!!)
                setSwitchEnabled(false)
            } else {
                progressBar?.visibility = View.VISIBLE
                itemView?.isClickable = false
                itemView?.contentDescription = getSyncingDescription();
            }
        } else {
            showSwitch(itemView!!, syncSwitch!!)
        }
    }

    private fun setSwitchEnabled(enabled: Boolean) {
        itemView?.isClickable = enabled;
        syncSwitch?.isEnabled = enabled;
    }

    private fun showSwitch(itemView: View, syncSwitch: Switch) {
        setSwitchEnabled(true)
        // Clears the loading description that was set while the progress bar was shown.
        itemView.contentDescription = ""
        syncSwitch.visibility = View.VISIBLE
        // The checked state comes from whether this row's group is in the set. For example,
        // CALENDAR in [CONTACTS, CALENDAR] is checked.
        syncSwitch.isChecked = scopeGroups.contains(scopeGroup)
    }

    fun isSwitchEnabled(): Boolean {
        return syncSwitch?.isEnabled ?: false
    }

    fun isSwitchVisible(): Boolean {
        return syncSwitch?.visibility == View.VISIBLE
    }

    fun isSwitchChecked(): Boolean {
        return syncSwitch?.isChecked ?: false
    }

    fun setSource(contactSourceType: EContactSourceType, scopeGroup: EScopeGroup) {
        sourceType = contactSourceType
        this.scopeGroup = scopeGroup
    }

    fun setSyncState(status: ESyncStatus, syncingScopeGroups: ArrayList<EScopeGroup>, showSyncSwitch: Boolean) {
        syncStatus = status
        scopeGroups = syncingScopeGroups
        visible = showSyncSwitch
        updateViews()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        itemView = holder.itemView
        progressBar = itemView?.findViewById(R.id.progressBar)
        syncSwitch = itemView?.findViewById(R.id.syncStatusSwitch)
        updateViews()
    }

    /**
     * Updates only the checked state, without rebuilding visibility or the enabled state; before
     * binding it just stores the set.
     */
    fun setScopeGroups(scopeGroups: ArrayList<EScopeGroup>) {
        this.scopeGroups = scopeGroups
        syncSwitch?.isChecked = scopeGroups.contains(scopeGroup)
    }

    /**
     * Picks the text the same way as the error row's description.
     */
    private fun getSyncingDescription(): String {
        when (scopeGroup) {
            EScopeGroup.CONTACTS -> {
                return context.getString(R.string.accessibility_contacts_downloading, ContactSourceHelper.getContactSourceName(context, sourceType))
            }
            EScopeGroup.CALENDAR -> {
                return context.getString(R.string.accessibility_calendars_downloading, ContactSourceHelper.getContactSourceTitle(context, sourceType))
            }
            EScopeGroup.FILES, EScopeGroup.DIRECTORY -> {
                return context.getString(R.string.accessibility_gal_downloading, ContactSourceHelper.getContactSourceName(context, sourceType))
            }
        }
    }
}
