package app.image

import com.facebook.imagepipeline.request.a_2
import s1.g_2

// Image request that carries extra HTTP headers for its fetch.
class HeaderImageRequest protected constructor() : a_2(null) {
    /**
     * Headers added to this request's fetch by AuthHeaderNetworkFetcher. Null means none; only
     * this class sets it.
     */
    var headers: g_2<String, String>? = null
        private set

    companion object
}
