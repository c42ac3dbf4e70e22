/*
 * Holds resource ids in the 0x7F07 range as public int constants, plus four ids taken from the
 * imported R class's dimen entries. Each ID_ value is the decimal form of the hex digits in its
 * name, for example 0x7F070000 = 2131165184. Most fields have literal initializers, so they are
 * constant variables: code that reads them gets the number fixed at its own compile time, and
 * changing a value here means recompiling that code. The blank finals set in the static block are
 * read from this class when code runs, and reading one triggers class initialization. There are no
 * methods and no mutable state.
 */
package app.resources4;

import com.attofficeathand.android.R;

/**
 * Resource ids; each constant is named after its hexadecimal value.
 */
public final class ResourceIdsB {
    /**
     * 0x7F000000 is 2130706432 and 0x70000 is 458752, so 0x7F070000 is 2131165184. This is the
     * base, and each constant below adds the last four hex digits of its name to it.
     */
    public static final int ID_7F070000 = 2131165184;

    public static final int ID_7F070001 = 2131165185;

    public static final int ID_7F070002 = 2131165186;

    public static final int ID_7F070003 = 2131165187;

    public static final int ID_7F070004 = 2131165188;

    public static final int ID_7F070005 = 2131165189;

    public static final int ID_7F070006 = 2131165190;

    public static final int ID_7F070007 = 2131165191;

    public static final int ID_7F070008 = 2131165192;

    public static final int ID_7F070009 = 2131165193;

    /**
     * Hex letters count from ten, so 0x7F07000A is the base plus 10, which gives 2131165194. The A
     * to F suffixes therefore fall between ...9 and ...10 in numeric order.
     */
    public static final int ID_7F07000A = 2131165194;

    public static final int ID_7F07000B = 2131165195;

    public static final int ID_7F07000C = 2131165196;

    public static final int ID_7F07000D = 2131165197;

    public static final int ID_7F07000E = 2131165198;

    public static final int ID_7F07000F = 2131165199;

    /**
     * 0x10 is 16, not 10, so this value is 2131165184 + 16 = 2131165200. Reading the suffix as
     * decimal would give the value of ID_7F07000A instead.
     */
    public static final int ID_7F070010 = 2131165200;

    public static final int ID_7F070011 = 2131165201;

    public static final int ID_7F070012 = 2131165202;

    public static final int ID_7F070013 = 2131165203;

    public static final int ID_7F070014 = 2131165204;

    public static final int ID_7F070015 = 2131165205;

    public static final int ID_7F070016 = 2131165206;

    public static final int ID_7F070017 = 2131165207;

    public static final int ID_7F070018 = 2131165208;

    public static final int ID_7F070019 = 2131165209;

    public static final int ID_7F07001A = 2131165210;

    public static final int ID_7F07001B = 2131165211;

    public static final int ID_7F07001C = 2131165212;

    public static final int ID_7F07001D = 2131165213;

    public static final int ID_7F07001E = 2131165214;

    public static final int ID_7F07001F = 2131165215;

    public static final int ID_7F070020 = 2131165216;

    public static final int ID_7F070021 = 2131165217;

    public static final int ID_7F070022 = 2131165218;

    public static final int ID_7F070023 = 2131165219;

    public static final int ID_7F070024 = 2131165220;

    public static final int ID_7F070025 = 2131165221;

    public static final int ID_7F070026 = 2131165222;

    public static final int ID_7F070027 = 2131165223;

    public static final int ID_7F070028 = 2131165224;

    public static final int ID_7F070029 = 2131165225;

    public static final int ID_7F07002A = 2131165226;

    public static final int ID_7F07002B = 2131165227;

    public static final int ID_7F07002C = 2131165228;

    public static final int ID_7F07002D = 2131165229;

    public static final int ID_7F07002E = 2131165230;

    public static final int ID_7F07002F = 2131165231;

    public static final int ID_7F070030 = 2131165232;

