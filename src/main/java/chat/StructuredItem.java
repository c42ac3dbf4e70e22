/*
 * Builds one card from a JSON object, reading every key with a default so that a missing key never
 * throws; the nested "items" array becomes the card's ListItem choices.
 */
package chat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** A card of a structured message: title, subtitle, link, image (by attachment key) and its choices. */
public class StructuredItem {

    public String title;
    public String subtitle;
    public String url;
    public String label;
    public String imageKey;
    public boolean alignEnd;
    public boolean enableSend;
    public ArrayList<ListItem> listItems = new ArrayList<>();

    public StructuredItem(JSONObject json) {
        title = json.optString("title", "");
        subtitle = json.optString("subtitle", "");
        // A missing url, url_text or image_key stays null, while a missing title or subtitle
        // becomes an empty string.
        url = json.optString("url", null);
        label = json.optString("url_text", null);
        imageKey = json.optString("image_key", null);
        // Only the exact value "center" sets alignEnd; any other alignment, or none, leaves it
        // false.
        alignEnd = "center".equals(json.optString("alignment"));
        // A card without enable_send allows sending.
        enableSend = json.optBoolean("enable_send", true);
        JSONArray items = json.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // Entries of items that are not JSON objects are skipped.
                if (item != null) listItems.add(new ListItem(item));
            }
        }
    }
}
