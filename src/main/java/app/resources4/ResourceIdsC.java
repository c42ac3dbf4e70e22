/*
 * Holds resource ids in the 0x7F08 range as public int constants, and each value is its name's hex
 * digits read as a number, for example 0x7F080011 = 2131230737. Most fields have literal
 * initializers and so are compile-time constants, which code that uses them gets fixed at its own
 * compile time. The nine blank finals are set in the static block, so they are read from this
 * class at run time and cannot appear in constant expressions. There are no methods and no mutable
 * state.
 */
package app.resources4;

/**
 * Resource ids; each constant is named after its hexadecimal value.
 */
public final class ResourceIdsC {
    /**
     * The base 0x7F080000 is 2131230720, and 0x11 is 17, so this value is 2131230737. The run from
     * 0x11 to 0x5F has no gaps and holds 79 constants, each one above the last.
     */
    public static final int ID_7F080011 = 2131230737;

    public static final int ID_7F080012 = 2131230738;

    public static final int ID_7F080013 = 2131230739;

    public static final int ID_7F080014 = 2131230740;

    public static final int ID_7F080015 = 2131230741;

    public static final int ID_7F080016 = 2131230742;

    public static final int ID_7F080017 = 2131230743;

    public static final int ID_7F080018 = 2131230744;

    public static final int ID_7F080019 = 2131230745;

    /**
     * 0x1A is 26, so the value is 2131230746. Hex letters sort after 9 and before 0x20.
     */
    public static final int ID_7F08001A = 2131230746;

    public static final int ID_7F08001B = 2131230747;

    public static final int ID_7F08001C = 2131230748;

    public static final int ID_7F08001D = 2131230749;

    public static final int ID_7F08001E = 2131230750;

    public static final int ID_7F08001F = 2131230751;

    public static final int ID_7F080020 = 2131230752;

    public static final int ID_7F080021 = 2131230753;

    public static final int ID_7F080022 = 2131230754;

    public static final int ID_7F080023 = 2131230755;

    public static final int ID_7F080024 = 2131230756;

    public static final int ID_7F080025 = 2131230757;

    public static final int ID_7F080026 = 2131230758;

    public static final int ID_7F080027 = 2131230759;

    public static final int ID_7F080028 = 2131230760;

    public static final int ID_7F080029 = 2131230761;

    public static final int ID_7F08002A = 2131230762;

    public static final int ID_7F08002B = 2131230763;

    public static final int ID_7F08002C = 2131230764;

    public static final int ID_7F08002D = 2131230765;

    public static final int ID_7F08002E = 2131230766;

    public static final int ID_7F08002F = 2131230767;

    public static final int ID_7F080030 = 2131230768;

    public static final int ID_7F080031 = 2131230769;

    public static final int ID_7F080032 = 2131230770;

    public static final int ID_7F080033 = 2131230771;

    public static final int ID_7F080034 = 2131230772;

    public static final int ID_7F080035 = 2131230773;

    public static final int ID_7F080036 = 2131230774;

    public static final int ID_7F080037 = 2131230775;

    public static final int ID_7F080038 = 2131230776;

    public static final int ID_7F080039 = 2131230777;

    public static final int ID_7F08003A = 2131230778;

    public static final int ID_7F08003B = 2131230779;

    public static final int ID_7F08003C = 2131230780;

    public static final int ID_7F08003D = 2131230781;

    public static final int ID_7F08003E = 2131230782;

    public static final int ID_7F08003F = 2131230783;

    public static final int ID_7F080040 = 2131230784;

    public static final int ID_7F080041 = 2131230785;

    public static final int ID_7F080042 = 2131230786;

    public static final int ID_7F080043 = 2131230787;

    public static final int ID_7F080044 = 2131230788;

    public static final int ID_7F080045 = 2131230789;

    public static final int ID_7F080046 = 2131230790;

    public static final int ID_7F080047 = 2131230791;

    public static final int ID_7F080048 = 2131230792;

    public static final int ID_7F080049 = 2131230793;

    public static final int ID_7F08004A = 2131230794;

    public static final int ID_7F08004B = 2131230795;

    public static final int ID_7F08004C = 2131230796;

    public static final int ID_7F08004D = 2131230797;

    public static final int ID_7F08004E = 2131230798;

    public static final int ID_7F08004F = 2131230799;

    public static final int ID_7F080050 = 2131230800;

    public static final int ID_7F080051 = 2131230801;

    public static final int ID_7F080052 = 2131230802;

    public static final int ID_7F080053 = 2131230803;

    public static final int ID_7F080054 = 2131230804;

    public static final int ID_7F080055 = 2131230805;

    public static final int ID_7F080056 = 2131230806;

    public static final int ID_7F080057 = 2131230807;

    public static final int ID_7F080058 = 2131230808;

    public static final int ID_7F080059 = 2131230809;

    public static final int ID_7F08005A = 2131230810;

    public static final int ID_7F08005B = 2131230811;

    public static final int ID_7F08005C = 2131230812;

    public static final int ID_7F08005D = 2131230813;

    public static final int ID_7F08005E = 2131230814;

    public static final int ID_7F08005F = 2131230815;

    /**
     * 0x79 is 121, which gives 2131230841. No constant covers 0x60 to 0x78.
     */
    public static final int ID_7F080079 = 2131230841;

    public static final int ID_7F08007A = 2131230842;

    public static final int ID_7F0800B9 = 2131230905;

    /**
     * This is a blank final; the static block sets it to 2131230907 (0xBB, which is 187 past the
     * base). Unlike ID_7F0800B9 above, it cannot be a switch case label or an annotation value.
     */
    public static final int ID_7F0800BB;

    public static final int ID_7F0800BC;

