/*
 * Lets subclasses skip the optional PlayerListener callbacks, which just defer to the interface
 * defaults; onStart, onResume and onProgress remain abstract.
 */
package com.selvedex.foundation.media.player

abstract class PlayerListenerAdapter : PlayerListener {
    override fun onPrepared() {
        super.onPrepared()
    }

    override fun onCompletion() {
        super.onCompletion()
    }

    override fun onError(errorCode: PlayerError): Boolean {
        return super.onError(errorCode)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }
}
