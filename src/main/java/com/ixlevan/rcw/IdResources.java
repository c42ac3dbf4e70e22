package com.ixlevan.rcw;

import com.attofficeathand.android.R;

/** View ids of the rcw_participant_item row. */
public final class IdResources {
    public static final int nameText = R.id.nameText;
    public static final int checkView = R.id.checkView;
    public static final int iconView = R.id.iconView;
}
