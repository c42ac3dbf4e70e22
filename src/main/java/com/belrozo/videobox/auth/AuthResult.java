/*
 * Carries the outcome of an authentication step as a Parcelable value: an action number, a token,
 * a code, an extra token, an error number and message, and extra info. Callers fill it through
 * setters, pass it between Android components in a Parcel, and read it back with getters.
 * writeToParcel and the Parcel constructor must handle the seven fields in the same order.
 * getErrorCode turns the string error number into an int, and toString gives a log-friendly form.
 */
package com.belrozo.videobox.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtils;

public class AuthResult implements Parcelable {
    /**
     * Rebuilds instances through the protected Parcel constructor, so it depends on the field
     * order fixed in writeToParcel.
     */
    public static final Creator<AuthResult> CREATOR = new Creator<AuthResult>() {
        public AuthResult createFromParcel(Parcel parcel) {
            return new AuthResult(parcel);
        }

        @NonNull
        public AuthResult[] newArray(int i) {
            return new AuthResult[i];
        }
    };
    private int action;
    @Nullable
    private String code;
    @Nullable
    private String errorMsg;
    @Nullable
    private String errorNo;
    @Nullable
    private String extraInfo;
    @Nullable
    private String extraToken;
    @Nullable
    private String token;

    public int describeContents() {
        return 0;
    }

    public final int getAction() {
        return this.action;
    }

    public final void setAction(final int i) {
        this.action = i;
    }

    public final void setCode(@Nullable final String str) {
        this.code = str;
    }

    public final void setExtraToken(@Nullable final String str) {
        this.extraToken = str;
    }

    /**
     * True when at least one of code or extraToken is non-null and non-empty; token plays no part
     * in the check.
     */
    public final boolean hasCodeOrExtraToken() {
        return !StringUtils.isEmptyOrNull(this.code) || !StringUtils.isEmptyOrNull(this.extraToken);
    }

    @Nullable
    public final String getCode() {
        return this.code;
    }

    public final void setErrorNo(@Nullable final String str) {
        this.errorNo = str;
    }

    /**
     * Maps errorNo to an int. A null value gives 0, and a numeric string gives its value, so "401"
     * gives 401. Anything Integer.parseInt rejects, such as "" or "abc", is logged and gives -1.
     * Because of this, a stored "0" can't be told apart from a missing errorNo.
     */
    public final int getErrorCode() {
        if (this.errorNo == null) {
            return 0;
        }
        try {
            return Integer.parseInt(this.errorNo);
        } catch (final NumberFormatException e) {
            ZMLog.warn(AuthResult.class.getName(), "getErrorCode, errorNo=", new Object[]{this.errorNo});
            return -1;
        }
    }

    public final void setErrorMsg(@Nullable final String str) {
        this.errorMsg = str;
    }

    @Nullable
    public final String getErrorNo() {
        return this.errorNo;
    }

    public final void setExtraInfo(@Nullable final String str) {
        this.extraInfo = str;
    }

    @Nullable
    public final String getToken() {
        return this.token;
    }

    public final void setToken(@Nullable final String str) {
        this.token = str;
    }

    @NonNull
    public String toString() {
        // Leaves out token and extraInfo; a null field prints as null inside its quotes.
        final StringBuilder sb = new StringBuilder();
        sb.append("AuthResult{action=");
        sb.append(this.action);
        sb.append(", code='");
        sb.append(this.code);
        sb.append('\'');
        sb.append(", extraToken='");
        sb.append(this.extraToken);
        sb.append('\'');
        sb.append(", errorNo='");
        sb.append(this.errorNo);
        sb.append('\'');
        sb.append(", errorMsg='");
        sb.append(this.errorMsg);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }

    public AuthResult() {
    }

    /**
     * Writes action first, then token, code, extraToken, errorNo, errorMsg and extraInfo. A new
     * field has to go at the same position here and in the Parcel constructor, or later values
     * will be read into the wrong members.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.action);
        parcel.writeString(this.token);
        parcel.writeString(this.code);
        parcel.writeString(this.extraToken);
        parcel.writeString(this.errorNo);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.extraInfo);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; writeString and readString carry null
     * through as null.
     */
    protected AuthResult(Parcel parcel) {
        this.action = parcel.readInt();
        this.token = parcel.readString();
        this.code = parcel.readString();
        this.extraToken = parcel.readString();
        this.errorNo = parcel.readString();
        this.errorMsg = parcel.readString();
        this.extraInfo = parcel.readString();
    }
}
