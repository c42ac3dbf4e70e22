/*
 * Static helpers that sit between UI code and the PTApp singleton. They build the list of meetings
 * starting within ten minutes of now by merging scheduled meetings with calendar events, and pick
 * audio types from the user's profile and a meeting's flags. They also map meeting error codes to
 * text, join meetings, fill in invitation sender names, route push data and build a linked terms
 * statement. Most methods read shared state from PTApp.getInstance() on each call and return null,
 * false or a fallback when the messenger, meeting helper or user profile is absent.
 * getUpcomingMeetings moves recurring meetings to their next date with getNextOccurrenceTime and
 * passes its scheduled meetings to getCalendarMeetings, so calendar events already on the schedule
 * are not added twice.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;

import broadcast.BroadcastMessage;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.FingerprintSettings;
import com.belrozo.videobox.broadcast.ZmConfBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.conf.CallStatusInfo;
import com.belrozo.videobox.fragment.SelectCountryCodeFragment;
import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.ptapp.ABContactsCache.Contact;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.MeetingInfoProtos.MeetingInfoProto;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos.CountryCodePT;
import com.belrozo.videobox.ptapp.PTAppProtos.CountryCodelistProto;
import com.belrozo.videobox.ptapp.PTAppProtos.GoogCalendarEvent;
import com.belrozo.videobox.ptapp.PTAppProtos.GoogCalendarEventList;
import com.belrozo.videobox.ptapp.PTAppProtos.InvitationItem;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.ptapp.UrlActionInfo;
import com.belrozo.videobox.ptapp.ZoomProductHelper;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.MeetingItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import resources.ColorRes;
import resources.StringRes;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.FingerprintUtil;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.CollectionsUtil;
import us.zoom.androidlib.utils.CountryCodeUtil;
import us.zoom.androidlib.utils.NetworkUtil;
import us.zoom.androidlib.utils.OsUtil;
import us.zoom.androidlib.utils.StringUtils;
import us.zoom.androidlib.utils.TimeUtils;
import us.zoom.androidlib.utils.VendorUtils;
import us.zoom.androidlib.widget.SpanTextBuilder;

/**
 * Holds only static members, so all state it touches lives in PTApp, AppContext and the other
 * singletons it calls.
 */
public final class PtUtils {
    /**
     * Tag passed to every ZMLog call in this class so its log lines can be filtered together.
     */
    private static final String logTag = "ZmPtUtils";

    /**
     * Gets vendor type.
     * @param url the app protocol url.
     * @return 1 or 0 when the vendor has to change, otherwise 100.
     */

    private static int getVendorTypeForUrl(String url) {
        // The protocol parser fills this empty holder; the two flags read below are only checked
        // when parsing succeeds.
        UrlActionInfo urlActionInfo = new UrlActionInfo();
        PTApp pTApp = PTApp.getInstance();
        if (pTApp.parseAppProtocol(urlActionInfo, url, false)) {
            // A meeting flagged for the other region than the current host yields 1 or 0, which
            // switchVendor acts on; any other result, including a failed parse, gives 100, which
            // switchVendor ignores.
            if (urlActionInfo.isCnMeeting() && !urlActionInfo.isCurrHostCnMeeting()) {
                return 1;
            }
            if (!urlActionInfo.isCnMeeting() && urlActionInfo.isCurrHostCnMeeting()) {
                return 0;
            }
        }
        return 100;
    }
    /**
     * Switch vendor
     * @param vendor vendor type
     */
    private static void switchVendor(int vendor) {
        // Only 1 and 0 trigger a switch, so the 100 returned by getVendorTypeForUrl for "no
        // change" falls through without doing anything.
        if (vendor == 1 || vendor == 0) {
            PTApp pTApp = PTApp.getInstance();
            boolean bGlobal = vendor == 1;
            boolean hasActiveCall = pTApp.hasActiveCall();
            // The switch is skipped entirely while a call is active, so nothing is logged out or
            // changed mid-call.
            if (!hasActiveCall) {
                if (pTApp.isWebSignedOn()) {
                    // A signed-in session is logged out before the switch; the second argument is
                    // true when switching to 0.
                    pTApp.logout(0, !bGlobal);
                }
                ZoomProductHelper zoomProductHelper = pTApp.getZoomProductHelper();
                if (zoomProductHelper != null) {
                    ZMLog.info(logTag, "vendor=" + vendor);
                    zoomProductHelper.vendorSwitchTo(vendor);
                    // The flag is set to true only when switching to 0, and only when a product
                    // helper exists to perform the switch.
                    pTApp.setmNeedSwitchVendor(!bGlobal);
                }
            }
        }
    }