    public static final int ID_7F070031 = 2131165233;

    public static final int ID_7F070032 = 2131165234;

    public static final int ID_7F070033 = 2131165235;

    public static final int ID_7F070034 = 2131165236;

    public static final int ID_7F070035 = 2131165237;

    public static final int ID_7F070036 = 2131165238;

    public static final int ID_7F070037 = 2131165239;

    public static final int ID_7F070038 = 2131165240;

    public static final int ID_7F070039 = 2131165241;

    public static final int ID_7F07003A = 2131165242;

    public static final int ID_7F07003B = 2131165243;

    public static final int ID_7F07003C = 2131165244;

    public static final int ID_7F07003D = 2131165245;

    public static final int ID_7F07003E = 2131165246;

    public static final int ID_7F07003F = 2131165247;

    public static final int ID_7F070040 = 2131165248;

    public static final int ID_7F070041 = 2131165249;

    public static final int ID_7F070042 = 2131165250;

    public static final int ID_7F070043 = 2131165251;

    public static final int ID_7F070044 = 2131165252;

    public static final int ID_7F070045 = 2131165253;

    public static final int ID_7F070046 = 2131165254;

    public static final int ID_7F070047 = 2131165255;

    public static final int ID_7F070048 = 2131165256;

    public static final int ID_7F070049 = 2131165257;

    public static final int ID_7F07004A = 2131165258;

    public static final int ID_7F07004B = 2131165259;

    public static final int ID_7F07004C = 2131165260;

    public static final int ID_7F07004D = 2131165261;

    public static final int ID_7F07004E = 2131165262;

    public static final int ID_7F07004F = 2131165263;

    /**
     * The first contiguous run, from 0x0000 to 0x0050, ends here. The next constant is 0x7F070052,
     * and 0x7F070051 (2131165265) has no name, so code that steps through ids by adding one cannot
     * assume each value in a range has a constant here.
     */
    public static final int ID_7F070050 = 2131165264;

    public static final int ID_7F070052 = 2131165266;

    /**
     * 0x74 is 116, so the value is 2131165184 + 116 = 2131165300. The 33 ids between 0x52 and 0x74
     * have no constant in this class.
     */
    public static final int ID_7F070074 = 2131165300;

    /**
     * This is a blank final; the static block sets it to 2131165306, the base plus 0x7A (122).
     * Because it is not a constant variable, it cannot serve as a switch case label or an
     * annotation element, unlike its neighbours that have inline literals.
     */
    public static final int ID_7F07007A;

    public static final int ID_7F07007B;

    public static final int ID_7F07008A;

    public static final int ID_7F07008B;

    /**
     * This field has an inline literal even though the fields around it are blank finals, so it is
     * a compile-time constant. 0x8C is 140, and 2131165184 + 140 = 2131165324. Code that uses it
     * has the number folded in at compile time, whereas ID_7F07008B and ID_7F07008D are read from
     * this class at run time.
     */
    public static final int ID_7F07008C = 2131165324;

    public static final int ID_7F07008D;

    public static final int ID_7F07008E;

    public static final int ID_7F07008F = 2131165327;

    /**
     * 0xAE is 174, which gives 2131165358. This short run and the one from 0xBE to 0xC4 are
     * separate groups, each rising by one per constant.
     */
    public static final int ID_7F0700AE = 2131165358;

    public static final int ID_7F0700AF = 2131165359;

    public static final int ID_7F0700B0 = 2131165360;

    public static final int ID_7F0700B3 = 2131165363;

    public static final int ID_7F0700BE = 2131165374;

    public static final int ID_7F0700BF = 2131165375;

    public static final int ID_7F0700C0 = 2131165376;

    public static final int ID_7F0700C1 = 2131165377;

    public static final int ID_7F0700C2 = 2131165378;

    public static final int ID_7F0700C3 = 2131165379;

    public static final int ID_7F0700C4 = 2131165380;

