/*
 * A Fresco network fetcher that rewrites each OkHttp request before the parent class fetches it.
 * Headers carried by a HeaderImageRequest are added first. Then URLs that SecureDownload
 * recognises get a bearer Authorization header and a reformatted URL. The rebuilt request is
 * passed to the parent fetch.
 */
package app.image

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher
import com.facebook.imagepipeline.producers.NetworkFetcher
import com.selvedex.core.DownloadUtil
import com.selvedex.foundation.app.SecureDownload
import okhttp3.OkHttpClient
import okhttp3.Request

class AuthHeaderNetworkFetcher(okHttpClient: OkHttpClient) : OkHttpNetworkFetcher(okHttpClient) {
    override fun fetchWithRequest(fetchState: OkHttpNetworkFetcher.OkHttpNetworkFetchState, callback: NetworkFetcher.Callback, request: Request) {
        val imageRequest = fetchState.context.imageRequest
        val requestUrl = fetchState.uri.toString()

        val requestBuilder = request.newBuilder()
        if (imageRequest is HeaderImageRequest) {
            addCustomHeaders(requestBuilder, imageRequest, requestUrl)
        }
        // The check runs on the original URI string, so the token lookup and the reformatting both
        // use the URL as it was before formatDownloadUrl changes it.
        if (SecureDownload.isSecureDownloadUrl(requestUrl)) {
            requestBuilder.addHeader(
                "Authorization",
                SecureDownload.getBearTokenByUrl(requestUrl)
            )
            requestBuilder.url(
                DownloadUtil.formatDownloadUrl(requestUrl)
            )
        }
        super.fetchWithRequest(fetchState, callback, requestBuilder.build())
    }

    // An empty Authorization header is filled with the bearer token for the url.
    private fun addCustomHeaders(
        requestBuilder: Request.Builder,
        headerRequest: HeaderImageRequest,
        url: String
    ) {
        // A request with null headers adds nothing. The key match is exact and case-sensitive, so
        // only the literal Authorization key gets the token fallback.
        headerRequest.headers?.let {
            for (entry in it.entries) {
                if (entry.key == "Authorization") {
                    requestBuilder.addHeader(
                        entry.key,
                        if (entry.value.isNullOrEmpty()) SecureDownload.getBearTokenByUrl(url) else entry.value
                    )
                } else {
                    requestBuilder.addHeader(entry.key, entry.value)
                }
            }
        }
    }
}
