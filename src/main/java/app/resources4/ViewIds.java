/*
 * Collects int values with the 0x7f09 prefix as public static finals, each named by its own hex
 * value and declared in ascending order from 0x7f090004 to 0x7f0915eb. Most are compile-time
 * constants: javac inlines them into callers, reading them does not initialize this class, and
 * they can be switch case labels. Thirty-six are blank finals set in the static block; reading one
 * initializes the class and runs that block once, and none of them can be a case label. The last
 * thirteen fields copy entries from R.id under readable names. No value here can clash with
 * LayoutIds (0x7f0c) or MenuIds (0x7f0a), because the prefixes differ.
 */
package app.resources4;

import com.attofficeathand.android.R;

/**
 * Final with static members only; code refers to ViewIds.NAME and never needs an instance.
 */
public final class ViewIds {

    /**
     * The two lowest values, 0x7f090004 and 0x7f090005. Like every literal-initialized field here,
     * a change takes effect in other classes only when those classes are recompiled.
     */
    public static final int VIEW_7F090004 =
            0x7f090004;

    public static final int VIEW_7F090005 =
            0x7f090005;

    /**
     * Sparse stretch: 0x7f090011, then 0x7f090017 to 0x7f090019, so values such as 0x7f090012 have
     * no field.
     */
    public static final int VIEW_7F090011 =
            0x7f090011;

    public static final int VIEW_7F090017 =
            0x7f090017;

    public static final int VIEW_7F090018 =
            0x7f090018;

    public static final int VIEW_7F090019 =
            0x7f090019;

    public static final int VIEW_7F09001D =
            0x7f09001d;

    public static final int VIEW_7F09001E =
            0x7f09001e;

    public static final int VIEW_7F09002D =
            0x7f09002d;

    /**
     * Unbroken run from 0x7f090037 to 0x7f090057, which is 33 fields: 0x57 minus 0x37 is 0x20,
     * plus one for the start. 0x7f090058 is absent, so the run ends here.
     */
    public static final int VIEW_7F090037 =
            0x7f090037;

    public static final int VIEW_7F090038 =
            0x7f090038;

    public static final int VIEW_7F090039 =
            0x7f090039;

    public static final int VIEW_7F09003A =
            0x7f09003a;

    public static final int VIEW_7F09003B =
            0x7f09003b;

    public static final int VIEW_7F09003C =
            0x7f09003c;

    public static final int VIEW_7F09003D =
            0x7f09003d;

    public static final int VIEW_7F09003E =
            0x7f09003e;

    public static final int VIEW_7F09003F =
            0x7f09003f;

    public static final int VIEW_7F090040 =
            0x7f090040;

    public static final int VIEW_7F090041 =
            0x7f090041;

    public static final int VIEW_7F090042 =
            0x7f090042;

    public static final int VIEW_7F090043 =
            0x7f090043;

    public static final int VIEW_7F090044 =
            0x7f090044;

    public static final int VIEW_7F090045 =
            0x7f090045;

    public static final int VIEW_7F090046 =
            0x7f090046;

    public static final int VIEW_7F090047 =
            0x7f090047;

    public static final int VIEW_7F090048 =
            0x7f090048;

    public static final int VIEW_7F090049 =
            0x7f090049;

    public static final int VIEW_7F09004A =
            0x7f09004a;

    public static final int VIEW_7F09004B =
            0x7f09004b;

    public static final int VIEW_7F09004C =
            0x7f09004c;

    public static final int VIEW_7F09004D =
            0x7f09004d;

    public static final int VIEW_7F09004E =
            0x7f09004e;

    public static final int VIEW_7F09004F =
            0x7f09004f;

    public static final int VIEW_7F090050 =
            0x7f090050;

    public static final int VIEW_7F090051 =
            0x7f090051;

    public static final int VIEW_7F090052 =
            0x7f090052;

    public static final int VIEW_7F090053 =
            0x7f090053;

    public static final int VIEW_7F090054 =
            0x7f090054;

    public static final int VIEW_7F090055 =
            0x7f090055;

    public static final int VIEW_7F090056 =
            0x7f090056;

    public static final int VIEW_7F090057 =
            0x7f090057;

    public static final int VIEW_7F090059 =
            0x7f090059;

    /**
     * A blank final, set at 1818, placed between the constants 0x7f090059 and 0x7f09006d. Only the
     * 0x059 value could be a case label.
     */
    public static final int VIEW_7F09005A;

    /**
     * Unbroken run from 0x7f09006d to 0x7f090073, which is 7 fields.
     */
    public static final int VIEW_7F09006D =
            0x7f09006d;

    public static final int VIEW_7F09006E =
            0x7f09006e;

    public static final int VIEW_7F09006F =
            0x7f09006f;

    public static final int VIEW_7F090070 =
            0x7f090070;

    public static final int VIEW_7F090071 =
            0x7f090071;

    public static final int VIEW_7F090072 =
            0x7f090072;

    public static final int VIEW_7F090073 =
            0x7f090073;

