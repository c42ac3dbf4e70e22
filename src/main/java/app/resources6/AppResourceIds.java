/*
 * Maps fixed names to Android resource ids so other code can pass them wherever an int id is
 * expected. The lettered fields hold literal numbers. The fields at the end take their values from
 * the layout section of the app's generated R class. Read block by block, lowercase before
 * uppercase for each suffix (none, 0, 1, 2), the literal values rise strictly, so no two lettered
 * fields share a value. Every field is static final, so nothing here changes at run time.
 */
package app.resources6;

import com.attofficeathand.android.R;

// Resource id constants.
public final class AppResourceIds {

    /**
     * The uppercase unsuffixed block runs from 2131492890 to 2131492997. It starts one past
     * RES_LOWER_Z (2131492889), so declaration order is not numeric order. These are constant
     * expressions, so javac copies each literal into the classes that use it, and a changed value
     * here only reaches those callers after they are recompiled.
     */
    public static final int RES_A = 2131492890;

    public static final int RES_B = 2131492891;

    /**
     * The step from RES_B (2131492891) to RES_C (2131492938) is 47, and later steps skip numbers
     * too. A neighbouring id can't be reached by adding one to a field, so name each id directly.
     */
    public static final int RES_C = 2131492938;

    public static final int RES_D = 2131492940;

    public static final int RES_E = 2131492941;

    public static final int RES_F = 2131492942;

    public static final int RES_G = 2131492943;

    public static final int RES_H = 2131492944;

    public static final int RES_I = 2131492945;

    public static final int RES_J = 2131492946;

    public static final int RES_K = 2131492947;

    public static final int RES_L = 2131492948;

    public static final int RES_M = 2131492950;

    public static final int RES_N = 2131492951;

    public static final int RES_O = 2131492952;

    public static final int RES_P = 2131492953;

    public static final int RES_Q = 2131492956;

    public static final int RES_R = 2131492957;

    public static final int RES_S = 2131492958;

    public static final int RES_T = 2131492959;

    public static final int RES_U = 2131492961;

    public static final int RES_V = 2131492962;

    public static final int RES_W = 2131492965;

    public static final int RES_X = 2131492977;

    public static final int RES_Y = 2131492996;

    public static final int RES_Z = 2131492997;

    /**
     * The lowercase unsuffixed block is the only run of 26 with no gaps: RES_LOWER_A is 2131492864
     * and RES_LOWER_Z is 2131492889, a span of 25. RES_LOWER_A is also the lowest value in the
     * class.
     */
    public static final int RES_LOWER_A = 2131492864;

    public static final int RES_LOWER_B = 2131492865;

    public static final int RES_LOWER_C = 2131492866;

    public static final int RES_LOWER_D = 2131492867;

    public static final int RES_LOWER_E = 2131492868;

    public static final int RES_LOWER_F = 2131492869;

    public static final int RES_LOWER_G = 2131492870;

    public static final int RES_LOWER_H = 2131492871;

    public static final int RES_LOWER_I = 2131492872;

    public static final int RES_LOWER_J = 2131492873;

    public static final int RES_LOWER_K = 2131492874;

    public static final int RES_LOWER_L = 2131492875;

    public static final int RES_LOWER_M = 2131492876;

    public static final int RES_LOWER_N = 2131492877;

    public static final int RES_LOWER_O = 2131492878;

    public static final int RES_LOWER_P = 2131492879;

    public static final int RES_LOWER_Q = 2131492880;

    public static final int RES_LOWER_R = 2131492881;

    public static final int RES_LOWER_S = 2131492882;

    public static final int RES_LOWER_T = 2131492883;

    public static final int RES_LOWER_U = 2131492884;

    public static final int RES_LOWER_V = 2131492885;

    public static final int RES_LOWER_W = 2131492886;

    public static final int RES_LOWER_X = 2131492887;

    public static final int RES_LOWER_Y = 2131492888;

