/*
 * An image record that can go into a Parcel, carrying an id, name, path, time, optional content
 * Uri, thumbnail path, sizes and a from-post flag. getUri prefers the Uri given at construction
 * and otherwise turns the path into one, so a path or a URI string both work. Equality compares
 * paths only, ignoring case. The Uri is not written to the Parcel, so after a round trip getUri
 * falls back to the path.
 */
package com.selvedex.ui.gallery.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.selvedex.uikit.utils.Logger;

import java.io.File;

public class ImageItem implements Parcelable {
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel parcel) {
            return new ImageItem(parcel);
        }

        @Override
        public ImageItem[] newArray(int i) {
            return new ImageItem[i];
        }
    };
    private boolean fromPost;
    private long mId;
    private int mHeight;
    private String mName;
    private String mPath;
    private Uri mUri;
    private int mWidth;
    private long time;
    private String thumbnailPath;
    private int thumbnailHeight;
    private int thumbnailWidth;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The thumbnail path stays null here, so getThumbnailUri returns Uri.EMPTY for items built
     * this way.
     */
    public ImageItem(long j, String str, String str2, long j2, Uri uri) {
        this.fromPost = true;
        this.mId = j;
        this.mName = str;
        this.mPath = str2;
        this.time = j2;
        this.mUri = uri;
    }

    /**
     * An empty main path falls back to the thumbnail path: (id, name, "", "/t.jpg") leaves both
     * paths as "/t.jpg".
     */
    public ImageItem(long j, String str, String str2, String str3) {
        this.fromPost = true;
        this.mId = j;
        this.mName = str;
        this.mPath = str2;
        if (TextUtils.isEmpty(str2)) {
            this.mPath = str3;
        }
        this.thumbnailPath = str3;
    }

    protected ImageItem(Parcel parcel) {
        this.fromPost = true;
        // The read order must mirror writeToParcel exactly.
        this.mId = parcel.readLong();
        this.mPath = parcel.readString();
        this.mName = parcel.readString();
        this.time = parcel.readLong();
        this.thumbnailPath = parcel.readString();
        this.mWidth = parcel.readInt();
        this.mHeight = parcel.readInt();
        this.thumbnailWidth = parcel.readInt();
        this.thumbnailHeight = parcel.readInt();
        this.fromPost = parcel.readInt() == 1;
    }

    public boolean isCameraPath() {
        return this.mPath.equals("/CAMERA/CAMERA");
    }

    /**
     * A Uri given to the constructor wins; otherwise the path is turned into a Uri.
     */
    public Uri getUri() {
        Uri uri = this.mUri;
        return uri != null ? uri : toUri(this.mPath);
    }

    public Uri getThumbnailUri() {
        return toUri(this.thumbnailPath);
    }

    private static Uri toUri(String str) {
        if (TextUtils.isEmpty(str)) {
            return Uri.EMPTY;
        }
        if (str.charAt(0) == File.separatorChar) {
            return Uri.fromFile(new File(str));
        }
        return Uri.parse(str);
    }

    /**
     * Note the argument order: width comes before height.
     */
    public ImageItem(long j, String str, String str2, String str3, int i, int i2) {
        this(j, str, str2, str3);
        this.mHeight = i2;
        this.mWidth = i;
    }

    public long getId() {
        return this.mId;
    }

    public String getPath() {
        return this.mPath;
    }

    public String getName() {
        return this.mName;
    }

    public long getTime() {
        return this.time;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public boolean isFromPost() {
        return this.fromPost;
    }

    public void setFromPost(boolean z) {
        this.fromPost = z;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items with paths "/A.jpg" and "/a.jpg" are equal. A non-ImageItem argument throws
        // ClassCastException, which is logged, and equality then falls back to identity.
        try {
            return this.mPath.equalsIgnoreCase(((ImageItem) obj).mPath);
        } catch (ClassCastException e) {
            Logger.e("ImageItem", new StringBuffer().append("(ImageItem.java:115) equals ").append("Error in class cast").toString(), e);
            return super.equals(obj);
        }
    }

    @Override
    public String toString() {
        return "ImageItem{mId=" + this.mId + ", mPath='" + this.mPath + '\'' + ", mName='" + this.mName + '\'' + ", mTime=" + this.time + ", mThumbnailPath='" + this.thumbnailPath + '\'' + ", mWidth=" + this.mWidth + ", mHeight=" + this.mHeight + ", mThumbnailWidth=" + this.thumbnailWidth + ", mThumbnailHeight=" + this.thumbnailHeight + ", mIsFromPost=" + this.fromPost + ", mUri=" + this.mUri + '}';
    }

    /**
     * Only checks that a file exists at the path, so a path holding a URI string rather than a
     * file path will not pass.
     */
    public boolean isValid() {
        return new File(this.mPath).exists();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.mId);
        parcel.writeString(this.mPath);
        parcel.writeString(this.mName);
        parcel.writeLong(this.time);
        parcel.writeString(this.thumbnailPath);
        parcel.writeInt(this.mWidth);
        parcel.writeInt(this.mHeight);
        parcel.writeInt(this.thumbnailWidth);
        parcel.writeInt(this.thumbnailHeight);
        // The boolean is written as 1 or 0; the parcel constructor treats only 1 as true.
        parcel.writeInt(this.fromPost ? 1 : 0);
    }
}
