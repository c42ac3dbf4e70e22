/*
 * A leading-margin span whose first-line and later-line indents both equal padding times
 * multiplier. The multiplier is kept for getMultiplier and for the parcel form. For example,
 * padding 20 and multiplier 3 indent every line of the paragraph by 60 px.
 */
package com.selvedex.widgets.span;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.LeadingMarginSpan;

public class CustomLeadMarginSpan extends LeadingMarginSpan.Standard {

    private int multiplier = 1;
    private int padding = 1;

    public CustomLeadMarginSpan(int padding, int multiplier) {
        // The padding argument reaches only the superclass margins. The padding field keeps its
        // initial value of 1.
        super(padding * multiplier, padding * multiplier);
        this.multiplier = multiplier;
    }

    public int getMultiplier() {
        return multiplier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(multiplier);
    }

    protected CustomLeadMarginSpan(Parcel in) {
        super(in);
        multiplier = in.readInt();
    }

    /**
     * Rebuilds spans from a parcel through the protected constructor, which reads the superclass
     * state first and the multiplier after it.
     */
    public static final Parcelable.Creator<CustomLeadMarginSpan> CREATOR = new Parcelable.Creator<CustomLeadMarginSpan>() {
        @Override
        public CustomLeadMarginSpan createFromParcel(Parcel source) {
            return new CustomLeadMarginSpan(source);
        }

        @Override
        public CustomLeadMarginSpan[] newArray(int size) {
            return new CustomLeadMarginSpan[size];
        }
    };
}