    public static final int ID_7F08015E = 2131231070;

    public static final int ID_7F08015F = 2131231071;

    public static final int ID_7F080160 = 2131231072;

    public static final int ID_7F080161 = 2131231073;

    public static final int ID_7F08016A = 2131231082;

    public static final int ID_7F08016B = 2131231083;

    public static final int ID_7F08016C = 2131231084;

    public static final int ID_7F08016D = 2131231085;

    public static final int ID_7F0801BB = 2131231163;

    public static final int ID_7F0801BC = 2131231164;

    public static final int ID_7F0801BD = 2131231165;

    public static final int ID_7F0801BE = 2131231166;

    public static final int ID_7F0801BF = 2131231167;

    /**
     * This is a blank final; 0x1D4 is 468, so the static block assigns it 2131230720 + 468 =
     * 2131231188.
     */
    public static final int ID_7F0801D4;

    public static final int ID_7F080204 = 2131231236;

    public static final int ID_7F080205 = 2131231237;

    public static final int ID_7F080207 = 2131231239;

    public static final int ID_7F08020B = 2131231243;

    public static final int ID_7F08020C = 2131231244;

    public static final int ID_7F08020D = 2131231245;

    public static final int ID_7F08020E = 2131231246;

    public static final int ID_7F08020F = 2131231247;

    public static final int ID_7F080210 = 2131231248;

    public static final int ID_7F080211 = 2131231249;

    public static final int ID_7F080212 = 2131231250;

    public static final int ID_7F080213 = 2131231251;

    public static final int ID_7F080214 = 2131231252;

    /**
     * 0x257 is 599. The static block gives this field 2131231319, ID_7F080271 2131231345 and
     * ID_7F0802A5 2131231397, while ID_7F08026F between them is the inline constant 2131231343.
     */
    public static final int ID_7F080257;

    public static final int ID_7F08026F = 2131231343;

    public static final int ID_7F080271;

    public static final int ID_7F0802A5;

    public static final int ID_7F0802C2 = 2131231426;

    public static final int ID_7F080307 = 2131231495;

    public static final int ID_7F080308 = 2131231496;

    public static final int ID_7F080309 = 2131231497;

    public static final int ID_7F08030A = 2131231498;

    public static final int ID_7F08031F;

    public static final int ID_7F080330 = 2131231536;

    public static final int ID_7F08035F;

    public static final int ID_7F080364 = 2131231588;

    public static final int ID_7F080365;

    /**
     * 0x3E6 is 998, which gives 2131231718. The ten constants up to 0x3EF each rise by one.
     */
    public static final int ID_7F0803E6 = 2131231718;

    public static final int ID_7F0803E7 = 2131231719;

    public static final int ID_7F0803E8 = 2131231720;

    public static final int ID_7F0803E9 = 2131231721;

    public static final int ID_7F0803EA = 2131231722;

    public static final int ID_7F0803EB = 2131231723;

    public static final int ID_7F0803EC = 2131231724;

    public static final int ID_7F0803ED = 2131231725;

    public static final int ID_7F0803EE = 2131231726;

    public static final int ID_7F0803EF = 2131231727;

    public static final int ID_7F0803FA = 2131231738;

    public static final int ID_7F0803FB = 2131231739;

    public static final int ID_7F0803FC = 2131231740;

    public static final int ID_7F0803FD = 2131231741;

    public static final int ID_7F0803FE = 2131231742;

    public static final int ID_7F0803FF = 2131231743;

    public static final int ID_7F080400 = 2131231744;

    public static final int ID_7F080401 = 2131231745;

    public static final int ID_7F080402 = 2131231746;

    public static final int ID_7F080403 = 2131231747;

    /**
     * 0x407 is 1031, so the value is 2131231751. Ids here are sparse: 0x404 to 0x406 and 0x408 to
     * 0x409 have no constant.
     */
    public static final int ID_7F080407 = 2131231751;

    public static final int ID_7F08040A = 2131231754;

    public static final int ID_7F08040B = 2131231755;

    public static final int ID_7F08040C = 2131231756;

    public static final int ID_7F08040D = 2131231757;

    public static final int ID_7F08040E = 2131231758;

    public static final int ID_7F08040F = 2131231759;

    public static final int ID_7F080410 = 2131231760;

    public static final int ID_7F080416 = 2131231766;

    public static final int ID_7F08041A = 2131231770;

    public static final int ID_7F08041B = 2131231771;

    public static final int ID_7F08041C = 2131231772;

    public static final int ID_7F08041F = 2131231775;

    public static final int ID_7F08046D = 2131231853;

    public static final int ID_7F08046E = 2131231854;

    public static final int ID_7F08046F = 2131231855;

    public static final int ID_7F080470 = 2131231856;

    public static final int ID_7F080491 = 2131231889;

    public static final int ID_7F080496 = 2131231894;

    /**
     * 0x497 is 1175, so the value is 2131231895, the largest in this class. It is well below
     * Integer.MAX_VALUE, so the value is a positive int.
     */
    public static final int ID_7F080497 = 2131231895;

    // Assigned here rather than inline, so these are not compile-time constants.
    static {
        // Each line must assign a field declared without an initializer above, exactly once, or
        // the class will not compile. 0xBB is 187, so 2131230720 + 187 = 2131230907.
        ID_7F0800BB = 2131230907;
        ID_7F0800BC = 2131230908;
        ID_7F0801D4 = 2131231188;
        ID_7F080257 = 2131231319;
        ID_7F080271 = 2131231345;
        ID_7F0802A5 = 2131231397;
        ID_7F08031F = 2131231519;
        ID_7F08035F = 2131231583;
        ID_7F080365 = 2131231589;
    }
}
