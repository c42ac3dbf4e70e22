/*
 * Looks up a phone number in the device address-book cache and in the messenger's buddy list, and
 * turns the result into a display name or an address-book item. searchByNumber strips the number
 * and queries both sources, and the order depends on whether the number is already in E.164 form.
 * It wraps what it finds in a NumberLookup, which decides whether anything matched and which name
 * wins: a buddy's screen name comes before a contact's name. The singleton instance adds a
 * per-number cache of matched lookups and a reverse map from buddy jid to numbers, both filled by
 * getDisplayNameWithCache. It can also tell registered NumberCacheListener objects which numbers
 * changed.
 */
package call;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.ICloudSIPCallNumber;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.server.SipCallManager;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import phone.PhoneNumberFormatter;
import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.CollectionsUtil;
import us.zoom.androidlib.utils.CountryCodeUtil;
import us.zoom.androidlib.utils.StringUtils;

/**
 * The search helpers are static; only the caching and listener methods need the object returned by
 * getInstance().
 */
public final class PhoneSearchHelper {

    /**
     * Eager singleton, built when the class loads; the private constructor keeps it the only
     * instance.
     */
    private static final PhoneSearchHelper instance = new PhoneSearchHelper();

    /**
     * key: number.
     */
    private HashMap<String, NumberLookup> displayNameCache = new HashMap<>();

    /**
     * Reverse index from a matched buddy's jid to every number cached under it, so all of those
     * cache entries can be dropped together when that jid's info changes.
     */
    private HashMap<String, HashSet<String>> jidToNumbers = new HashMap<>();

    /**
     * Holds the objects added through addListener; notifyNumberCacheUpdated casts each entry back
     * to NumberCacheListener.
     */
    private ListenerList listeners = new ListenerList();

    private PhoneSearchHelper() {
        new ABContactsCache.IABContactsCacheListener() {
            @Override
            public void onContactsCacheUpdated() {
                ZMLog.info("ZMPhoneSearchHelper", "[onContactsCacheUpdated]");

                Set<String> notifyList = new HashSet<>();

                // Iterates over a copy of the values because entries are removed from
                // displayNameCache inside the loop, which would otherwise break the map's
                // iterator.
                List<NumberLookup> lookupList = new ArrayList<>(displayNameCache.values());
                for (NumberLookup numberLookup : lookupList) {
                    // Only entries resolved through an address-book contact are dropped and
                    // reported, so the next lookup rereads the changed contacts; entries without a
                    // contact stay cached.
                    if (numberLookup.getContact() != null) {
                        displayNameCache.remove(numberLookup.getNumber());

                        notifyList.add(numberLookup.getNumber());

                    }
                }

                // Numbers the contacts cache reports as new are reported as well, since a number
                // that found nothing before may now match.
                List<String> numbers = ABContactsCache.getInstance().getNewPhoneNos();
                if (numbers != null && !numbers.isEmpty()) {
                    notifyList.addAll(numbers);
                }

                notifyNumberCacheUpdated(notifyList);
            }

        };

        new ZoomMessengerUI.SimpleZoomMessengerUIListener() {

            @Override
            public void onIndicateBuddyInfoUpdated(String jid) {
                super.onIndicateBuddyInfoUpdated(jid);
                // Treats the jid as a cache key; when an entry exists, its buddy's reverse-map
                // entry and the cached lookup are both removed before listeners get the jid.
                NumberLookup numberLookup = displayNameCache.get(jid);
                if (numberLookup != null) {
                    PTAppProtos.NumberMatchedBuddyItem buddyItem = numberLookup.getBuddyItem();
                    if (buddyItem != null) {
                        jidToNumbers.remove(buddyItem.getJid());
                    }
                    displayNameCache.remove(jid);

                    Set<String> notifyList = new HashSet<>();
                    notifyList.add(jid);
                    notifyNumberCacheUpdated(notifyList);
                }
            }

            @Override
            public void onIndicateInfoUpdatedWithJID(String jid) {
                super.onIndicateInfoUpdatedWithJID(jid);
                // Every number cached under this jid is evicted, then that same set is passed to
                // listeners.
                HashSet<String> strings = jidToNumbers.get(jid);
                if (!CollectionsUtil.isEmpty(strings)) {
                    jidToNumbers.remove(jid);

                    for (String number : strings) {
                        displayNameCache.remove(number);
                    }

                    notifyNumberCacheUpdated(strings);
                }
            }

        };
    }

    /**
     * Empty or null input returns "" without searching; otherwise it searches without the cache
     * and passes the lookup's display name, which may be null, through StringUtils.safeString.
     */
    public final static String getDisplayName(@Nullable String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }

        NumberLookup numberLookup = PhoneSearchHelper.searchByNumber(phoneNumber);
        String displayName = numberLookup != null ? numberLookup.getDisplayName() : null;

        return StringUtils.safeString(displayName);
    }

    public static PhoneSearchHelper getInstance() {
        return instance;
    }

    /**
     * Result of one search: the number as searched after '@' stripping, an optional address-book
     * contact and an optional matched buddy item.
     */
    public final static class NumberLookup {

        private String number;
        @Nullable
        private ABContactsCache.Contact contact;
        @Nullable
        private PTAppProtos.NumberMatchedBuddyItem buddyItem;

        public NumberLookup(String number) {
            this.number = number;
        }

        public final void setContact(ABContactsCache.Contact contact) {
            this.contact = contact;
        }

        /**
         * True when a buddy item is present, or when a contact is present and is not the
         * ABContactsCache.Contact.invalidInstance() sentinel; for example, no buddy plus the
         * sentinel contact gives false.
         */
        public final boolean hasMatch() {
            return !(this.buddyItem == null && (this.contact == null || this.contact == ABContactsCache.Contact.invalidInstance()));
        }

        public final PTAppProtos.NumberMatchedBuddyItem getBuddyItem() {
            return this.buddyItem;
        }

        public final void clearBuddyItem() {
            buddyItem = null;
        }

        public final String getNumber() {
            return this.number;
        }

        public final ABContactsCache.Contact getContact() {
            return this.contact;
        }

        /**
         * Maps the buddy item's matched type to 2 (types 1, 3, 5), 1 (types 2, 4) or 0.
         */
        public final int getMatchedNumberType() {
            // Example: matched type 3 returns 2, type 4 returns 1, and a missing buddy item
            // returns 0.
            int i = 0;
            if (buddyItem != null) {
                int matchedType = buddyItem.getMatchedType();
                if (matchedType == 1 || matchedType == 3 || matchedType == 5) {
                    i = 2;
                } else if (matchedType == 2 || matchedType == 4) {
                    i = 1;
                }
            }
            return i;
        }

        @Nullable
        public final ZoomBuddy getZoomBuddy() {
            // Resolves the buddy through the messenger by the item's jid; returns null when there
            // is no item, the jid is empty or the messenger is unavailable.
            PTAppProtos.NumberMatchedBuddyItem buddyItem = this.buddyItem;
            if (buddyItem == null) {
                return null;
            }

            String jid = buddyItem.getJid();
            if (!TextUtils.isEmpty(jid)) {
                ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                if (zoomMessenger != null) {
                    return zoomMessenger.getBuddyWithJID(jid);
                }
            }

            return null;
        }

        @Nullable
        public final String getDisplayName() {
            ZoomBuddy buddy;
            String screenName;

            // The buddy's screen name wins over the contact's name, and both are trimmed, so a
            // contact name "  Ann " comes back as "Ann"; null when neither gives a non-empty name.
            if (buddyItem != null && (buddy = getZoomBuddy()) != null && !TextUtils.isEmpty(screenName = buddy.getScreenName())) {
                return screenName.trim();
            }

            if (contact != null && !StringUtils.isEmptyOrNull(contact.displayName)) {
                return contact.displayName.trim();
            }

            return null;
        }
    }

    /**
     * Searches the phone address book and the Zoom contacts for the number.
     */
    @Nullable
    public final static NumberLookup searchByNumber(@Nullable String number) {
        // Empty or null input returns null before any logging or lookup.
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        ZMLog.info("ZMPhoneSearchHelper", "[searchByNumber] number:%s", number);

        /* strip anything after '@' */
        int markIndex = number.indexOf("@");
        if (markIndex >= 0) {
            number = number.substring(0, markIndex);
        }

        NumberLookup numberLookup = new NumberLookup(number);
        // An E.164 number checks the address book first and queries buddies only when no contact
        // is found. Any other number queries buddies first and then the address book, which
        // converts the number to E.164 itself.
        if (PhoneNumberFormatter.isE164Format(number)) {
            ABContactsCache.Contact contactResult = PhoneSearchHelper.getContactFromPabByNumber(number);
            numberLookup.setContact(contactResult);

            if (contactResult == null) {
                PhoneSearchHelper.searchZoomBuddyByNumber(number);
                numberLookup.clearBuddyItem();
            }
        } else {
            PhoneSearchHelper.searchZoomBuddyByNumber(number);
            numberLookup.clearBuddyItem();

            ABContactsCache.Contact contactResult = PhoneSearchHelper.getContactFromPabByNumber(number);
            numberLookup.setContact(contactResult);
        }

        // A lookup with nothing matched is discarded, so callers get null rather than an empty
        // result.
        if (!numberLookup.hasMatch()) {
            numberLookup = null;
        }

        return numberLookup;
    }

    /**
     * Get im address book item by phone number. If there exit zoom buddy, it will be return first.
     *
     * @param number phone number
     * @return IMAddrBookItem or null
     */
    @Nullable
    public final static IMAddrBookItem getIMAddrBookItemByNumber(String number) {
        ZMLog.info("ZMPhoneSearchHelper", "[getIMAddrBookItemByNumber] phoneNumber:%s", number);

        // The log line above runs even for empty input; only after it does empty input return
        // null.
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        NumberLookup numberLookup = searchByNumber(number);
        // Without a match, the number may still be one of the signed-in user's own cloud numbers.
        // It is compared with the extension, then the company number, then each direct number, and
        // any equal one yields the user's own item.
        if (numberLookup == null) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return null;
            }

            boolean isSelfNumber = false;
            ZoomBuddy myself = zoomMessenger.getMyself();
            if (myself != null) {
                ICloudSIPCallNumber cloudSIPCallNumber = myself.getCloudSIPCallNumber();
                if (cloudSIPCallNumber != null) {
                    if (StringUtils.isSameString(number, cloudSIPCallNumber.getExtension())) {
                        isSelfNumber = true;
                    } else {
                        if (StringUtils.isSameString(number, cloudSIPCallNumber.getCompanyNumber())) {
                            isSelfNumber = true;
                        } else if (cloudSIPCallNumber.getDirectNumber() != null) {
                            for (String directNumber : cloudSIPCallNumber.getDirectNumber()) {
                                if (StringUtils.isSameString(number, directNumber)) {
                                    isSelfNumber = true;
                                    break;
                                }
                            }
                        }
                    }
                }

            }
            // isSelfNumber can only be true when myself was non-null, so fromZoomBuddy never
            // receives null here.
            if (isSelfNumber) {
                return IMAddrBookItem.fromZoomBuddy(myself);
            }

            return null;
        } else {
            if (!numberLookup.hasMatch()) {
                return null;
            }

            // A resolved buddy is preferred over an address-book contact; when neither gives an
            // object, the result is null.
            ZoomBuddy buddy = numberLookup.getZoomBuddy();
            if (buddy != null) {
                return IMAddrBookItem.fromZoomBuddy(buddy);
            }

            ABContactsCache.Contact contact = numberLookup.getContact();
            if (contact != null) {
                return IMAddrBookItem.fromContact(contact);
            }

            return null;
        }
    }

    /**
     * Searches the zoom contact list for the number.
     *
     * @param peerNumber phone number
     * @return always null
     */
    @Nullable
    public final static ZoomBuddy getZoomBuddyByNumber(String peerNumber) {
        ZMLog.info("ZMPhoneSearchHelper", "[getZoomBuddyByNumber], peerNumber:%s", peerNumber);

        // Empty or null numbers skip the buddy query, which only logs what it finds.
        if (!StringUtils.isEmptyOrNull(peerNumber)) {
            searchZoomBuddyByNumber(peerNumber);
        }
        return null;
    }

    private static ABContactsCache.Contact getContactFromPabByNumber(String number) {
        ZMLog.info("ZMPhoneSearchHelper", "[getContactFromPABByNumber] number:%s", number);

        ABContactsCache.Contact contact = null;
        // A number not in E.164 form is converted using the country ISO from the app context, so a
        // local number is matched against the cache in international form; the converted number is
        // also what gets logged.
        if (!PhoneNumberFormatter.isE164Format(number)) {
            String countryIso = CountryCodeUtil.getCountryIso(AppContext.getInstance());
            number = PhoneNumberFormatter.formatToE164(number, countryIso, "");
        }

        // Returns the first contact with that number, even one whose display name is empty; that
        // case is only logged as "No contact".
        contact = ABContactsCache.getInstance().getFirstContactByPhoneNumber(number);

        if (contact == null || StringUtils.isEmptyOrNull(contact.displayName)) {
            ZMLog.info("ZMPhoneSearchHelper", "[getContactFromPABByNumber] number:%s,No contact", number);
        } else {
            ZMLog.info("ZMPhoneSearchHelper", "[getContactFromPABByNumber] number:%s,displayName:%s", number, contact.displayName);
        }

        return contact;
    }

    /**
     * Queries the messenger for buddies matching the number and logs them.
     *
     * @param peerNumber phone number
     * @return always null
     */
    @Nullable
    private final static PTAppProtos.NumberMatchedBuddyItem searchZoomBuddyByNumber(String peerNumber) {
        ZMLog.info("ZMPhoneSearchHelper", "[searchZoomBuddyByNumber], peerNumber:%s", peerNumber);

        if (!StringUtils.isEmptyOrNull(peerNumber)) {
            // Strips from the first '@' as searchByNumber does, so this method also accepts input
            // that has not already been stripped.
            int markIndex = peerNumber.indexOf("@");
            if (markIndex >= 0) {
                peerNumber = peerNumber.substring(0, markIndex);
            }

            SipCallManager.getInstance();
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger != null) {
                // Each non-null matched item is logged with its index, jid and matched type.
                PTAppProtos.NumberMatchedBuddyItemList buddyList = zoomMessenger.getBuddyWithNumber(peerNumber);
                if (buddyList != null && buddyList.getItemListCount() > 0) {
                    int listCount = buddyList.getItemListCount();

                    for (int i = 0; i < listCount; i++) {
                        PTAppProtos.NumberMatchedBuddyItem buddyItem = buddyList.getItemList(i);
                        if (buddyItem != null) {
                            ZMLog.info("ZMPhoneSearchHelper", "[searchZoomBuddyByNumber],i:%d, jid:%s, type:%d",
                                    i, buddyItem.getJid(), buddyItem.getMatchedType());

                            buddyItem.getMatchedType();
                        }
                    }
                }

                ZMLog.info("ZMPhoneSearchHelper", "[searchZoomBuddyByNumber], peerNumber:%s, selectedItem:%s",
                        peerNumber, "no NumberMatchedBuddyItem");
            }
        }

        return null;
    }

    /**
     * Returns the cached display name; when nothing is cached and searchInBackground is false,
     * searches the number and caches the result.
     */
    @Nullable
    public final String getDisplayNameWithCache(@Nullable String number, boolean searchInBackground) {
        ZMLog.info("ZMPhoneSearchHelper", "[getDisplayNameWithCache] %s,%b", number, searchInBackground);

        NumberLookup numberLookup = null;
        // Empty or null numbers skip the cache entirely and return null.
        if (!TextUtils.isEmpty(number)) {
            numberLookup = displayNameCache.get(number);

            // With searchInBackground true only the cache is read, so an uncached number returns
            // null without searching.
            if (!searchInBackground && numberLookup == null) {
                numberLookup = searchByNumber(number);
                // Only matched lookups are cached, so a number with no match is searched again on
                // every call.
                if (numberLookup != null && numberLookup.hasMatch()) {
                    PTAppProtos.NumberMatchedBuddyItem buddyItem = numberLookup.getBuddyItem();
                    // Records the number under the buddy's jid, creating the set on first use;
                    // because it is a set, caching the same number again adds nothing.
                    if (buddyItem != null) {
                        HashSet<String> numbers = jidToNumbers.get(buddyItem.getJid());
                        if (numbers == null) {
                            numbers = new HashSet<>();
                            jidToNumbers.put(buddyItem.getJid(), numbers);
                        }
                        numbers.add(number);
                    }

                    displayNameCache.put(number, numberLookup);
                }
            }
        }

        if (numberLookup == null) {
            return null;
        }

        return numberLookup.getDisplayName();

    }

    /**
     * A null listener is ignored.
     */
    public final void addListener(@Nullable NumberCacheListener numberCacheListener) {
        if (numberCacheListener == null) {
            return;
        }

        // Any existing entry that is this same instance, compared by reference, is removed before
        // the listener is added again.
        IListener[] listeners = this.listeners.getAll();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == numberCacheListener) {
                removeListener((NumberCacheListener) listeners[i]);
            }
        }

        this.listeners.add(numberCacheListener);
    }

    public final void removeListener(NumberCacheListener numberCacheListener) {
        listeners.remove(numberCacheListener);
    }

    private void notifyNumberCacheUpdated(Set<String> numbers) {
        // A null set is logged as size 0; a null or empty set returns without calling any
        // listener.
        ZMLog.info("ZMPhoneSearchHelper", "[notifyNumberCacheUpdated]number size:%s", numbers != null ? numbers.size() : 0);
        if (CollectionsUtil.isEmpty(numbers)) {
            return;
        }

        IListener[] listeners = this.listeners.getAll();
        if (listeners != null) {
            // Every listener receives the same Set object; the cast holds because addListener only
            // accepts NumberCacheListener.
            for (IListener iListener : listeners) {
                ((NumberCacheListener) iListener).onNumbersUpdated(numbers);
            }
        }
    }

    /**
     * Callback receiving numbers whose cached lookup was evicted, or that the contacts cache
     * reported as new.
     */
    public interface NumberCacheListener extends IListener {

        void onNumbersUpdated(Set<String> numbers);
    }
}
