/*
 * Holds drawable resource IDs as public int constants for other classes to read, with no methods
 * or other state. The first 411 are integer literals in 52 letter groups, DRAWABLE_A through
 * DRAWABLE_LOWER_Z, each a bare name plus numbered variants 0 to 6, except that upper-case V to Z
 * stop at 5. Checked across the table, the literals strictly increase in one order: lower-case
 * bare names, upper-case bare names, then lower-case 0, upper-case 0, and so on up to upper-case
 * 6, so no two literals are equal. The last block copies fields of R.drawable instead.
 */
package app.resources2;

import com.attofficeathand.android.R;

/**
 * Final and holding only static fields, so callers read the constants directly; the literal ones
 * are compile-time constants that Java copies into each calling class, so a changed literal
 * reaches a caller only when that caller is recompiled.
 */
public final class DrawableIds {

    /**
     * Group A rises from 2131231643 to 2131233459 over its eight entries; DRAWABLE_A is two above
     * DRAWABLE_LOWER_Z, 2131231641, the largest lower-case bare value.
     */
    public static final int DRAWABLE_A = 2131231643;
    public static final int DRAWABLE_A0 = 2131232235;
    public static final int DRAWABLE_A1 = 2131232586;
    public static final int DRAWABLE_A2 = 2131232761;
    public static final int DRAWABLE_A3 = 2131232978;
    public static final int DRAWABLE_A4 = 2131233182;
    public static final int DRAWABLE_A5 = 2131233362;
    public static final int DRAWABLE_A6 = 2131233459;

    /**
     * DRAWABLE_B is DRAWABLE_A plus one, and each numbered B entry lies above its A counterpart,
     * for example B2 2131232771 against A2 2131232761, a gap of 10.
     */
    public static final int DRAWABLE_B = 2131231644;
    public static final int DRAWABLE_B0 = 2131232240;
    public static final int DRAWABLE_B1 = 2131232588;
    public static final int DRAWABLE_B2 = 2131232771;
    public static final int DRAWABLE_B3 = 2131232979;
    public static final int DRAWABLE_B4 = 2131233183;
    public static final int DRAWABLE_B5 = 2131233364;
    public static final int DRAWABLE_B6 = 2131233465;

    /**
     * DRAWABLE_C skips from 2131231644 to 2131231652, a gap of 8, so the upper-case bare values
     * are not one contiguous run.
     */
    public static final int DRAWABLE_C = 2131231652;
    public static final int DRAWABLE_C0 = 2131232241;
    public static final int DRAWABLE_C1 = 2131232589;
    public static final int DRAWABLE_C2 = 2131232777;
    public static final int DRAWABLE_C3 = 2131232980;
    public static final int DRAWABLE_C4 = 2131233184;
    public static final int DRAWABLE_C5 = 2131233365;
    public static final int DRAWABLE_C6 = 2131233466;

    /**
     * D is one above C at 2131231653; D3, 2131233006, is 26 above C3, 2131232980, the widest gap
     * between the C and D columns.
     */
    public static final int DRAWABLE_D = 2131231653;
    public static final int DRAWABLE_D0 = 2131232256;
    public static final int DRAWABLE_D1 = 2131232593;
    public static final int DRAWABLE_D2 = 2131232779;
    public static final int DRAWABLE_D3 = 2131233006;
    public static final int DRAWABLE_D4 = 2131233185;
    public static final int DRAWABLE_D5 = 2131233366;
    public static final int DRAWABLE_D6 = 2131233467;

    /**
     * DRAWABLE_E, 2131231808, is 155 above DRAWABLE_D, the largest step between any two
     * neighbouring upper-case bare values.
     */
    public static final int DRAWABLE_E = 2131231808;
    public static final int DRAWABLE_E0 = 2131232268;
    public static final int DRAWABLE_E1 = 2131232594;
    public static final int DRAWABLE_E2 = 2131232788;
    public static final int DRAWABLE_E3 = 2131233008;
    public static final int DRAWABLE_E4 = 2131233191;
    public static final int DRAWABLE_E5 = 2131233367;
    public static final int DRAWABLE_E6 = 2131233484;

    /**
     * From DRAWABLE_F at 2131231818 through DRAWABLE_U at 2131231833 the bare values step by
     * exactly one, sixteen letters in a contiguous run; F itself is 10 above E.
     */
    public static final int DRAWABLE_F = 2131231818;
    public static final int DRAWABLE_F0 = 2131232269;
    public static final int DRAWABLE_F1 = 2131232595;
    public static final int DRAWABLE_F2 = 2131232801;
    public static final int DRAWABLE_F3 = 2131233024;
    public static final int DRAWABLE_F4 = 2131233196;
    public static final int DRAWABLE_F5 = 2131233371;
    public static final int DRAWABLE_F6 = 2131233486;

