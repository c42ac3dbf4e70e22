/*
 * Holds int arrays of attribute IDs and int index constants that name positions within those
 * arrays, all as public static fields with no methods. Each multi-entry array lists its IDs in
 * ascending order, and the index constants are compile-time constants that Java copies into
 * calling classes.
 */
package app.resources2;

public final class StyleableAttributes {

    /**
     * Declaring the array final fixes only the reference; its contents stay writable, so a write
     * by any caller would change the value that every other reader sees.
     */
    public static final int[] STYLEABLE_A = new int[]{2130969243};
    public static final int ATTR_B = 0;
    public static final int ATTR_D = 0;
    public static final int ATTR_F = 0;
    public static final int ATTR_H = 0;
    public static final int ATTR_I = 1;
    public static final int ATTR_J = 2;
    public static final int ATTR_K = 3;
    public static final int ATTR_L = 4;
    public static final int ATTR_M = 5;

    public static final int[] STYLEABLE_C = new int[]{2130968682};
    public static final int ATTR_N = 6;

    public static final int[] STYLEABLE_E = new int[]{2130970140};
    public static final int ATTR_O = 7;

    /**
     * STYLEABLE_G has nine entries at positions 0 to 8; ATTR_P's value, 8, is its last position
     * and holds 2130970167, while 0 to 2 reach its first three entries.
     */
    public static final int[] STYLEABLE_G = new int[]{2130970093, 2130970116, 2130970143, 2130970145, 2130970147,
            2130970159, 2130970160, 2130970161, 2130970167};
    public static final int ATTR_P = 8;
    public static final int ATTR_R = 0;
    public static final int ATTR_S = 1;
    public static final int ATTR_T = 2;

    public static final int[] STYLEABLE_Q = new int[]{2130970089, 2130970095, 2130970127};

    public static final int[] STYLEABLE_U = new int[]{2130968930, 2130969006, 2130969107, 2130969218, 2130969548,
            2130969555};

    public static final int[] STYLEABLE_LOWER_A = new int[]{2130968667, 2130968668, 2130968669, 2130968670,
            2130969594, 2130970091, 2130970092, 2130970105, 2130970106};
    public static final int ATTR_LOWER_B = 5;
    public static final int ATTR_LOWER_C = 6;
    public static final int ATTR_LOWER_D = 7;
    public static final int ATTR_LOWER_E = 8;
    public static final int ATTR_LOWER_G = 0;
    public static final int ATTR_LOWER_I = 2;
    public static final int ATTR_LOWER_J = 3;
    public static final int ATTR_LOWER_L = 0;
    public static final int ATTR_LOWER_N = 0;

    /**
     * There are three entries, and ATTR_LOWER_C0 to ATTR_LOWER_E0 take positions 0, 1 and 2, so
     * index 1 reads 2130968910.
     */
    public static final int[] STYLEABLE_LOWER_B0 = new int[]{2130968673, 2130968910, 2130969124};
    public static final int ATTR_LOWER_C0 = 0;
    public static final int ATTR_LOWER_D0 = 1;
    public static final int ATTR_LOWER_E0 = 2;

    public static final int[] STYLEABLE_LOWER_F = new int[]{2130970107};
    public static final int ATTR_LOWER_O = 4;

    public static final int[] STYLEABLE_LOWER_H = new int[]{2130968847, 2130969038, 2130969141, 2130969739};
    public static final int ATTR_V = 0;
    public static final int ATTR_W = 1;
    public static final int ATTR_X = 2;
    public static final int ATTR_Y = 3;
    public static final int ATTR_Z = 4;
    public static final int ATTR_LOWER_A0 = 5;

    public static final int[] STYLEABLE_LOWER_K = new int[]{2130968941};
    public static final int ATTR_LOWER_P = 5;

    /**
     * There are twenty entries at positions 0 to 19, with 16843037 first; the indices declared
     * after the array, 6 through 15, fall inside that range, so 6 selects 2130969648 and 15
     * selects 2130969657.
     */
    public static final int[] STYLEABLE_LOWER_M = new int[]{16843037, 2130968714, 2130968715, 2130968910,
            2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653,
            2130969654, 2130969655, 2130969656, 2130969657, 2130969670, 2130969671, 2130969682, 2130969683};
    public static final int ATTR_LOWER_Q = 6;
    public static final int ATTR_LOWER_R = 7;
    public static final int ATTR_LOWER_S = 8;
    public static final int ATTR_LOWER_T = 9;
    public static final int ATTR_LOWER_U = 10;
    public static final int ATTR_LOWER_V = 11;
    public static final int ATTR_LOWER_W = 12;
    public static final int ATTR_LOWER_X = 13;
    public static final int ATTR_LOWER_Y = 14;
    public static final int ATTR_LOWER_Z = 15;
}
