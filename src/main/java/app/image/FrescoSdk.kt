/*
 * Builds one OkHttp client with three interceptors and hands it to Fresco through the custom
 * fetcher. init must run before Fresco is used.
 */
package app.image

import android.content.Context
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import okhttp3.OkHttpClient

private const val TAG = "FrescoSdk"
private const val DEBUG = false

object FrescoSdk {

    private lateinit var frescoOkHttpClient: OkHttpClient

    @JvmStatic
    fun init(context: Context) {
        // Interceptors run in the order they are added, so a blacklist 404 skips the other two and
        // LogInterceptor sees only responses from further down the chain.
        frescoOkHttpClient = OkHttpClient.Builder()
            .addInterceptor(BlackListInterceptor())
            .addInterceptor(FormatUrlInterceptor())
            .addInterceptor(LogInterceptor())
            .build();
        val config = ImagePipelineConfig.newBuilder(context)
            .setNetworkFetcher(AuthHeaderNetworkFetcher(frescoOkHttpClient))
            .setDownsampleEnabled(true)
            .build()
        Fresco.initialize(context, config)
    }
}
