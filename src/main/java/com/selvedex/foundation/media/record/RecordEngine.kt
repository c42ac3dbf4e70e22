/*
 * The recorder AudioRecordControl drives: it is configured and given a listener, then started,
 * paused, resumed, stopped and destroyed.
 */
package com.selvedex.foundation.media.record

interface RecordEngine {

    fun getState(): RecordState

    fun setConfig(config: RecordConfig)

    fun setListener(listener: RecordListener)

    fun start()

    fun resume()

    fun pause()

    fun stop()

    fun destroy()
}
