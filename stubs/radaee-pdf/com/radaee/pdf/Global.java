// Stand-in for Radaee PDF's com.radaee.pdf.Global (vendor AAR, not served): the settings the viewers read (selColor: the text selection's colour).
package com.radaee.pdf;

public final class Global {
    public static int readerViewBgColor = 0xFFCCCCCC;
    public static int def_view = 0;
    public static boolean debug_mode = false;
    public static float layoutZoomLevel = 3.0f;
    public static boolean rtol = false;
    public static int selColor = 0x400000C0;

    public static float sqrtf(float value) {
        return (float) Math.sqrt(value);
    }
}