    /**
     * 0xC8 is 200, so the value is 2131165384. No constant covers 0xC5 to 0xC7.
     */
    public static final int ID_7F0700C8 = 2131165384;

    public static final int ID_7F0700C9 = 2131165385;

    public static final int ID_7F0700CA = 2131165386;

    /**
     * This is a blank final, set in the static block to 2131165443 (the base plus 0x103, which is
     * 259). Adding an initializer here as well would not compile, because a final field may be
     * assigned only once.
     */
    public static final int ID_7F070103;

    /**
     * 0x105 is 261, which gives 2131165445. Neither 0x104 nor 0x106 has a constant, so
     * neighbouring values do not all have names.
     */
    public static final int ID_7F070105 = 2131165445;

    public static final int ID_7F070107 = 2131165447;

    public static final int ID_7F070108 = 2131165448;

    public static final int ID_7F070109 = 2131165449;

    public static final int ID_7F07010A = 2131165450;

    public static final int ID_7F07010B = 2131165451;

    public static final int ID_7F07010C = 2131165452;

    public static final int ID_7F07010D = 2131165453;

    public static final int ID_7F07010E = 2131165454;

    public static final int ID_7F07010F = 2131165455;

    /**
     * The count carries past 0xFF: 0x110 is 272, and 2131165184 + 272 = 2131165456.
     */
    public static final int ID_7F070110 = 2131165456;

    public static final int ID_7F070111 = 2131165457;

    public static final int ID_7F070112 = 2131165458;

    public static final int ID_7F070113 = 2131165459;

    public static final int ID_7F070114 = 2131165460;

    public static final int ID_7F070115 = 2131165461;

    public static final int ID_7F070116 = 2131165462;

    public static final int ID_7F070117 = 2131165463;

    public static final int ID_7F070118 = 2131165464;

    public static final int ID_7F070119 = 2131165465;

    public static final int ID_7F07011A = 2131165466;

    public static final int ID_7F07011B = 2131165467;

    public static final int ID_7F07011C = 2131165468;

    public static final int ID_7F07011D = 2131165469;

    public static final int ID_7F07011E = 2131165470;

    public static final int ID_7F07011F = 2131165471;

    public static final int ID_7F070120 = 2131165472;

    public static final int ID_7F070121 = 2131165473;

    public static final int ID_7F070122 = 2131165474;

    public static final int ID_7F070123 = 2131165475;

    public static final int ID_7F070124 = 2131165476;

    public static final int ID_7F070125 = 2131165477;

    public static final int ID_7F070126 = 2131165478;

    public static final int ID_7F070127 = 2131165479;

    public static final int ID_7F070128 = 2131165480;

    public static final int ID_7F070129 = 2131165481;

    public static final int ID_7F07012A = 2131165482;

    public static final int ID_7F07012B = 2131165483;

    public static final int ID_7F07012C = 2131165484;

    public static final int ID_7F07012D = 2131165485;

    public static final int ID_7F07012E = 2131165486;

    public static final int ID_7F07012F = 2131165487;

    public static final int ID_7F070130 = 2131165488;

    public static final int ID_7F070131 = 2131165489;

    public static final int ID_7F070132 = 2131165490;

    public static final int ID_7F070133 = 2131165491;

    public static final int ID_7F070134 = 2131165492;

    public static final int ID_7F070135 = 2131165493;

    /**
     * 0x1A2 is 418, so the value is 2131165602. The jump from 0x135 leaves 108 ids with no
     * constant here.
     */
    public static final int ID_7F0701A2 = 2131165602;

    public static final int ID_7F0701A3 = 2131165603;

    public static final int ID_7F0701BA = 2131165626;

    /**
     * The static block sets this to 2131165630 (0x1BE, which is 446 past the base), while its
     * neighbour ID_7F0701BF has an inline literal. Because the two kinds are interleaved, check
     * each field before using it in a constant expression.
     */
    public static final int ID_7F0701BE;