    /**
     * G0 at 2131232271 is only two above F0, while G1 at 2131232606 is eleven above F1, so the
     * numbered columns grow at uneven rates.
     */
    public static final int DRAWABLE_G = 2131231819;
    public static final int DRAWABLE_G0 = 2131232271;
    public static final int DRAWABLE_G1 = 2131232606;
    public static final int DRAWABLE_G2 = 2131232803;
    public static final int DRAWABLE_G3 = 2131233026;
    public static final int DRAWABLE_G4 = 2131233197;
    public static final int DRAWABLE_G5 = 2131233372;
    public static final int DRAWABLE_G6 = 2131233487;

    /**
     * H6, 2131233491, is four above G6, 2131233487; the other H entries are each one to five above
     * G's.
     */
    public static final int DRAWABLE_H = 2131231820;
    public static final int DRAWABLE_H0 = 2131232276;
    public static final int DRAWABLE_H1 = 2131232607;
    public static final int DRAWABLE_H2 = 2131232804;
    public static final int DRAWABLE_H3 = 2131233027;
    public static final int DRAWABLE_H4 = 2131233198;
    public static final int DRAWABLE_H5 = 2131233373;
    public static final int DRAWABLE_H6 = 2131233491;

    public static final int DRAWABLE_I = 2131231821;
    public static final int DRAWABLE_I0 = 2131232279;
    public static final int DRAWABLE_I1 = 2131232608;
    public static final int DRAWABLE_I2 = 2131232813;
    public static final int DRAWABLE_I3 = 2131233048;
    public static final int DRAWABLE_I4 = 2131233199;
    public static final int DRAWABLE_I5 = 2131233375;
    public static final int DRAWABLE_I6 = 2131233493;

    /**
     * J3 at 2131233074 is 26 above I3, and J6 at 2131233518 is 25 above I6, 2131233493; these are
     * the two wide gaps in this group.
     */
    public static final int DRAWABLE_J = 2131231822;
    public static final int DRAWABLE_J0 = 2131232282;
    public static final int DRAWABLE_J1 = 2131232609;
    public static final int DRAWABLE_J2 = 2131232817;
    public static final int DRAWABLE_J3 = 2131233074;
    public static final int DRAWABLE_J4 = 2131233202;
    public static final int DRAWABLE_J5 = 2131233377;
    public static final int DRAWABLE_J6 = 2131233518;

    /**
     * Group K is one above J in the bare, 1, 4, 5 and 6 columns, for example K6 2131233519 beside
     * J6 2131233518.
     */
    public static final int DRAWABLE_K = 2131231823;
    public static final int DRAWABLE_K0 = 2131232285;
    public static final int DRAWABLE_K1 = 2131232610;
    public static final int DRAWABLE_K2 = 2131232819;
    public static final int DRAWABLE_K3 = 2131233078;
    public static final int DRAWABLE_K4 = 2131233203;
    public static final int DRAWABLE_K5 = 2131233378;
    public static final int DRAWABLE_K6 = 2131233519;

    /**
     * L0, 2131232334, is 49 above K0, 2131232285, the largest step between neighbouring upper-case
     * suffix-0 values.
     */
    public static final int DRAWABLE_L = 2131231824;
    public static final int DRAWABLE_L0 = 2131232334;
    public static final int DRAWABLE_L1 = 2131232612;
    public static final int DRAWABLE_L2 = 2131232821;
    public static final int DRAWABLE_L3 = 2131233081;
    public static final int DRAWABLE_L4 = 2131233205;
    public static final int DRAWABLE_L5 = 2131233384;
    public static final int DRAWABLE_L6 = 2131233520;

    /**
     * Group M stays within three of group L in every column, from the bare 2131231825 to M6
     * 2131233521.
     */
    public static final int DRAWABLE_M = 2131231825;
    public static final int DRAWABLE_M0 = 2131232336;
    public static final int DRAWABLE_M1 = 2131232615;
    public static final int DRAWABLE_M2 = 2131232824;
    public static final int DRAWABLE_M3 = 2131233082;
    public static final int DRAWABLE_M4 = 2131233206;
    public static final int DRAWABLE_M5 = 2131233385;
    public static final int DRAWABLE_M6 = 2131233521;

    /**
     * N2, 2131232829, is five above M2; the other N entries lie one to three above M's.
     */
    public static final int DRAWABLE_N = 2131231826;
    public static final int DRAWABLE_N0 = 2131232339;
    public static final int DRAWABLE_N1 = 2131232618;
    public static final int DRAWABLE_N2 = 2131232829;
    public static final int DRAWABLE_N3 = 2131233084;
    public static final int DRAWABLE_N4 = 2131233207;
    public static final int DRAWABLE_N5 = 2131233386;
    public static final int DRAWABLE_N6 = 2131233522;

