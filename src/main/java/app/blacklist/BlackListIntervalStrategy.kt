/*
 * Tracks URLs that answered 404 and decides from elapsed time whether each may be requested again.
 * recordResponse lists or escalates a URL on a network 404 and drops it on any other code, and
 * isBlocked compares the caller's time with the stored time and interval. Entries live in a
 * 1024-entry LRU cache keyed by HttpUrl, so an evicted URL acts as if it was never listed.
 */
package app.blacklist

import android.util.LruCache
import com.selvedex.uikit.utils.Logger
import okhttp3.HttpUrl

class BlackListIntervalStrategy : BlackListStrategy {

    companion object {
        private const val TAG = "BlackListIntervalStrategy"
        private const val NOT_FOUND_CODE = 404
        private const val CACHE_SIZE = 1024
        /**
         * These values are milliseconds (one minute, ten minutes, one hour), so every time
         * argument must use the same unit.
         */
        private const val SHORT_INTERVAL = 60 * 1000L
        private const val MEDIUM_INTERVAL = 10 * 60 * 1000L
        private const val LONG_INTERVAL = 60 * 60 * 1000L
    }

    private var cache = LruCache<HttpUrl, BlackListDate>(CACHE_SIZE)

    /**
     * A URL answering 404 is put in the black list; each further 404 lengthens its interval.
     * Any other response code removes the URL from the list.
     */
    override fun recordResponse(url: HttpUrl, code: Int, fromCache: Boolean, time: Long) {
        if (code == NOT_FOUND_CODE) {
            // A 404 served from cache neither lists nor escalates the URL, but any non-404 code
            // removes it even when cached.
            if (fromCache) {
                return
            }

            val current = cache[url]
            current?.let {
                // The interval goes from one minute to ten minutes, then stays at one hour,
                // because both MEDIUM and LONG fall to else.
                val nextInterval = when (it.requestInterval) {
                    SHORT_INTERVAL -> MEDIUM_INTERVAL
                    else -> LONG_INTERVAL
                }
                it.requestTime = time
                it.requestInterval = nextInterval
            } ?: run {
                val message = "The URL $url is put in the black list."
                Logger.i(TAG, "(BlackListIntervalStrategy.kt:48) addToBlackListIfNeeded $message")
                cache.put(url, BlackListDate(time, SHORT_INTERVAL))
            }
        } else {
            cache.remove(url)
        }
    }

    /**
     * Returns true when the URL is not listed or its black-list interval has passed.
     */
    override fun isBlocked(url: HttpUrl, time: Long): Boolean {
        val blackListDate = cache[url] ?: return true
        // The comparison is strict: an entry listed at 0 with a 60000 interval gives false at
        // 60000 and true at 60001.
        return time - blackListDate.requestTime > blackListDate.requestInterval
    }

    /**
     * recordResponse changes these fields in place, so escalation needs no new put, and lookups
     * key on HttpUrl and are not disturbed by the change.
     */
    class BlackListDate(var requestTime: Long, var requestInterval: Long) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BlackListDate) return false

            if (requestTime != other.requestTime) return false
            if (requestInterval != other.requestInterval) return false

            return true
        }

        override fun hashCode(): Int {
            var result = requestTime.hashCode()
            result = 31 * result + requestInterval.hashCode()
            return result
        }

        override fun toString(): String {
            return "BlackListDate(requestTime=$requestTime, requestInterval=$requestInterval)"
        }
    }
}
