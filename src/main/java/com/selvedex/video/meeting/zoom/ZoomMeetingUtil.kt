package com.selvedex.video.meeting.zoom

import android.content.Context
import android.content.DialogInterface
import android.util.Base64
import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.core.common.BetaInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EBetaType
import com.selvedex.core.video.EUpdateMeetingAlternativeHostsResultType
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.zoom.dialincountries.IxvaLorCountryModel
import com.selvedex.video.meeting.zoom.dialincountries.i18n.CountryLocalizer
import app.meeting.util.MeetingAnalytics
import app.resources3.AppConfig
import java.util.Locale
import java.util.regex.Pattern
import us.zoom.sdk.a_2

object ZoomMeetingUtil {

    /**
     * Decodes the Base64 encoded meeting unique id.
     *
     * @param uuid [String] UUID of the meeting
     * @return [Long] Base64 decoded uuid, or -1 if it cannot be decoded
     */
    @JvmStatic
    fun decodeMeetingUniqueId(uuid: String): Long {
        // Must stay the inverse of encodeMeetingUniqueId. NumberFormatException from toLong() is
        // an IllegalArgumentException, so non-numeric decoded text also returns -1.
        return try {
            val byteArray = Base64.decode(uuid, Base64.NO_WRAP)
            String(byteArray).toLong()
        } catch (e: IllegalArgumentException) {
            Logger2.error(TAG, "(ZoomMeetingUtil.kt:53) decodeMeetingUniqueId bad base-64 data:$uuid")
            -1L
        }
    }

    /**
     * Encodes the meeting unique id as Base64.
     *
     * @param meetingUniqueId [Long] unique id of the meeting
     * @return [String] Base64 encoded id
     */
    @JvmStatic
    fun encodeMeetingUniqueId(meetingUniqueId: Long): String {
        // Encodes the decimal text, not the raw 8 bytes: 12345 becomes "12345", then "MTIzNDU=".
        // NO_WRAP leaves no trailing newline.
        val byteArray = meetingUniqueId.toString().toByteArray()
        return String(Base64.encode(byteArray, Base64.NO_WRAP))
    }

    /**
     * Extract meeting URL from the given content
     */
    @JvmStatic
    fun extractMeetingUrl(content: String): String {
        // The groups are greedy and "." stops at a line break, so the match runs from the scheme
        // to the end of that line, taking any trailing text on it.
        val urlPattern = "https?://(.*)/j/(.*)"

        val pattern = Pattern.compile(urlPattern)
        val matcher = pattern.matcher(content)
        // find() is used instead of matches() so that a link inside surrounding text is found as well.
        if (matcher.find()) {
            return matcher.group()
        }
        // Callers get an empty string, never null, when no link is found.
        return ""
    }

    /**
     * Returns the brand this build targets.
     */
    @JvmStatic
    fun getBrandTarget(): Brand {
        return AppConfig.BRAND_TARGET
    }

    /**
     * Normalize the iso names to upper case
     *
     * @param ixvaLorCountryList the dial-in country list
     * @return [ArrayList]
     */
    @JvmStatic
    fun getUpperCaseIsoNames(ixvaLorCountryList: List<IxvaLorCountryModel>): ArrayList<String> {
        val resultList = arrayListOf<String>()
        ixvaLorCountryList.forEach {
            // The result depends on the default locale; under Turkish rules "i" upper-cases to a
            // dotted capital I.
            resultList.add(it.iosName.uppercase(Locale.getDefault()))
        }

        return resultList
    }

    /**
     * Get the country display text for current call
     *
     * @param context the context to get the localizable country name
     * @param ixvaLorCountryList the calling in country list for current call
     * @return [String]
     */
    @JvmStatic
    fun getIxvaLorCountriesDisplayText(context: Context, ixvaLorCountryList: List<IxvaLorCountryModel>): String {
        val countrySize = ixvaLorCountryList.size
        // An empty list gives an empty ISO code; the size 0 branch below returns "" before the
        // name is shown.
        val firstIso = ixvaLorCountryList.firstOrNull()?.iosName?.lowercase(Locale.getDefault()) ?: ""
        val firstCountry = CountryLocalizer.fromCode(firstIso)
        // Falls back to the upper-cased ISO code when the localization has no entry for it.
        val name = firstCountry?.let { context.getString(it.fullName) } ?: firstIso.uppercase(Locale.getDefault())

        // Only the first country is named and the rest are counted: three countries show the name
        // plus 2. Two countries use their own string with a count of 1.
        return when (countrySize) {
            0 -> ""
            1 -> context.getString(R.string.option_dial_in_country, name)
            2 -> context.getString(R.string.option_dial_in_country_more, name, 1)
            else -> context.getString(R.string.option_dial_in_countries_more, name, countrySize - 1)
        }
    }