    public static final int RES_LOWER_Z = 2131492889;

    /**
     * The uppercase block 0 runs from 2131493090, one past RES_LOWER_Z0 (2131493089), to
     * 2131493416. Its widest jump is 122, from RES_Q0 (2131493238) to RES_R0 (2131493360).
     */
    public static final int RES_A0 = 2131493090;

    public static final int RES_B0 = 2131493091;

    public static final int RES_C0 = 2131493092;

    public static final int RES_D0 = 2131493093;

    public static final int RES_E0 = 2131493138;

    public static final int RES_F0 = 2131493148;

    public static final int RES_G0 = 2131493160;

    public static final int RES_H0 = 2131493161;

    public static final int RES_I0 = 2131493189;

    public static final int RES_J0 = 2131493190;

    public static final int RES_K0 = 2131493203;

    public static final int RES_L0 = 2131493205;

    public static final int RES_M0 = 2131493206;

    public static final int RES_N0 = 2131493207;

    public static final int RES_O0 = 2131493208;

    public static final int RES_P0 = 2131493237;

    public static final int RES_Q0 = 2131493238;

    public static final int RES_R0 = 2131493360;

    public static final int RES_S0 = 2131493381;

    public static final int RES_T0 = 2131493382;

    public static final int RES_U0 = 2131493394;

    public static final int RES_V0 = 2131493395;

    public static final int RES_W0 = 2131493413;

    public static final int RES_X0 = 2131493414;

    public static final int RES_Y0 = 2131493415;

    public static final int RES_Z0 = 2131493416;

    /**
     * The lowercase block 0 starts at 2131492998, right after RES_Z (2131492997), then skips
     * 2131492999. So RES_LOWER_B0 is 2131493000, not RES_LOWER_A0 plus one.
     */
    public static final int RES_LOWER_A0 = 2131492998;

    public static final int RES_LOWER_B0 = 2131493000;

    public static final int RES_LOWER_C0 = 2131493001;

    public static final int RES_LOWER_D0 = 2131493002;

    public static final int RES_LOWER_E0 = 2131493003;

    public static final int RES_LOWER_F0 = 2131493004;

    public static final int RES_LOWER_G0 = 2131493005;

    public static final int RES_LOWER_H0 = 2131493006;

    public static final int RES_LOWER_I0 = 2131493008;

    public static final int RES_LOWER_J0 = 2131493010;

    public static final int RES_LOWER_K0 = 2131493011;

    public static final int RES_LOWER_L0 = 2131493012;

    public static final int RES_LOWER_M0 = 2131493026;

    public static final int RES_LOWER_N0 = 2131493035;

    public static final int RES_LOWER_O0 = 2131493071;

    public static final int RES_LOWER_P0 = 2131493079;

    public static final int RES_LOWER_Q0 = 2131493080;

    public static final int RES_LOWER_R0 = 2131493081;

    public static final int RES_LOWER_S0 = 2131493082;

    public static final int RES_LOWER_T0 = 2131493083;

    public static final int RES_LOWER_U0 = 2131493084;

    public static final int RES_LOWER_V0 = 2131493085;

    public static final int RES_LOWER_W0 = 2131493086;

    public static final int RES_LOWER_X0 = 2131493087;

    public static final int RES_LOWER_Y0 = 2131493088;

    public static final int RES_LOWER_Z0 = 2131493089;

    /**
     * The uppercase block 1 is two unbroken runs of 13 values each: RES_A1 to RES_M1 (2131493498
     * to 2131493510) and RES_N1 to RES_Z1 (2131493528 to 2131493540).
     */
    public static final int RES_A1 = 2131493498;

    public static final int RES_B1 = 2131493499;

    public static final int RES_C1 = 2131493500;

    public static final int RES_D1 = 2131493501;

    public static final int RES_E1 = 2131493502;

    public static final int RES_F1 = 2131493503;

    public static final int RES_G1 = 2131493504;

