package com.ixlevan.pal.impl.http

import java.io.IOException
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.Proxy
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.internal.canReuseConnectionFor
import okhttp3.internal.http.HttpMethod
import okhttp3.internal.http.RealInterceptorChain

class XRedirectInterceptor : Interceptor {

    /**
     * setClient must run before any 401, 407, 3xx or 408 response arrives. Reading an unset client
     * throws, and intercept's catch then returns the original response unchanged.
     */
    private lateinit var client: OkHttpClient

    /**
     * Figures out the HTTP request to make in response to receiving [userResponse]. This will
     * either add authentication headers, follow redirects or handle a client request timeout. If a follow-up is either
     * unnecessary or not applicable, this returns null.
     */
    @Throws(IOException::class)
    private fun followUpRequest(userResponse: Response, route: Route?, autoRedirect: Boolean): Request? {
        val responseCode = userResponse.code
        val method = userResponse.request.method

        return when (responseCode) {
            HttpURLConnection.HTTP_PROXY_AUTH -> {
                val selectedProxy = route!!.proxy
                if (selectedProxy.type() !== Proxy.Type.HTTP) {
                    throw ProtocolException("Received HTTP_PROXY_AUTH (407) code while not using proxy")
                }
                client.proxyAuthenticator.authenticate(route, userResponse)
            }

            HttpURLConnection.HTTP_UNAUTHORIZED -> client.authenticator.authenticate(route, userResponse)

            308, 307,
            HttpURLConnection.HTTP_MULT_CHOICE, HttpURLConnection.HTTP_MOVED_PERM,
            HttpURLConnection.HTTP_MOVED_TEMP, HttpURLConnection.HTTP_SEE_OTHER -> {
                // Does the request allow redirects?
                if (!autoRedirect) return null
                buildRedirectRequest(userResponse, method)
            }

            HttpURLConnection.HTTP_CLIENT_TIMEOUT -> {
                if (!client.retryOnConnectionFailure) {
                    // The application layer has directed us not to retry the request.
                    return null
                }

                val requestBody = userResponse.request.body
                // A one-shot body cannot be written a second time.
                if (requestBody != null && requestBody.isOneShot()) {
                    return null
                }

                val priorResponse = userResponse.priorResponse
                if (priorResponse != null && priorResponse.code == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    // We attempted to retry and got another timeout. Give up.
                    return null
                }

                // A missing Retry-After counts as 0 and is retried. "Retry-After: 5" gives 5 and a
                // non-numeric value gives MAX_VALUE, and both give up.
                if (retryAfter(userResponse, 0) > 0) {
                    return null
                }

                userResponse.request
            }

            HttpURLConnection.HTTP_UNAVAILABLE -> {
                val priorResponse = userResponse.priorResponse
                if (priorResponse != null && priorResponse.code == HttpURLConnection.HTTP_UNAVAILABLE)
                    return null

                // Here a missing header counts as MAX_VALUE. Only an explicit "Retry-After: 0"
                // retries.
                if (retryAfter(userResponse, Integer.MAX_VALUE) == 0) {
                    // specifically received an instruction to retry without delay
                    return userResponse.request
                }
                // otherwise can't retry without delay
                null
            }

            421 -> {
                // Retry the same request unless its body can only be sent once.
                val requestBody = userResponse.request.body
                if (requestBody != null && requestBody.isOneShot()) {
                    return null
                }

                userResponse.request
            }

            else -> null
        }
    }

    /**
     * Figure out the http method which is used to redirect.
     */
    private fun buildRedirectRequest(userResponse: Response, method: String): Request? {
        if (!client.followRedirects) return null

        val location = userResponse.header("Location") ?: return null
        val url = userResponse.request.url.resolve(location)?: return null

        // Don't follow redirects to unsupported protocols.
        val sameScheme = url.scheme == userResponse.request.url.scheme
        // Switching between http and https is followed only when followSslRedirects is enabled.
        if (!sameScheme && !client.followSslRedirects) return null

        // Most redirects don't include a request body.
        val requestBuilder = userResponse.request.newBuilder()
        if (HttpMethod.permitsRequestBody(method)) {
            val responseCode = userResponse.code
            // A POST answered with 302 becomes a bodiless GET. A POST answered with 307 or 308
            // keeps both its method and its body.
            val maintainBody = (HttpMethod.redirectsWithBody(method) ||
                    responseCode == 308 ||
                    responseCode == 307)
            if (HttpMethod.redirectsToGet(method) && responseCode != 308 && responseCode != 307) {
                requestBuilder.method("GET", null)
            } else {
                val requestBody = if (maintainBody) userResponse.request.body else null
                requestBuilder.method(method, requestBody)
            }

            // Body headers would describe content that is no longer sent.
            if (!maintainBody) {
                requestBuilder.removeHeader("Transfer-Encoding")
                requestBuilder.removeHeader("Content-Length")
                requestBuilder.removeHeader("Content-Type")
            }
        }

        // When redirecting across hosts, drop all authentication headers.
        if (!userResponse.request.url.canReuseConnectionFor(url)) {
            requestBuilder.removeHeader("Authorization")
        }

        return requestBuilder.url(url).build()
    }

    private fun retryAfter(userResponse: Response, defaultDelay: Int): Int {
        val header = userResponse.header("Retry-After")

        return when {
            header == null -> defaultDelay
            // A digit string beyond Int range, such as "99999999999", makes valueOf throw instead
            // of returning.
            header.matches("\\d+".toRegex()) -> Integer.valueOf(header)
            else -> Integer.MAX_VALUE
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response{
        val realChain = chain as RealInterceptorChain
        val request = chain.request()
        val response = realChain.proceed(request)

        var followUpReq: Request? = null
        // Any exception while building the follow-up leaves followUpReq null, so the first
        // response is returned. This covers the ProtocolException for 407 and a Retry-After value
        // too large for an Int.
        try {
            // Redirects stay enabled unless the request carries Auto-Redirect set to exactly
            // "false"; an absent header allows them.
            followUpReq = followUpRequest(response, route = null, autoRedirect = "false" != request.header("Auto-Redirect"))
        }catch (excepiton: Exception){
            // do nothing.
        }


        // At most one follow-up is sent per call, and its response is returned unchecked, even if
        // it is another redirect or error.
        return if (followUpReq != null) {
            // TODO: avoid too many follow up.
            chain.proceed(followUpReq)
        } else response

    }

    fun setClient(okHttpClient: OkHttpClient) {
        this.client = okHttpClient
    }

}
