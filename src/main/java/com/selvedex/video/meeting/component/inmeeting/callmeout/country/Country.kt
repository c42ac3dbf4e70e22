/*
 * Defines a fixed table of countries. Each entry carries an English full name, a private string
 * resource for its localized name, and an international dialing code written with a leading plus
 * sign. The display path runs through getDisplayName, which needs an Android Context to resolve
 * the localized name and joins it with the code through one formatting resource. The lookup path
 * runs through the companion object, which indexes the entries by their English full name so that
 * findByName can map that exact text back to an entry. The index is built once, when the companion
 * is first initialized, and does not change afterward.
 */
package com.selvedex.video.meeting.component.inmeeting.callmeout.country

import android.content.Context

import androidx.annotation.StringRes

import com.attofficeathand.android.R

/**
 * Each constant binds three values. fullName is the English text used as the lookup key. nameRes
 * points at the localized label and is private, so callers reach it only through getDisplayName.
 * code is the dialing prefix as text. Codes repeat across entries, so a code alone cannot identify
 * a country: "+1", for example, belongs to US, CA and many entries listed below.
 */
enum class Country(val fullName: String, @StringRes private val nameRes: Int, val code: String) {
    /**
     * Declaration order is the order values() returns and ordinal reports. Moving an entry changes
     * the order of any list built from values() and the ordinal of every entry after it. US comes
     * first here, and the rest follow no alphabetical order.
     */
    US("United States of America", R.string.united_states, "+1"),
    AF("Afghanistan", R.string.afghanistan, "+93"),
    AL("Albania", R.string.albania, "+355"),
    AR("Argentine Republic", R.string.argentina, "+54"),
    AT("Austria (Republic of)\"", R.string.austria, "+43"),
    BE("Belgium (Kingdom of)", R.string.belgium, "+32"),
    BG("Bulgaria", R.string.bulgaria, "+359"),
    CO("Colombia (Republic of)", R.string.colombia, "+57"),
    BJ("Benin", R.string.benin, "+229"),
    CL("Chile (Republic of)", R.string.chile, "+56"),
    CY("Cyprus", R.string.cyprus, "+357"),
    /**
     * This code is five characters long and starts with "+1". A match by prefix on "+1" would also
     * catch it, while an exact comparison against "+1" would not.
     */
    DO("Dominican Republic", R.string.dominican_republic, "+1829"),
    EE("Estonia", R.string.estonia, "+372"),
    GH("Ghana", R.string.ghana, "+233"),
    GR("Greece", R.string.greece, "+30"),
    GW("Guinea - Bissau", R.string.guinea_bissau, "+245"),
    FR("French Republic", R.string.france, "+33"),
    HR("Croatia (Republic of)", R.string.croatia, "+385"),
    HU("Hungary", R.string.hungary, "+36"),
    IE("Ireland", R.string.ireland, "+353"),
    IL("Israel (State of)", R.string.israel, "+972"),
    KR("Korea (Republic of)", R.string.south_korea, "+82"),
    LU("Luxembourg (Grand Duchy of)", R.string.luxembourg, "+352"),
    MX("United Mexican States", R.string.mexico, "+52"),
    NO("Norway (Kingdom of)", R.string.norway, "+47"),
    NZ("New Zealand", R.string.new_zealand, "+64"),
    PE("Peru (Republic of)", R.string.peru, "+51"),
    RO("Romania", R.string.romania, "+40"),
    CN("China (People's Republic of)", R.string.china, "+86"),
    HK("Hong Kong, China", R.string.hong_kong, "+852"),
    AU("Australia (Commonwealth of)", R.string.australia, "+61"),
    DE("Germany (Federal Republic of)", R.string.germany, "+49"),
    JP("Japan", R.string.japan, "+81"),
    IT("Italian Republic", R.string.italy, "+39"),
    BR("Brazil (Federative Republic of)", R.string.brazil, "+55"),
    /**
     * Carries "+1" like US, so a caller holding only the code cannot choose between them, while
     * the fullName "Canada" leads findByName straight here.
     */
    CA("Canada", R.string.canada, "+1"),
    CH("Swiss Confederation", R.string.switzerland, "+41"),
    DK("Denmark", R.string.denmark, "+45"),
    ES("Spain (Kingdom of)", R.string.spain, "+34"),
    FI("Finland (Republic of)", R.string.finland, "+358"),
    GB("United Kingdom of Great Britain and Northern Ireland", R.string.united_kingdom, "+44"),
    NL("Netherlands", R.string.netherlands, "+31"),
    /**
     * Shares "+7" with KZ further down, so only fullName or the enum constant tells the two
     * entries apart.
     */
    RU("Russian Federation", R.string.russian_federation, "+7"),
    SE("Sweden (Kingdom of)", R.string.sweden, "+46"),
    ZA("South Africa (Republic of)", R.string.south_africa, "+27"),
    TW("Taiwan, China", R.string.taiwan, "+886"),
    TR("Turkey", R.string.turkey, "+90"),
    SV("El Salvador", R.string.el_salvador, "+503"),
    SK("Slovak Republic", R.string.slovakia, "+421"),
    SI("Slovenia", R.string.slovenia, "+386"),
    SG("Singapore (Republic of)", R.string.singapore, "+65"),
    CZ("Czech Republic", R.string.czech_republic, "+420"),
    KE("Kenya", R.string.kenya, "+254"),
    LT("Lithuania", R.string.lithuania, "+370"),
    LV("Latvia", R.string.latvia, "+371"),
    PA("Panama", R.string.panama, "+507"),
    PL("Poland (Republic of)", R.string.poland, "+48"),
    PR("Puerto Rico (Commonwealth of)", R.string.puerto_rico, "+1787"),
    PT("Portuguese Republic", R.string.portugal, "+351"),
    BH("Bahrain", R.string.bahrain, "+973"),
    GN("Guinea", R.string.guinea, "+224"),
    DZ("Algeria (People's Democratic Republic Of)", R.string.algeria, "+213"),
    /**
     * The " / US" suffix is part of fullName and therefore of the lookup key: findByName("American
     * Samoa (Territory of)") without the suffix returns null.
     */
    AS("American Samoa (Territory of) / US", R.string.american_samoa, "+1"),
    AD("Andorra", R.string.andorra, "+376"),
    AO("Angola", R.string.angola, "+244"),
    AI("Anguilla / GB", R.string.anguilla, "+1"),
    /**
     * "+672" also appears on NF, another case where a code maps to more than one entry.
     */
    AQ("Antarctica", R.string.antarctica, "+672"),
    AG("Antigua and Barbuda", R.string.antigua_barbuda, "+1"),
    AM("Armenia", R.string.armenia, "+374"),
    AW("Aruba / NL", R.string.aruba, "+297"),
    AZ("Azerbaijan", R.string.azerbaijan, "+994"),
    BS("Bahamas (Commonwealth of the)", R.string.bahamas, "+1"),
    BD("Bangladesh", R.string.bangladesh, "+880"),
    BB("Barbados", R.string.barbados, "+1"),
    BY("Belarus", R.string.belarus, "+375"),
    BZ("Belize", R.string.belize, "+501"),
    BM("Bermuda / GB", R.string.bermuda, "+1"),
    BT("Bhutan", R.string.bhutan, "+975"),
    BO("Bolivia (Plurinational State of)", R.string.bolivia, "+591"),
    BA("Bosnia and Herzegovina", R.string.bosnia_herzegovina, "+387"),
    BW("Botswana", R.string.botswana, "+267"),
    VG("British Virgin Islands / GB", R.string.british_virgin_islands, "+1"),
    BN("Brunei Darussalam", R.string.brunei_darussalam, "+673"),
    BF("Burkina Faso", R.string.burkina_faso, "+226"),
    BI("Burundi", R.string.burundi, "+257"),
    CV("Cabo Verde", R.string.cabo_verde, "+238"),
    KH("Cambodia", R.string.cambodia, "+855"),
    CM("Cameroon", R.string.cameroon, "+237"),
    /**
     * Shares "+599" with CW. Likewise, GP, MF and BL all carry "+590", and YT and RE both carry
     * "+262".
     */
    BQ("Caribbean Netherlands / NL", R.string.caribbean_netherlands, "+599"),
    KY("Cayman Islands / GB", R.string.cayman_islands, "+1"),
    CF("Central African Republic", R.string.central_african_republic, "+236"),
    TD("Chad", R.string.chad, "+235"),
    KM("Comoros", R.string.comoros, "+269"),
    CG("Congo", R.string.congo, "+242"),
    CD("Congo (Democratic Republic of the)", R.string.congo_d_c, "+243"),
    CK("Cook Islands", R.string.cook_islands, "+682"),
    CR("Costa Rica (Republic of)", R.string.costa_rica, "+506"),
    CI("Cote d'Ivoire", R.string.cote_divoire, "+225"),
    CU("Cuba", R.string.cuba, "+53"),
    CW("Curacao / NL", R.string.curacao, "+599"),
    DG("Diego Garcia (British Indian Ocean Territory / GB)", R.string.diego_garcia, "+246"),
    DJ("Djibouti", R.string.djibouti, "+253"),
    DM("Dominica (Commonwealth of)", R.string.dominica, "+1"),
    EC("Ecuador (Republic of)", R.string.ecuador, "+593"),
    EG("Egypt (Arab Republic of)", R.string.egypt, "+20"),
    GQ("Equatorial Guinea", R.string.equatorial_guinea, "+240"),
    ER("Eritrea", R.string.eritrea, "+291"),
    ET("Ethiopia", R.string.ethiopia, "+251"),
    FK("Falkland Islands (Malvinas)", R.string.falkland_islands, "+500"),
    FO("Faroe Islands", R.string.faroe_islands, "+298"),
    FJ("Fiji", R.string.fiji, "+679"),
    PF("French Polynesia / FR", R.string.french_polynesia, "+689"),
    GA("Gabon", R.string.gabon, "+241"),
    GM("Gambia", R.string.gambia, "+220"),
    GE("Georgia", R.string.georgia, "+995"),
    GI("Gibraltar", R.string.gibraltar, "+350"),
    GL("Greenland", R.string.greenland, "+299"),
    GD("Grenada", R.string.grenada, "+1"),
    GP("Guadeloupe / FR", R.string.guadeloupe, "+590"),
    GU("Guam (Territory of) / US", R.string.guam, "+1"),
    GT("Guatemala", R.string.guatemala, "+502"),
    GF("Guiana / FR", R.string.guiana, "+594"),
    GY("Guyana", R.string.guyana, "+592"),
    HT("Haiti", R.string.haiti, "+509"),
    HN("Honduras", R.string.honduras, "+504"),
    IS("Iceland", R.string.iceland, "+354"),
    IN("India (Republic of)", R.string.india, "+91"),
    ID("Indonesia", R.string.indonesia, "+62"),
    IR("Iran (Islamic Republic of)", R.string.iran, "+98"),
    IQ("Iraq", R.string.iraq, "+964"),
    JM("Jamaica", R.string.jamaica, "+1"),
    JO("Jordan", R.string.jordan, "+962"),
    KZ("Kazakhstan", R.string.kazakhstan, "+7"),
    KI("Kiribati", R.string.kiribati, "+686"),
    KP("Korea (Democratic People's Republic of)", R.string.korea_democratic, "+850"),
    XK("Kosovo", R.string.kosovo, "+383"),
    KW("Kuwait", R.string.kuwait, "+965"),
    KG("Kyrgyzstan", R.string.kyrgyzstan, "+996"),
    LA("Lao People's Democratic Republic", R.string.lao, "+856"),
    LB("Lebanon", R.string.lebanon, "+961"),
    LS("Lesotho", R.string.lesotho, "+266"),
    LR("Liberia", R.string.liberia, "+231"),
    LY("Libya", R.string.libya, "+218"),
    LI("Liechtenstein", R.string.liechtenstein, "+423"),
    MO("Macao", R.string.macao, "+853"),
    MK("Macedonia( the former Yugoslav Republic of )", R.string.macedonia, "+389"),
    MG("Madagascar", R.string.madagascar, "+261"),
    MW("Malawi", R.string.malawi, "+265"),
    MY("Malaysia", R.string.malaysia, "+60"),
    MV("Maldives", R.string.maldives, "+960"),
    ML("Mali", R.string.mali, "+223"),
    MT("Malta", R.string.malta, "+356"),
    MH("Marshall Islands", R.string.marshall_islands, "+692"),
    MQ("Martinique / FR", R.string.martinique, "+596"),
    MR("Mauritania", R.string.mauritania, "+222"),
    MU("Mauritius", R.string.mauritius, "+230"),
    YT("Mayotte (Department of) / FR", R.string.mayotte, "+262"),
    FM("Micronesia (Federated States of)", R.string.micronesia, "+691"),
    MD("Moldova (Republic of)", R.string.moldova, "+373"),
    MC("Monaco", R.string.monaco, "+377"),
    MN("Mongolia", R.string.mongolia, "+976"),
    ME("Montenegro", R.string.montenegro, "+382"),
    MS("Montserrat / GB", R.string.montserrat, "+1"),
    MA("Morocco (Kingdom of)", R.string.morocco, "+212"),
    MZ("Mozambique", R.string.mozambique, "+258"),
    MM("Myanmar", R.string.myanmar, "+95"),
    NA("Namibia", R.string.namibia, "+264"),
    NR("Nauru", R.string.nauru, "+674"),
    NP("Nepal", R.string.nepal, "+977"),
    NC("New Caledonia / FR", R.string.new_caledonia, "+687"),
    NI("Nicaragua", R.string.nicaragua, "+505"),
    NE("Niger", R.string.niger, "+227"),
    NG("Nigeria", R.string.nigeria, "+234"),
    NU("Niue", R.string.niue, "+683"),
    NF("Norfolk Island", R.string.norfolk_island, "+672"),
    MP("Northern Mariana Islands (Commonwealth of the) / US", R.string.northern_mariana_islands, "+1"),
    OM("Oman", R.string.oman, "+968"),
    PK("Pakistan", R.string.pakistan, "+92"),
    PW("Palau", R.string.palau, "+680"),
    PS("Palestine, State of", R.string.palestine, "+970"),
    PG("Papua New Guinea", R.string.papua_new_guinea, "+675"),
    PY("Paraguay", R.string.paraguay, "+595"),
    PH("Philippines (Republic of the)", R.string.philippines, "+63"),
    QA("Qatar", R.string.qatar, "+974"),
    RE("Reunion / FR", R.string.reunion, "+262"),
    RW("Rwanda", R.string.rwanda, "+250"),
    SH("Saint Helena, Ascension and Tristan da Cunha", R.string.saint_helena, "+290"),
    KN("Saint Kitts and Nevis (Federation of)", R.string.saint_kitts, "+1"),
    LC("Saint Lucia", R.string.saint_lucia, "+1"),
    MF("Saint Martin (Collectivity of) / FR", R.string.saint_martin, "+590"),
    PM("Saint Pierre and Miquelon (Overseas Collectivity of ) / FR", R.string.saint_pierre, "+508"),
    VC("Saint Vincent and the Grenadines", R.string.saint_vincent, "+1"),
    BL("Saint-Barthelemy (Collectivity of) / FR", R.string.saint_barthelemy, "+590"),
    WS("Samoa", R.string.samoa, "+685"),
    SM("San Marino", R.string.san_marino, "+378"),
    ST("Sao Tome and Principe", R.string.sao_tome, "+239"),
    SA("Saudi Arabia", R.string.saudi_arabia, "+966"),
    SN("Senegal", R.string.senegal, "+221"),
    RS("Serbia", R.string.serbia, "+381"),
    SC("Seychelles", R.string.seychelles, "+248"),
    SL("Sierra Leone", R.string.sierra_leone, "+232"),
    SX("Sint Maarten / NL", R.string.sint_maarten, "+1"),
    SB("Solomon Islands", R.string.solomon_islands, "+677"),
    SO("Somalia", R.string.somalia, "+252"),
    SS("South Sudan (Republic of)", R.string.south_sudan, "+211"),
    LK("Sri Lanka", R.string.sri_lanka, "+94"),
    SD("Sudan", R.string.sudan, "+249"),
    SR("Suriname", R.string.suriname, "+597"),
    SZ("Swaziland", R.string.swaziland, "+268"),
    SY("Syrian Arab Republic", R.string.syrian_arab_republic, "+963"),
    TJ("Tajikistan", R.string.tajikistan, "+992"),
    TZ("Tanzania, United Republic of", R.string.tanzania, "+255"),
    TH("Thailand", R.string.thailand, "+66"),
    TL("Timor - Leste", R.string.timor_leste, "+670"),
    TG("Togo", R.string.togo, "+228"),
    TK("Tokelau", R.string.tokelau, "+690"),
    TO("Tonga", R.string.tonga, "+676"),
    TT("Trinidad and Tobago (Republic of)", R.string.trinidad_and_tobago, "+1"),
    TN("Tunisia (Republic of)", R.string.tunisia, "+216"),
    TM("Turkmenistan", R.string.turkmenistan, "+993"),
    TC("Turks and Caicos Islands / GB", R.string.turks_and_caicos_islands, "+1"),
    TV("Tuvalu", R.string.tuvalu, "+688"),
    UG("Uganda", R.string.uganda, "+256"),
    UA("Ukraine", R.string.ukraine, "+380"),
    AE("United Arab Emirates", R.string.united_arab_emirates, "+971"),
    UY("Uruguay", R.string.uruguay, "+598"),
    UZ("Uzbekistan", R.string.uzbekistan, "+998"),
    VU("Vanuatu", R.string.vanuatu, "+678"),
    VA("Vatican City", R.string.vatican, "+379"),
    VE("Venezuela (Bolivarian Republic of)", R.string.venezuela, "+58"),
    VN("Viet Nam", R.string.viet_nam, "+84"),
    VI("Virgin Islands of the United States / US", R.string.virgin_islands, "+1"),
    WF("Wallis and Futuna Islands (Territory of the) / FR", R.string.wallis_and_futuna_islands, "+681"),
    YE("Yemen", R.string.yemen, "+967"),
    ZM("Zambia", R.string.zambia, "+260"),
    /**
     * The semicolon ends the entry list. Kotlin requires it before an enum declares members, such
     * as getDisplayName and the companion object below.
     */
    ZW("Zimbabwe", R.string.zimbabwe, "+263");