    public static final int VIEW_7F090076 =
            0x7f090076;

    public static final int VIEW_7F090078 =
            0x7f090078;

    public static final int VIEW_7F090079 =
            0x7f090079;

    /**
     * A blank final, set at 1827, sitting between the constants 0x7f090079 and 0x7f09007c.
     */
    public static final int VIEW_7F09007A;

    public static final int VIEW_7F09007C =
            0x7f09007c;

    public static final int VIEW_7F090083 =
            0x7f090083;

    public static final int VIEW_7F090084 =
            0x7f090084;

    public static final int VIEW_7F090085 =
            0x7f090085;

    public static final int VIEW_7F090086 =
            0x7f090086;

    public static final int VIEW_7F090087 =
            0x7f090087;

    public static final int VIEW_7F09008D =
            0x7f09008d;

    /**
     * 0x7f090093 and 0x7f090095 are blank finals, set at 1836 and 1837, while 0x7f090096 is a
     * constant. 0x7f090094 has no field.
     */
    public static final int VIEW_7F090093;

    public static final int VIEW_7F090095;

    public static final int VIEW_7F090096 =
            0x7f090096;

    public static final int VIEW_7F0900A1 =
            0x7f0900a1;

    public static final int VIEW_7F0900A6 =
            0x7f0900a6;

    /**
     * From here the values thin out: 0x7f0900dc, 0x7f0900e1, 0x7f0900e2, 0x7f0900e4 and so on,
     * each with gaps around it.
     */
    public static final int VIEW_7F0900DC =
            0x7f0900dc;

    public static final int VIEW_7F0900E1 =
            0x7f0900e1;

    public static final int VIEW_7F0900E2 =
            0x7f0900e2;

    public static final int VIEW_7F0900E4 =
            0x7f0900e4;

    public static final int VIEW_7F0900E8 =
            0x7f0900e8;

    public static final int VIEW_7F0900E9 =
            0x7f0900e9;

    public static final int VIEW_7F0900F2 =
            0x7f0900f2;

    public static final int VIEW_7F0900F5 =
            0x7f0900f5;

    public static final int VIEW_7F0900FB =
            0x7f0900fb;

    /**
     * Unbroken run from 0x7f090124 to 0x7f090127, which is 4 fields.
     */
    public static final int VIEW_7F090124 =
            0x7f090124;

    public static final int VIEW_7F090125 =
            0x7f090125;

    public static final int VIEW_7F090126 =
            0x7f090126;

    public static final int VIEW_7F090127 =
            0x7f090127;

    /**
     * A blank final, set at 1812; it is the first assignment in the static block, although other
     * blank finals are declared above it.
     */
    public static final int VIEW_7F09013E;

    public static final int VIEW_7F090152 =
            0x7f090152;

    public static final int VIEW_7F090154 =
            0x7f090154;

    public static final int VIEW_7F09016B =
            0x7f09016b;

    public static final int VIEW_7F090172 =
            0x7f090172;

    public static final int VIEW_7F090182 =
            0x7f090182;

    public static final int VIEW_7F090186 =
            0x7f090186;

    public static final int VIEW_7F090188 =
            0x7f090188;

    /**
     * Stands alone after a jump from 0x7f090188 to 0x7f0902dd.
     */
    public static final int VIEW_7F0902DD =
            0x7f0902dd;

    public static final int VIEW_7F090323 =
            0x7f090323;

    public static final int VIEW_7F090324 =
            0x7f090324;

    /**
     * A blank final, set at 1816.
     */
    public static final int VIEW_7F09032C;

    public static final int VIEW_7F09033D =
            0x7f09033d;

    public static final int VIEW_7F09033E =
            0x7f09033e;

    public static final int VIEW_7F090340 =
            0x7f090340;

    public static final int VIEW_7F090345 =
            0x7f090345;

    public static final int VIEW_7F09035B =
            0x7f09035b;

    public static final int VIEW_7F09035D =
            0x7f09035d;

    /**
     * Unbroken run from 0x7f090361 to 0x7f090365, which is 5 fields.
     */
    public static final int VIEW_7F090361 =
            0x7f090361;

    public static final int VIEW_7F090362 =
            0x7f090362;

    public static final int VIEW_7F090363 =
            0x7f090363;

    public static final int VIEW_7F090364 =
            0x7f090364;

    public static final int VIEW_7F090365 =
            0x7f090365;

    public static final int VIEW_7F0903B9 =
            0x7f0903b9;

    public static final int VIEW_7F0903BA =
            0x7f0903ba;

    /**
     * A blank final, set at 1826, between the constants 0x7f0903ba and 0x7f0903c5.
     */
    public static final int VIEW_7F0903BD;

    public static final int VIEW_7F0903C5 =
            0x7f0903c5;

    public static final int VIEW_7F0903C8 =
            0x7f0903c8;

    public static final int VIEW_7F090414 =
            0x7f090414;

    public static final int VIEW_7F09043A =
            0x7f09043a;

    public static final int VIEW_7F09043F =
            0x7f09043f;