    /**
     * Gets the upcoming meeting list.
     * @return The meeting list.
     */

    @Nullable
    public static List<MeetingItem> getUpcomingMeetings() {
        MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
        if (meetingHelper == null) {
            return null;
        }

        // Reads the helper's filtered meetings by index; a count of zero skips straight to the
        // calendar step.
        int meetingCount = meetingHelper.getFilteredMeetingCount();
        long now = System.currentTimeMillis();
        // Keyed by meeting number, this map is later handed to getCalendarMeetings so calendar
        // events for meetings already scheduled are dropped or turned into occurrences.
        LongSparseArray<MeetingItem> scheduledMeetingMap = new LongSparseArray<>();
        // TreeMap keyed by start offset from now, so iterating it yields meetings in start order,
        // earliest (most negative offset, already started) first; meetings sharing an offset share
        // one list.
        SortedMap<Long, List<MeetingItem>> meetingMap = new TreeMap<>();
        if (meetingCount > 0) {
            for (int i = 0; i < meetingCount; i++) {
                MeetingInfoProto meeting = meetingHelper.getFilteredMeetingItemByIndex(i);
                if (meeting != null) {
                    MeetingItem item = MeetingItem.fromMeetingInfo(meeting);
                    // Excluded items and items with status 1 are skipped before they reach the
                    // scheduled map, so matching calendar events are not deduplicated against
                    // them.
                    if (item.isExcluded() || item.getMeetingStatus() == 1) {
                        continue;
                    }
                    // Stored before the recurrence check below, so a recurring meeting dropped
                    // there still suppresses its calendar duplicates.
                    scheduledMeetingMap.put(item.getMeetingNo(), item);
                    ZMLog.info(logTag, "topic=%s starttime=%s meetingId=%s", item.getTopic(),
                            TimeUtils.formatDateTime(AppContext.getInstance(), item.getStartTime()),
                            String.valueOf(item.getMeetingNo()));
                    // A recurring item is dropped when its repeat type is 0 or its repeat end time
                    // is set and lies more than ten minutes (600000 ms) in the past.
                    if (item.isRecurring() && (item.getRepeatType() == 0 || (item.getRepeatEndTime() > 0
                            && (item.getRepeatEndTime() - now) < -10 * 60 * 1000))) {
                        // invalid repeat item for reminder
                        continue;
                    }
                    long startTime = item.getStartTime();
                    if (item.isRecurring()) {
                        // Recurring meetings are moved to their next occurrence; only an
                        // occurrence falling on today's date is marked as such with its own start
                        // time.
                        startTime = getNextOccurrenceTime(now, item);
                        if (TimeUtils.isSameDate(startTime, now)) {
                            item.setOccurrence(true);
                            item.setOccurrenceStartTime(startTime);
                        }
                    }

                    if (TimeUtils.isSameDate(startTime, now)) {
                        long diff = startTime - now;
                        // Window is ten minutes either side of now. With now at 12:00, a start of
                        // 12:05 gives diff 300000 and is kept, while 11:45 gives -900000 and is
                        // left out.
                        if (Math.abs(diff) <= 10 * 60 * 1000) {
                            List<MeetingItem> list = meetingMap.get(diff);
                            if (list == null) {
                                list = new ArrayList<>();
                                meetingMap.put(diff, list);
                            }
                            list.add(item);
                        }
                    }
                }
            }
        }
        // Calendar events are merged only when the calendar feature is on and an account is
        // configured; they pass the same same-day, ten-minute test, using the calendar start time.
        if (isCalendarEnabled()) {
            List<MeetingItem> calendarMeetings = getCalendarMeetings(
                    meetingHelper.getCalendarEvents(), scheduledMeetingMap);
            if (!CollectionsUtil.isEmpty(calendarMeetings)) {
                for (MeetingItem item : calendarMeetings) {
                    if (item != null) {
                        long startTime = item.getCalendarStartTime();
                        if (TimeUtils.isSameDate(startTime, now)) {
                            long diff = startTime - now;
                            if (Math.abs(diff) <= 10 * 60 * 1000) {
                                List<MeetingItem> list = meetingMap.get(diff);
                                if (list == null) {
                                    list = new ArrayList<>();
                                    meetingMap.put(diff, list);
                                }
                                list.add(item);
                            }
                        }
                    }
                }
            }

        }
        // Flattening the sorted map keeps the start order; the result is an empty list, never
        // null, once a meeting helper exists.
        List<MeetingItem> upcomingMeetings = new ArrayList<>();
        for (Map.Entry<Long, List<MeetingItem>> entry : meetingMap.entrySet()) {
            upcomingMeetings.addAll(entry.getValue());
        }
        return upcomingMeetings;
    }

