package chat;

import fetch.CachedImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** The files of one message, in order. */
public class AttachmentList {

    private final ArrayList<Attachment> attachments = new ArrayList<>();

    public void loadFromJson(JSONArray json) throws JSONException {
        for (int i = 0; i < json.length(); i++) {
            attachments.add(new Attachment(json.getJSONObject(i)));
        }
    }

    public void add(CachedImage image, String url) {
        attachments.add(new Attachment(image, url));
    }

    public JSONArray toJson() {
        JSONArray json = new JSONArray();
        for (Attachment attachment : attachments) {
            json.put(attachment.toJson());
        }
        return json;
    }

    public Attachment findAttachment(String key) {
        for (Attachment attachment : attachments) {
            if (key != null && key.equals(attachment.key)) return attachment;
        }
        return null;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public int count() {
        return attachments.size();
    }
}