    public static final int VIEW_7F090443 =
            0x7f090443;

    public static final int VIEW_7F090451 =
            0x7f090451;

    public static final int VIEW_7F090468 =
            0x7f090468;

    public static final int VIEW_7F090472 =
            0x7f090472;

    public static final int VIEW_7F090473 =
            0x7f090473;

    public static final int VIEW_7F090495 =
            0x7f090495;

    public static final int VIEW_7F090498 =
            0x7f090498;

    public static final int VIEW_7F0904A2 =
            0x7f0904a2;

    public static final int VIEW_7F0904AD =
            0x7f0904ad;

    public static final int VIEW_7F0904B9 =
            0x7f0904b9;

    public static final int VIEW_7F0904BA =
            0x7f0904ba;

    public static final int VIEW_7F0904BB =
            0x7f0904bb;

    public static final int VIEW_7F0904BF =
            0x7f0904bf;

    public static final int VIEW_7F0904C0 =
            0x7f0904c0;

    public static final int VIEW_7F0904C2 =
            0x7f0904c2;

    public static final int VIEW_7F0904CE =
            0x7f0904ce;

    /**
     * Unbroken run from 0x7f0904e2 to 0x7f0904e6, which is 5 fields.
     */
    public static final int VIEW_7F0904E2 =
            0x7f0904e2;

    public static final int VIEW_7F0904E3 =
            0x7f0904e3;

    public static final int VIEW_7F0904E4 =
            0x7f0904e4;

    public static final int VIEW_7F0904E5 =
            0x7f0904e5;

    public static final int VIEW_7F0904E6 =
            0x7f0904e6;

    public static final int VIEW_7F09050D =
            0x7f09050d;

    public static final int VIEW_7F090536 =
            0x7f090536;

    /**
     * A blank final, set at 1813; it is the second assignment in the static block.
     */
    public static final int VIEW_7F090540;

    public static final int VIEW_7F09056E =
            0x7f09056e;

    public static final int VIEW_7F09056F =
            0x7f09056f;

    /**
     * Run from 0x7f090571 to 0x7f090574. It follows 0x7f09056e and 0x7f09056f, and 0x7f090570 has
     * no field.
     */
    public static final int VIEW_7F090571 =
            0x7f090571;

    public static final int VIEW_7F090572 =
            0x7f090572;

    public static final int VIEW_7F090573 =
            0x7f090573;

    public static final int VIEW_7F090574 =
            0x7f090574;

    public static final int VIEW_7F090580 =
            0x7f090580;

    public static final int VIEW_7F09058B =
            0x7f09058b;

    public static final int VIEW_7F09058C =
            0x7f09058c;

    public static final int VIEW_7F09058D =
            0x7f09058d;

    public static final int VIEW_7F09059A =
            0x7f09059a;

    public static final int VIEW_7F0905CD =
            0x7f0905cd;

    public static final int VIEW_7F0905FE =
            0x7f0905fe;

    public static final int VIEW_7F090607 =
            0x7f090607;

    public static final int VIEW_7F09060A =
            0x7f09060a;

    public static final int VIEW_7F09063E =
            0x7f09063e;

    public static final int VIEW_7F09063F =
            0x7f09063f;

    /**
     * A blank final, set at 1822. The next field is the constant 0x7f09064f, and 0x7f09064e is
     * absent.
     */
    public static final int VIEW_7F09064D;

    public static final int VIEW_7F09064F =
            0x7f09064f;

    public static final int VIEW_7F09068E =
            0x7f09068e;

    public static final int VIEW_7F090692 =
            0x7f090692;

    /**
     * Unbroken run from 0x7f0906b8 to 0x7f0906bb, which is 4 fields.
     */
    public static final int VIEW_7F0906B8 =
            0x7f0906b8;

    public static final int VIEW_7F0906B9 =
            0x7f0906b9;

    public static final int VIEW_7F0906BA =
            0x7f0906ba;

    public static final int VIEW_7F0906BB =
            0x7f0906bb;

    public static final int VIEW_7F0906BD =
            0x7f0906bd;

    public static final int VIEW_7F0906BF =
            0x7f0906bf;

    public static final int VIEW_7F0906C2 =
            0x7f0906c2;

    public static final int VIEW_7F0906C8 =
            0x7f0906c8;

    public static final int VIEW_7F0906D0 =
            0x7f0906d0;

    public static final int VIEW_7F0906DE =
            0x7f0906de;

    public static final int VIEW_7F0906EB =
            0x7f0906eb;

    public static final int VIEW_7F090705 =
            0x7f090705;

    public static final int VIEW_7F090706 =
            0x7f090706;

    public static final int VIEW_7F090728 =
            0x7f090728;

    public static final int VIEW_7F090739 =
            0x7f090739;

    public static final int VIEW_7F090743 =
            0x7f090743;

    public static final int VIEW_7F090760 =
            0x7f090760;

    public static final int VIEW_7F090761 =
            0x7f090761;

    public static final int VIEW_7F09076A =
            0x7f09076a;