    public static final int ID_7F0701BF = 2131165631;

    public static final int ID_7F0701C0;

    public static final int ID_7F0701C2 = 2131165634;

    public static final int ID_7F0701C3 = 2131165635;

    public static final int ID_7F0701C4 = 2131165636;

    /**
     * All four ids from 0x1D0 to 0x1D3 are blank finals, which the static block sets to 2131165648
     * through 2131165651. None of them is a compile-time constant.
     */
    public static final int ID_7F0701D0;

    public static final int ID_7F0701D1;

    public static final int ID_7F0701D2;

    public static final int ID_7F0701D3;

    /**
     * 0x1F5 is 501, which gives 2131165685. The seven constants up to 0x1FB each rise by one.
     */
    public static final int ID_7F0701F5 = 2131165685;

    public static final int ID_7F0701F6 = 2131165686;

    public static final int ID_7F0701F7 = 2131165687;

    public static final int ID_7F0701F8 = 2131165688;

    public static final int ID_7F0701F9 = 2131165689;

    public static final int ID_7F0701FA = 2131165690;

    public static final int ID_7F0701FB = 2131165691;

    public static final int ID_7F070226 = 2131165734;

    public static final int ID_7F070227 = 2131165735;

    public static final int ID_7F070228 = 2131165736;

    /**
     * This is a blank final, and the static block assigns it 2131165758 (0x23E, which is 574). The
     * next field, ID_7F07023F, is an inline constant one higher.
     */
    public static final int ID_7F07023E;

    public static final int ID_7F07023F = 2131165759;

    /**
     * 0x250 is 592, so the value is 2131165776. The run from here to 0x7F070272 has no gaps: it
     * holds 35 constants, each one above the last.
     */
    public static final int ID_7F070250 = 2131165776;

    public static final int ID_7F070251 = 2131165777;

    public static final int ID_7F070252 = 2131165778;

    public static final int ID_7F070253 = 2131165779;

    public static final int ID_7F070254 = 2131165780;

    public static final int ID_7F070255 = 2131165781;

    public static final int ID_7F070256 = 2131165782;

    public static final int ID_7F070257 = 2131165783;

    public static final int ID_7F070258 = 2131165784;

    public static final int ID_7F070259 = 2131165785;

    public static final int ID_7F07025A = 2131165786;

    public static final int ID_7F07025B = 2131165787;

    public static final int ID_7F07025C = 2131165788;

    public static final int ID_7F07025D = 2131165789;

    public static final int ID_7F07025E = 2131165790;

    public static final int ID_7F07025F = 2131165791;

    public static final int ID_7F070260 = 2131165792;

    public static final int ID_7F070261 = 2131165793;

    public static final int ID_7F070262 = 2131165794;

    public static final int ID_7F070263 = 2131165795;

    public static final int ID_7F070264 = 2131165796;

    public static final int ID_7F070265 = 2131165797;

    public static final int ID_7F070266 = 2131165798;

    public static final int ID_7F070267 = 2131165799;

    public static final int ID_7F070268 = 2131165800;

    public static final int ID_7F070269 = 2131165801;

    public static final int ID_7F07026A = 2131165802;

    public static final int ID_7F07026B = 2131165803;

    public static final int ID_7F07026C = 2131165804;

    public static final int ID_7F07026D = 2131165805;

    public static final int ID_7F07026E = 2131165806;

    public static final int ID_7F07026F = 2131165807;

    public static final int ID_7F070270 = 2131165808;

    public static final int ID_7F070271 = 2131165809;

    public static final int ID_7F070272 = 2131165810;

    /**
     * 0x28D is 653, which gives 2131165837. The run from here to 0x7F070353 has no gaps, and its
     * 199 constants rise by one each.
     */
    public static final int ID_7F07028D = 2131165837;

    public static final int ID_7F07028E = 2131165838;

