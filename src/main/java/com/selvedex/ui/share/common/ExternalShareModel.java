/*
 * Parcelable holder for one external share: the intent action, MIME type, optional text and a list
 * of content URIs. The parcel constructor reads the fields in the same order that writeToParcel
 * writes them, so the two must change together.
 */
package com.selvedex.ui.share.common;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ExternalShareModel implements Parcelable {
    String mAction;
    String mType;
    String mText;
    /**
     * Starts empty so the constructors can add to it; setUris and the parcel constructor replace
     * it.
     */
    ArrayList<Uri> uris = new ArrayList<>();

    public static final Parcelable.Creator<ExternalShareModel> CREATOR = new Parcelable.Creator<ExternalShareModel>() {
        @Override
        public ExternalShareModel[] newArray(int size) {
            return new ExternalShareModel[size];
        }

        @Override
        public ExternalShareModel createFromParcel(Parcel in) {
            return new ExternalShareModel(in);
        }
    };

    protected ExternalShareModel(Parcel in) {
        this.mAction = in.readString();
        this.mType = in.readString();
        this.mText = in.readString();
        this.uris = in.createTypedArrayList(Uri.CREATOR);
    }

    public ExternalShareModel(String action, String type, String text, Uri uri) {
        this.mAction = action;
        this.mType = type;
        this.mText = text;
        // A null stream leaves the list empty, which makes getUriCount return 0.
        if (uri != null) {
            this.uris.add(uri);
        }
    }

    public ExternalShareModel(String action, String type, String text, ArrayList<Uri> uriList) {
        this.mAction = action;
        this.mType = type;
        this.mText = text;
        // Entries are added to this object's own list, so later changes to the caller's list do
        // not reach it.
        if (uriList != null) {
            this.uris.addAll(uriList);
        }
    }

    public int getUriCount() {
        return uris.size();
    }

    public Uri getUri(int index) {
        return this.uris.get(index);
    }

    public String getText() {
        return this.mText;
    }

    public ArrayList<Uri> getUris() {
        return this.uris;
    }

    public void setUris(ArrayList<Uri> uriList) {
        // Keeps the passed list itself rather than a copy.
        this.uris = uriList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mAction);
        dest.writeString(this.mType);
        dest.writeString(this.mText);
        dest.writeTypedList(this.uris);
    }

    @Override
    public String toString() {
        return "ShareModel{mAction='" + this.mAction + "', mType='" + this.mType + "', mText='" + this.mText + "', mContentUris=" + this.uris + '}';
    }
}
