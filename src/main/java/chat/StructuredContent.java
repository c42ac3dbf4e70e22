package chat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The structured part of a message: a select, rich link or template (one item) or a carousel (items). Images are
 * named by keys into the message's structured attachments.
 */
public class StructuredContent {

    public final String type;
    public StructuredItem item;
    public final ArrayList<StructuredItem> items = new ArrayList<>();
    public final AttachmentList attachments;

    public StructuredContent(JSONObject json, AttachmentList attachments) {
        this.attachments = attachments;
        type = json.optString("type", "");
        JSONArray cards = "carousel".equals(type) ? json.optJSONArray("items") : null;
        if (cards != null) {
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.optJSONObject(i);
                if (card != null) items.add(new StructuredItem(card));
            }
        } else {
            items.add(new StructuredItem(json));
        }
        item = items.isEmpty() ? new StructuredItem(json) : items.get(0);
    }
}
