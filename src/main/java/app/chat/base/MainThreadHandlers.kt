/*
 * Builds Handlers on a given Looper that are asynchronous when asked and possible: the public
 * factory on API 28 and up, a reflected hidden constructor below that, or else an ordinary
 * Handler. The object's initializer tries one async handler on the main looper.
 */
package app.chat.base

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Constructor

object MainThreadHandlers {
    @Volatile
    private var choreographer: Choreographer? = null
    init {
        // Builds a base on an async main-looper handler; any failure yields null.
        val mainBase: SealedChatBase? = runCatching {
            HandlerBase(createMainHandler(Looper.getMainLooper(), true))
        }.getOrNull()
    }

    @VisibleForTesting
    @JvmStatic
    fun createMainHandler(looper: Looper, async: Boolean): Handler {
        if (!async || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return Handler(looper)
        }


        // Reflection errors from this lookup or invoke are not caught here, so they reach the
        // caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java.getDeclaredMethod(
                "createAsync", Looper::class.java
            ).invoke(null, looper).let {
                return it as Handler
            }

        }

        val constructor: Constructor<Handler>
        try {
            constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            )
        } catch (ignored: NoSuchMethodException) {
            // Only a missing constructor falls back to a synchronous Handler.
            return Handler(looper)
        }

        return constructor.newInstance(looper, null, true)
    }
}