    public static final int VIEW_7F09077E =
            0x7f09077e;

    public static final int VIEW_7F090785 =
            0x7f090785;

    /**
     * Of 0x7f0907bc, 0x7f0907c8, 0x7f0907cb and 0x7f0907ce, only 0x7f0907cb is a constant. A
     * switch over this group can list just that one as a case.
     */
    public static final int VIEW_7F0907BC;

    public static final int VIEW_7F0907C8;

    public static final int VIEW_7F0907CB =
            0x7f0907cb;

    public static final int VIEW_7F0907CE;

    /**
     * Crosses from 0x7f0907ce to 0x7f090800, then 0x7f090801 and 0x7f090806.
     */
    public static final int VIEW_7F090800 =
            0x7f090800;

    public static final int VIEW_7F090801 =
            0x7f090801;

    public static final int VIEW_7F090806 =
            0x7f090806;

    public static final int VIEW_7F0908D7 =
            0x7f0908d7;

    public static final int VIEW_7F0908E0 =
            0x7f0908e0;

    public static final int VIEW_7F0908E1 =
            0x7f0908e1;

    /**
     * A blank final, set at 1814, following the constants 0x7f0908e0 and 0x7f0908e1.
     */
    public static final int VIEW_7F0908E5;

    public static final int VIEW_7F0908F2 =
            0x7f0908f2;

    public static final int VIEW_7F090906 =
            0x7f090906;

    public static final int VIEW_7F09090F =
            0x7f09090f;

    public static final int VIEW_7F090949 =
            0x7f090949;

    public static final int VIEW_7F090987 =
            0x7f090987;

    public static final int VIEW_7F090988 =
            0x7f090988;

    public static final int VIEW_7F09099C =
            0x7f09099c;

    public static final int VIEW_7F0909AF =
            0x7f0909af;

    public static final int VIEW_7F0909CC =
            0x7f0909cc;

    public static final int VIEW_7F0909CE =
            0x7f0909ce;

    public static final int VIEW_7F0909D6 =
            0x7f0909d6;

    public static final int VIEW_7F0909DA =
            0x7f0909da;

    public static final int VIEW_7F0909E5 =
            0x7f0909e5;

    public static final int VIEW_7F090A04 =
            0x7f090a04;

    public static final int VIEW_7F090A0C =
            0x7f090a0c;

    /**
     * A blank final, set at 1821, directly after the constant 0x7f090a0c, so these two adjacent
     * values behave differently in switch statements.
     */
    public static final int VIEW_7F090A0D;

    /**
     * 0x7f090a5c, then a gap at 0x7f090a5d, then an unbroken run from 0x7f090a5e to 0x7f090a70,
     * which is 19 fields.
     */
    public static final int VIEW_7F090A5C =
            0x7f090a5c;

    public static final int VIEW_7F090A5E =
            0x7f090a5e;

    public static final int VIEW_7F090A5F =
            0x7f090a5f;

    public static final int VIEW_7F090A60 =
            0x7f090a60;

    public static final int VIEW_7F090A61 =
            0x7f090a61;

    public static final int VIEW_7F090A62 =
            0x7f090a62;

    public static final int VIEW_7F090A63 =
            0x7f090a63;

    public static final int VIEW_7F090A64 =
            0x7f090a64;

    public static final int VIEW_7F090A65 =
            0x7f090a65;

    public static final int VIEW_7F090A66 =
            0x7f090a66;

    public static final int VIEW_7F090A67 =
            0x7f090a67;

    public static final int VIEW_7F090A68 =
            0x7f090a68;

    public static final int VIEW_7F090A69 =
            0x7f090a69;

    public static final int VIEW_7F090A6A =
            0x7f090a6a;

    public static final int VIEW_7F090A6B =
            0x7f090a6b;

    public static final int VIEW_7F090A6C =
            0x7f090a6c;

    public static final int VIEW_7F090A6D =
            0x7f090a6d;

    public static final int VIEW_7F090A6E =
            0x7f090a6e;

    public static final int VIEW_7F090A6F =
            0x7f090a6f;

    public static final int VIEW_7F090A70 =
            0x7f090a70;

    public static final int VIEW_7F090A7C =
            0x7f090a7c;

    /**
     * A blank final, set at 1842.
     */
    public static final int VIEW_7F090AFD;

    public static final int VIEW_7F090B2E =
            0x7f090b2e;

    /**
     * 0x7f090b44 and 0x7f090b45 are constants, but the next value, 0x7f090b46, is a blank final
     * set at 1845.
     */
    public static final int VIEW_7F090B44 =
            0x7f090b44;

    public static final int VIEW_7F090B45 =
            0x7f090b45;

    public static final int VIEW_7F090B46;

    public static final int VIEW_7F090B4D =
            0x7f090b4d;

    /**
     * Unbroken run from 0x7f090b4f to 0x7f090b53, which is 5 fields.
     */
    public static final int VIEW_7F090B4F =
            0x7f090b4f;