    /**
     * O6 at 2131233541 is 19 above N6, 2131233522; O3 is three above N3, and every other O entry
     * is one above N's.
     */
    public static final int DRAWABLE_O = 2131231827;
    public static final int DRAWABLE_O0 = 2131232341;
    public static final int DRAWABLE_O1 = 2131232619;
    public static final int DRAWABLE_O2 = 2131232830;
    public static final int DRAWABLE_O3 = 2131233089;
    public static final int DRAWABLE_O4 = 2131233208;
    public static final int DRAWABLE_O5 = 2131233387;
    public static final int DRAWABLE_O6 = 2131233541;

    /**
     * P0 at 2131232369 and P4 at 2131233245 are 28 and 37 above O0 and O4, the widest steps in
     * group P.
     */
    public static final int DRAWABLE_P = 2131231828;
    public static final int DRAWABLE_P0 = 2131232369;
    public static final int DRAWABLE_P1 = 2131232620;
    public static final int DRAWABLE_P2 = 2131232846;
    public static final int DRAWABLE_P3 = 2131233090;
    public static final int DRAWABLE_P4 = 2131233245;
    public static final int DRAWABLE_P5 = 2131233388;
    public static final int DRAWABLE_P6 = 2131233542;

    /**
     * Q0, 2131232411, is 42 above P0; after it the suffix-0 values for R to U are 2131232417, then
     * 2131232418 to 2131232420, one apart.
     */
    public static final int DRAWABLE_Q = 2131231829;
    public static final int DRAWABLE_Q0 = 2131232411;
    public static final int DRAWABLE_Q1 = 2131232621;
    public static final int DRAWABLE_Q2 = 2131232854;
    public static final int DRAWABLE_Q3 = 2131233091;
    public static final int DRAWABLE_Q4 = 2131233248;
    public static final int DRAWABLE_Q5 = 2131233389;
    public static final int DRAWABLE_Q6 = 2131233545;

    /**
     * R6, 2131233556, is 11 above Q6, 2131233545; from R6 to U6 the values step by one, up to
     * 2131233559.
     */
    public static final int DRAWABLE_R = 2131231830;
    public static final int DRAWABLE_R0 = 2131232417;
    public static final int DRAWABLE_R1 = 2131232623;
    public static final int DRAWABLE_R2 = 2131232857;
    public static final int DRAWABLE_R3 = 2131233092;
    public static final int DRAWABLE_R4 = 2131233249;
    public static final int DRAWABLE_R5 = 2131233390;
    public static final int DRAWABLE_R6 = 2131233556;

    /**
     * S4 at 2131233265 is 16 above R4, 2131233249, while every other S entry is one above its R
     * counterpart.
     */
    public static final int DRAWABLE_S = 2131231831;
    public static final int DRAWABLE_S0 = 2131232418;
    public static final int DRAWABLE_S1 = 2131232624;
    public static final int DRAWABLE_S2 = 2131232858;
    public static final int DRAWABLE_S3 = 2131233093;
    public static final int DRAWABLE_S4 = 2131233265;
    public static final int DRAWABLE_S5 = 2131233391;
    public static final int DRAWABLE_S6 = 2131233557;

    /**
     * T1 and T3 (2131232626, 2131233095) are two above S1 and S3; the other T entries are one
     * above S's.
     */
    public static final int DRAWABLE_T = 2131231832;
    public static final int DRAWABLE_T0 = 2131232419;
    public static final int DRAWABLE_T1 = 2131232626;
    public static final int DRAWABLE_T2 = 2131232859;
    public static final int DRAWABLE_T3 = 2131233095;
    public static final int DRAWABLE_T4 = 2131233266;
    public static final int DRAWABLE_T5 = 2131233392;
    public static final int DRAWABLE_T6 = 2131233558;

    /**
     * U6, 2131233559, is the largest literal in the class, since the upper-case 6 tier comes last
     * and U is its last letter.
     */
    public static final int DRAWABLE_U = 2131231833;
    public static final int DRAWABLE_U0 = 2131232420;
    public static final int DRAWABLE_U1 = 2131232628;
    public static final int DRAWABLE_U2 = 2131232860;
    public static final int DRAWABLE_U3 = 2131233096;
    public static final int DRAWABLE_U4 = 2131233271;
    public static final int DRAWABLE_U5 = 2131233393;
    public static final int DRAWABLE_U6 = 2131233559;

    /**
     * From V onward the upper-case groups have only bare and 0 to 5 entries, so no DRAWABLE_V6
     * through DRAWABLE_Z6 constant exists; DRAWABLE_V is 49 above DRAWABLE_U.
     */
    public static final int DRAWABLE_V = 2131231882;
    public static final int DRAWABLE_V0 = 2131232421;
    public static final int DRAWABLE_V1 = 2131232630;
    public static final int DRAWABLE_V2 = 2131232861;
    public static final int DRAWABLE_V3 = 2131233097;
    public static final int DRAWABLE_V4 = 2131233272;
    public static final int DRAWABLE_V5 = 2131233394;

