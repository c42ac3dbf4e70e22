/*
 * Pairs a list of strings with a locked flag. The list reference is stored and returned as is, so
 * a change made through it is seen by every holder.
 */
package com.selvedex.core.video;

import java.util.ArrayList;

public final class ZoomMeetingVectorSettingStruct {
    final ArrayList<String> value;
    final boolean locked;

    public ZoomMeetingVectorSettingStruct(ArrayList<String> value, boolean locked) {
        this.value = value;
        this.locked = locked;
    }

    public ArrayList<String> getValue() {
        return value;
    }

    public boolean getLocked() {
        return locked;
    }
}