    /**
     * Builds the label shown for this country in the current resource locale, so the same entry
     * can render differently on devices set to other languages. Only the name is localized; code
     * is inserted exactly as stored. The Context must have resources that hold both nameRes and
     * the format string.
     */
    fun getDisplayName(context: Context): String {
        // Resolves nameRes first, then passes the localized name as the first format argument and
        // code as the second to the country_name_and_code string. For JP, that means the localized
        // text of R.string.japan and "+81". Their placement and any punctuation between them come
        // from that format resource, not from this code.
        return context.getString(R.string.country_name_and_code, context.getString(nameRes), code)
    }

    /**
     * byName is built once, when the companion is first initialized, by walking values() in
     * declaration order. associateBy keeps the last entry for a repeated key, so if two entries
     * ever shared a fullName, the later one would shadow the earlier one in lookups.
     */
    companion object {
        // Keyed by the full country name, not the enum constant name.
        private val byName = values().associateBy { it.fullName }

        /**
         * Returns the entry whose fullName equals the argument exactly, or null when none does.
         * The match is case- and space-sensitive and uses the English full name, not the localized
         * label or the constant name. findByName("Japan") gives JP, while "japan", "JP" or the
         * text from getDisplayName give null. Each lookup is a single hash-map read, so its cost
         * does not grow with the number of entries.
         */
        fun findByName(name: String) = byName[name]
    }
}