    /**
     * W4 at 2131233294 is 22 above V4, 2131233272; W bare is three above V bare, 2131231885
     * against 2131231882.
     */
    public static final int DRAWABLE_W = 2131231885;
    public static final int DRAWABLE_W0 = 2131232425;
    public static final int DRAWABLE_W1 = 2131232635;
    public static final int DRAWABLE_W2 = 2131232862;
    public static final int DRAWABLE_W3 = 2131233098;
    public static final int DRAWABLE_W4 = 2131233294;
    public static final int DRAWABLE_W5 = 2131233395;

    /**
     * DRAWABLE_X at 2131231992 is 107 above DRAWABLE_W, the second-largest step among upper-case
     * bare values after D to E.
     */
    public static final int DRAWABLE_X = 2131231992;
    public static final int DRAWABLE_X0 = 2131232426;
    public static final int DRAWABLE_X1 = 2131232644;
    public static final int DRAWABLE_X2 = 2131232867;
    public static final int DRAWABLE_X3 = 2131233099;
    public static final int DRAWABLE_X4 = 2131233295;
    public static final int DRAWABLE_X5 = 2131233396;

    /**
     * Y bare is X plus one, 2131231993, and Y1 at 2131232651 is seven above X1, 2131232644.
     */
    public static final int DRAWABLE_Y = 2131231993;
    public static final int DRAWABLE_Y0 = 2131232427;
    public static final int DRAWABLE_Y1 = 2131232651;
    public static final int DRAWABLE_Y2 = 2131232868;
    public static final int DRAWABLE_Y3 = 2131233100;
    public static final int DRAWABLE_Y4 = 2131233297;
    public static final int DRAWABLE_Y5 = 2131233397;

    /**
     * DRAWABLE_Z, 2131231994, is the largest upper-case bare value, two below DRAWABLE_LOWER_A0,
     * 2131231996, the first value of the lower-case suffix-0 tier.
     */
    public static final int DRAWABLE_Z = 2131231994;
    public static final int DRAWABLE_Z0 = 2131232429;
    public static final int DRAWABLE_Z1 = 2131232652;
    public static final int DRAWABLE_Z2 = 2131232871;
    public static final int DRAWABLE_Z3 = 2131233101;
    public static final int DRAWABLE_Z4 = 2131233298;
    public static final int DRAWABLE_Z5 = 2131233398;

    /**
     * DRAWABLE_LOWER_A at 2131230838 is the smallest literal in the class, 465 below
     * DRAWABLE_LOWER_B.
     */
    public static final int DRAWABLE_LOWER_A = 2131230838;
    public static final int DRAWABLE_LOWER_A0 = 2131231996;
    public static final int DRAWABLE_LOWER_A1 = 2131232431;
    public static final int DRAWABLE_LOWER_A2 = 2131232653;
    public static final int DRAWABLE_LOWER_A3 = 2131232872;
    public static final int DRAWABLE_LOWER_A4 = 2131233103;
    public static final int DRAWABLE_LOWER_A5 = 2131233299;
    public static final int DRAWABLE_LOWER_A6 = 2131233400;

    /**
     * From DRAWABLE_LOWER_B through DRAWABLE_LOWER_K the bare values run 2131231303 to 2131231312
     * one apart, ten letters without a gap.
     */
    public static final int DRAWABLE_LOWER_B = 2131231303;
    public static final int DRAWABLE_LOWER_B0 = 2131232066;
    public static final int DRAWABLE_LOWER_B1 = 2131232433;
    public static final int DRAWABLE_LOWER_B2 = 2131232677;
    public static final int DRAWABLE_LOWER_B3 = 2131232880;
    public static final int DRAWABLE_LOWER_B4 = 2131233112;
    public static final int DRAWABLE_LOWER_B5 = 2131233300;
    public static final int DRAWABLE_LOWER_B6 = 2131233401;

    /**
     * LOWER_C0 at 2131232069 is three above LOWER_B0, and LOWER_C3 at 2131232884 is four above
     * LOWER_B3; the rest step by one or two.
     */
    public static final int DRAWABLE_LOWER_C = 2131231304;
    public static final int DRAWABLE_LOWER_C0 = 2131232069;
    public static final int DRAWABLE_LOWER_C1 = 2131232435;
    public static final int DRAWABLE_LOWER_C2 = 2131232678;
    public static final int DRAWABLE_LOWER_C3 = 2131232884;
    public static final int DRAWABLE_LOWER_C4 = 2131233113;
    public static final int DRAWABLE_LOWER_C5 = 2131233301;
    public static final int DRAWABLE_LOWER_C6 = 2131233402;

    /**
     * LOWER_D1, 2131232458, is 23 above LOWER_C1, 2131232435, the wide step in this group.
     */
    public static final int DRAWABLE_LOWER_D = 2131231305;
    public static final int DRAWABLE_LOWER_D0 = 2131232072;
    public static final int DRAWABLE_LOWER_D1 = 2131232458;
    public static final int DRAWABLE_LOWER_D2 = 2131232683;
    public static final int DRAWABLE_LOWER_D3 = 2131232887;
    public static final int DRAWABLE_LOWER_D4 = 2131233118;
    public static final int DRAWABLE_LOWER_D5 = 2131233302;
    public static final int DRAWABLE_LOWER_D6 = 2131233403;

