/*
 * Passes each request on unchanged and logs the status code of any response outside the 2xx range.
 * Exceptions from the chain are not caught.
 */
package app.image

import com.selvedex.uikit.utils.Logger2
import okhttp3.Interceptor
import okhttp3.Response

private const val TAG = "LogInterceptor"

class LogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            Logger2.i(TAG, "Image request process failed, http response code: ${response.code}")
        }
        return response
    }
}