    public static final int VIEW_7F090B50 =
            0x7f090b50;

    public static final int VIEW_7F090B51 =
            0x7f090b51;

    public static final int VIEW_7F090B52 =
            0x7f090b52;

    public static final int VIEW_7F090B53 =
            0x7f090b53;

    public static final int VIEW_7F090B63 =
            0x7f090b63;

    /**
     * The longest unbroken run in this class: 0x7f090b67 plus 0x16 gives 0x7f090b7d, so it holds
     * 23 fields.
     */
    public static final int VIEW_7F090B67 =
            0x7f090b67;

    public static final int VIEW_7F090B68 =
            0x7f090b68;

    public static final int VIEW_7F090B69 =
            0x7f090b69;

    public static final int VIEW_7F090B6A =
            0x7f090b6a;

    public static final int VIEW_7F090B6B =
            0x7f090b6b;

    public static final int VIEW_7F090B6C =
            0x7f090b6c;

    public static final int VIEW_7F090B6D =
            0x7f090b6d;

    public static final int VIEW_7F090B6E =
            0x7f090b6e;

    public static final int VIEW_7F090B6F =
            0x7f090b6f;

    public static final int VIEW_7F090B70 =
            0x7f090b70;

    public static final int VIEW_7F090B71 =
            0x7f090b71;

    public static final int VIEW_7F090B72 =
            0x7f090b72;

    public static final int VIEW_7F090B73 =
            0x7f090b73;

    public static final int VIEW_7F090B74 =
            0x7f090b74;

    public static final int VIEW_7F090B75 =
            0x7f090b75;

    public static final int VIEW_7F090B76 =
            0x7f090b76;

    public static final int VIEW_7F090B77 =
            0x7f090b77;

    public static final int VIEW_7F090B78 =
            0x7f090b78;

    public static final int VIEW_7F090B79 =
            0x7f090b79;

    public static final int VIEW_7F090B7A =
            0x7f090b7a;

    public static final int VIEW_7F090B7B =
            0x7f090b7b;

    public static final int VIEW_7F090B7C =
            0x7f090b7c;

    public static final int VIEW_7F090B7D =
            0x7f090b7d;

    public static final int VIEW_7F090B8D =
            0x7f090b8d;

    /**
     * Unbroken run from 0x7f090bb1 to 0x7f090bb5, which is 5 fields.
     */
    public static final int VIEW_7F090BB1 =
            0x7f090bb1;

    public static final int VIEW_7F090BB2 =
            0x7f090bb2;

    public static final int VIEW_7F090BB3 =
            0x7f090bb3;

    public static final int VIEW_7F090BB4 =
            0x7f090bb4;

    public static final int VIEW_7F090BB5 =
            0x7f090bb5;

    public static final int VIEW_7F090BBB =
            0x7f090bbb;

    public static final int VIEW_7F090BC9 =
            0x7f090bc9;

    public static final int VIEW_7F090BCD =
            0x7f090bcd;

    public static final int VIEW_7F090BCE =
            0x7f090bce;

    public static final int VIEW_7F090BD8 =
            0x7f090bd8;

    public static final int VIEW_7F090BDC =
            0x7f090bdc;

    public static final int VIEW_7F090BDD =
            0x7f090bdd;

    /**
     * A blank final, set at 1840.
     */
    public static final int VIEW_7F090BED;

    public static final int VIEW_7F090BF1 =
            0x7f090bf1;

    public static final int VIEW_7F090BF9 =
            0x7f090bf9;

    public static final int VIEW_7F090CA5 =
            0x7f090ca5;

    public static final int VIEW_7F090CA6 =
            0x7f090ca6;

    public static final int VIEW_7F090CAA =
            0x7f090caa;

    /**
     * Run from 0x7f090e16 to 0x7f090e19, then 0x7f090e1b; 0x7f090e1a has no field.
     */
    public static final int VIEW_7F090E16 =
            0x7f090e16;

    public static final int VIEW_7F090E17 =
            0x7f090e17;

    public static final int VIEW_7F090E18 =
            0x7f090e18;

    public static final int VIEW_7F090E19 =
            0x7f090e19;

    public static final int VIEW_7F090E1B =
            0x7f090e1b;

    /**
     * Unbroken run from 0x7f090e3f to 0x7f090e41, which is 3 fields.
     */
    public static final int VIEW_7F090E3F =
            0x7f090e3f;

    public static final int VIEW_7F090E40 =
            0x7f090e40;

    public static final int VIEW_7F090E41 =
            0x7f090e41;

    public static final int VIEW_7F090E50 =
            0x7f090e50;

    public static final int VIEW_7F090E7D =
            0x7f090e7d;

    public static final int VIEW_7F090EAF =
            0x7f090eaf;

    public static final int VIEW_7F090EB0 =
            0x7f090eb0;

    public static final int VIEW_7F090EC4 =
            0x7f090ec4;

    public static final int VIEW_7F090F0F =
            0x7f090f0f;

    public static final int VIEW_7F090F10 =
            0x7f090f10;

