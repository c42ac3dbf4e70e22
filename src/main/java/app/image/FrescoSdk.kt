package app.image

import android.content.Context
import f2.c_2
import l3.i_2
import okhttp3.OkHttpClient

private const val TAG = "FrescoSdk"
private const val DEBUG = false

object FrescoSdk {

    private lateinit var frescoOkHttpClient: OkHttpClient

    @JvmStatic
    fun init(context: Context) {
        // Interceptors run in the order added. LogInterceptor is innermost, so it never sees local
        // 404s from the two interceptors before it.
        frescoOkHttpClient = OkHttpClient.Builder()
            .addInterceptor(BlackListInterceptor())
            .addInterceptor(FormatUrlInterceptor())
            .addInterceptor(LogInterceptor())
            .build();
        val config = i_2.K(context)
            .L(AuthHeaderNetworkFetcher(frescoOkHttpClient))
            .K(true)
            .J()
        c_2.c(context, config)
    }
}
