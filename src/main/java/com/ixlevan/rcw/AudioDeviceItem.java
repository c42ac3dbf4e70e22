package com.ixlevan.rcw;

/** One row of the webinar's audio device dialog. */
public class AudioDeviceItem {
    public String routeName;
    public String name;
    public int iconRes;
    public boolean selected;
}