    public static final int ID_7F07028F = 2131165839;

    public static final int ID_7F070290 = 2131165840;

    public static final int ID_7F070291 = 2131165841;

    public static final int ID_7F070292 = 2131165842;

    public static final int ID_7F070293 = 2131165843;

    public static final int ID_7F070294 = 2131165844;

    public static final int ID_7F070295 = 2131165845;

    public static final int ID_7F070296 = 2131165846;

    public static final int ID_7F070297 = 2131165847;

    public static final int ID_7F070298 = 2131165848;

    public static final int ID_7F070299 = 2131165849;

    public static final int ID_7F07029A = 2131165850;

    public static final int ID_7F07029B = 2131165851;

    public static final int ID_7F07029C = 2131165852;

    public static final int ID_7F07029D = 2131165853;

    public static final int ID_7F07029E = 2131165854;

    public static final int ID_7F07029F = 2131165855;

    public static final int ID_7F0702A0 = 2131165856;

    public static final int ID_7F0702A1 = 2131165857;

    public static final int ID_7F0702A2 = 2131165858;

    public static final int ID_7F0702A3 = 2131165859;

    public static final int ID_7F0702A4 = 2131165860;

    public static final int ID_7F0702A5 = 2131165861;

    public static final int ID_7F0702A6 = 2131165862;

    public static final int ID_7F0702A7 = 2131165863;

    public static final int ID_7F0702A8 = 2131165864;

    public static final int ID_7F0702A9 = 2131165865;

    public static final int ID_7F0702AA = 2131165866;

    public static final int ID_7F0702AB = 2131165867;

    public static final int ID_7F0702AC = 2131165868;

    public static final int ID_7F0702AD = 2131165869;

    public static final int ID_7F0702AE = 2131165870;

    public static final int ID_7F0702AF = 2131165871;

    public static final int ID_7F0702B0 = 2131165872;

    public static final int ID_7F0702B1 = 2131165873;

    public static final int ID_7F0702B2 = 2131165874;

    public static final int ID_7F0702B3 = 2131165875;

    public static final int ID_7F0702B4 = 2131165876;

    public static final int ID_7F0702B5 = 2131165877;

    public static final int ID_7F0702B6 = 2131165878;

    public static final int ID_7F0702B7 = 2131165879;

    public static final int ID_7F0702B8 = 2131165880;

    public static final int ID_7F0702B9 = 2131165881;

    public static final int ID_7F0702BA = 2131165882;

    public static final int ID_7F0702BB = 2131165883;

    public static final int ID_7F0702BC = 2131165884;

    public static final int ID_7F0702BD = 2131165885;

    public static final int ID_7F0702BE = 2131165886;

    public static final int ID_7F0702BF = 2131165887;

    public static final int ID_7F0702C0 = 2131165888;

    public static final int ID_7F0702C1 = 2131165889;

    public static final int ID_7F0702C2 = 2131165890;

    public static final int ID_7F0702C3 = 2131165891;

    public static final int ID_7F0702C4 = 2131165892;

    public static final int ID_7F0702C5 = 2131165893;

    public static final int ID_7F0702C6 = 2131165894;

    public static final int ID_7F0702C7 = 2131165895;

    public static final int ID_7F0702C8 = 2131165896;

    public static final int ID_7F0702C9 = 2131165897;

    public static final int ID_7F0702CA = 2131165898;

    public static final int ID_7F0702CB = 2131165899;

    public static final int ID_7F0702CC = 2131165900;

    public static final int ID_7F0702CD = 2131165901;

    public static final int ID_7F0702CE = 2131165902;

    public static final int ID_7F0702CF = 2131165903;

    public static final int ID_7F0702D0 = 2131165904;

    public static final int ID_7F0702D1 = 2131165905;

    public static final int ID_7F0702D2 = 2131165906;

    public static final int ID_7F0702D3 = 2131165907;

