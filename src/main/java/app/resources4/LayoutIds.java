/*
 * Gathers int identifiers in one place so other classes refer to them by field name instead of by
 * raw number. Most hex-named fields are compile-time constants, so javac copies their literal
 * value into each class that uses them. Thirteen are blank finals filled in by the static block,
 * so callers read those from this class at run time, and the first such read runs that block once.
 * Every hex-named field spells its own value in its name, shares the 0x7f0c prefix, and is
 * declared in ascending order. The last four fields take their values from R.layout rather than
 * from a literal.
 */
package app.resources4;

import com.attofficeathand.android.R;

/**
 * Final and holding only static fields, so callers use LayoutIds.NAME directly and never need an
 * instance.
 */
public final class LayoutIds {

    /**
     * Starts an unbroken run from 0x7f0c0000 to 0x7f0c001b, which is 28 fields. Each is a constant
     * expression, so it can serve as a switch case label. If a literal here changes, callers
     * compiled earlier keep the old inlined number until they are recompiled.
     */
    public static final int LAYOUT_7F0C0000 =
            0x7f0c0000;

    public static final int LAYOUT_7F0C0001 =
            0x7f0c0001;

    public static final int LAYOUT_7F0C0002 =
            0x7f0c0002;

    public static final int LAYOUT_7F0C0003 =
            0x7f0c0003;

    public static final int LAYOUT_7F0C0004 =
            0x7f0c0004;

    public static final int LAYOUT_7F0C0005 =
            0x7f0c0005;

    public static final int LAYOUT_7F0C0006 =
            0x7f0c0006;

    public static final int LAYOUT_7F0C0007 =
            0x7f0c0007;

    public static final int LAYOUT_7F0C0008 =
            0x7f0c0008;

    public static final int LAYOUT_7F0C0009 =
            0x7f0c0009;

    public static final int LAYOUT_7F0C000A =
            0x7f0c000a;

    public static final int LAYOUT_7F0C000B =
            0x7f0c000b;

    public static final int LAYOUT_7F0C000C =
            0x7f0c000c;

    public static final int LAYOUT_7F0C000D =
            0x7f0c000d;

    public static final int LAYOUT_7F0C000E =
            0x7f0c000e;

    public static final int LAYOUT_7F0C000F =
            0x7f0c000f;

    public static final int LAYOUT_7F0C0010 =
            0x7f0c0010;

    public static final int LAYOUT_7F0C0011 =
            0x7f0c0011;

    public static final int LAYOUT_7F0C0012 =
            0x7f0c0012;

    public static final int LAYOUT_7F0C0013 =
            0x7f0c0013;

    public static final int LAYOUT_7F0C0014 =
            0x7f0c0014;

    public static final int LAYOUT_7F0C0015 =
            0x7f0c0015;

    public static final int LAYOUT_7F0C0016 =
            0x7f0c0016;

    public static final int LAYOUT_7F0C0017 =
            0x7f0c0017;

    public static final int LAYOUT_7F0C0018 =
            0x7f0c0018;

    public static final int LAYOUT_7F0C0019 =
            0x7f0c0019;

    public static final int LAYOUT_7F0C001A =
            0x7f0c001a;

    public static final int LAYOUT_7F0C001B =
            0x7f0c001b;

    /**
     * A blank final, set at 408. It is not a constant expression, so it cannot be a switch case
     * label; callers must compare it with if/else. The number in the name must stay equal to the
     * assigned literal.
     */
    public static final int LAYOUT_7F0C005C;

    public static final int LAYOUT_7F0C005D;

    public static final int LAYOUT_7F0C0071;

    public static final int LAYOUT_7F0C00AB;

    /**
     * Stands alone: 0x7f0c00cf follows 0x7f0c00ab, and the next field is 0x7f0c00d7, so no field
     * exists for the values in between.
     */
    public static final int LAYOUT_7F0C00CF =
            0x7f0c00cf;

    /**
     * Unbroken run from 0x7f0c00d7 to 0x7f0c00e5, which is 15 fields. It is preceded by a gap
     * after 0x7f0c00cf and followed by the blank final 0x7f0c011c.
     */
    public static final int LAYOUT_7F0C00D7 =
            0x7f0c00d7;

    public static final int LAYOUT_7F0C00D8 =
            0x7f0c00d8;

    public static final int LAYOUT_7F0C00D9 =
            0x7f0c00d9;

    public static final int LAYOUT_7F0C00DA =
            0x7f0c00da;

    public static final int LAYOUT_7F0C00DB =
            0x7f0c00db;

    public static final int LAYOUT_7F0C00DC =
            0x7f0c00dc;

    public static final int LAYOUT_7F0C00DD =
            0x7f0c00dd;

    public static final int LAYOUT_7F0C00DE =
            0x7f0c00de;

    public static final int LAYOUT_7F0C00DF =
            0x7f0c00df;

    public static final int LAYOUT_7F0C00E0 =
            0x7f0c00e0;

