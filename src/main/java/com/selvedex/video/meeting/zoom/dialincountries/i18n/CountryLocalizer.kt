/*
 * Maps each supported dial-in country to its lowercase two-letter code, a string resource for its
 * localized name and its dial prefix. Callers look up an entry by code through fromCode, then call
 * formatDisplayName with a Context to get the text shown for that country. The lookup map is built
 * once from all entries when the companion is first used.
 */
package com.selvedex.video.meeting.zoom.dialincountries.i18n

import android.content.Context
import com.attofficeathand.android.R
import java.util.Locale

/**
 * isoCode is the lookup key, so it must stay unique and lowercase because fromCode lowercases its
 * input. The prefix cannot serve as a key: US and CA both use "+1".
 */
enum class CountryLocalizer(
    val isoCode: String,
    val fullName: Int,
    private val code: String
) {
    US("us", R.string.united_states, "+1"),
    AF("af", R.string.afghanistan, "+93"),
    AL("al", R.string.albania, "+355"),
    AR("ar", R.string.argentina, "+54"),
    AT("at", R.string.austria, "+43"),
    BE("be", R.string.belgium, "+32"),
    BG("bg", R.string.bulgaria, "+359"),
    CO("co", R.string.colombia, "+57"),
    BJ("bj", R.string.benin, "+229"),
    CL("cl", R.string.chile, "+56"),
    CY("cy", R.string.cyprus, "+357"),
    DO("do", R.string.dominican_republic, "+1829"),
    EE("ee", R.string.estonia, "+372"),
    GH("gh", R.string.ghana, "+233"),
    GR("gr", R.string.greece, "+30"),
    GW("gw", R.string.guinea_bissau, "+245"),
    FR("fr", R.string.france, "+33"),
    HR("hr", R.string.croatia, "+385"),
    HU("hu", R.string.hungary, "+36"),
    IE("ie", R.string.ireland, "+353"),
    IL("il", R.string.israel, "+972"),
    KR("kr", R.string.south_korea, "+82"),
    LU("lu", R.string.luxembourg, "+352"),
    MX("mx", R.string.mexico, "+52"),
    NO("no", R.string.norway, "+47"),
    NZ("nz", R.string.new_zealand, "+64"),
    PE("pe", R.string.peru, "+51"),
    RO("ro", R.string.romania, "+40"),
    CN("cn", R.string.china, "+86"),
    HK("hk", R.string.hong_kong, "+852"),
    AU("au", R.string.australia, "+61"),
    DE("de", R.string.germany, "+49"),
    JP("jp", R.string.japan, "+81"),
    IT("it", R.string.italy, "+39"),
    BR("br", R.string.brazil, "+55"),
    CA("ca", R.string.canada, "+1"),
    CH("ch", R.string.switzerland, "+41"),
    DK("dk", R.string.denmark, "+45"),
    ES("es", R.string.spain, "+34"),
    FI("fi", R.string.finland, "+358"),
    GB("gb", R.string.united_kingdom, "+44"),
    NL("nl", R.string.netherlands, "+31"),
    RU("ru", R.string.russian, "+7"),
    SE("se", R.string.sweden, "+46"),
    ZA("za", R.string.south_africa, "+27"),
    TW("tw", R.string.taiwan, "+886"),
    TR("tr", R.string.turkey, "+90"),
    SV("sv", R.string.el_salvador, "+503"),
    SK("sk", R.string.slovakia, "+421"),
    SI("si", R.string.slovenia, "+386"),
    SG("sg", R.string.singapore, "+65"),
    CZ("cz", R.string.czech_republic, "+420"),
    KE("ke", R.string.kenya, "+254"),
    LT("lt", R.string.lithuania, "+370"),
    LV("lv", R.string.latvia, "+371"),
    PA("pa", R.string.panama, "+507"),
    PL("pl", R.string.poland, "+48"),
    PR("pr", R.string.puerto_rico, "+1787"),
    PT("pt", R.string.portugal, "+351"),
    BH("bh", R.string.bahrain, "+973"),
    GN("gn", R.string.guinea, "+224");

    /**
     * 获取格式化后的国家显示字符串（本地化名称 + 区号）
     * @param context 用于获取字符串资源的上下文
     * @return 格式化后的字符串
     */
    fun formatDisplayName(context: Context): String {
        // Resolves the name in the context's current locale. It then passes the name and the
        // prefix as the two format arguments of country_name_and_code. For GB these are the
        // localized name and "+44".
        val localizedName = context.getString(fullName)
        return context.getString(R.string.country_name_and_code, localizedName, code)
    }
    
    companion object CountryLocalizerFactory {
        /**
         * 以国家代码为键的枚举映射。
         */
        private val countriesByCode = values().associateBy { it.isoCode }

        /**
         * 使用iOS国家代码查找枚举。
         */
        fun fromCode(iosName: String): CountryLocalizer? {
            // Returns null for any code not in the table. The input is lowercased first, so "GB"
            // and "gb" both give GB.
            return countriesByCode[iosName.lowercase(Locale.getDefault())]
        }
    }
}