    public static final int ID_7F0702D4 = 2131165908;

    public static final int ID_7F0702D5 = 2131165909;

    public static final int ID_7F0702D6 = 2131165910;

    public static final int ID_7F0702D7 = 2131165911;

    public static final int ID_7F0702D8 = 2131165912;

    public static final int ID_7F0702D9 = 2131165913;

    public static final int ID_7F0702DA = 2131165914;

    public static final int ID_7F0702DB = 2131165915;

    public static final int ID_7F0702DC = 2131165916;

    public static final int ID_7F0702DD = 2131165917;

    public static final int ID_7F0702DE = 2131165918;

    public static final int ID_7F0702DF = 2131165919;

    public static final int ID_7F0702E0 = 2131165920;

    public static final int ID_7F0702E1 = 2131165921;

    public static final int ID_7F0702E2 = 2131165922;

    public static final int ID_7F0702E3 = 2131165923;

    public static final int ID_7F0702E4 = 2131165924;

    public static final int ID_7F0702E5 = 2131165925;

    public static final int ID_7F0702E6 = 2131165926;

    public static final int ID_7F0702E7 = 2131165927;

    public static final int ID_7F0702E8 = 2131165928;

    public static final int ID_7F0702E9 = 2131165929;

    public static final int ID_7F0702EA = 2131165930;

    public static final int ID_7F0702EB = 2131165931;

    public static final int ID_7F0702EC = 2131165932;

    public static final int ID_7F0702ED = 2131165933;

    public static final int ID_7F0702EE = 2131165934;

    public static final int ID_7F0702EF = 2131165935;

    public static final int ID_7F0702F0 = 2131165936;

    public static final int ID_7F0702F1 = 2131165937;

    public static final int ID_7F0702F2 = 2131165938;

    public static final int ID_7F0702F3 = 2131165939;

    public static final int ID_7F0702F4 = 2131165940;

    public static final int ID_7F0702F5 = 2131165941;

    public static final int ID_7F0702F6 = 2131165942;

    public static final int ID_7F0702F7 = 2131165943;

    public static final int ID_7F0702F8 = 2131165944;

    public static final int ID_7F0702F9 = 2131165945;

    public static final int ID_7F0702FA = 2131165946;

    public static final int ID_7F0702FB = 2131165947;

    public static final int ID_7F0702FC = 2131165948;

    public static final int ID_7F0702FD = 2131165949;

    public static final int ID_7F0702FE = 2131165950;

    public static final int ID_7F0702FF = 2131165951;

    /**
     * 0x300 is 768, and 2131165184 + 768 = 2131165952. The suffix rolls over from 0x2FF while the
     * 0x7F07 upper half stays the same.
     */
    public static final int ID_7F070300 = 2131165952;

    public static final int ID_7F070301 = 2131165953;

    public static final int ID_7F070302 = 2131165954;

    public static final int ID_7F070303 = 2131165955;

    public static final int ID_7F070304 = 2131165956;

    public static final int ID_7F070305 = 2131165957;

    public static final int ID_7F070306 = 2131165958;

    public static final int ID_7F070307 = 2131165959;

    public static final int ID_7F070308 = 2131165960;

    public static final int ID_7F070309 = 2131165961;

    public static final int ID_7F07030A = 2131165962;

    public static final int ID_7F07030B = 2131165963;

    public static final int ID_7F07030C = 2131165964;

    public static final int ID_7F07030D = 2131165965;

    public static final int ID_7F07030E = 2131165966;

    public static final int ID_7F07030F = 2131165967;

    public static final int ID_7F070310 = 2131165968;

    public static final int ID_7F070311 = 2131165969;

    public static final int ID_7F070312 = 2131165970;

    public static final int ID_7F070313 = 2131165971;

    public static final int ID_7F070314 = 2131165972;

    public static final int ID_7F070315 = 2131165973;

    public static final int ID_7F070316 = 2131165974;