    public static final int LAYOUT_7F0C00E1 =
            0x7f0c00e1;

    public static final int LAYOUT_7F0C00E2 =
            0x7f0c00e2;

    public static final int LAYOUT_7F0C00E3 =
            0x7f0c00e3;

    public static final int LAYOUT_7F0C00E4 =
            0x7f0c00e4;

    public static final int LAYOUT_7F0C00E5 =
            0x7f0c00e5;

    public static final int LAYOUT_7F0C011C;

    public static final int LAYOUT_7F0C0128 =
            0x7f0c0128;

    public static final int LAYOUT_7F0C0129 =
            0x7f0c0129;

    /**
     * Four consecutive values, 0x7f0c0155 to 0x7f0c0158, all of them blank finals. None of the
     * four can appear as a case label, even though the values are adjacent.
     */
    public static final int LAYOUT_7F0C0155;

    public static final int LAYOUT_7F0C0156;

    public static final int LAYOUT_7F0C0157;

    public static final int LAYOUT_7F0C0158;

    public static final int LAYOUT_7F0C0206 =
            0x7f0c0206;

    /**
     * Unbroken run from 0x7f0c0225 to 0x7f0c0232, which is 14 fields.
     */
    public static final int LAYOUT_7F0C0225 =
            0x7f0c0225;

    public static final int LAYOUT_7F0C0226 =
            0x7f0c0226;

    public static final int LAYOUT_7F0C0227 =
            0x7f0c0227;

    public static final int LAYOUT_7F0C0228 =
            0x7f0c0228;

    public static final int LAYOUT_7F0C0229 =
            0x7f0c0229;

    public static final int LAYOUT_7F0C022A =
            0x7f0c022a;

    public static final int LAYOUT_7F0C022B =
            0x7f0c022b;

    public static final int LAYOUT_7F0C022C =
            0x7f0c022c;

    public static final int LAYOUT_7F0C022D =
            0x7f0c022d;

    public static final int LAYOUT_7F0C022E =
            0x7f0c022e;

    public static final int LAYOUT_7F0C022F =
            0x7f0c022f;

    public static final int LAYOUT_7F0C0230 =
            0x7f0c0230;

    public static final int LAYOUT_7F0C0231 =
            0x7f0c0231;

    public static final int LAYOUT_7F0C0232 =
            0x7f0c0232;

    /**
     * The longest run after the first one: 0x7f0c026a plus 0x1c gives 0x7f0c0286, so it holds 29
     * fields with no gaps.
     */
    public static final int LAYOUT_7F0C026A =
            0x7f0c026a;

    public static final int LAYOUT_7F0C026B =
            0x7f0c026b;

    public static final int LAYOUT_7F0C026C =
            0x7f0c026c;

    public static final int LAYOUT_7F0C026D =
            0x7f0c026d;

    public static final int LAYOUT_7F0C026E =
            0x7f0c026e;

    public static final int LAYOUT_7F0C026F =
            0x7f0c026f;

    public static final int LAYOUT_7F0C0270 =
            0x7f0c0270;

    public static final int LAYOUT_7F0C0271 =
            0x7f0c0271;

    public static final int LAYOUT_7F0C0272 =
            0x7f0c0272;

    public static final int LAYOUT_7F0C0273 =
            0x7f0c0273;

    public static final int LAYOUT_7F0C0274 =
            0x7f0c0274;

    public static final int LAYOUT_7F0C0275 =
            0x7f0c0275;

    public static final int LAYOUT_7F0C0276 =
            0x7f0c0276;

    public static final int LAYOUT_7F0C0277 =
            0x7f0c0277;

    public static final int LAYOUT_7F0C0278 =
            0x7f0c0278;

    public static final int LAYOUT_7F0C0279 =
            0x7f0c0279;

    public static final int LAYOUT_7F0C027A =
            0x7f0c027a;

    public static final int LAYOUT_7F0C027B =
            0x7f0c027b;

    public static final int LAYOUT_7F0C027C =
            0x7f0c027c;

    public static final int LAYOUT_7F0C027D =
            0x7f0c027d;

    public static final int LAYOUT_7F0C027E =
            0x7f0c027e;

    public static final int LAYOUT_7F0C027F =
            0x7f0c027f;

    public static final int LAYOUT_7F0C0280 =
            0x7f0c0280;

    public static final int LAYOUT_7F0C0281 =
            0x7f0c0281;

    public static final int LAYOUT_7F0C0282 =
            0x7f0c0282;

    public static final int LAYOUT_7F0C0283 =
            0x7f0c0283;

    public static final int LAYOUT_7F0C0284 =
            0x7f0c0284;

    public static final int LAYOUT_7F0C0285 =
            0x7f0c0285;

    public static final int LAYOUT_7F0C0286 =
            0x7f0c0286;

    /**
     * Unbroken run from 0x7f0c0298 to 0x7f0c02a6, which is 15 fields.
     */
    public static final int LAYOUT_7F0C0298 =
            0x7f0c0298;

