/*
 * Represents one chat message, either parsed from a JSON object or built locally for sending, and
 * can write itself back to JSON for storage. The JSON constructor fills attachments, structured
 * attachments, structured content and flags. When keys are absent it defaults text to empty, read
 * to false and server-synced to true. The local constructor creates a random id and a timestamp in
 * seconds, and marks the message read, unsynced and not pending. Type queries on structured
 * content, sender checks and a content comparison let the page and manager code decide where a
 * message goes and whether it changed.
 */
package chat;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fetch.CachedImage;

public class Message2 {

    /**
     * Key used by pages and the manager to match, find and replace messages; the local constructor
     * fills it with a random UUID.
     */
    public String uuid;
    public String sender;
    /**
     * Compared to order messages inside a page; the local constructor stores it in seconds.
     */
    public Long date;
    public String text;
    public String userName;

    public Location location;
    public AttachmentList attachments;
    public AttachmentList structuredAttachments;
    /**
     * Set only by the constructors, so later changes to the attachment list do not update it.
     */
    private boolean hasAttachments;

    public StructuredContent structuredContent;

    public boolean isRead;
    public Attachment avatar;

    public int priority;
    public String subtitle;
    public String title;
    /**
     * False on a message whose sender is user makes pages append it at the end and count it as
     * pending.
     */
    public boolean syncedWithServer;
    /**
     * Set by the manager after parsing; neither parse nor toJson reads or writes it.
     */
    public boolean fromServer;
    public boolean isPending;
    public int sendAttempts;
    public boolean showAvatar = true;
    public boolean sent;
    public boolean failed;
    public String structuredReplyUuid;
    public String inReplyToUuid;

    /**
     * Both lists must exist before parse runs, because parse loads into them rather than creating
     * them.
     */
    Message2(final JSONObject o, final JSONObject avatarJson) {
        attachments = new AttachmentList();
        structuredAttachments = new AttachmentList();
        parse(o, avatarJson);
    }

    private void parse(final JSONObject o, final JSONObject avatarJson) {
        try {
            if (o.has("userName"))
                userName = o.getString("userName");

            // The avatar's main URL is overwritten with its thumbnail URL.
            if (avatarJson != null) {
                avatar = new Attachment(avatarJson);
                avatar.url = avatar.thumbnailUrl;
            }

            // Structured attachments are loaded first because the structured content is built with
            // that list.
            final JSONArray attachmentsJson = o.optJSONArray("structured_attachments");
            if (attachmentsJson != null) {
                structuredAttachments.loadFromJson(attachmentsJson);
            }

            final JSONObject structuredContentJson = o.optJSONObject("structured_content");
            if (structuredContentJson != null) {
                structuredContent = new StructuredContent(structuredContentJson, structuredAttachments);
            }

            if (o.has("uuid"))
                uuid = o.getString("uuid");

            if (o.has("sender"))
                sender = o.getString("sender");

            if (o.has("date"))
                date = o.getLong("date");

            // Missing or JSON-null text becomes an empty string.
            if (o.has("text") && !o.isNull("text"))
                text = new String(o.getString("text").getBytes(), "UTF-8");
            else
                text = "";

            if (o.has("userName"))
                userName = o.getString("userName");

            if (o.has("location") && !o.isNull("location"))
                location = new Location(o.getJSONObject("location"));

            // An empty attachments array leaves hasAttachments false, the same as a missing key.
            if (o.has("attachments")) {
                attachments.loadFromJson(o.getJSONArray("attachments"));
                hasAttachments = attachments.count() > 0;
            } else {
                hasAttachments = false;
            }

            if (o.has("local_is_read"))
                isRead = o.getBoolean("local_is_read");
            else
                isRead = false;

            // Messages without this key count as already synced; only the local constructor starts
            // a message unsynced.
            if (o.has("synced_with_server"))
                syncedWithServer = o.getBoolean("synced_with_server");
            else
                syncedWithServer = true;

        } catch (JSONException | UnsupportedEncodingException e) {
            // Any error stops parsing at that key, so later fields keep Java defaults (null,
            // false, 0) instead of the defaults above; for example syncedWithServer then stays
            // false, not true.
            e.printStackTrace();
        }
    }

