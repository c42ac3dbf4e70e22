/*
 * An OkHttp interceptor that asks a blacklist strategy about each request URL at the current time.
 * Depending on the answer, it either returns a synthetic 404 without touching the network, or
 * forwards the request and reports the outcome back to the strategy.
 */
package app.image

import app.blacklist.BlackListIntervalStrategy
import app.blacklist.BlackListStrategy
import com.selvedex.uikit.utils.Logger2
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

private const val TAG = "BlackListInterceptor"
private const val BLOCKED_STATUS_CODE = 404

/**
 * The interceptor that could filter domains/urls with specific rules, and skip to fetch the
 * domains/urls when the blacklist is activated.
 * */
class BlackListInterceptor : Interceptor {
    /**
     * A new strategy is created for each interceptor, and the same one is both queried and fed
     * results.
     */
    private val blackList: BlackListStrategy = BlackListIntervalStrategy()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val blocked = !blackList.isBlocked(request.url, System.currentTimeMillis())
        if (blocked) {
            Logger2.i(TAG, "The URL ${request.url} is blocked.")

            // The response is an artificial 404 code.
            return Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_2)
                .code(BLOCKED_STATUS_CODE)
                .body(ResponseBody.create(null, ""))
                .message("Request blocked by blacklist")
                .build()
        } else {
            val response = chain.proceed(request)
            // Only responses that came from the network are recorded. Each record holds the final
            // request URL after redirects, the status code, whether the call was canceled and the
            // current time.
            if (response.networkResponse != null) {
                blackList.recordResponse(
                    response.request.url,
                    response.code,
                    chain.call().isCanceled(),
                    System.currentTimeMillis()
                )
            } else {
                Logger2.i(TAG, "has network response: ${response.networkResponse}")
            }
            return response
        }
    }
}
