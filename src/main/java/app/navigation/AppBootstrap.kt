/*
 * Lifecycle entry points whose bodies are empty, so every call returns without effect.
 */
package app.navigation

import android.app.Application

object AppBootstrap {
    fun initialize(app: Application) { }
    fun start() {}
    fun stop() {}

    fun clear() {}
}