    public boolean hasAttachments() {
        return hasAttachments;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public boolean isCarousel() {
        return structuredContent != null && structuredContent.type.equals("carousel");
    }

    public boolean isSelect() {
        return structuredContent != null && structuredContent.type.equals("select");
    }

    public boolean isRichLink() {
        return structuredContent != null && structuredContent.type.equals("rich_link");
    }

    public boolean isTemplate() {
        return structuredContent != null && structuredContent.type.equals("template");
    }

    /**
     * Compares only text, id, sender, user name, sync flag and date, so changes limited to
     * attachments, read state or structured content do not count; the argument's compared fields
     * must be non-null.
     */
    public boolean hasSameContent(final Message2 msg) {
        return msg.text.equals(this.text)
                && msg.uuid.equals(this.uuid)
                && msg.sender.equals(this.sender)
                && msg.userName.equals(this.userName)
                && msg.syncedWithServer == this.syncedWithServer
                && msg.date.equals(this.date);
    }

    public boolean isSystem() {
        return sender.equals("system");
    }

    public boolean isUser() {
        return sender.equals("user");
    }

    /**
     * Writes the keys parse reads plus an avatar entry that parse does not read back; structured
     * content and the sending flags are not written, so they do not survive a storage round trip.
     */
    public JSONObject toJson() {
        final JSONObject o = new JSONObject();

        try {
            o.put("uuid", uuid);
            o.put("sender", sender);
            o.put("date", date);
            o.put("text", text);
            o.put("userName", userName);
            o.put("attachments", attachments.toJson());
            if (structuredAttachments != null) o.put("structured_attachments", structuredAttachments.toJson());
            if (avatar != null) o.put("avatar", avatar.toJson());
            if (location != null) o.put("location", location.toJson());
            o.put("local_is_read", isRead);
            o.put("synced_with_server", syncedWithServer);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o;
    }

    /**
     * Copies only the first attachment's local path and load state; both lists must hold at least
     * one attachment.
     */
    public void copyAttachmentState(final AttachmentList cachedAttachments) {

        attachments.getAttachments().get(0).localPath = cachedAttachments.getAttachments().get(0).localPath;
        attachments.getAttachments().get(0).loadState = cachedAttachments.getAttachments().get(0).loadState;
    }

    public Message2(@Nullable final String message2, @Nullable final CachedImage image, @Nullable final String userName, @Nullable final Location location2) {
        this(message2, image, userName, location2, "user");
    }

    /**
     * The userName argument only goes to the image attachment; the message's own userName is
     * always set to empty.
     */
    public Message2(@Nullable final String message2, @Nullable final CachedImage image, @Nullable final String userName, @Nullable final Location location2, final String sender) {
        uuid = UUID.randomUUID().toString();
        this.sender = sender;
        text = message2 == null ? "" : message2;
        // Milliseconds divided by 1000 give seconds, e.g. 5500 ms becomes 5.
        date = new Date().getTime() / 1000;
        this.userName = "";

        // structuredAttachments stays null here, which toJson checks for.
        attachments = new AttachmentList();

        if (image != null) {
            // An image counts only if already loaded; otherwise the message has no attachments.
            if (image.isLoaded()) {
                attachments.add(image, userName);
                hasAttachments = true;
            } else {
                hasAttachments = false;
            }
        } else {
            hasAttachments = false;
        }

        if (location2 != null)
            location = location2;

        // A user message built here thus starts read and unsynced, which pages treat as pending.
        isRead = true;
        syncedWithServer = false;
        isPending = false;
    }
}
