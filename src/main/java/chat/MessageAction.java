package chat;

import org.json.JSONObject;

/** What a tap on a structured message does: send a reply (text, postback, metadata) or open a URL. */
public class MessageAction {

    public String type;
    public String text;
    public String postback;
    public String metadata;
    public String url;

    public MessageAction(JSONObject json) {
        type = json.optString("type", "reply");
        text = json.optString("text", "");
        postback = json.optString("payload", null);
        metadata = json.optString("metadata", null);
        url = json.optString("url", null);
    }
}