    public static final int VIEW_7F090F28 =
            0x7f090f28;

    public static final int VIEW_7F090F88 =
            0x7f090f88;

    /**
     * A blank final, set at 1815.
     */
    public static final int VIEW_7F090F8F;

    public static final int VIEW_7F090FB6 =
            0x7f090fb6;

    public static final int VIEW_7F090FC0 =
            0x7f090fc0;

    public static final int VIEW_7F090FC1 =
            0x7f090fc1;

    public static final int VIEW_7F090FC5 =
            0x7f090fc5;

    public static final int VIEW_7F090FC6 =
            0x7f090fc6;

    public static final int VIEW_7F090FC8 =
            0x7f090fc8;

    /**
     * A blank final, set at 1819, between 0x7f090fc8 and 0x7f090fed.
     */
    public static final int VIEW_7F090FE9;

    public static final int VIEW_7F090FED =
            0x7f090fed;

    public static final int VIEW_7F090FEF =
            0x7f090fef;

    /**
     * The values cross from 0x0fef to 0x1000 in the low 16 bits; the 0x7f09 prefix stays the same.
     */
    public static final int VIEW_7F091000 =
            0x7f091000;

    public static final int VIEW_7F091001 =
            0x7f091001;

    public static final int VIEW_7F091004 =
            0x7f091004;

    public static final int VIEW_7F091005 =
            0x7f091005;

    public static final int VIEW_7F09100A =
            0x7f09100a;

    public static final int VIEW_7F091016 =
            0x7f091016;

    public static final int VIEW_7F091017 =
            0x7f091017;

    public static final int VIEW_7F091019 =
            0x7f091019;

    /**
     * A blank final, set at 1828. The next blank final, 0x7f09102c at 1460, is set at 1831.
     */
    public static final int VIEW_7F09101B;

    public static final int VIEW_7F09101D =
            0x7f09101d;

    public static final int VIEW_7F09102C;

    public static final int VIEW_7F09102F =
            0x7f09102f;

    public static final int VIEW_7F091030 =
            0x7f091030;

    public static final int VIEW_7F091032 =
            0x7f091032;

    public static final int VIEW_7F091033 =
            0x7f091033;

    public static final int VIEW_7F091037 =
            0x7f091037;

    public static final int VIEW_7F091038 =
            0x7f091038;

    /**
     * 0x7f091039 and 0x7f09103b are blank finals, set at 1838 and 1839, while their neighbours
     * 0x7f091038 and 0x7f09103e are constants.
     */
    public static final int VIEW_7F091039;

    public static final int VIEW_7F09103B;

    public static final int VIEW_7F09103E =
            0x7f09103e;

    public static final int VIEW_7F09103F =
            0x7f09103f;

    public static final int VIEW_7F091042 =
            0x7f091042;

    /**
     * 0x7f091043 and 0x7f091044 are blank finals placed between the constants 0x7f091042 and
     * 0x7f091045. They are set at 1841 and 1843.
     */
    public static final int VIEW_7F091043;

    public static final int VIEW_7F091044;

    public static final int VIEW_7F091045 =
            0x7f091045;

    public static final int VIEW_7F091067 =
            0x7f091067;

    public static final int VIEW_7F091069 =
            0x7f091069;

    public static final int VIEW_7F09106E =
            0x7f09106e;

    public static final int VIEW_7F091073 =
            0x7f091073;

    public static final int VIEW_7F0910C2 =
            0x7f0910c2;

    public static final int VIEW_7F0910E6 =
            0x7f0910e6;

    public static final int VIEW_7F091103 =
            0x7f091103;

    public static final int VIEW_7F091110 =
            0x7f091110;

    public static final int VIEW_7F091116 =
            0x7f091116;

    public static final int VIEW_7F091129 =
            0x7f091129;

    public static final int VIEW_7F091137 =
            0x7f091137;

    public static final int VIEW_7F09113B =
            0x7f09113b;

    /**
     * Unbroken run from 0x7f09113d to 0x7f091144, which is 8 fields.
     */
    public static final int VIEW_7F09113D =
            0x7f09113d;

    public static final int VIEW_7F09113E =
            0x7f09113e;

    public static final int VIEW_7F09113F =
            0x7f09113f;

    public static final int VIEW_7F091140 =
            0x7f091140;

    public static final int VIEW_7F091141 =
            0x7f091141;

    public static final int VIEW_7F091142 =
            0x7f091142;

    public static final int VIEW_7F091143 =
            0x7f091143;

    public static final int VIEW_7F091144 =
            0x7f091144;

    public static final int VIEW_7F09114E =
            0x7f09114e;

    public static final int VIEW_7F091154 =
            0x7f091154;

    public static final int VIEW_7F09115A =
            0x7f09115a;

    public static final int VIEW_7F09115B =
            0x7f09115b;

    public static final int VIEW_7F091160 =
            0x7f091160;

    public static final int VIEW_7F091161 =
            0x7f091161;

    public static final int VIEW_7F09116C =
            0x7f09116c;

