/*
 * Holds the integer resource id of the text color ParticipantAdapter applies to row names.
 */
package com.ixlevan.rcw;

public final class ColorResources
{
    public static final int primaryTextColor;
    
    static {
        primaryTextColor = 2131100923;
    }
}
