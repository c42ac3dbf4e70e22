package chat;

import android.content.Context;
import android.graphics.Bitmap;

import com.mitanix.dimelosdk.helpers.BitmapHelper;

import fetch.CachedImage;

import java.io.File;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A file of a chat message: where it is on the server, its preview, and its local copy while it is sent. */
public class Attachment {

    public String key;
    public String url;
    public String previewUrl;
    public String thumbnailUrl;
    public String fileName;
    public String mimeType;
    public long size;
    public int[] dimensions;
    public int iconResId;
    public byte[] data;
    public String localPath;
    public int loadState;
    public CachedImage image;
    public boolean cached;

    public Attachment(JSONObject json) {
        key = json.optString("key", null);
        url = json.optString("url", null);
        previewUrl = json.optString("preview_url", url);
        thumbnailUrl = json.optString("thumbnail_url", previewUrl);
        fileName = json.optString("file_name", "");
        mimeType = json.optString("mime_type", "");
        size = json.optLong("size");
        localPath = json.optString("local_path", null);
        loadState = json.optInt("load_state");
        JSONArray dims = json.optJSONArray("dimensions");
        dimensions = dims == null ? new int[]{0, 0} : new int[]{dims.optInt(0), dims.optInt(1)};
        iconResId = iconFor(mimeType);
    }

    /** A local image about to be sent: its bytes go up with the message. */
    Attachment(CachedImage image, String url) {
        this.image = image;
        this.url = url;
        this.localPath = url;
        this.data = image.bytes;
        this.mimeType = image.format == CachedImage.Format.PNG ? "image/png"
                : image.format == CachedImage.Format.GIF ? "image/gif" : "image/jpeg";
        this.fileName = UUID.randomUUID() + (mimeType.equals("image/jpeg") ? ".jpg" : "." + mimeType.substring(6));
        this.size = data == null ? 0 : data.length;
        this.dimensions = image.bitmap == null ? new int[]{0, 0} : new int[]{image.bitmap.getWidth(), image.bitmap.getHeight()};
        this.iconResId = iconFor(mimeType);
    }

    private static int iconFor(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/") ? android.R.drawable.ic_menu_gallery
                : android.R.drawable.ic_menu_save;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isAnimated() {
        return "image/gif".equals(mimeType);
    }

    public boolean isWide() {
        return dimensions != null && dimensions[0] > dimensions[1];
    }

    /** Not on the server yet: only its local copy exists. */
    public boolean isPendingUpload() {
        return previewUrl == null || data != null;
    }

    /** The image in memory or the local copy, or null. */
    public Bitmap loadBitmap(Context context) {
        if (image != null && image.bitmap != null) return image.bitmap;
        return localPath != null && new File(localPath).exists() ? BitmapHelper.decodeFile(localPath) : null;
    }

    public void setCachedBitmap(Bitmap bitmap) {
        image = new CachedImage(bitmap, null);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("url", url);
            json.put("preview_url", previewUrl);
            json.put("thumbnail_url", thumbnailUrl);
            json.put("file_name", fileName);
            json.put("mime_type", mimeType);
            json.put("size", size);
            json.put("local_path", localPath);
            json.put("load_state", loadState);
            if (dimensions != null) json.put("dimensions", new JSONArray().put(dimensions[0]).put(dimensions[1]));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
