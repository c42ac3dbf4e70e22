/*
 * Defines named integer constants and nothing else: no methods and no mutable state. There is one
 * group per letter in two series. The upper series has a base field plus suffixes 0 to 2. The
 * lower series has a base field plus suffixes 0 to 2, and also suffix 3 for A through N. Most
 * fields are compile-time constants whose values are copied into any class that reads them. Three
 * lower suffix-2 fields are blank finals that get their values only when this class's static
 * initializer runs.
 */
package app.resources6;

/**
 * Every member is static, so no instance is ever needed. Because the class is final, no subclass
 * can add or shadow members.
 */
public final class ResourceIds5 {
    /**
     * The base upper fields run without gaps from 2131230763 for A to 2131230788 for Z. The series
     * starts one past RES_Z_LOWER (2131230762), and RES_A0_LOWER (2131230789) picks up one past
     * RES_Z. Each field here is a constant variable, so javac inlines its value into every class
     * that uses it. Changing a number therefore takes effect only in classes that are recompiled.
     * Such a field may also serve as a switch case label.
     */
    public static final int RES_A = 2131230763;
    /**
     * The suffix-0 upper fields ascend from A to Z but leave gaps. RES_A0 (2131230815) is exactly
     * one past RES_Z0_LOWER (2131230814), and RES_B0 then jumps to 2131230841.
     */
    public static final int RES_A0 = 2131230815;
    public static final int RES_A1 = 2131231165;
    /**
     * The suffix-2 upper fields A2 to E2 are consecutive, from 2131231725 to 2131231729. They
     * follow directly after RES_Z2_LOWER (2131231724). From F2 onward the values skip ahead,
     * starting at 2131231738.
     */
    public static final int RES_A2 = 2131231725;
    public static final int RES_B = 2131230764;
    public static final int RES_B0 = 2131230841;
    public static final int RES_B1 = 2131231166;
    public static final int RES_B2 = 2131231726;
    public static final int RES_C = 2131230765;
    public static final int RES_C0 = 2131230842;
    public static final int RES_C1 = 2131231167;
    public static final int RES_C2 = 2131231727;
    public static final int RES_D = 2131230766;
    public static final int RES_D0 = 2131230854;
    public static final int RES_D1 = 2131231188;
    public static final int RES_D2 = 2131231728;
    public static final int RES_E = 2131230767;
    public static final int RES_E0 = 2131230859;
    public static final int RES_E1 = 2131231190;
    public static final int RES_E2 = 2131231729;
    public static final int RES_F = 2131230768;
    public static final int RES_F0 = 2131230889;
    public static final int RES_F1 = 2131231202;
    public static final int RES_F2 = 2131231738;
    public static final int RES_G = 2131230769;
    public static final int RES_G0 = 2131230891;
    public static final int RES_G1 = 2131231203;
    public static final int RES_G2 = 2131231739;
    public static final int RES_H = 2131230770;
    public static final int RES_H0 = 2131230905;
    public static final int RES_H1 = 2131231236;
    public static final int RES_H2 = 2131231740;
    public static final int RES_I = 2131230771;
    public static final int RES_I0 = 2131230907;
    public static final int RES_I1 = 2131231237;
    public static final int RES_I2 = 2131231741;
    public static final int RES_J = 2131230772;
    public static final int RES_J0 = 2131230908;
    public static final int RES_J1 = 2131231239;
    public static final int RES_J2 = 2131231742;
    public static final int RES_K = 2131230773;
    public static final int RES_K0 = 2131230915;
    public static final int RES_K1 = 2131231243;
    public static final int RES_K2 = 2131231743;
    public static final int RES_L = 2131230774;
    public static final int RES_L0 = 2131231005;
    public static final int RES_L1 = 2131231244;
    public static final int RES_L2 = 2131231744;
    public static final int RES_M = 2131230775;
    public static final int RES_M0 = 2131231007;
    public static final int RES_M1 = 2131231245;
    public static final int RES_M2 = 2131231745;
    public static final int RES_N = 2131230776;
    public static final int RES_N0 = 2131231018;
    public static final int RES_N1 = 2131231246;
    public static final int RES_N2 = 2131231746;
    public static final int RES_O = 2131230777;
    public static final int RES_O0 = 2131231029;
    public static final int RES_O1 = 2131231247;
    public static final int RES_O2 = 2131231747;
    public static final int RES_P = 2131230778;
    public static final int RES_P0 = 2131231036;
    public static final int RES_P1 = 2131231248;
    public static final int RES_P2 = 2131231751;
    public static final int RES_Q = 2131230779;
    public static final int RES_Q0 = 2131231037;
    public static final int RES_Q1 = 2131231249;
    public static final int RES_Q2 = 2131231754;
    public static final int RES_R = 2131230780;
    public static final int RES_R0 = 2131231070;
    public static final int RES_R1 = 2131231250;
    public static final int RES_R2 = 2131231755;
    public static final int RES_S = 2131230781;
    public static final int RES_S0 = 2131231071;
    public static final int RES_S1 = 2131231251;
    public static final int RES_S2 = 2131231756;
    public static final int RES_T = 2131230782;
    public static final int RES_T0 = 2131231072;
    public static final int RES_T1 = 2131231252;
    public static final int RES_T2 = 2131231757;
    public static final int RES_U = 2131230783;
    public static final int RES_U0 = 2131231073;
    public static final int RES_U1 = 2131231298;
    public static final int RES_U2 = 2131231758;
    public static final int RES_V = 2131230784;
    public static final int RES_V0 = 2131231082;
    public static final int RES_V1 = 2131231319;
    public static final int RES_V2 = 2131231759;
    public static final int RES_W = 2131230785;
    public static final int RES_W0 = 2131231083;
    public static final int RES_W1 = 2131231343;
    public static final int RES_W2 = 2131231760;
    public static final int RES_X = 2131230786;
    public static final int RES_X0 = 2131231084;
    public static final int RES_X1 = 2131231345;
    public static final int RES_X2 = 2131231766;
    public static final int RES_Y = 2131230787;
    public static final int RES_Y0 = 2131231085;
    public static final int RES_Y1 = 2131231358;
    public static final int RES_Y2 = 2131231770;
    public static final int RES_Z = 2131230788;
    public static final int RES_Z0 = 2131231088;
    public static final int RES_Z1 = 2131231397;
    public static final int RES_Z2 = 2131231771;
    /**
     * The base lower fields hold the smallest values in the class, consecutive from 2131230737 to
     * 2131230762. Together with RES_A..RES_Z and the suffix-0 lower fields they cover 2131230737
     * through 2131230814 without a gap. That span is 78 values, which is exactly 3 × 26 letters.
     */
    public static final int RES_A_LOWER = 2131230737;
    public static final int RES_A0_LOWER = 2131230789;
    public static final int RES_A1_LOWER = 2131231089;
    public static final int RES_A2_LOWER = 2131231426;
    /**
     * A suffix-3 field exists only for the letters A through N. From O on, each lower group ends
     * at suffix 2, so code that picks a suffix-3 field by letter has nothing to pick for O to Z.
     */
    public static final int RES_A3_LOWER = 2131231772;
    public static final int RES_B_LOWER = 2131230738;
    public static final int RES_B0_LOWER = 2131230790;
    public static final int RES_B1_LOWER = 2131231098;
    public static final int RES_B2_LOWER = 2131231427;
    public static final int RES_B3_LOWER = 2131231775;
    public static final int RES_C_LOWER = 2131230739;
    public static final int RES_C0_LOWER = 2131230791;
    public static final int RES_C1_LOWER = 2131231106;
    /**
     * This field is a blank final with no initializer, so it is not a constant variable. Its value
     * is not inlined into other classes, and it cannot be used as a switch case label or an
     * annotation element value. Readers get the value from this class at run time, once the static
     * initializer has assigned it. The compiler requires exactly one assignment on every path
     * through the static initializer.
     */
    public static final int RES_C2_LOWER;
    public static final int RES_C3_LOWER = 2131231777;
    public static final int RES_D_LOWER = 2131230740;
    public static final int RES_D0_LOWER = 2131230792;
    public static final int RES_D1_LOWER = 2131231107;
    public static final int RES_D2_LOWER = 2131231429;
    public static final int RES_D3_LOWER = 2131231798;
    public static final int RES_E_LOWER = 2131230741;
    public static final int RES_E0_LOWER = 2131230793;
    public static final int RES_E1_LOWER = 2131231108;
    /**
     * Like RES_C2_LOWER, this field gets its value only from the static initializer below, so
     * other classes read it at run time instead of having it inlined.
     */
    public static final int RES_E2_LOWER;
    public static final int RES_E3_LOWER = 2131231801;
    public static final int RES_F_LOWER = 2131230742;
    public static final int RES_F0_LOWER = 2131230794;
    public static final int RES_F1_LOWER = 2131231109;
    public static final int RES_F2_LOWER = 2131231495;
    public static final int RES_F3_LOWER = 2131231837;
    public static final int RES_G_LOWER = 2131230743;
    public static final int RES_G0_LOWER = 2131230795;
    public static final int RES_G1_LOWER = 2131231110;
    public static final int RES_G2_LOWER = 2131231496;
    public static final int RES_G3_LOWER = 2131231838;
    public static final int RES_H_LOWER = 2131230744;
    public static final int RES_H0_LOWER = 2131230796;
    public static final int RES_H1_LOWER = 2131231111;
    public static final int RES_H2_LOWER = 2131231497;
    public static final int RES_H3_LOWER = 2131231853;
    public static final int RES_I_LOWER = 2131230745;
    public static final int RES_I0_LOWER = 2131230797;
    public static final int RES_I1_LOWER = 2131231112;
    public static final int RES_I2_LOWER = 2131231498;
    public static final int RES_I3_LOWER = 2131231854;
    public static final int RES_J_LOWER = 2131230746;
    public static final int RES_J0_LOWER = 2131230798;
    public static final int RES_J1_LOWER = 2131231113;
    public static final int RES_J2_LOWER = 2131231519;
    public static final int RES_J3_LOWER = 2131231855;
    public static final int RES_K_LOWER = 2131230747;
    public static final int RES_K0_LOWER = 2131230799;
    public static final int RES_K1_LOWER = 2131231114;
    public static final int RES_K2_LOWER = 2131231536;
    public static final int RES_K3_LOWER = 2131231856;
    public static final int RES_L_LOWER = 2131230748;
    public static final int RES_L0_LOWER = 2131230800;
    public static final int RES_L1_LOWER = 2131231115;
    public static final int RES_L2_LOWER = 2131231573;
    public static final int RES_L3_LOWER = 2131231889;
    public static final int RES_M_LOWER = 2131230749;
    public static final int RES_M0_LOWER = 2131230801;
    public static final int RES_M1_LOWER = 2131231116;
    public static final int RES_M2_LOWER = 2131231574;
    public static final int RES_M3_LOWER = 2131231894;
    public static final int RES_N_LOWER = 2131230750;
    public static final int RES_N0_LOWER = 2131230802;
    public static final int RES_N1_LOWER = 2131231117;
    public static final int RES_N2_LOWER = 2131231575;
    public static final int RES_N3_LOWER = 2131231895;
    public static final int RES_O_LOWER = 2131230751;
    public static final int RES_O0_LOWER = 2131230803;
    public static final int RES_O1_LOWER = 2131231118;
    public static final int RES_O2_LOWER = 2131231583;
    public static final int RES_P_LOWER = 2131230752;
    public static final int RES_P0_LOWER = 2131230804;
    public static final int RES_P1_LOWER = 2131231119;
    public static final int RES_P2_LOWER = 2131231588;
    public static final int RES_Q_LOWER = 2131230753;
    public static final int RES_Q0_LOWER = 2131230805;
    public static final int RES_Q1_LOWER = 2131231120;
    public static final int RES_Q2_LOWER = 2131231589;
    public static final int RES_R_LOWER = 2131230754;
    public static final int RES_R0_LOWER = 2131230806;
    public static final int RES_R1_LOWER = 2131231121;
    /**
     * This is the third blank final. Its value follows RES_Q2_LOWER (2131231589) by one, but like
     * the other two it is set only when this class initializes.
     */
    public static final int RES_R2_LOWER;
    public static final int RES_S_LOWER = 2131230755;
    public static final int RES_S0_LOWER = 2131230807;
    public static final int RES_S1_LOWER = 2131231122;
    public static final int RES_S2_LOWER = 2131231673;
    public static final int RES_T_LOWER = 2131230756;
    public static final int RES_T0_LOWER = 2131230808;
    public static final int RES_T1_LOWER = 2131231123;
    public static final int RES_T2_LOWER = 2131231718;
    public static final int RES_U_LOWER = 2131230757;
    public static final int RES_U0_LOWER = 2131230809;
    public static final int RES_U1_LOWER = 2131231124;
    public static final int RES_U2_LOWER = 2131231719;
    public static final int RES_V_LOWER = 2131230758;
    public static final int RES_V0_LOWER = 2131230810;
    public static final int RES_V1_LOWER = 2131231125;
    public static final int RES_V2_LOWER = 2131231720;
    public static final int RES_W_LOWER = 2131230759;
    public static final int RES_W0_LOWER = 2131230811;
    public static final int RES_W1_LOWER = 2131231126;
    public static final int RES_W2_LOWER = 2131231721;
    public static final int RES_X_LOWER = 2131230760;
    public static final int RES_X0_LOWER = 2131230812;
    public static final int RES_X1_LOWER = 2131231127;
    public static final int RES_X2_LOWER = 2131231722;
    public static final int RES_Y_LOWER = 2131230761;
    public static final int RES_Y0_LOWER = 2131230813;
    public static final int RES_Y1_LOWER = 2131231163;
    public static final int RES_Y2_LOWER = 2131231723;
    public static final int RES_Z_LOWER = 2131230762;
    public static final int RES_Z0_LOWER = 2131230814;
    public static final int RES_Z1_LOWER = 2131231164;
    public static final int RES_Z2_LOWER = 2131231724;

    static {
        // The static initializer runs once, when the class is initialized, and gives each of the
        // three blank finals its single permitted assignment. Dropping any of these lines, or
        // assigning the same field twice, fails compilation. The values keep the lower suffix-2
        // series in order. 2131231428 falls between RES_B2_LOWER (2131231427) and RES_D2_LOWER
        // (2131231429). 2131231430 comes right after RES_D2_LOWER. 2131231590 comes right after
        // RES_Q2_LOWER.
        RES_C2_LOWER = 2131231428;
        RES_E2_LOWER = 2131231430;
        RES_R2_LOWER = 2131231590;
    }
}