    public static final int VIEW_7F09117D =
            0x7f09117d;

    public static final int VIEW_7F091181 =
            0x7f091181;

    public static final int VIEW_7F091196 =
            0x7f091196;

    public static final int VIEW_7F091199 =
            0x7f091199;

    /**
     * Three consecutive blank finals, 0x7f09119c to 0x7f09119e, set at 1823 to 1825. None can be a
     * case label.
     */
    public static final int VIEW_7F09119C;

    public static final int VIEW_7F09119D;

    public static final int VIEW_7F09119E;

    public static final int VIEW_7F0911A1 =
            0x7f0911a1;

    /**
     * 0x7f0911b0, 0x7f0911b3 and 0x7f0911b4 are all blank finals; 0x7f0911b1 and 0x7f0911b2 have
     * no field.
     */
    public static final int VIEW_7F0911B0;

    public static final int VIEW_7F0911B3;

    public static final int VIEW_7F0911B4;

    public static final int VIEW_7F0911C7 =
            0x7f0911c7;

    /**
     * 0x7f0911ca and 0x7f0911cb are blank finals, set at 1834 and 1835.
     */
    public static final int VIEW_7F0911CA;

    public static final int VIEW_7F0911CB;

    /**
     * Unbroken run from 0x7f0911d2 to 0x7f0911d5, which is 4 fields.
     */
    public static final int VIEW_7F0911D2 =
            0x7f0911d2;

    public static final int VIEW_7F0911D3 =
            0x7f0911d3;

    public static final int VIEW_7F0911D4 =
            0x7f0911d4;

    public static final int VIEW_7F0911D5 =
            0x7f0911d5;

    public static final int VIEW_7F0911E2 =
            0x7f0911e2;

    public static final int VIEW_7F0911E3 =
            0x7f0911e3;

    public static final int VIEW_7F0911E4 =
            0x7f0911e4;

    public static final int VIEW_7F0911E6 =
            0x7f0911e6;

    public static final int VIEW_7F0911E9 =
            0x7f0911e9;

    public static final int VIEW_7F0911EC =
            0x7f0911ec;

    public static final int VIEW_7F0911EE =
            0x7f0911ee;

    public static final int VIEW_7F0911EF =
            0x7f0911ef;

    public static final int VIEW_7F0911F1 =
            0x7f0911f1;

    /**
     * Unbroken run from 0x7f091206 to 0x7f09120b, which is 6 fields.
     */
    public static final int VIEW_7F091206 =
            0x7f091206;

    public static final int VIEW_7F091207 =
            0x7f091207;

    public static final int VIEW_7F091208 =
            0x7f091208;

    public static final int VIEW_7F091209 =
            0x7f091209;

    public static final int VIEW_7F09120A =
            0x7f09120a;

    public static final int VIEW_7F09120B =
            0x7f09120b;

    public static final int VIEW_7F09121D =
            0x7f09121d;

    public static final int VIEW_7F09121E =
            0x7f09121e;

    public static final int VIEW_7F091228 =
            0x7f091228;

    public static final int VIEW_7F091229 =
            0x7f091229;

    public static final int VIEW_7F09122C =
            0x7f09122c;

    public static final int VIEW_7F09122D =
            0x7f09122d;

    public static final int VIEW_7F09122E =
            0x7f09122e;

    /**
     * Unbroken run from 0x7f091236 to 0x7f09123b, which is 6 fields.
     */
    public static final int VIEW_7F091236 =
            0x7f091236;

    public static final int VIEW_7F091237 =
            0x7f091237;

    public static final int VIEW_7F091238 =
            0x7f091238;

    public static final int VIEW_7F091239 =
            0x7f091239;

    public static final int VIEW_7F09123A =
            0x7f09123a;

    public static final int VIEW_7F09123B =
            0x7f09123b;

    public static final int VIEW_7F091247 =
            0x7f091247;

    /**
     * A blank final, set at 1817. 0x7f091273 at 1722 is also blank and is set at 1820.
     */
    public static final int VIEW_7F091261;

    public static final int VIEW_7F091264 =
            0x7f091264;

    public static final int VIEW_7F09126F =
            0x7f09126f;

    public static final int VIEW_7F091273;

    public static final int VIEW_7F09127F =
            0x7f09127f;

    public static final int VIEW_7F091289 =
            0x7f091289;

    public static final int VIEW_7F09128E =
            0x7f09128e;

    public static final int VIEW_7F091295 =
            0x7f091295;

    public static final int VIEW_7F091296 =
            0x7f091296;

    public static final int VIEW_7F09129E =
            0x7f09129e;

    /**
     * Run from 0x7f0912b0 to 0x7f0912b6, 7 values with no gap. Only 0x7f0912b5 at 1757 is a blank
     * final, so a switch over this run must handle that value outside its case labels.
     */
    public static final int VIEW_7F0912B0 =
            0x7f0912b0;

    public static final int VIEW_7F0912B1 =
            0x7f0912b1;

