// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.PhoneNumberUtil (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

public final class PhoneNumberUtil {
    private PhoneNumberUtil() {
    }

    /** The number with "+code" in front, unless it already starts with "+". */
    public static String formatWithCountryCode(String number, String countryCode) {
        if (number == null || number.startsWith("+") || countryCode == null || countryCode.isEmpty()) return number;
        return "+" + countryCode + number;
    }
}
