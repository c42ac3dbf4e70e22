package chat;

import org.json.JSONObject;

/** One choice of a structured message; once picked, selectedValue holds the message's uuid. */
public class ListItem extends MessageAction {

    public String label;
    public String value;
    public String selectedValue;

    public ListItem(JSONObject json) {
        super(json);
        label = json.optString("title", text);
        value = json.optString("value", label);
        if (text.isEmpty()) text = label;
    }
}