    /**
     * Group LOWER_E sits one to six above LOWER_D column by column, for example LOWER_E3
     * 2131232893 against LOWER_D3 2131232887.
     */
    public static final int DRAWABLE_LOWER_E = 2131231306;
    public static final int DRAWABLE_LOWER_E0 = 2131232075;
    public static final int DRAWABLE_LOWER_E1 = 2131232459;
    public static final int DRAWABLE_LOWER_E2 = 2131232686;
    public static final int DRAWABLE_LOWER_E3 = 2131232893;
    public static final int DRAWABLE_LOWER_E4 = 2131233120;
    public static final int DRAWABLE_LOWER_E5 = 2131233303;
    public static final int DRAWABLE_LOWER_E6 = 2131233404;

    /**
     * LOWER_F0, 2131232133, is 58 above LOWER_E0, the second-widest lower-case suffix-0 step after
     * the 70 from LOWER_A0 to LOWER_B0.
     */
    public static final int DRAWABLE_LOWER_F = 2131231307;
    public static final int DRAWABLE_LOWER_F0 = 2131232133;
    public static final int DRAWABLE_LOWER_F1 = 2131232468;
    public static final int DRAWABLE_LOWER_F2 = 2131232692;
    public static final int DRAWABLE_LOWER_F3 = 2131232894;
    public static final int DRAWABLE_LOWER_F4 = 2131233125;
    public static final int DRAWABLE_LOWER_F5 = 2131233305;
    public static final int DRAWABLE_LOWER_F6 = 2131233405;

    /**
     * LOWER_G5 and LOWER_G6 are two above their LOWER_F entries, LOWER_G2 four and LOWER_G3 six,
     * and the rest one.
     */
    public static final int DRAWABLE_LOWER_G = 2131231308;
    public static final int DRAWABLE_LOWER_G0 = 2131232134;
    public static final int DRAWABLE_LOWER_G1 = 2131232469;
    public static final int DRAWABLE_LOWER_G2 = 2131232696;
    public static final int DRAWABLE_LOWER_G3 = 2131232900;
    public static final int DRAWABLE_LOWER_G4 = 2131233126;
    public static final int DRAWABLE_LOWER_G5 = 2131233307;
    public static final int DRAWABLE_LOWER_G6 = 2131233407;

    /**
     * LOWER_H1, 2131232484, is 15 above LOWER_G1, 2131232469; the other LOWER_H entries are one to
     * four above LOWER_G's.
     */
    public static final int DRAWABLE_LOWER_H = 2131231309;
    public static final int DRAWABLE_LOWER_H0 = 2131232138;
    public static final int DRAWABLE_LOWER_H1 = 2131232484;
    public static final int DRAWABLE_LOWER_H2 = 2131232697;
    public static final int DRAWABLE_LOWER_H3 = 2131232901;
    public static final int DRAWABLE_LOWER_H4 = 2131233128;
    public static final int DRAWABLE_LOWER_H5 = 2131233310;
    public static final int DRAWABLE_LOWER_H6 = 2131233409;

    /**
     * LOWER_I4, 2131233134, is six above LOWER_H4 and LOWER_I2 five above LOWER_H2, while LOWER_I0
     * and LOWER_I1 are one above.
     */
    public static final int DRAWABLE_LOWER_I = 2131231310;
    public static final int DRAWABLE_LOWER_I0 = 2131232139;
    public static final int DRAWABLE_LOWER_I1 = 2131232485;
    public static final int DRAWABLE_LOWER_I2 = 2131232702;
    public static final int DRAWABLE_LOWER_I3 = 2131232904;
    public static final int DRAWABLE_LOWER_I4 = 2131233134;
    public static final int DRAWABLE_LOWER_I5 = 2131233313;
    public static final int DRAWABLE_LOWER_I6 = 2131233411;

    /**
     * LOWER_J0 at 2131232161 is 22 above LOWER_I0 and LOWER_J4 at 2131233146 is 12 above LOWER_I4,
     * the two wide steps here.
     */
    public static final int DRAWABLE_LOWER_J = 2131231311;
    public static final int DRAWABLE_LOWER_J0 = 2131232161;
    public static final int DRAWABLE_LOWER_J1 = 2131232488;
    public static final int DRAWABLE_LOWER_J2 = 2131232707;
    public static final int DRAWABLE_LOWER_J3 = 2131232911;
    public static final int DRAWABLE_LOWER_J4 = 2131233146;
    public static final int DRAWABLE_LOWER_J5 = 2131233317;
    public static final int DRAWABLE_LOWER_J6 = 2131233417;

