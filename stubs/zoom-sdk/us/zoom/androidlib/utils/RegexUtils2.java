// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.RegexUtils2 (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import java.util.regex.Pattern;

public final class RegexUtils2 {
    private RegexUtils2() {
    }

    public static boolean matches(String regex, CharSequence input) {
        return input != null && Pattern.matches(regex, input);
    }
}
