/*
 * Groups drawable identifiers as public integer constants. All but one are initialized inline and
 * are therefore compile-time constants. drawable7f020003 is a blank final given its value in the
 * static block, so it is read from this class at run time and cannot serve as a switch case label.
 */
package app.resources6;

public final class DrawableIds {
    public static final int drawable7f02001a = 2130837530;
    public static final int drawable7f020000 = 2130837504;
    public static final int drawable7f020001 = 2130837505;
    public static final int drawable7f020002 = 2130837506;
    /**
     * Must be assigned exactly once by the static initializer below; the compiler rejects the
     * class otherwise.
     */
    public static final int drawable7f020003;
    public static final int drawable7f020004 = 2130837508;
    public static final int drawable7f020005 = 2130837509;
    public static final int drawable7f020006 = 2130837510;
    public static final int drawable7f020007 = 2130837511;
    public static final int drawable7f020008 = 2130837512;
    public static final int drawable7f020009 = 2130837513;
    public static final int drawable7f02000a = 2130837514;
    public static final int drawable7f02000b = 2130837515;
    public static final int drawable7f02000c = 2130837516;
    public static final int drawable7f02000d = 2130837517;
    public static final int drawable7f02000e = 2130837518;
    public static final int drawable7f02000f = 2130837519;
    public static final int drawable7f020010 = 2130837520;
    public static final int drawable7f020011 = 2130837521;
    public static final int drawable7f020012 = 2130837522;
    public static final int drawable7f020013 = 2130837523;
    public static final int drawable7f020014 = 2130837524;
    public static final int drawable7f020015 = 2130837525;
    public static final int drawable7f020016 = 2130837526;
    public static final int drawable7f020017 = 2130837527;
    public static final int drawable7f020018 = 2130837528;
    public static final int drawable7f020019 = 2130837529;

    static {
        // Runs on first use of the class, before any read of this field.
        drawable7f020003 = 2130837507;
    }
}
