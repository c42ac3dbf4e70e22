/*
 * Keeps chat pages as strings and other settings in a private SharedPreferences file. Each page
 * sits under "page_" plus its number (page 3 under page_3), with the count under page_count. Every
 * write uses apply, so it returns at once and is saved in the background.
 */
package b0;

import android.content.Context;
import android.content.SharedPreferences;

/** The chat's pages of messages and its settings, kept in the app's private preferences. */
public class LocalStorage2 {

    private final SharedPreferences preferences;

    public LocalStorage2(Context context) {
        preferences = context.getSharedPreferences("Mitanix_storage", Context.MODE_PRIVATE);
    }

    public String getPage(int pageNumber) {
        // A page that was never saved reads as the empty string, not null.
        return preferences.getString("page_" + pageNumber, "");
    }

    public void savePage(String json, int pageNumber) {
        preferences.edit().putString("page_" + pageNumber, json).apply();
    }

    /** A new conversation has one page, empty. */
    public int getPageCount() {
        return preferences.getInt("page_count", 1);
    }

    public void setPageCount(int pageCount) {
        preferences.edit().putInt("page_count", pageCount).apply();
    }

    public String getUserIdentifier() {
        return getString("userId");
    }

    public String getString(String key) {
        // Unlike getPage, a missing key here gives null.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void clear() {
        // Removes every key, including the pages, page_count and userId, so getPageCount falls
        // back to 1.
        preferences.edit().clear().apply();
    }
}