    public static final int LAYOUT_7F0C0299 =
            0x7f0c0299;

    public static final int LAYOUT_7F0C029A =
            0x7f0c029a;

    public static final int LAYOUT_7F0C029B =
            0x7f0c029b;

    public static final int LAYOUT_7F0C029C =
            0x7f0c029c;

    public static final int LAYOUT_7F0C029D =
            0x7f0c029d;

    public static final int LAYOUT_7F0C029E =
            0x7f0c029e;

    public static final int LAYOUT_7F0C029F =
            0x7f0c029f;

    public static final int LAYOUT_7F0C02A0 =
            0x7f0c02a0;

    public static final int LAYOUT_7F0C02A1 =
            0x7f0c02a1;

    public static final int LAYOUT_7F0C02A2 =
            0x7f0c02a2;

    public static final int LAYOUT_7F0C02A3 =
            0x7f0c02a3;

    public static final int LAYOUT_7F0C02A4 =
            0x7f0c02a4;

    public static final int LAYOUT_7F0C02A5 =
            0x7f0c02a5;

    public static final int LAYOUT_7F0C02A6 =
            0x7f0c02a6;

    /**
     * 0x7f0c038c and 0x7f0c0390 are blank finals, while 0x7f0c0391 to 0x7f0c0393 are constants. A
     * switch spanning 0x390 to 0x393 can list only the last three as cases.
     */
    public static final int LAYOUT_7F0C038C;

    public static final int LAYOUT_7F0C0390;

    public static final int LAYOUT_7F0C0391 =
            0x7f0c0391;

    public static final int LAYOUT_7F0C0392 =
            0x7f0c0392;

    public static final int LAYOUT_7F0C0393 =
            0x7f0c0393;

    public static final int LAYOUT_7F0C03D3;

    public static final int LAYOUT_7F0C03D8;

    public static final int LAYOUT_7F0C03D9 =
            0x7f0c03d9;

    /**
     * Unbroken run from 0x7f0c03e9 to 0x7f0c03f2, which is 10 fields.
     */
    public static final int LAYOUT_7F0C03E9 =
            0x7f0c03e9;

    public static final int LAYOUT_7F0C03EA =
            0x7f0c03ea;

    public static final int LAYOUT_7F0C03EB =
            0x7f0c03eb;

    public static final int LAYOUT_7F0C03EC =
            0x7f0c03ec;

    public static final int LAYOUT_7F0C03ED =
            0x7f0c03ed;

    public static final int LAYOUT_7F0C03EE =
            0x7f0c03ee;

    public static final int LAYOUT_7F0C03EF =
            0x7f0c03ef;

    public static final int LAYOUT_7F0C03F0 =
            0x7f0c03f0;

    public static final int LAYOUT_7F0C03F1 =
            0x7f0c03f1;

    public static final int LAYOUT_7F0C03F2 =
            0x7f0c03f2;

    /**
     * Five fields from 0x7f0c03ff to 0x7f0c0403, crossing the 0x3ff to 0x400 step. 0x7f0c0403 is
     * the highest hex-named value in this class.
     */
    public static final int LAYOUT_7F0C03FF =
            0x7f0c03ff;

    public static final int LAYOUT_7F0C0400 =
            0x7f0c0400;

    public static final int LAYOUT_7F0C0401 =
            0x7f0c0401;

    public static final int LAYOUT_7F0C0402 =
            0x7f0c0402;

    public static final int LAYOUT_7F0C0403 =
            0x7f0c0403;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Each blank final above must be assigned exactly once in this block, otherwise
        // compilation fails. Every right side is a literal, so the order of these lines has no
        // effect.
        LAYOUT_7F0C005C = 0x7f0c005c;
        LAYOUT_7F0C005D = 0x7f0c005d;
        LAYOUT_7F0C0071 = 0x7f0c0071;
        LAYOUT_7F0C00AB = 0x7f0c00ab;
        LAYOUT_7F0C011C = 0x7f0c011c;
        LAYOUT_7F0C0155 = 0x7f0c0155;
        LAYOUT_7F0C0156 = 0x7f0c0156;
        LAYOUT_7F0C0157 = 0x7f0c0157;
        LAYOUT_7F0C0158 = 0x7f0c0158;
        LAYOUT_7F0C038C = 0x7f0c038c;
        LAYOUT_7F0C0390 = 0x7f0c0390;
        LAYOUT_7F0C03D3 = 0x7f0c03d3;
        LAYOUT_7F0C03D8 = 0x7f0c03d8;
    }

    /**
     * Unlike the hex-named fields, these copy an R.layout entry by its resource name, so there is
     * no literal here to keep in step with a field name.
     */
    public static final int drawable_left_edit_text = R.layout.drawable_left_edit_text;
    public static final int cleanable_search_view = R.layout.cleanable_search_view;
    public static final int summary_switch_view = R.layout.summary_switch_view;
    public static final int contact_chip = R.layout.contact_chip;
}
