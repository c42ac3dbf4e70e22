/*
 * Holds the fixed table of home pages and lets callers look up a page's description by its tab
 * value. Each entry maps a tab to its title resource and fragment class, and the whole table is
 * built once in the constructor. Lookup is a linear scan that returns the first match, so entry
 * order decides which entry wins if a tab is listed twice.
 */
package com.selvedex.foundation.home.page;

import com.attofficeathand.android.R;
import com.selvedex.foundation.contacts.page.HomeContactsPageFragment;
import com.selvedex.foundation.home.more.HomeMoreContentPageFragment;
import com.selvedex.foundation.phoenix.HomePhoenixPageFragment;
import com.selvedex.foundation.settings.admin.HomeAdminPageFragment;
import com.selvedex.foundation.settings.admin.HomeAnalyticsPageFragment;
import com.selvedex.message.events.calendar.HomeCalendarPageFragment;
import com.selvedex.message.messages.conversations.HomeGroupsPageFragment;
import com.selvedex.message.tasks.HomeTaskPageFragment;
import com.selvedex.phone.fax.filter.HomeFaxPageFragment;
import com.selvedex.phone.sms.list.HomeTextMsgPageFragment;
import com.selvedex.phone.telephony.hud.HomeHudPageFragment;
import com.selvedex.phone.telephony.page.HomePhonePageFragment;
import com.selvedex.phone.telephony.parklocation.HomeParkLocationFragment;
import com.selvedex.video.meeting.component.premeeting.page.HomeMeetingsPageFragment;

import java.util.ArrayList;
import java.util.List;

public class HomePageRegistry {

    /**
     * Filled only by the constructor; insertion order is the order findPage scans.
     */
    private final List<HomePageInfo> pages = new ArrayList<>();

    public HomePageRegistry() {
        pages.add(new HomePageInfo(navigation.HomeTab.MESSAGE, R.string.message, HomeGroupsPageFragment.class));
        pages.add(new HomePageInfo(navigation.HomeTab.CONTACT, R.string.contacts, HomeContactsPageFragment.class));
        pages.add(new HomePageInfo(navigation.HomeTab.TEAM_EVENT, R.string.team_events, HomeCalendarPageFragment.class));
        pages.add(new HomePageInfo(navigation.HomeTab.TASK, R.string.tasks, HomeTaskPageFragment.class));
        // CALL and PHOENIX_CALL share a title resource but use different fragment classes, so
        // their getKey values still differ.
        pages.add(new HomePageInfo(navigation.HomeTab.CALL, R.string.call_tab_title, HomePhonePageFragment.class));
        pages.add(new HomePageInfo(navigation.HomeTab.PHOENIX_CALL, R.string.call_tab_title, HomePhoenixPageFragment.class));
        pages.add(new HomePageInfo(navigation.HomeTab.FAX, R.string.fax, HomeFaxPageFragment.class));
        pages.add(new HomePageInfo(navigation.HomeTab.TEXT, R.string.text, HomeTextMsgPageFragment.class));
        pages.add(new HomePageInfo(navigation.HomeTab.MEETINGS, R.string.meetings_navigation, HomeMeetingsPageFragment.class));
        pages.add(new HomePageInfo(navigation.HomeTab.PARK_LOCATION, R.string.park_locations, HomeParkLocationFragment.class));
        pages.add(new HomePageInfo(navigation.HomeTab.HUD, R.string.hud, HomeHudPageFragment.class));
        pages.add(new HomePageInfo(navigation.HomeTab.ANALYTIC, R.string.analytics, HomeAnalyticsPageFragment.class));
        pages.add(new HomePageInfo(navigation.HomeTab.ADMIN, R.string.admin_tools, HomeAdminPageFragment.class));
        pages.add(new HomePageInfo(navigation.HomeTab.MORE_CONTENT, R.string.more, HomeMoreContentPageFragment.class));
    }

    /**
     * Returns null when no entry has the given tab, so callers must check the result. Tabs are
     * compared by reference with ==.
     */
    public HomePageInfo findPage(navigation.HomeTab tab) {
        for (HomePageInfo info : pages) {
            if (info.getTab() == tab) {
                return info;
            }
        }
        return null;
    }
}
