/*
 * Retries once with a sanitised URL when a request fails in a way that looks like a malformed URL.
 * Every caught Exception is turned into a synthetic 404 response, so none escapes to the caller.
 */
package app.image

import com.selvedex.uikit.utils.Logger2
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

private const val TAG = "FormatUrlInterceptor"

class FormatUrlInterceptor : Interceptor {

    companion object {
        // Characters removed from a URL that could not be parsed.
        private val illegalCharRegex = Regex("[\"'<>%&();\\]\\[+-]")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            chain.proceed(request)
        } catch (e: Exception) {
            val oldUrl = request.url.toString()
            if (isUrlFormatError(e)) {
                try {
                    // Strips every character in the set, so a path ending photo(1).jpg becomes
                    // photo1.jpg. Colons, slashes and dots are not in the set, so the scheme and
                    // host separators survive.
                    val newUrl = illegalCharRegex.replace(oldUrl, "")
                    val newRequest = chain.request().newBuilder()
                    // Setting a string URL throws if it still cannot be parsed. That, like a
                    // failure of the retried call, lands in the catch below.
                    newRequest.url(newUrl)
                    chain.proceed(newRequest.build())
                } catch (e1: Exception) {
                    Logger2.e(TAG, "oldUrl:${oldUrl}, exception: ${e1.message}")
                    buildErrorResponse("URI contains illegal character ${e1.message}", chain)
                }
            } else {
                buildErrorResponse("${e.message}", chain)
            }
        }
    }

    private fun buildErrorResponse(message: String, chain: Interceptor.Chain): Response {
        return Response.Builder()
            .code(404)
            .protocol(Protocol.HTTP_2)
            .message(message)
            .body(ResponseBody.create("text/html; charset=utf-8".toMediaType(), ""))
            .request(chain.request())
            .build()
    }

    /**
     * Whether the failure was caused by a malformed URL: a URISyntaxException, or an unknown host
     * whose message contains one of the illegal characters.
     */
    private fun isUrlFormatError(e: Exception): Boolean {
        // A failure without a message is never treated as a URL error, which also makes the later
        // non-null assertions hold.
        e.message ?: return false

        val errMsg = e.message!!
        if (errMsg.contains("URISyntaxException")) return true
        return e is UnknownHostException && illegalCharRegex.containsMatchIn(e.message!!)
    }
}
