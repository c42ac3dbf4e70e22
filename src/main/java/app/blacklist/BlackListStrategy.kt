/*
 * Contract for recording per-URL response codes and asking whether a URL is blocked.
 */
package app.blacklist

import okhttp3.HttpUrl

interface BlackListStrategy {
    fun recordResponse(url: HttpUrl, code: Int, fromCache: Boolean, time: Long)
    fun isBlocked(url: HttpUrl, time: Long): Boolean
}
