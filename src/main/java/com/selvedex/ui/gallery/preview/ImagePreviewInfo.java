/*
 * Carries per-page display settings from the activity's pager adapter into each
 * ImagePreviewFragment. It is built with chained setters, each returning this, and can travel in a
 * Parcel. Max width and height start at -1 until set, and the other fields start at false or 0.
 */
package com.selvedex.ui.gallery.preview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Information for the current preview image.
 */
class ImagePreviewInfo implements Parcelable {

    private boolean sharedElement;
    private boolean pickMode;

    private int mMaxWidth;
    private int mMaxHeight;

    private int mThumbWidth;
    private int thumbHeight;

    public ImagePreviewInfo() {
        mMaxWidth = -1;
        mMaxHeight = -1;
    }

    /**
     * Always a new instance; nothing is pooled or reused.
     */
    public static ImagePreviewInfo obtain() {
        return new ImagePreviewInfo();
    }

    public boolean isSharedElement() {
        return sharedElement;
    }

    public ImagePreviewInfo setSharedElement(boolean sharedElement) {
        this.sharedElement = sharedElement;
        return this;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public ImagePreviewInfo setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        return this;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public ImagePreviewInfo setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        return this;
    }

    public int getThumbWidth() {
        return mThumbWidth;
    }

    public ImagePreviewInfo setThumbWidth(int mThumbWidth) {
        this.mThumbWidth = mThumbWidth;
        return this;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public ImagePreviewInfo setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
        return this;
    }

    public boolean isPickMode() {
        return pickMode;
    }

    public ImagePreviewInfo setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
        return this;
    }

    public static final Creator<ImagePreviewInfo> CREATOR = new Creator<ImagePreviewInfo>() {
        @Override
        public ImagePreviewInfo createFromParcel(Parcel in) {
            return new ImagePreviewInfo(in);
        }

        @Override
        public ImagePreviewInfo[] newArray(int size) {
            return new ImagePreviewInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them: a byte, four ints, a byte.
     * Changing one side without the other shifts every later value.
     */
    protected ImagePreviewInfo(Parcel in) {
        sharedElement = in.readByte() != 0;
        mMaxWidth = in.readInt();
        mMaxHeight = in.readInt();
        mThumbWidth = in.readInt();
        thumbHeight = in.readInt();
        pickMode = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (sharedElement ? 1 : 0));
        dest.writeInt(mMaxWidth);
        dest.writeInt(mMaxHeight);
        dest.writeInt(mThumbWidth);
        dest.writeInt(thumbHeight);
        dest.writeByte((byte) (pickMode ? 1 : 0));
    }
}