    public static final int VIEW_7F0912B2 =
            0x7f0912b2;

    public static final int VIEW_7F0912B3 =
            0x7f0912b3;

    public static final int VIEW_7F0912B4 =
            0x7f0912b4;

    public static final int VIEW_7F0912B5;

    public static final int VIEW_7F0912B6 =
            0x7f0912b6;

    /**
     * Jump from 0x7f0912b6 to 0x7f0914e2, the largest gap between neighbouring fields in this
     * class.
     */
    public static final int VIEW_7F0914E2 =
            0x7f0914e2;

    public static final int VIEW_7F0914E9 =
            0x7f0914e9;

    public static final int VIEW_7F0914EB =
            0x7f0914eb;

    public static final int VIEW_7F0914EC =
            0x7f0914ec;

    public static final int VIEW_7F0914FC =
            0x7f0914fc;

    public static final int VIEW_7F091578 =
            0x7f091578;

    /**
     * Unbroken run from 0x7f09157c to 0x7f09157e, which is 3 fields.
     */
    public static final int VIEW_7F09157C =
            0x7f09157c;

    public static final int VIEW_7F09157D =
            0x7f09157d;

    public static final int VIEW_7F09157E =
            0x7f09157e;

    public static final int VIEW_7F091582 =
            0x7f091582;

    public static final int VIEW_7F091584 =
            0x7f091584;

    public static final int VIEW_7F0915B5 =
            0x7f0915b5;

    public static final int VIEW_7F0915BA =
            0x7f0915ba;

    public static final int VIEW_7F0915E3 =
            0x7f0915e3;

    public static final int VIEW_7F0915E4 =
            0x7f0915e4;

    /**
     * The highest hex-named value in this class.
     */
    public static final int VIEW_7F0915EB =
            0x7f0915eb;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // The assignments are not in declaration order. Every right side is a literal with no
        // dependence on another field, so the order has no effect. Each of the 36 blank finals
        // must be assigned exactly once here, or compilation fails.
        VIEW_7F09013E = 0x7f09013e;
        VIEW_7F090540 = 0x7f090540;
        VIEW_7F0908E5 = 0x7f0908e5;
        VIEW_7F090F8F = 0x7f090f8f;
        VIEW_7F09032C = 0x7f09032c;
        VIEW_7F091261 = 0x7f091261;
        VIEW_7F09005A = 0x7f09005a;
        VIEW_7F090FE9 = 0x7f090fe9;
        VIEW_7F091273 = 0x7f091273;
        VIEW_7F090A0D = 0x7f090a0d;
        VIEW_7F09064D = 0x7f09064d;
        VIEW_7F09119C = 0x7f09119c;
        VIEW_7F09119D = 0x7f09119d;
        VIEW_7F09119E = 0x7f09119e;
        VIEW_7F0903BD = 0x7f0903bd;
        VIEW_7F09007A = 0x7f09007a;
        VIEW_7F09101B = 0x7f09101b;
        VIEW_7F0911B0 = 0x7f0911b0;
        VIEW_7F0911B3 = 0x7f0911b3;
        VIEW_7F09102C = 0x7f09102c;
        VIEW_7F0911B4 = 0x7f0911b4;
        VIEW_7F0912B5 = 0x7f0912b5;
        VIEW_7F0911CA = 0x7f0911ca;
        VIEW_7F0911CB = 0x7f0911cb;
        VIEW_7F090093 = 0x7f090093;
        VIEW_7F090095 = 0x7f090095;
        VIEW_7F091039 = 0x7f091039;
        VIEW_7F09103B = 0x7f09103b;
        VIEW_7F090BED = 0x7f090bed;
        VIEW_7F091043 = 0x7f091043;
        VIEW_7F090AFD = 0x7f090afd;
        VIEW_7F091044 = 0x7f091044;
        VIEW_7F0907BC = 0x7f0907bc;
        VIEW_7F090B46 = 0x7f090b46;
        VIEW_7F0907C8 = 0x7f0907c8;
        VIEW_7F0907CE = 0x7f0907ce;
    }

    /**
     * These take their values from R.id entries rather than literals, and are named after those
     * entries instead of a hex value.
     */
    public static final int drawable_left_icon = R.id.drawable_left_icon;
    public static final int edit_text = R.id.edit_text;
    public static final int search_view = R.id.search_view;
    public static final int clean_btn = R.id.clean_btn;
    public static final int search_icon = R.id.search_icon;
    public static final int summary_switch = R.id.summary_switch;
    public static final int title_text = R.id.title_text;
    public static final int summary_text = R.id.summary_text;
    /**
     * avatarView, nameText and itemPosition keep the exact camelCase spelling of their R.id
     * entries, so renaming either side means renaming both.
     */
    public static final int avatarView = R.id.avatarView;
    public static final int nameText = R.id.nameText;
    public static final int fragment_tag = R.id.fragment_tag;
    public static final int itemPosition = R.id.itemPosition;
    /**
     * The last field in the class.
     */
    public static final int hover_listener = R.id.hover_listener;
}
