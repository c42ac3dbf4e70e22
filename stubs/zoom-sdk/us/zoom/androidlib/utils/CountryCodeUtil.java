// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.CountryCodeUtil (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import java.util.Locale;

public final class CountryCodeUtil {
    private CountryCodeUtil() {
    }

    public static String getDefaultCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm != null ? tm.getNetworkCountryIso() : null;
        return (iso == null || iso.isEmpty() ? Locale.getDefault().getCountry() : iso).toUpperCase(Locale.US);
    }

    /** Calling code of a region, from libphonenumber when the platform carries it. */
    public static String getCountryCodeForIso(String iso) {
        if (iso == null) return "";
        int code = com.android.i18n.phonenumbers.PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso.toUpperCase(Locale.US));
        return code == 0 ? "" : String.valueOf(code);
    }
}
