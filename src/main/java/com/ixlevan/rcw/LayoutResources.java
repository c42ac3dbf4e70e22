/*
 * Holds integer layout resource ids; ParticipantAdapter inflates itemLayout for each list row.
 */
package com.ixlevan.rcw;

public final class LayoutResources
{
    public static final int defaultLayout;
    public static final int itemLayout;
    
    static {
        defaultLayout = 2131493927;
        itemLayout = 2131493928;
    }
}
