package tabs

import com.attofficeathand.android.R
import navigation.HomeTab

class TabMapper {
    fun map(tab: HomeTab): NavigationItem? {
        // The title is the one HomePageRegistry gives the tab's page; the label is its font icon.
        val (titleRes, labelRes) = when (tab) {
            HomeTab.MESSAGE -> R.string.message to R.string.icon_glip_message
            HomeTab.CONTACT -> R.string.contacts to R.string.icon_glip_contacts
            HomeTab.TEAM_EVENT -> R.string.team_events to R.string.icon_team
            HomeTab.TASK -> R.string.tasks to R.string.icon_task
            HomeTab.CALL, HomeTab.PHOENIX_CALL -> R.string.call_tab_title to R.string.icon_phone
            HomeTab.FAX -> R.string.fax to R.string.icon_new_fax
            HomeTab.TEXT -> R.string.text to R.string.icon_new_sms
            HomeTab.MEETINGS -> R.string.meetings_navigation to R.string.icon_meetings
            HomeTab.PARK_LOCATION -> R.string.park_locations to R.string.icon_park
            HomeTab.HUD -> R.string.hud to R.string.icon_contact
            HomeTab.ANALYTIC -> R.string.analytics to R.string.icon_meeting_info
            HomeTab.ADMIN -> R.string.admin_tools to R.string.icon_settings_message
            HomeTab.MORE_CONTENT -> R.string.more to R.string.icon_more_action
        }
        // The bottom bar shows the font icon as the item's icon, the shortcuts list as its label.
        return NavigationItem(tab, titleRes, labelRes, labelRes)
    }
}