    fun toIxvaLorCountryModels(countries: ArrayList<String>): ArrayList<IxvaLorCountryModel> {
        val ixvaLorCountries = arrayListOf<IxvaLorCountryModel>()
        countries.forEach {
            ixvaLorCountries.add(IxvaLorCountryModel(it))
        }
        return ixvaLorCountries
    }

    /**
     * Convert the dial in countries of the given service to a country model array list.
     *
     * @param service the service providing the dial in countries
     * @return [ArrayList] of [IxvaLorCountryModel]
     */
    fun getIxvaLorCountryModelsFromService(service: a_2): ArrayList<IxvaLorCountryModel> {
        val ixvaLorCountries = arrayListOf<IxvaLorCountryModel>()
        service.a().c().forEach {
            ixvaLorCountries.add(IxvaLorCountryModel(it))
        }
        return ixvaLorCountries
    }

    /**
     * Returns the localized "myself" text when the id is null, no audio controller exists, or no
     * participant matches.
     */
    fun getParticipantNameOrMyself(context: Context, participantUniqueId: String?): String {
        return participantUniqueId?.let { participantId ->
            ZoomMeetingManager.getAudioController()?.run {
                d()?.find {
                    participantId == it.a()
                }?.run {
                    "${b()} ${c()}"
                }
            }
        } ?: context.getString(R.string.myself)
    }

    /**
     * Same lookup as getParticipantNameOrMyself, but falls back to the signed-in user's display
     * name.
     */
    fun getParticipantName(participantUniqueId: String?): String {
        return participantUniqueId?.let { participantId ->
            ZoomMeetingManager.getAudioController()?.run {
                d()?.find {
                    participantId == it.a()
                }?.run {
                    "${b()} ${c()}"
                }
            }
        } ?: CommonProfileInformation.getUserDisplayName()
    }

    @JvmStatic
    fun isAlternativeHostBetaEnabled(): Boolean {
        return (Brand.IXLEVAN == getBrandTarget() && BetaInformation.isBetaEnable(EBetaType.BETA_USE_RCM_ALTERNATIVEHOST))
    }

    @JvmStatic
    fun showUpdateAlternativeHostsError(context: Context, resultType: EUpdateMeetingAlternativeHostsResultType, invalidHostNames: String) {
        // Send analytic after dialog dismissed
        val dismissListener =
            DialogInterface.OnDismissListener { MeetingAnalytics.trackAlternativeHostError(resultType) }

        when (resultType) {
            EUpdateMeetingAlternativeHostsResultType.NOT_PAID_USER_ERROR -> {
                DialogUtils.showDialogWithTextAndDismiss(
                    context,
                    context.getString(R.string.unable_to_add_host),
                    context.getString(R.string.unable_to_add_free_host_content, invalidHostNames),
                    dismissListener
                )
            }
            // These two results share a generic error dialog that does not list the host names.
            EUpdateMeetingAlternativeHostsResultType.MORE_THAN_FIVE_HOSTS_ERROR,
            EUpdateMeetingAlternativeHostsResultType.UNKNOWN_FAILED -> {
                DialogUtils.showDialogWithDismissListener(context, dismissListener)
            }
            EUpdateMeetingAlternativeHostsResultType.NOT_VALID_USER_IN_YOUR_RC_ACCOUNT_ERROR -> {
                DialogUtils.showDialogWithTextAndDismiss(
                    context,
                    context.getString(R.string.unable_to_add_host),
                    context.getString(R.string.unable_to_add_host_content, invalidHostNames),
                    dismissListener
                )
            }
            else -> {
            }
        }
    }

    private const val TAG = "ZoomMeetingUtil"
}
