/*
 * Holds int values with the 0x7f0a prefix as public static finals, named by their own hex value
 * and declared in ascending order. All of them are compile-time constants inlined into callers
 * except MENU_7F0A000E. That field is a blank final set by the static block, so it is read from
 * this class at run time and cannot be a switch case label.
 */
package app.resources4;

public final class MenuIds {

    public static final int MENU_7F0A0000 =
            0x7f0a0000;

    public static final int MENU_7F0A0001 =
            0x7f0a0001;

    /**
     * 0x7f0a0002 and 0x7f0a0003 have no field; the sequence jumps from 0001 to 0004.
     */
    public static final int MENU_7F0A0004 =
            0x7f0a0004;

    public static final int MENU_7F0A0005 =
            0x7f0a0005;

    public static final int MENU_7F0A0006 =
            0x7f0a0006;

    public static final int MENU_7F0A0008 =
            0x7f0a0008;

    public static final int MENU_7F0A000A =
            0x7f0a000a;

    public static final int MENU_7F0A000B =
            0x7f0a000b;

    /**
     * The only blank final in this class, set at 521. Because it is not a constant expression, a
     * switch must handle it through an if/else instead of a case label.
     */
    public static final int MENU_7F0A000E;

    public static final int MENU_7F0A0011 =
            0x7f0a0011;

    /**
     * Unbroken run from 0x7f0a001a to 0x7f0a0020, which is 7 fields.
     */
    public static final int MENU_7F0A001A =
            0x7f0a001a;

    public static final int MENU_7F0A001B =
            0x7f0a001b;

    public static final int MENU_7F0A001C =
            0x7f0a001c;

    public static final int MENU_7F0A001D =
            0x7f0a001d;

    public static final int MENU_7F0A001E =
            0x7f0a001e;

    public static final int MENU_7F0A001F =
            0x7f0a001f;

    public static final int MENU_7F0A0020 =
            0x7f0a0020;

    /**
     * Unbroken run from 0x7f0a0033 to 0x7f0a003c, which is 10 fields. 0x7f0a003f and 0x7f0a0042
     * follow after gaps.
     */
    public static final int MENU_7F0A0033 =
            0x7f0a0033;

    public static final int MENU_7F0A0034 =
            0x7f0a0034;

    public static final int MENU_7F0A0035 =
            0x7f0a0035;

    public static final int MENU_7F0A0036 =
            0x7f0a0036;

    public static final int MENU_7F0A0037 =
            0x7f0a0037;

    public static final int MENU_7F0A0038 =
            0x7f0a0038;

    public static final int MENU_7F0A0039 =
            0x7f0a0039;

    public static final int MENU_7F0A003A =
            0x7f0a003a;

    public static final int MENU_7F0A003B =
            0x7f0a003b;

    public static final int MENU_7F0A003C =
            0x7f0a003c;

    public static final int MENU_7F0A003F =
            0x7f0a003f;

    public static final int MENU_7F0A0042 =
            0x7f0a0042;

    // Assigned at class initialization, so it is not a compile-time constant.
    static {
        MENU_7F0A000E = 0x7f0a000e;
    }

}