    /**
     * DRAWABLE_LOWER_K, 2131231312, closes the contiguous LOWER_B to LOWER_K run; LOWER_K3 is
     * eight above LOWER_J3.
     */
    public static final int DRAWABLE_LOWER_K = 2131231312;
    public static final int DRAWABLE_LOWER_K0 = 2131232162;
    public static final int DRAWABLE_LOWER_K1 = 2131232492;
    public static final int DRAWABLE_LOWER_K2 = 2131232712;
    public static final int DRAWABLE_LOWER_K3 = 2131232919;
    public static final int DRAWABLE_LOWER_K4 = 2131233147;
    public static final int DRAWABLE_LOWER_K5 = 2131233320;
    public static final int DRAWABLE_LOWER_K6 = 2131233418;

    /**
     * DRAWABLE_LOWER_L jumps 57 past LOWER_K to 2131231369, while its numbered entries stay within
     * nine of LOWER_K's, for example LOWER_L0 2131232171 against LOWER_K0 2131232162.
     */
    public static final int DRAWABLE_LOWER_L = 2131231369;
    public static final int DRAWABLE_LOWER_L0 = 2131232171;
    public static final int DRAWABLE_LOWER_L1 = 2131232493;
    public static final int DRAWABLE_LOWER_L2 = 2131232713;
    public static final int DRAWABLE_LOWER_L3 = 2131232922;
    public static final int DRAWABLE_LOWER_L4 = 2131233148;
    public static final int DRAWABLE_LOWER_L5 = 2131233326;
    public static final int DRAWABLE_LOWER_L6 = 2131233420;

    /**
     * LOWER_M3, 2131232930, is eight above LOWER_L3, and LOWER_M6 six above LOWER_L6; the other
     * columns step by one to four.
     */
    public static final int DRAWABLE_LOWER_M = 2131231370;
    public static final int DRAWABLE_LOWER_M0 = 2131232172;
    public static final int DRAWABLE_LOWER_M1 = 2131232495;
    public static final int DRAWABLE_LOWER_M2 = 2131232714;
    public static final int DRAWABLE_LOWER_M3 = 2131232930;
    public static final int DRAWABLE_LOWER_M4 = 2131233149;
    public static final int DRAWABLE_LOWER_M5 = 2131233330;
    public static final int DRAWABLE_LOWER_M6 = 2131233426;

    /**
     * LOWER_N3 at 2131232943 is 13 above LOWER_M3 and LOWER_N4 ten above LOWER_M4; the bare value
     * is three above LOWER_M's.
     */
    public static final int DRAWABLE_LOWER_N = 2131231373;
    public static final int DRAWABLE_LOWER_N0 = 2131232173;
    public static final int DRAWABLE_LOWER_N1 = 2131232500;
    public static final int DRAWABLE_LOWER_N2 = 2131232717;
    public static final int DRAWABLE_LOWER_N3 = 2131232943;
    public static final int DRAWABLE_LOWER_N4 = 2131233159;
    public static final int DRAWABLE_LOWER_N5 = 2131233331;
    public static final int DRAWABLE_LOWER_N6 = 2131233432;

    /**
     * From DRAWABLE_LOWER_N to DRAWABLE_LOWER_T the bare values run 2131231373 to 2131231379 one
     * apart; LOWER_O is one above LOWER_N in every column except 3, where it is three above.
     */
    public static final int DRAWABLE_LOWER_O = 2131231374;
    public static final int DRAWABLE_LOWER_O0 = 2131232174;
    public static final int DRAWABLE_LOWER_O1 = 2131232501;
    public static final int DRAWABLE_LOWER_O2 = 2131232718;
    public static final int DRAWABLE_LOWER_O3 = 2131232946;
    public static final int DRAWABLE_LOWER_O4 = 2131233160;
    public static final int DRAWABLE_LOWER_O5 = 2131233332;
    public static final int DRAWABLE_LOWER_O6 = 2131233433;

    /**
     * LOWER_P2, 2131232721, is three above LOWER_O2 and LOWER_P0 two above LOWER_O0; the other
     * columns step by one or two.
     */
    public static final int DRAWABLE_LOWER_P = 2131231375;
    public static final int DRAWABLE_LOWER_P0 = 2131232176;
    public static final int DRAWABLE_LOWER_P1 = 2131232502;
    public static final int DRAWABLE_LOWER_P2 = 2131232721;
    public static final int DRAWABLE_LOWER_P3 = 2131232948;
    public static final int DRAWABLE_LOWER_P4 = 2131233161;
    public static final int DRAWABLE_LOWER_P5 = 2131233333;
    public static final int DRAWABLE_LOWER_P6 = 2131233434;

