/*
 * Holds the action, MIME type, text and Uris of a share request, and can be passed between
 * components as a Parcelable. The Parcel is written and read in the same field order, and both
 * sides must stay in step.
 */
package com.selvedex.foundation.share.common;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ExternalShareModel implements Parcelable {

    String action;
    String type;
    String text;
    /**
     * Not null after either constructor: the single-Uri constructor adds its Uri only when it is
     * non-null, and otherwise leaves the list empty.
     */
    ArrayList<Uri> contentUris = new ArrayList<>();

    public ExternalShareModel(String action, String type, String text, Uri contentUri) {
        this.action = action;
        this.type = type;
        this.text = text;
        if (contentUri != null) {
            contentUris.add(contentUri);
        }
    }

    public ExternalShareModel(String action, String type, String text, @NonNull ArrayList<Uri> contentUris) {
        this.action = action;
        this.type = type;
        this.text = text;
        // Copies the given elements, so later changes to the caller's list do not affect this
        // model.
        this.contentUris.addAll(contentUris);
    }

    public String getAction() {
        return action;
    }

    /**
     * Returns the live list, so changes made through it change this model.
     */
    public ArrayList<Uri> getContentUris() {
        return contentUris;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public Uri getContentUri(int index) {
        return contentUris.get(index);
    }

    public int getContentUriCount() {
        return contentUris.size();
    }

    /**
     * Unlike the constructor, this keeps the caller's list itself rather than copying its
     * elements.
     */
    public void setContentUris(@NonNull ArrayList<Uri> contentUris) {
        this.contentUris = contentUris;
    }

    @Override
    public String toString() {
        return "ShareModel{" +
                "mAction='" + action + '\'' +
                ", mType='" + type + '\'' +
                ", mText='" + text + '\'' +
                ", mContentUris=" + contentUris +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(type);
        dest.writeString(text);
        dest.writeTypedList(contentUris);
    }

    /**
     * Reads fields in the order writeToParcel wrote them, and swapping either side would shift
     * every value.
     */
    protected ExternalShareModel(Parcel in) {
        action = in.readString();
        type = in.readString();
        text = in.readString();
        contentUris = in.createTypedArrayList(Uri.CREATOR);
    }

    public static final Parcelable.Creator<ExternalShareModel> CREATOR = new Parcelable.Creator<ExternalShareModel>() {
        @Override
        public ExternalShareModel createFromParcel(Parcel source) {
            return new ExternalShareModel(source);
        }

        @Override
        public ExternalShareModel[] newArray(int size) {
            return new ExternalShareModel[size];
        }
    };
}
