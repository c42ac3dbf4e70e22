package app.image

import com.facebook.common.internal.ImmutableMap
import com.facebook.imagepipeline.request.ImageRequest

// Image request that carries extra HTTP headers for its fetch.
class HeaderImageRequest protected constructor() : ImageRequest(null) {
    /**
     * Headers added to this request's fetch by AuthHeaderNetworkFetcher. Null means none; only
     * this class sets it.
     */
    var headers: ImmutableMap<String, String>? = null
        private set

    companion object
}
