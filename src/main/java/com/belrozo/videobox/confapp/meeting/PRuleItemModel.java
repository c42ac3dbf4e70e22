package com.belrozo.videobox.confapp.meeting;

/**
 * A row of the password-rule list: its view type and what it shows (a header text or a PItem).
 */
public class PRuleItemModel<T> {
    public final int type;
    public final T data;

    public PRuleItemModel(int type, T data) {
        this.type = type;
        this.data = data;
    }
}
