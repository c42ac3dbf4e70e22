/*
 * Hosts the contacts and calendars settings page. It inflates the layout, registers a banner
 * controller for the contacts and calendar banner flags, and reports a crumb model that files the
 * screen under Settings.
 */
package com.selvedex.foundation.settings.contactsandcalendars

import android.os.Bundle
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import app.crumb.ModelProvider

/**
 * This is the entry page of contacts and calendars settings
 */
class ContactsAndCalendarsSettingsActivity : AbstractBaseActivity(), ModelProvider {
    companion object {
        /**
         * The two flags are combined with a bitwise or, so a single banner controller is given
         * both.
         */
        private val featureFlags = AldaNix.CONTACTS_BANNER or AldaNix.CALENDAR_BANNER
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.settings_contacts_and_calendars_activity)
        trackScreen()
    }

    private fun trackScreen() {
        addBannerController(BannerController(featureFlags))
    }

    override fun getModel(): CrumbModel {
        return CrumbModel(
            "Settings",
            "Glip_Mobile_appSettings_calendarSync"
        )
    }
}