    public static final int RES_H1 = 2131493505;

    public static final int RES_I1 = 2131493506;

    public static final int RES_J1 = 2131493507;

    public static final int RES_K1 = 2131493508;

    public static final int RES_L1 = 2131493509;

    public static final int RES_M1 = 2131493510;

    public static final int RES_N1 = 2131493528;

    public static final int RES_O1 = 2131493529;

    public static final int RES_P1 = 2131493530;

    public static final int RES_Q1 = 2131493531;

    public static final int RES_R1 = 2131493532;

    public static final int RES_S1 = 2131493533;

    public static final int RES_T1 = 2131493534;

    public static final int RES_U1 = 2131493535;

    public static final int RES_V1 = 2131493536;

    public static final int RES_W1 = 2131493537;

    public static final int RES_X1 = 2131493538;

    public static final int RES_Y1 = 2131493539;

    public static final int RES_Z1 = 2131493540;

    /**
     * The lowercase block 1 sits between RES_Z0 (2131493416) and RES_A1 (2131493498). RES_LOWER_A1
     * to RES_LOWER_J1 run from 2131493417 to 2131493426, then RES_LOWER_K1 jumps to 2131493482.
     */
    public static final int RES_LOWER_A1 = 2131493417;

    public static final int RES_LOWER_B1 = 2131493418;

    public static final int RES_LOWER_C1 = 2131493419;

    public static final int RES_LOWER_D1 = 2131493420;

    public static final int RES_LOWER_E1 = 2131493421;

    public static final int RES_LOWER_F1 = 2131493422;

    public static final int RES_LOWER_G1 = 2131493423;

    public static final int RES_LOWER_H1 = 2131493424;

    public static final int RES_LOWER_I1 = 2131493425;

    public static final int RES_LOWER_J1 = 2131493426;

    public static final int RES_LOWER_K1 = 2131493482;

    public static final int RES_LOWER_L1 = 2131493483;

    public static final int RES_LOWER_M1 = 2131493484;

    public static final int RES_LOWER_N1 = 2131493485;

    public static final int RES_LOWER_O1 = 2131493486;

    public static final int RES_LOWER_P1 = 2131493487;

    public static final int RES_LOWER_Q1 = 2131493488;

    public static final int RES_LOWER_R1 = 2131493489;

    public static final int RES_LOWER_S1 = 2131493490;

    public static final int RES_LOWER_T1 = 2131493491;

    public static final int RES_LOWER_U1 = 2131493492;

    public static final int RES_LOWER_V1 = 2131493493;

    public static final int RES_LOWER_W1 = 2131493494;

    public static final int RES_LOWER_X1 = 2131493495;

    public static final int RES_LOWER_Y1 = 2131493496;

    public static final int RES_LOWER_Z1 = 2131493497;

    /**
     * The uppercase block 2 holds 25 fields and ends at RES_Y2 (2131493894). Every other block has
     * a Z field, but there is no RES_Z2.
     */
    public static final int RES_A2 = 2131493838;

    public static final int RES_B2 = 2131493839;

    public static final int RES_C2 = 2131493840;

    public static final int RES_D2 = 2131493842;

    public static final int RES_E2 = 2131493843;

    public static final int RES_F2 = 2131493848;

    public static final int RES_G2 = 2131493849;

    public static final int RES_H2 = 2131493865;

    public static final int RES_I2 = 2131493866;

    public static final int RES_J2 = 2131493867;

    public static final int RES_K2 = 2131493868;

    public static final int RES_L2 = 2131493869;

    public static final int RES_M2 = 2131493870;

    public static final int RES_N2 = 2131493871;

    public static final int RES_O2 = 2131493872;

    public static final int RES_P2 = 2131493873;

    public static final int RES_Q2 = 2131493874;

    public static final int RES_R2 = 2131493887;

    public static final int RES_S2 = 2131493888;

    public static final int RES_T2 = 2131493889;

    public static final int RES_U2 = 2131493890;

