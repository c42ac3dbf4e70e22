/*
 * Extracts the payload of a dot-separated token by URL-safe Base64 decoding its middle segment
 * into a string. It returns null for a null token, for a segment count other than three, or for
 * Base64 that cannot be decoded.
 */
package com.selvedex.foundation.sign.common

import android.util.Base64
import com.selvedex.uikit.utils.Logger

object TokenParser {
    const val TAG = "TokenParser"

    @JvmStatic
    fun extractTokenContent(authToken: String?): String? {
        if (authToken == null) {
            return null
        }

        // The token consists of three dot-separated parts; the payload is the second one
        val authTokenWithoutHeader = authToken.split(".")
        if (authTokenWithoutHeader.size == 3) {
            val payload = authTokenWithoutHeader[1]
            var payloadString: String? = null
            try {
                // A decoding failure is logged and leaves payloadString null, so the method
                // returns null instead of throwing.
                val payloadArr = Base64.decode(payload, Base64.URL_SAFE)
                payloadString = String(payloadArr)
            } catch (exception: IllegalArgumentException) {
                Logger.e(TAG, "parsing token failed", exception)
            }

            return payloadString
        } else {
            Logger.e(TAG, "token has wrong format")
        }

        return null
    }
}