    public static final int ID_7F070317 = 2131165975;

    public static final int ID_7F070318 = 2131165976;

    public static final int ID_7F070319 = 2131165977;

    public static final int ID_7F07031A = 2131165978;

    public static final int ID_7F07031B = 2131165979;

    public static final int ID_7F07031C = 2131165980;

    public static final int ID_7F07031D = 2131165981;

    public static final int ID_7F07031E = 2131165982;

    public static final int ID_7F07031F = 2131165983;

    public static final int ID_7F070320 = 2131165984;

    public static final int ID_7F070321 = 2131165985;

    public static final int ID_7F070322 = 2131165986;

    public static final int ID_7F070323 = 2131165987;

    public static final int ID_7F070324 = 2131165988;

    public static final int ID_7F070325 = 2131165989;

    public static final int ID_7F070326 = 2131165990;

    public static final int ID_7F070327 = 2131165991;

    public static final int ID_7F070328 = 2131165992;

    public static final int ID_7F070329 = 2131165993;

    public static final int ID_7F07032A = 2131165994;

    public static final int ID_7F07032B = 2131165995;

    public static final int ID_7F07032C = 2131165996;

    public static final int ID_7F07032D = 2131165997;

    public static final int ID_7F07032E = 2131165998;

    public static final int ID_7F07032F = 2131165999;

    public static final int ID_7F070330 = 2131166000;

    public static final int ID_7F070331 = 2131166001;

    public static final int ID_7F070332 = 2131166002;

    public static final int ID_7F070333 = 2131166003;

    public static final int ID_7F070334 = 2131166004;

    public static final int ID_7F070335 = 2131166005;

    public static final int ID_7F070336 = 2131166006;

    public static final int ID_7F070337 = 2131166007;

    public static final int ID_7F070338 = 2131166008;

    public static final int ID_7F070339 = 2131166009;

    public static final int ID_7F07033A = 2131166010;

    public static final int ID_7F07033B = 2131166011;

    public static final int ID_7F07033C = 2131166012;

    public static final int ID_7F07033D = 2131166013;

    public static final int ID_7F07033E = 2131166014;

    public static final int ID_7F07033F = 2131166015;

    public static final int ID_7F070340 = 2131166016;

    public static final int ID_7F070341 = 2131166017;

    public static final int ID_7F070342 = 2131166018;

    public static final int ID_7F070343 = 2131166019;

    public static final int ID_7F070344 = 2131166020;

    public static final int ID_7F070345 = 2131166021;

    public static final int ID_7F070346 = 2131166022;

    public static final int ID_7F070347 = 2131166023;

    public static final int ID_7F070348 = 2131166024;

    public static final int ID_7F070349 = 2131166025;

    public static final int ID_7F07034A = 2131166026;

    public static final int ID_7F07034B = 2131166027;

    public static final int ID_7F07034C = 2131166028;

    public static final int ID_7F07034D = 2131166029;

    public static final int ID_7F07034E = 2131166030;

    public static final int ID_7F07034F = 2131166031;

    public static final int ID_7F070350 = 2131166032;

    public static final int ID_7F070351 = 2131166033;

    public static final int ID_7F070352 = 2131166034;

    public static final int ID_7F070353 = 2131166035;

    /**
     * 0x35B is 859, which gives 2131166043. The seven values from 0x354 to 0x35A have no constant.
     */
    public static final int ID_7F07035B = 2131166043;

    public static final int ID_7F07035C = 2131166044;

    public static final int ID_7F07035D = 2131166045;

    public static final int ID_7F07035E = 2131166046;

    public static final int ID_7F07035F = 2131166047;

    public static final int ID_7F070360 = 2131166048;

    public static final int ID_7F070361 = 2131166049;

    public static final int ID_7F070362 = 2131166050;

    public static final int ID_7F070363 = 2131166051;

    public static final int ID_7F070364 = 2131166052;

