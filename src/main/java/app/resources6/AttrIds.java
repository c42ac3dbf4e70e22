/*
 * Holds integer attribute identifiers as public constants for use elsewhere in the app. Most are
 * initialized inline, which makes them compile-time constants that the compiler copies into any
 * class using them. Four are blank finals assigned once in the static block, so readers load them
 * from this class at run time. The last field is taken from the app's R.attr class rather than a
 * literal.
 */
package app.resources6;

import com.attofficeathand.android.R;

public final class AttrIds {
    public static final int attr7f01001a = 2130771994;
    public static final int attr7f01001b = 2130771995;
    public static final int attr7f01001c = 2130771996;
    public static final int attr7f01001d = 2130771997;
    public static final int attr7f010024 = 2130772004;
    public static final int attr7f01002b = 2130772011;
    public static final int attr7f01002c = 2130772012;
    public static final int attr7f01002d = 2130772013;
    public static final int attr7f010034 = 2130772020;
    /**
     * These four are declared without an initializer; Java requires the static block below to
     * assign each exactly once, and dropping an assignment stops compilation.
     */
    public static final int attr7f010036;
    public static final int attr7f010037;
    public static final int attr7f010038;
    public static final int attr7f010039;
    public static final int attr7f01003a = 2130772026;
    public static final int attr7f01003b = 2130772027;
    public static final int attr7f010000 = 2130771968;
    public static final int attr7f010001 = 2130771969;
    public static final int attr7f010002 = 2130771970;
    public static final int attr7f010003 = 2130771971;
    public static final int attr7f010004 = 2130771972;
    public static final int attr7f010005 = 2130771973;
    public static final int attr7f010006 = 2130771974;
    public static final int attr7f010007 = 2130771975;
    public static final int attr7f010008 = 2130771976;
    public static final int attr7f010009 = 2130771977;
    public static final int attr7f01000a = 2130771978;
    public static final int attr7f01000b = 2130771979;
    public static final int attr7f01000c = 2130771980;
    public static final int attr7f01000d = 2130771981;
    public static final int attr7f01000e = 2130771982;
    public static final int attr7f01000f = 2130771983;
    public static final int attr7f010010 = 2130771984;
    public static final int attr7f010011 = 2130771985;
    public static final int attr7f010012 = 2130771986;
    public static final int attr7f010013 = 2130771987;
    public static final int attr7f010014 = 2130771988;
    public static final int attr7f010015 = 2130771989;
    public static final int attr7f010016 = 2130771990;
    public static final int attr7f010017 = 2130771991;
    public static final int attr7f010018 = 2130771992;
    public static final int attr7f010019 = 2130771993;

    static {
        // Assigned when the class initializes, so these fields cannot be used where a constant
        // expression is required, such as a switch case label.
        attr7f010036 = 2130772022;
        attr7f010037 = 2130772023;
        attr7f010038 = 2130772024;
        attr7f010039 = 2130772025;
    }

    public static final int state_dim_appearance_enabled = R.attr.state_dim_appearance_enabled;
}