    public static final int RES_V2 = 2131493891;

    public static final int RES_W2 = 2131493892;

    public static final int RES_X2 = 2131493893;

    public static final int RES_Y2 = 2131493894;

    /**
     * The lowercase block 2 spans 2131493541 to 2131493837 with wide jumps, such as 105 from
     * RES_LOWER_T2 (2131493667) to RES_LOWER_U2 (2131493772).
     */
    public static final int RES_LOWER_A2 = 2131493541;

    public static final int RES_LOWER_B2 = 2131493542;

    public static final int RES_LOWER_C2 = 2131493554;

    public static final int RES_LOWER_D2 = 2131493569;

    public static final int RES_LOWER_E2 = 2131493649;

    public static final int RES_LOWER_F2 = 2131493650;

    public static final int RES_LOWER_G2 = 2131493651;

    public static final int RES_LOWER_H2 = 2131493652;

    public static final int RES_LOWER_I2 = 2131493655;

    public static final int RES_LOWER_J2 = 2131493656;

    public static final int RES_LOWER_K2 = 2131493657;

    public static final int RES_LOWER_L2 = 2131493658;

    public static final int RES_LOWER_M2 = 2131493659;

    public static final int RES_LOWER_N2 = 2131493660;

    public static final int RES_LOWER_O2 = 2131493661;

    public static final int RES_LOWER_P2 = 2131493662;

    public static final int RES_LOWER_Q2 = 2131493664;

    public static final int RES_LOWER_R2 = 2131493665;

    public static final int RES_LOWER_S2 = 2131493666;

    public static final int RES_LOWER_T2 = 2131493667;

    public static final int RES_LOWER_U2 = 2131493772;

    public static final int RES_LOWER_V2 = 2131493776;

    public static final int RES_LOWER_W2 = 2131493777;

    public static final int RES_LOWER_X2 = 2131493778;

    public static final int RES_LOWER_Y2 = 2131493779;

    /**
     * RES_LOWER_Z2 (2131493837) is one below RES_A2 (2131493838). So the ascending chain runs
     * straight from this block into the uppercase block 2.
     */
    public static final int RES_LOWER_Z2 = 2131493837;

    /**
     * Unlike the numbered fields, these copy R.layout entries. They follow whatever id the
     * resource build gives each layout, and this class only compiles if R declares a layout of
     * each referenced name.
     */
    public static final int singleViewLayout = R.layout.single_view_layout;
    /**
     * The aliases mix camelCase names such as singleViewLayout with names that keep the layout's
     * own snake_case, such as bottom_sheet_image_text_item. Callers must use the field spelling
     * exactly as written here, which need not match the layout name.
     */
    public static final int bottom_sheet_image_text_item = R.layout.bottom_sheet_image_text_item;
    public static final int singleChoiceItem = R.layout.single_choice_item;
    public static final int field_switch_content = R.layout.field_switch_content;
    public static final int field_container = R.layout.field_container;
    public static final int field_text_content = R.layout.field_text_content;
    public static final int field_edit_text = R.layout.field_edit_text;
    public static final int webViewActivity = R.layout.web_view_activity;
    public static final int refresh_progress_view = R.layout.refresh_progress_view;
    /**
     * bubbleTip, bubbleTipWithContent and bubbleTipWithButton reference three separate layout
     * entries. Choosing among these aliases decides which layout id a caller passes on.
     */
    public static final int bubbleTip = R.layout.bubble_tip;
    public static final int bubbleTipWithContent = R.layout.bubble_tip_with_content;
    public static final int bubbleTipWithButton = R.layout.bubble_tip_with_button;
    public static final int valnoVikLayout = R.layout.valno_vik_layout;
    /**
     * keyboard_height_popup is the last alias. A new alias must name an entry that already exists
     * in R.layout, or this class stops compiling.
     */
    public static final int keyboard_height_popup = R.layout.keyboard_height_popup;
}
