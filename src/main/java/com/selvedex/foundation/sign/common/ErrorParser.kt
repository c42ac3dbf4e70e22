/*
 * Maps an error redirect URI to an ErrorType. The "error" query parameter is tried as a JSON
 * object first. "error_description" is searched for a code only if that parameter is missing or is
 * not valid JSON. If neither parameter is present, the result is UNKNOWN.
 */
package com.selvedex.foundation.sign.common

import android.net.Uri
import android.text.TextUtils
import com.selvedex.uikit.utils.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Parser to parse the redirect url error with different formats.
 */
object ErrorParser {

    private const val TAG = "ErrorParser"
    private const val KEY_CODE = "code"

    // special error codes
    private const val VALUE_NO_RC_ACCOUNT = "no_rc_teams_account"

    private const val ERROR_BRAND_CODE = "OAU-233"

    enum class ErrorType {
        BRAND_NOT_SUPPORT,
        NON_RC_ACCOUNT,
        UNKNOWN
    }

    /**
     * Reads the "error" parameter as JSON first and falls back to "error_description".
     */
    @JvmStatic
    fun parseValidationError(uri: Uri): ErrorType {
        val errorCodeString = uri.getQueryParameter("error")

        val errorJson = parseJsonOrNull(errorCodeString)

        // A JSON error whose code does not match returns UNKNOWN from parseErrorJSON, and
        // error_description is never consulted in that case.
        if (errorJson == null) {
            val errorDescription = uri.getQueryParameter("error_description")

            if (errorDescription == null) {
                Logger.w(TAG, "Unknown ValidationError:$uri")
                return ErrorType.UNKNOWN
            } else {
                return parseErrorDescription(errorDescription)
            }
        } else {
            return parseErrorJSON(errorJson)
        }
    }

    private fun parseErrorJSON(errorJSON: JSONObject): ErrorType {
        Logger.i(TAG, "Error JSON: $errorJSON")

        try {
            // Only an exact "no_rc_teams_account" code, as in {"code":"no_rc_teams_account"}, maps
            // to NON_RC_ACCOUNT. A missing or different code, or a JSONException while reading it,
            // gives UNKNOWN.
            if (errorJSON.has(KEY_CODE)) {
                val code = errorJSON.getString(KEY_CODE)
                if (TextUtils.equals(code, VALUE_NO_RC_ACCOUNT)) return ErrorType.NON_RC_ACCOUNT
            }
        } catch (e: JSONException) {
            Logger.e(TAG, "Error in parsing json:$e")
        }
        return ErrorType.UNKNOWN
    }

    private fun parseErrorDescription(errorDescription: String): ErrorType {
        Logger.i(TAG, "Error Description: $errorDescription")

        // This is a substring match, so a description such as "Denied (OAU-233)" also yields
        // BRAND_NOT_SUPPORT.
        if (errorDescription.contains(ERROR_BRAND_CODE)) {
            return ErrorType.BRAND_NOT_SUPPORT
        }

        return ErrorType.UNKNOWN
    }

    private fun parseJsonOrNull(errorCodeString: String?): JSONObject? {
        if (errorCodeString == null) return null

        // A plain string such as "access_denied" fails to parse and yields null, which sends the
        // caller to the description fallback.
        return try {
            JSONObject(errorCodeString)
        } catch (e: JSONException) {
            null
        }
    }
}
