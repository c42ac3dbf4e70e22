// Stand-in for the native core's call-out (no meeting server dials a phone): the country list is the device's own
// phone-number data (each region it knows with its calling code, named in English by Java's locale data); a meeting's
// call-out controller takes the number the user dials, starts the call to it and reports each status to its delegate;
// call-me keeps the numbers the user had meetings call (its history) until the user clears them.
package com.selvedex.stubs;

import com.android.i18n.phonenumbers.PhoneNumberUtil;
import com.selvedex.core.rcv.CallPhoneModel;
import com.selvedex.core.rcv.CallPhoneStatus;
import com.selvedex.core.rcv.ICallPhoneCallback;
import com.selvedex.core.rcv.ICallPhoneDelegate;
import com.selvedex.core.rcv.ICallPhoneUiController;
import com.selvedex.core.rcv.ICountryItem;
import com.selvedex.core.rcv.PhoneNumberModel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowCallOut {
    private ShadowCallOut() {}

    private static final List<String> DIALED = new ArrayList<>();

    /** The numbers (E.164) that the core was asked to call out to in this process, in order. */
    public static synchronized List<String> dialed() {
        return new ArrayList<>(DIALED);
    }

    /** One country: its region and calling code. */
    static final class Country {
        final String region;
        final long code;

        Country(String region, long code) {
            this.region = region;
            this.code = code;
        }
    }

    private static ICountryItem item(String region) {
        return CoreStandIn.newProxy(ICountryItem.class, new Country(region, PhoneNumberUtil.getInstance().getCountryCodeForRegion(region)));
    }

    @Implements(className = "com.selvedex.core.rcv.ICountryListUiController$CppProxy", isInAndroidSdk = false)
    public static class CountryList {
        @Implementation
        protected ArrayList<ICountryItem> native_getAllCountries(long ref) {
            ArrayList<ICountryItem> all = new ArrayList<>();
            for (String region : new TreeSet<>(PhoneNumberUtil.getInstance().getSupportedRegions())) all.add(item(region));
            return all;
        }

        /** A calling code shared by several countries gives its main country (1: the United States). */
        @Implementation
        protected ICountryItem native_getCountry(long ref, long countryCode) {
            String region = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode((int) countryCode);
            return "ZZ".equals(region) ? null : item(region);
        }
    }

    @Implements(className = "com.selvedex.core.rcv.ICountryItem$CppProxy", isInAndroidSdk = false)
    public static class CountryItem {
        @Implementation protected long native_getCode(long ref) { return ((Country) CoreStandIn.delegateOf(ref)).code; }

        @Implementation
        protected String native_getName(long ref) {
            return new Locale("", ((Country) CoreStandIn.delegateOf(ref)).region).getDisplayCountry(Locale.ENGLISH);
        }
    }

    /** A meeting's call-out: the number called and the call's status. */
    static final class Call {
        ICallPhoneUiController proxy;
        ICallPhoneDelegate delegate;
        CallPhoneStatus status = CallPhoneStatus.UNKNOWN;
        String number = "";
    }

    /** IActiveMeetingUiController.getCallOutUiController. */
    static ICallPhoneUiController callOut() {
        Call call = new Call();
        call.proxy = CoreStandIn.newProxy(ICallPhoneUiController.class, call);
        return call.proxy;
    }

    /** The numbers the user had meetings call, newest first, until the user clears them. */
    @Implements(className = "com.selvedex.core.rcv.ICallPhoneHistoryController$CppProxy", isInAndroidSdk = false)
    public static class History {
        static final List<String> NUMBERS = new ArrayList<>();

        @Implementation protected void native_addPhoneToHistory(long ref, String e164) { synchronized (NUMBERS) { NUMBERS.remove(e164); NUMBERS.add(0, e164); } }
        @Implementation protected void native_clearHistory(long ref) { synchronized (NUMBERS) { NUMBERS.clear(); } }

        @Implementation
        protected ArrayList<String> native_getHistoryList(long ref, int count) {
            synchronized (NUMBERS) { return new ArrayList<>(NUMBERS.subList(0, Math.min(count, NUMBERS.size()))); }
        }
    }

    @Implements(className = "com.selvedex.core.rcv.ICallPhoneUiController$CppProxy", isInAndroidSdk = false)
    public static class CallPhone {
        private static Call of(long ref) {
            return (Call) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected void native_setDelegate(long ref, ICallPhoneDelegate delegate) { of(ref).delegate = delegate; }
        @Implementation protected CallPhoneStatus native_getCurrentStatus(long ref) { return of(ref).status; }
        @Implementation protected CallPhoneModel native_getCurrentPhone(long ref) { return new CallPhoneModel(new PhoneNumberModel("", of(ref).number)); }

        @Implementation protected String native_formatPhoneNumberWithCode(long ref, String number) { return number; }

        @Implementation
        protected com.selvedex.core.rcv.ICallPhoneHistoryController native_getHistoryController(long ref) {
            return CoreStandIn.singleton(com.selvedex.core.rcv.ICallPhoneHistoryController.class);
        }

        /** The number as typed, without the country's prefix when it starts with it. */
        @Implementation
        protected String native_formatPhoneNumberWithoutCode(long ref, String number, String prefix) {
            return number.startsWith(prefix) ? number.substring(prefix.length()) : number;
        }

        @Implementation
        protected void native_call(long ref, String e164, boolean noName, String name, ICallPhoneCallback callback) {
            Call call = of(ref);
            synchronized (ShadowCallOut.class) { DIALED.add(e164); }
            call.number = e164;
            call.status = CallPhoneStatus.START;
            if (call.delegate != null) call.delegate.onCallChangeStatus(call.proxy);
            if (callback != null) callback.onCallOperationFinished(true);
        }
    }
}
