/*
 * Carries the per-page display settings for a media preview page: check-box behaviour, maximum
 * image size, thumbnail size and video selection. It can be passed between components as a
 * Parcelable. Setters return the same instance so a caller can chain them after newInstance.
 * writeToParcel and the Parcel constructor must write and read the fields in the same order.
 */
package com.selvedex.foundation.gallery.preview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预览整张图片的参数
 */

public class ImagePreviewInfo implements Parcelable {

    /**
     * Marks a maximum dimension that was never given; maxWidth and maxHeight hold this value until
     * setMaxWidth or setMaxHeight is called.
     */
    private static final int UNSET = -1;

    private boolean checkable;
    private boolean selectVideo;
    private boolean showCheckButton;
    private int maxWidth = UNSET;
    private int maxHeight = UNSET;
    private int thumbWidth;
    private int thumbHeight;
    private boolean fullScreen;

    public ImagePreviewInfo() {
    }

    public static ImagePreviewInfo newInstance() {
        return new ImagePreviewInfo();
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public boolean isShowCheckButton() {
        return showCheckButton;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public ImagePreviewInfo setShowCheckButton(boolean showCheckButton) {
        this.showCheckButton = showCheckButton;
        return this;
    }

    /**
     * 是否是选择模式
     *
     * @param pickMode true 为选择模式，false 为浏览模式
     * @return 当前实例
     */
    public ImagePreviewInfo setPickMode(boolean pickMode) {
        // Writes the same field as setShowCheckButton, so in a chain the later of the two calls
        // decides the value.
        this.showCheckButton = pickMode;
        return this;
    }

    public ImagePreviewInfo setSelectVideo(boolean selectVideo) {
        this.selectVideo = selectVideo;
        return this;
    }

    public ImagePreviewInfo setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImagePreviewInfo setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImagePreviewInfo setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    public ImagePreviewInfo setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
        return this;
    }

    public ImagePreviewInfo setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
        return this;
    }

    public boolean isSelectVideo() {
        return selectVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte (1 or 0). The field order is checkable, maxWidth,
        // maxHeight, thumbWidth, thumbHeight, showCheckButton, fullScreen, selectVideo. The Parcel
        // constructor reads them back in exactly this order, so adding or moving a field means
        // changing both places together.
        dest.writeByte(this.checkable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxWidth);
        dest.writeInt(this.maxHeight);
        dest.writeInt(this.thumbWidth);
        dest.writeInt(this.thumbHeight);
        dest.writeByte(this.showCheckButton ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fullScreen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selectVideo ? (byte) 1 : (byte) 0);
    }

    protected ImagePreviewInfo(Parcel in) {
        // Any non-zero byte reads as true, which matches the 1/0 written by writeToParcel.
        this.checkable = in.readByte() != 0;
        this.maxWidth = in.readInt();
        this.maxHeight = in.readInt();
        this.thumbWidth = in.readInt();
        this.thumbHeight = in.readInt();
        this.showCheckButton = in.readByte() != 0;
        this.fullScreen = in.readByte() != 0;
        this.selectVideo = in.readByte() != 0;
    }

    /**
     * Lets the platform rebuild instances from a Parcel through the protected constructor, and
     * build typed arrays of them.
     */
    public static final Parcelable.Creator<ImagePreviewInfo> CREATOR = new Parcelable.Creator<ImagePreviewInfo>() {
        @Override
        public ImagePreviewInfo createFromParcel(Parcel source) {
            return new ImagePreviewInfo(source);
        }

        @Override
        public ImagePreviewInfo[] newArray(int size) {
            return new ImagePreviewInfo[size];
        }
    };
}
