package com.belrozo.videobox.view;

/**
 * A call-log row as AvatarItemComparator orders it: its names, flag, pin and rank.
 */
public class CallLogItem {
    public String primaryName;
    public String secondaryName;
    public boolean flagged;
    public boolean pinned;
    public int priority;
    public int rank;
}