    /**
     * @return true means IMChat feature is available.
     */
    public static boolean isIMChatEnabled() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // The messenger must exist and its chat option must be anything other than 2 for chat to
        // count as available.
        return PTApp.getInstance().hasZoomMessenger() && zoomMessenger != null
                && zoomMessenger.imChatGetOption() != 2;
    }

    /**
     * @return true means the IM chat option has changed.
     */
    private static boolean isImChatOptionChanged() {
        // Same presence checks as isIMChatEnabled; a missing messenger reports no change.
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        return PTApp.getInstance().hasZoomMessenger() && zoomMessenger != null
                && zoomMessenger.isIMChatOptionChanged();
    }

    /**
     * Get default audio type, it will not consider the lock audio type setting.
     * @param userProfile the current user's profile.
     * @return audioType.
     */
    public static int getDefaultAudioType(@NonNull PTUserProfile userProfile) {
        // Starts at 0, which stays the result when PSTN is disabled or the profile asks for VoIP
        // only.
        int audioType = 0;
        if (!userProfile.isDisablePSTN() && !userProfile.alwaysUseVoipOnlyAsDefaultAudio()) {
            // Preferences are checked in this order: telephony gives 1, both gives 2, third party
            // gives 3, and no preference falls back to 2.
            if (userProfile.alwaysUseTelephonyAsDefaultAudio()) {
                audioType = 1;
            } else if (userProfile.alwaysUseBothAsDefaultAudio()) {
                audioType = 2;
            } else if (userProfile.alwaysUse3rdPartyAsDefaultAudio()) {
                audioType = 3;
            } else {
                audioType = 2;
            }
        }

        // A third-party choice is only kept when the user has self telephony; otherwise it drops
        // to 2, or 0 with PSTN disabled.
        if (audioType == 3 && !userProfile.hasSelfTelephony()) {
            audioType = userProfile.isDisablePSTN() ? 0 : 2;
        } else if (audioType == 1 && userProfile.isDisablePSTN()) {
            audioType = 0;
        }
        return audioType;
    }

    private static boolean isFingerprintLoginEnabled(@NonNull ZMActivity activity) {
        // Both OS support and an available fingerprint sensor are required before the stored login
        // setting is consulted; a null settings instance counts as disabled.
        if (OsUtil.supportsFingerprint() && new FingerprintUtil(activity).isFingerprintAvailable()) {
            FingerprintSettings settings = FingerprintSettings.getInstance();
            return settings != null && settings.isLoginEnabled();
        }
        return false;
    }

    /**
     * Gets audio type for a meeting, it will consider the lock audio type setting.
     * @param userProfile the current user's profile.
     * @param meetItem The meeting item.
     * @return Audio type
     */
    public static int getAudioTypeForMeeting(@NonNull PTUserProfile userProfile,
            @NonNull MeetingItem meetItem) {
        // When the profile locks the audio type, the meeting's own flags are ignored and the
        // profile default is used.
        if (userProfile.isLockAudioType()) {
            return getDefaultAudioType(userProfile);
        } else if (meetItem.isSelfTelephonyOn()) {
            // Self telephony on the meeting gives 3 only if the user has it; otherwise it falls
            // back the same way as getDefaultAudioType.
            return userProfile.hasSelfTelephony() ? 3
                    : (userProfile.isDisablePSTN() ? 0 : 2);
        } else {
            // Telephony off on the meeting or PSTN disabled gives 0; VoIP off gives 1; otherwise
            // 2.
            return (meetItem.isTelephonyOff() || userProfile.isDisablePSTN()) ? 0
                    : (meetItem.isVoipOff() ? 1 : 2);
        }
    }

    /**
     * True when the calendar feature is turned off or an account is configured, so unlike
     * isCalendarEnabled it only reports false for an enabled feature lacking an account; a missing
     * profile gives false.
     */
    public static boolean isZoomCalendarConfigured() {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        return profile != null && (!profile.isEnableZoomCalendar()
                        || profile.hasCalendarAccountConfigured());
    }

    public static int getAudioTypeForProto(@NonNull PTUserProfile userProfile,
            MeetingInfoProto proto) {
        // Same rules as the unlocked branches of getAudioTypeForMeeting, read from the proto's
        // flags; the profile's lock setting is not checked here.
        return proto.getIsSelfTelephonyOn() ? (userProfile.hasSelfTelephony()
                ? 3
                : (userProfile.isDisablePSTN() ? 0 : 2))
                : ((proto.getTelephonyOff() || userProfile.isDisablePSTN()) ? 0
                        : (proto.getVoipOff() ? 1
                                : 2));
    }

    private static boolean isFingerprintUnlockEnabled(@NonNull ZMActivity activity) {
        // Mirrors isFingerprintLoginEnabled but reads the unlock setting.
        if (OsUtil.supportsFingerprint() && new FingerprintUtil(activity).isFingerprintAvailable()) {
            FingerprintSettings settings = FingerprintSettings.getInstance();
            return settings != null && settings.isUnlockEnabled();
        }
        return false;
    }

    public static boolean isCalendarEnabled() {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        // Requires a profile with the calendar feature on and an account configured.
        return profile != null && profile.isEnableZoomCalendar()
                && profile.hasCalendarAccountConfigured();
    }

    @Nullable
    private static MeetingItem convertCalendarEvent(@Nullable GoogCalendarEvent event,
            String emailAddress) {
        if (event == null) {
            return null;
        }

        // An event with no meeting number and no personal link is a plain calendar entry and is
        // converted directly.
        if (event.getMeetNo() == 0 && StringUtils.isEmptyOrNull(event.getPersonalLink())) {
            return MeetingItem.fromCalendarEvent(event);
        }
        // Linked events need both start and end times; without them the method falls through and
        // returns null.
        if (!(StringUtils.isEmptyOrNull(event.getStartTime())
                || StringUtils.isEmptyOrNull(event.getEndTime()))) {
            PTApp ptApp = PTApp.getInstance();
            MeetingHelper helper = ptApp.getMeetingHelper();
            // Looks up the scheduled meeting for the event's number; without a helper or a match,
            // the event cannot be treated as the user's own meeting below.
            MeetingInfoProto meetingInfo = helper != null
                    ? helper.getMeetingItemByNumber(event.getMeetNo())
                    : null;

            // for create user
            boolean isCreator = StringUtils.isSameString(emailAddress,
                    event.getCreatorEmail());
            // for alter host
            boolean isAlterHost = false;

            if (meetingInfo != null) {
                List<MeetingInfoProtos.AlterHost> alterHosts = meetingInfo.getAlterHostList();
                if (!CollectionsUtil.isEmpty(alterHosts)) {
                    for (MeetingInfoProtos.AlterHost alterHost : alterHosts) {
                        // The assignment inside the condition keeps the result of the last
                        // comparison, so the loop stops with true on the first alternative host
                        // whose email matches the event creator.
                        if (isAlterHost = StringUtils.isSameString(event.getCreatorEmail(),
                                alterHost.getEmail())) {
                            break;
                        }
                    }
                }
            }

            // A known non-repeating meeting created by this user or an alternative host is already
            // in the scheduled list, so it yields null and is not added again.
            boolean isPmiMeeting = meetingInfo != null && (isCreator || isAlterHost)
                    && meetingInfo.getType() != MeetingInfoProto.MeetingType.REPEAT;

            if (!isPmiMeeting) {
                return MeetingItem.fromMeetingCalendarEvent(event, isAlterHost);
            }
        }

        return null;
    }

    @Nullable
    public static List<MeetingItem> getCalendarMeetings(
            @Nullable GoogCalendarEventList eventList,
            @NonNull LongSparseArray<MeetingItem> scheduledMeetingsMap) {
        // A null or empty event list, a missing profile or an empty profile email all give null
        // rather than an empty list.
        if (eventList != null && eventList.getGoogCalendarEventCount() != 0) {
            List<MeetingItem> calendarMeetings = null;
            PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
            if (profile == null) {
                return null;
            }

            String emailAddress = profile.getEmail();
            if (StringUtils.isEmptyOrNull(emailAddress)) {
                return null;
            }
            calendarMeetings = new ArrayList<>();

            int size = eventList.getGoogCalendarEventCount();
            // With no scheduled meetings, every converted event is kept.
            boolean noMeetings = scheduledMeetingsMap.size() == 0;

            MeetingItem item;
            for (int i = 0; i < size; ++i) {
                GoogCalendarEvent event = eventList.getGoogCalendarEvent(i);
                item = convertCalendarEvent(event, emailAddress);
                if (item == null) {
                    continue;
                }
                boolean isRepeatedMeeting = false;
                MeetingItem savedItem = scheduledMeetingsMap.get(item.getMeetingNo());
                // A scheduled recurring meeting with status 2 is reported as a copy of the saved
                // item, marked as an occurrence starting at the calendar event's time, so the
                // saved item itself is left unchanged.
                if (savedItem != null && savedItem.isRecurring() && savedItem.getMeetingStatus() == 2) {
                    isRepeatedMeeting = true;
                }
                // Otherwise the event is kept only when its meeting number is not already
                // scheduled, which removes duplicates of scheduled meetings.
                if (isRepeatedMeeting || noMeetings
                        || scheduledMeetingsMap.indexOfKey(item.getMeetingNo()) < 0) {
                    if (isRepeatedMeeting) {
                        MeetingItem newItem = MeetingItem.copyOf(savedItem);
                        newItem.setOccurrence(true);
                        newItem.setOccurrenceStartTime(item.getStartTime());
                        calendarMeetings.add(newItem);
                    } else {
                        calendarMeetings.add(item);
                    }
                }
            }
            return calendarMeetings;
        }
        return null;
    }

    /**
     * Gets the next occurrence for repeat meeting
     * @param now current time
     * @param item repeat meeting item
     * @return the start time of the occurrence
     */
    public static long getNextOccurrenceTime(long now,
            @NonNull MeetingItem item) {
        ZMLog.info(logTag, "getRepeatEndTime=" + item.getRepeatEndTime());
        long startTime = item.getStartTime();
        // A start time not yet reached is returned unchanged, whatever the repeat type.
        if (startTime >= now) {
            return startTime;
        }
        int repeatType = item.getRepeatType();
        // Type 1 adds the day gap between now and the start as whole days.
        if (repeatType == 1) {
            int diff = TimeUtils.daysBetween(now, startTime);
            startTime += diff * (DateUtils.DAY_IN_MILLIS);
        } else if (repeatType == 2) {
            // Type 2 rounds the day gap up to a whole number of weeks: a gap of 10 days gives
            // weeks 1 and moves the start 14 days, while a gap of 14 moves it exactly 14.
            int diff = TimeUtils.daysBetween(now, startTime);
            int weeks = diff / 7;
            if (diff % 7 == 0) {
                startTime += diff * (DateUtils.DAY_IN_MILLIS);
            } else {
                startTime += ((weeks + 1) * 7) * (DateUtils.DAY_IN_MILLIS);
            }
        } else if (repeatType == 3) {
            // Type 3 does the same with 14-day steps: a gap of 20 days moves the start 28 days.
            int diff = TimeUtils.daysBetween(now, startTime);
            int weeks = diff / 14;
            if (diff % 14 == 0) {
                startTime += diff * (DateUtils.DAY_IN_MILLIS);
            } else {
                startTime += ((weeks + 1) * 14) * (DateUtils.DAY_IN_MILLIS);
            }
        } else if (repeatType == 4) {
            // Type 4 adds whole months with Calendar, so the day of month is clamped in shorter
            // months.
            int monthsDiff = TimeUtils.monthsBetween(startTime, now);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            calendar.add(Calendar.MONTH, monthsDiff);
            startTime = calendar.getTimeInMillis();
        } else {
            // Any other repeat type is treated as yearly.
            int yearsDiff = TimeUtils.yearsBetween(startTime, now);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            calendar.add(Calendar.YEAR, yearsDiff);
            startTime = calendar.getTimeInMillis();
        }

        return startTime;
    }

    /**
     * Gets default country code and calling number.

     * @param context The context for the country name's displaying.
     * @return The country code and calling number.
     */
    @Nullable
    private static SelectCountryCodeFragment.CountryCodeItem getDefaultCountryCode(
            @Nullable Context context) {
        final PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        if (profile == null) {
            return null;
        }
        // A saved choice in preferences wins; without one, or with an empty ISO code, the device's
        // default country is used.
        SelectCountryCodeFragment.CountryCodeItem selectedCountryCode = SelectCountryCodeFragment.CountryCodeItem
                .readFromPreference("callme.select_country");
        if (selectedCountryCode == null || StringUtils.isEmptyOrNull(selectedCountryCode.isoCountryCode)) {
            final String countryIso = CountryCodeUtil.getDefaultCountryIso(context);
            // No device country means no default at all.
            if (countryIso == null) {
                return null;
            }
            final String countryCode = CountryCodeUtil.getCountryCodeForIso(countryIso);
            // The country name comes from the JVM's display locale for a language-less Locale
            // built from the ISO code.
            final String countryName = new Locale("", countryIso.toLowerCase(Locale.US))
                    .getDisplayCountry();
            selectedCountryCode = new SelectCountryCodeFragment.CountryCodeItem(countryCode, countryIso, countryName);
        }

        // Retrieve the call in country code list
        CountryCodelistProto callinCountryCodes = profile.getCallinCountryCodes();
        // The result must be one of the profile's call-in countries, so a missing or empty list
        // gives null.
        if (callinCountryCodes == null) {
            return null;
        }
        List<CountryCodePT> callinCountryCodeList = callinCountryCodes.getCallinCountryCodesList();
        if (CollectionsUtil.isEmpty(callinCountryCodeList)) {
            return null;
        }

        // Check whether the selectedCountryCode is in call in country code list
        boolean hasCountryCode = false;
        for (CountryCodePT item : callinCountryCodeList) {
            // Matches on ISO code, ignoring case.
            if (selectedCountryCode.isoCountryCode.equalsIgnoreCase(item.getId())) {
                hasCountryCode = true;
                break;
            }
        }

        if (!hasCountryCode) {
            // If selectedCountryCode is not in call in country code list, we will use the first code in the list
            // instead.
            CountryCodePT country = callinCountryCodeList.get(0);
            // A leading plus is stripped so the code is stored as digits, e.g. "+44" becomes "44".
            String countryCode = country.getCode().startsWith("+")
                    ? country.getCode().substring(1) : country.getCode();
            selectedCountryCode = new SelectCountryCodeFragment.CountryCodeItem(countryCode, country.getId(),
                    country.getName(), country.getNumber(), country.getDisplaynumber(), country.getCalltype());
        }
        return selectedCountryCode;
    }

    /**
     * Join a meeting by number.
     */
    private static void joinMeetingWithDefaults(@NonNull Context context, long meetingNo,
            @Nullable String displayName, @Nullable String password) {
        // Passes empty strings for both country arguments.
        joinMeeting(context, meetingNo, displayName, password, "", "");
    }

    /**
     * Join a meeting by number.
     */
    public static void joinMeeting(@NonNull Context context, long meetingNo,
            @Nullable String displayName, @Nullable String password, @Nullable String country,
            @Nullable String countryCode) {
        // Joins under the profile's user name, or an empty name without a profile.
        String myName = "";
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile != null) {
            myName = userProfile.getUserName();
        }
        // A nonzero number joins by id with an empty display name and the country arguments; zero
        // passes the given display name instead and drops the country arguments.
        if (meetingNo != 0) {
            ConfActivity.joinById(context, meetingNo, myName, "", password, false, false, country, countryCode);
        } else {
            ConfActivity.joinById(context, 0, myName, displayName, password, false, false);
        }
    }

    /**
     * Notify that the failed call process.
     * @param meetingNo the meeting number.
     */
    public static void notifyCallError(long meetingNo) {
        ZMLog.error(logTag, "onCallError meetingNo=" + meetingNo);
        // Reports the failure as a broadcast through ZmConfBroadCastReceiver using the application
        // context, so a receiver can react without a reference to the caller.
        CallStatusInfo bi = new CallStatusInfo(1, meetingNo);
        ZmConfBroadCastReceiver.sendBroadcast(AppContext.getGlobalContext(),
                new BroadcastMessage<CallStatusInfo>(15, bi));
    }

    /**
     * Gets the message for a meeting error code.
     * @param res android resource.
     * @param error internal error code
     * @param meetingNo value inserted into some of the messages.
     * @return the error message, or an empty string.
     */
    @NonNull
    public static String getErrorMessage(@NonNull Resources res, int error, int meetingNo) {
        // Codes with no case below return this empty string, so callers must handle an empty
        // message.
        String msg = "";
        switch (error) {
            case 1:
                msg = res.getString(StringRes.meeting_error_1, Integer.valueOf(meetingNo));
                break;
            case 3:
                msg = res.getString(StringRes.meeting_error_3);
                break;
            case 6:
                msg = res.getString(StringRes.meeting_error_6);
                break;
            case 61:
                msg = res.getString(StringRes.meeting_error_61);
                break;
            case 67:
                msg = res.getString(StringRes.meeting_error_67);
                break;
            case 3105:
                msg = res.getString(StringRes.meeting_error_3105);
                break;
            // These codes share one generic message that embeds the numeric code itself.
            case 10107000:
            case 100006000:
            case 1006007000:
            case 5003:
            case 5004:
                msg = res.getString(StringRes.meeting_error_with_code, Integer.valueOf(error));
                break;
            case 27:
                msg = res.getString(StringRes.meeting_error_27);
                break;
            case 28:
                msg = res.getString(StringRes.meeting_error_28);
                break;
            case 8:
                msg = res.getString(StringRes.meeting_error_8);
                break;
            case 9:
                // With a positive meeting number the detailed message names the meeting; otherwise
                // the short form is formatted with the error code.
                msg = meetingNo > 0 ? res.getString(StringRes.meeting_error_9_detail, Integer.valueOf(meetingNo))
                        : res.getString(StringRes.meeting_error_9, Integer.valueOf(error));
                break;
            case 10:
                msg = res.getString(StringRes.meeting_error_10);
                break;
            case 11:
                msg = res.getString(StringRes.meeting_error_11);
                break;
            case 12:
                msg = res.getString(StringRes.meeting_error_12);
                break;
            case 13:
                msg = res.getString(StringRes.meeting_error_13);
                break;
            case 14:
                msg = res.getString(StringRes.meeting_error_14);
                break;
            case 19:
                msg = res.getString(StringRes.meeting_error_19);
                break;
            case 20:
                msg = res.getString(StringRes.meeting_error_20);
                break;
            case 21:
                msg = res.getString(StringRes.meeting_error_21);
                break;
            case 22:
                msg = res.getString(StringRes.meeting_error_22);
                break;
            case 23:
                msg = res.getString(StringRes.meeting_error_23);
                break;
            case 24:
                // Formats the web domain from SsoVendorConfig and a separate link text into the
                // message.
                msg = res.getString(StringRes.meeting_error_24, SsoVendorConfig.getWebDomain(),
                        res.getString(StringRes.meeting_error_24_link_text));
                break;
            default:
                break;
        }
        return msg;
    }

    public static InvitationItem resolveInvitationSender(InvitationItem item) {
        // An invitation that already carries a screen name is returned as the same object.
        if (!StringUtils.isEmptyOrNull(item.getFromUserScreenName())) {
            return item;
        }
        String senderJID = item.getSenderJID();
        String callerPhoneNumber = item.getCallerPhoneNumber();
        String userName = null;
        ZoomMessenger zoomMessenger = PTApp.getInstance()
                .getZoomMessenger();
        if (zoomMessenger != null) {
            ZoomBuddy buddy;
            // A sender id with '@' after its first character is looked up as a JID; anything else
            // is treated as a phone number.
            if (senderJID.indexOf('@') > 0) {
                buddy = zoomMessenger.getBuddyWithJID(senderJID);
            } else {
                buddy = zoomMessenger.getBuddyWithPhoneNumber(senderJID);
            }
            if (buddy != null) {
                userName = BuddyNameUtil.getBuddyDisplayName(buddy, null);
                // If the buddy has no display name, the address book contact for the caller's
                // number is used, falling back to the raw number; with no caller number the name
                // stays empty.
                if (StringUtils.isEmptyOrNull(userName)) {
                    if (!StringUtils.isEmptyOrNull(callerPhoneNumber)) {
                        Contact contact = ABContactsCache.getInstance()
                                .getFirstContactByPhoneNumber(callerPhoneNumber);
                        userName = contact != null ? contact.displayName : callerPhoneNumber;
                    }
                }
            }
            if (!StringUtils.isEmptyOrNull(userName)) {
                // Proto messages are immutable, so a new item is built with the resolved name;
                // with no name or no messenger the original item is returned.
                item = InvitationItem.newBuilder(item)
                        .setFromUserScreenName(userName)
                        .build();
            }
        }
        return item;
    }

    public static void handleNotification(String pushData, String deviceID) {
        Mainboard mainBoard = Mainboard.getMainboard();
        // A push can arrive before the app has started, so the context, mainboard and sign-in are
        // set up first; without this the notification would reach an uninitialized PTApp.
        if (mainBoard == null || !mainBoard.isInitialized()) {
            if (null == AppContext.getInstance()) {
                AppContext.createInstance(AppContext.getGlobalApplication(), false, 0);
            }

            // initialize the app if it has not been initialized yet.
            AppContext.getInstance().initMainboard();
            PTApp.getInstance().autoSignin();
        }

        // Delivered on every call, after initialization when it was needed.
        PTApp.getInstance().nos_NotificationReceived(deviceID, pushData);
    }

    public static boolean checkSignedIn(@NonNull Fragment fragment) {
        // Returns false and shows a not-connected dialog when there is no network; otherwise true
        // without other checks.
        if (!NetworkUtil.isConnected(AppContext.getInstance())) {
            SimpleMessageDialog.newInstance(StringRes.not_connected_message)
                    .show(fragment.getFragmentManager(), SimpleMessageDialog.class.getName());
            return false;
        }
        return true;
    }

    public static void setLinkedText(@NonNull ZMActivity activity, @NonNull TextView tv) {
        // Both phrases are inserted into the statement and then used as the search text for their
        // spans, so each must appear verbatim in the formatted string.
        final String termOfService = activity.getString(StringRes.terms_of_service);
        final String privacyPolicy = activity.getString(StringRes.privacy_policy);

        SpanTextBuilder builder0 = new SpanTextBuilder(activity.getString(
                StringRes.terms_and_privacy_statement, termOfService, privacyPolicy));
        builder0.addSpans(termOfService, new StyleSpan(Typeface.BOLD),
                new ForegroundColorSpan(activity.getResources().getColor(
                        ColorRes.link_text_color)),
                new ClickableSpan() {
                    @Override
                    public final void onClick(@NonNull View widget) {
                        // Empty or null URLs make the tap do nothing.
                        String termOfServiceURL = SsoVendorConfig.getTermsOfServiceUrl();
                        if (!StringUtils.isEmptyOrNull(termOfServiceURL)) {
                            WebUtils.openWebPage(activity,
                                    termOfServiceURL, termOfService);
                        }
                    }
                });

        builder0.addSpans(privacyPolicy, new StyleSpan(Typeface.BOLD),
                new ForegroundColorSpan(activity.getResources().getColor(
                        ColorRes.link_text_color)),
                new ClickableSpan() {
                    @Override
                    public final void onClick(@NonNull View widget) {
                        // The privacy URL type is 32 for the CN vendor and 33 otherwise, resolved
                        // through PTApp at tap time.
                        int urlType = VendorUtils.isCnVendor() ? 32 : 33;
                        String privacyPolicyURL = PTApp.getInstance().getURLByType(urlType);
                        if (!StringUtils.isEmptyOrNull(privacyPolicyURL)) {
                            WebUtils.openWebPage(activity,
                                    privacyPolicyURL, privacyPolicy);
                        }
                    }
                });
        tv.setText(builder0);
        // LinkMovementMethod is needed for the ClickableSpan handlers to receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static boolean isSupportedType(int type) {
        // Returns true for 1, 4 and 5; every other value gives false.
        return type == 1
                || type == 5
                || type == 1
                || type == 4;
    }
}