    /**
     * LOWER_Q2 at 2131232736 is 15 above LOWER_P2, and LOWER_Q5 three above LOWER_P5.
     */
    public static final int DRAWABLE_LOWER_Q = 2131231376;
    public static final int DRAWABLE_LOWER_Q0 = 2131232177;
    public static final int DRAWABLE_LOWER_Q1 = 2131232503;
    public static final int DRAWABLE_LOWER_Q2 = 2131232736;
    public static final int DRAWABLE_LOWER_Q3 = 2131232949;
    public static final int DRAWABLE_LOWER_Q4 = 2131233162;
    public static final int DRAWABLE_LOWER_Q5 = 2131233336;
    public static final int DRAWABLE_LOWER_Q6 = 2131233435;

    /**
     * LOWER_R1, 2131232521, and LOWER_R5, 2131233349, are 18 and 13 above their LOWER_Q
     * counterparts, the uneven columns in this group.
     */
    public static final int DRAWABLE_LOWER_R = 2131231377;
    public static final int DRAWABLE_LOWER_R0 = 2131232179;
    public static final int DRAWABLE_LOWER_R1 = 2131232521;
    public static final int DRAWABLE_LOWER_R2 = 2131232737;
    public static final int DRAWABLE_LOWER_R3 = 2131232952;
    public static final int DRAWABLE_LOWER_R4 = 2131233163;
    public static final int DRAWABLE_LOWER_R5 = 2131233349;
    public static final int DRAWABLE_LOWER_R6 = 2131233436;

    /**
     * Group LOWER_S is one or two above LOWER_R in every column, for example LOWER_S3 2131232954
     * against LOWER_R3 2131232952.
     */
    public static final int DRAWABLE_LOWER_S = 2131231378;
    public static final int DRAWABLE_LOWER_S0 = 2131232181;
    public static final int DRAWABLE_LOWER_S1 = 2131232522;
    public static final int DRAWABLE_LOWER_S2 = 2131232738;
    public static final int DRAWABLE_LOWER_S3 = 2131232954;
    public static final int DRAWABLE_LOWER_S4 = 2131233164;
    public static final int DRAWABLE_LOWER_S5 = 2131233350;
    public static final int DRAWABLE_LOWER_S6 = 2131233437;

    /**
     * LOWER_T3, 2131232964, is ten above LOWER_S3 and LOWER_T2 five above LOWER_S2; LOWER_T closes
     * the one-apart run of bare values from LOWER_N.
     */
    public static final int DRAWABLE_LOWER_T = 2131231379;
    public static final int DRAWABLE_LOWER_T0 = 2131232182;
    public static final int DRAWABLE_LOWER_T1 = 2131232523;
    public static final int DRAWABLE_LOWER_T2 = 2131232743;
    public static final int DRAWABLE_LOWER_T3 = 2131232964;
    public static final int DRAWABLE_LOWER_T4 = 2131233165;
    public static final int DRAWABLE_LOWER_T5 = 2131233351;
    public static final int DRAWABLE_LOWER_T6 = 2131233440;

    /**
     * DRAWABLE_LOWER_U at 2131231389 is ten above DRAWABLE_LOWER_T.
     */
    public static final int DRAWABLE_LOWER_U = 2131231389;
    public static final int DRAWABLE_LOWER_U0 = 2131232183;
    public static final int DRAWABLE_LOWER_U1 = 2131232524;
    public static final int DRAWABLE_LOWER_U2 = 2131232746;
    public static final int DRAWABLE_LOWER_U3 = 2131232965;
    public static final int DRAWABLE_LOWER_U4 = 2131233166;
    public static final int DRAWABLE_LOWER_U5 = 2131233352;
    public static final int DRAWABLE_LOWER_U6 = 2131233443;

    /**
     * LOWER_V5, 2131233357, is five above LOWER_U5; the other LOWER_V entries are one to three
     * above LOWER_U's.
     */
    public static final int DRAWABLE_LOWER_V = 2131231390;
    public static final int DRAWABLE_LOWER_V0 = 2131232184;
    public static final int DRAWABLE_LOWER_V1 = 2131232525;
    public static final int DRAWABLE_LOWER_V2 = 2131232749;
    public static final int DRAWABLE_LOWER_V3 = 2131232966;
    public static final int DRAWABLE_LOWER_V4 = 2131233167;
    public static final int DRAWABLE_LOWER_V5 = 2131233357;
    public static final int DRAWABLE_LOWER_V6 = 2131233444;

    /**
     * DRAWABLE_LOWER_W at 2131231440 is 50 above DRAWABLE_LOWER_V, and LOWER_W0 is 21 above
     * LOWER_V0.
     */
    public static final int DRAWABLE_LOWER_W = 2131231440;
    public static final int DRAWABLE_LOWER_W0 = 2131232205;
    public static final int DRAWABLE_LOWER_W1 = 2131232529;
    public static final int DRAWABLE_LOWER_W2 = 2131232750;
    public static final int DRAWABLE_LOWER_W3 = 2131232967;
    public static final int DRAWABLE_LOWER_W4 = 2131233169;
    public static final int DRAWABLE_LOWER_W5 = 2131233358;
    public static final int DRAWABLE_LOWER_W6 = 2131233445;