    public static final int ID_7F070365 = 2131166053;

    public static final int ID_7F070366 = 2131166054;

    public static final int ID_7F070367 = 2131166055;

    public static final int ID_7F070368 = 2131166056;

    public static final int ID_7F070369 = 2131166057;

    /**
     * 0x42E is 1070, so the value is 2131166254. The next field, ID_7F07042F, is a blank final
     * that the static block sets one higher, at 2131166255.
     */
    public static final int ID_7F07042E = 2131166254;

    public static final int ID_7F07042F;

    public static final int ID_7F070430 = 2131166256;

    public static final int ID_7F070433 = 2131166259;

    public static final int ID_7F070434 = 2131166260;

    public static final int ID_7F070435 = 2131166261;

    /**
     * 0x457 is 1111, which gives 2131166295. The twelve constants up to 0x462 step by one.
     */
    public static final int ID_7F070457 = 2131166295;

    public static final int ID_7F070458 = 2131166296;

    public static final int ID_7F070459 = 2131166297;

    public static final int ID_7F07045A = 2131166298;

    public static final int ID_7F07045B = 2131166299;

    public static final int ID_7F07045C = 2131166300;

    public static final int ID_7F07045D = 2131166301;

    public static final int ID_7F07045E = 2131166302;

    public static final int ID_7F07045F = 2131166303;

    public static final int ID_7F070460 = 2131166304;

    public static final int ID_7F070461 = 2131166305;

    public static final int ID_7F070462 = 2131166306;

    /**
     * 0x48E is 1166, which gives 2131166350. This run ends at 0x7F070495 (2131166357), the largest
     * ID_ value here. That is still below Integer.MAX_VALUE (2147483647), so every ID_ value is a
     * positive int and compares without sign trouble.
     */
    public static final int ID_7F07048E = 2131166350;

    public static final int ID_7F07048F = 2131166351;

    public static final int ID_7F070490 = 2131166352;

    public static final int ID_7F070491 = 2131166353;

    public static final int ID_7F070492 = 2131166354;

    public static final int ID_7F070493 = 2131166355;

    public static final int ID_7F070494 = 2131166356;

    public static final int ID_7F070495 = 2131166357;

    // Assigned here rather than inline, so these are not compile-time constants.
    static {
        // Each line must assign a field that was declared without an initializer, and exactly
        // once; a blank final added above needs a line here, or the class will not compile. The
        // values follow the same rule as the inline ones: 0x7A is 122, so 2131165184 + 122 =
        // 2131165306.
        ID_7F07007A = 2131165306;
        ID_7F07007B = 2131165307;
        ID_7F07008A = 2131165322;
        ID_7F07008B = 2131165323;
        ID_7F07008D = 2131165325;
        ID_7F07008E = 2131165326;
        ID_7F070103 = 2131165443;
        ID_7F0701BE = 2131165630;
        ID_7F0701C0 = 2131165632;
        ID_7F0701D0 = 2131165648;
        ID_7F0701D1 = 2131165649;
        ID_7F0701D2 = 2131165650;
        ID_7F0701D3 = 2131165651;
        // This line sits before ID_7F07023E even though its hex value is higher. Every line in the
        // block assigns a literal, so the order does not change any value.
        ID_7F07042F = 2131166255;
        ID_7F07023E = 2131165758;
    }

    /**
     * These four are named after the resource rather than a hex value. They hold whatever the
     * imported R class's dimen fields hold when this class is initialized, with no literal of
     * their own. Their place after the static block does not matter, because none of them reads
     * another field of this class.
     */
    public static final int navigation_peek_height = R.dimen.navigation_peek_height;
    public static final int navigation_item_width = R.dimen.navigation_item_width;
    public static final int navigation_drag_bar_height = R.dimen.navigation_drag_bar_height;
    public static final int navigationItemBottomSpacing = R.dimen.navigationItemBottomSpacing;
}