    /**
     * DRAWABLE_LOWER_X, 2131231520, is 80 above LOWER_W; LOWER_X6 at 2131233451 is six above
     * LOWER_W6.
     */
    public static final int DRAWABLE_LOWER_X = 2131231520;
    public static final int DRAWABLE_LOWER_X0 = 2131232208;
    public static final int DRAWABLE_LOWER_X1 = 2131232531;
    public static final int DRAWABLE_LOWER_X2 = 2131232751;
    public static final int DRAWABLE_LOWER_X3 = 2131232968;
    public static final int DRAWABLE_LOWER_X4 = 2131233172;
    public static final int DRAWABLE_LOWER_X5 = 2131233359;
    public static final int DRAWABLE_LOWER_X6 = 2131233451;

    /**
     * LOWER_Y1, 2131232580, is 49 above LOWER_X1 and LOWER_Y0 twelve above LOWER_X0, while the
     * bare value is only one above.
     */
    public static final int DRAWABLE_LOWER_Y = 2131231521;
    public static final int DRAWABLE_LOWER_Y0 = 2131232220;
    public static final int DRAWABLE_LOWER_Y1 = 2131232580;
    public static final int DRAWABLE_LOWER_Y2 = 2131232754;
    public static final int DRAWABLE_LOWER_Y3 = 2131232973;
    public static final int DRAWABLE_LOWER_Y4 = 2131233175;
    public static final int DRAWABLE_LOWER_Y5 = 2131233360;
    public static final int DRAWABLE_LOWER_Y6 = 2131233454;

    /**
     * Each LOWER_Z entry lies below the upper-case A entry with the same suffix, for example
     * LOWER_Z6 2131233458 against A6 2131233459.
     */
    public static final int DRAWABLE_LOWER_Z = 2131231641;
    public static final int DRAWABLE_LOWER_Z0 = 2131232226;
    public static final int DRAWABLE_LOWER_Z1 = 2131232584;
    public static final int DRAWABLE_LOWER_Z2 = 2131232757;
    public static final int DRAWABLE_LOWER_Z3 = 2131232976;
    public static final int DRAWABLE_LOWER_Z4 = 2131233179;
    public static final int DRAWABLE_LOWER_Z5 = 2131233361;
    public static final int DRAWABLE_LOWER_Z6 = 2131233458;

    /**
     * Unlike the literals above, these copy fields of R.drawable, so their values are whatever
     * those fields hold when this class is compiled; whether Java inlines them into callers
     * depends on whether those R fields are themselves constant.
     */
    public static final int ruleCorrectIcon = R.drawable.rule_correct_icon;
    public static final int ruleIncorrectIcon = R.drawable.rule_incorrect_icon;
    /**
     * There are six icon fields from iconNoEncryption to iconGov, and five iconAlt fields below
     * with the endings Default, Alg1, Alg2, E2e and Gov; nothing in this class pairs a field in
     * one set with one in the other.
     */
    public static final int iconNoEncryption = R.drawable.icon_no_encryption;
    public static final int iconDefault = R.drawable.icon_default;
    public static final int iconEncryptAlg1 = R.drawable.icon_encrypt_alg1;
    public static final int iconEncryptAlg2 = R.drawable.icon_encrypt_alg2;
    public static final int iconE2e = R.drawable.icon_e2e;
    public static final int iconGov = R.drawable.icon_gov;
    public static final int iconAltDefault = R.drawable.icon_alt_default;
    public static final int iconAltAlg1 = R.drawable.icon_alt_alg1;
    public static final int iconAltAlg2 = R.drawable.icon_alt_alg2;
    public static final int iconAltE2e = R.drawable.icon_alt_e2e;
    public static final int iconAltGov = R.drawable.icon_alt_gov;
    /**
     * Fallback fields exist only for the Alg1 and Alg2 endings, not for Default, E2e or Gov.
     */
    public static final int iconFallbackAlg1 = R.drawable.icon_fallback_alg1;
    public static final int iconFallbackAlg2 = R.drawable.icon_fallback_alg2;
    public static final int rulesPopupBackground = R.drawable.rules_popup_background;
    /**
     * Each monitor icon has a base field and one ending in Primary, read from separately named
     * R.drawable fields.
     */
    public static final int monitorTypeThreeIcon = R.drawable.monitor_type_three_icon;
    public static final int monitorTypeThreeIconPrimary = R.drawable.monitor_type_three_icon_primary;
    public static final int monitorDefaultIcon = R.drawable.monitor_default_icon;
    public static final int monitorDefaultIconPrimary = R.drawable.monitor_default_icon_primary;
    public static final int defaultPlaceholder = R.drawable.default_placeholder;
    public static final int defaultError = R.drawable.default_error;
    public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
    public static final int avatarDefault = R.drawable.avatar_default;
    public static final int ic_menu_selected = R.drawable.ic_menu_selected;
}
