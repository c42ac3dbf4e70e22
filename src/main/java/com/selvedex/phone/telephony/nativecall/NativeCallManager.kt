/*
 * Process-wide registry of live telecom calls and audio state for the in-call UI, reached through
 * the lazy companion instance. setService keeps a NativeInCallService for audio routing and
 * muting, while addCall, removeCall and updateAudioState feed calls and audio changes in. Each
 * added call gets the shared callCallback, which fans state and details changes out to the
 * listener lists and drops the call from calls once it is destroyed. primaryCall and activeCalls
 * are computed from calls on each read rather than stored.
 */
package com.selvedex.phone.telephony.nativecall

import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import com.selvedex.uikit.utils.Logger2
import java.lang.ref.WeakReference

/**
 * 管理当前通话界面需要用的通话信息
 */
class NativeCallManager {

    /**
     * Held weakly so this singleton does not keep the service alive. When it has been collected or
     * was never set, getService is null and setAudioRoute and setMicrophoneMuted do nothing.
     */
    private var service: WeakReference<NativeInCallService>? = null

    private val getService: InCallService?
        get() {
            return service?.get()
        }

    fun setService(service: NativeInCallService) {
        this.service = WeakReference(service)
    }

    /**
     * Kept in insertion order and may still hold calls whose state maps to DISCONNECTED until
     * onCallDestroyed removes them. Listeners are handed this same list object.
     */
    val calls: ArrayList<Call> = ArrayList()
    var audioState: CallAudioState? = null
        private set
    /**
     * 是否静音
     */
    var muted = false
    /**
     * Each assignment notifies the enabled listeners, even when the value is unchanged.
     */
    var enabled = true
        set(value) {
            field = value
            // 同步一份给监听者们
            enabledListeners.forEach { it.onEnabledChanged(value) }
        }

    private val callListListeners = ArrayList<CallListListener>()
    private val callStateListeners = ArrayList<CallStateListener>()
    private val callDetailsListeners = ArrayList<CallDetailsListener>()
    private val audioStateListeners = ArrayList<AudioStateListener>()
    private val enabledListeners = ArrayList<EnabledListener>()

    fun removeAudioStateListener(listener: AudioStateListener) {
        if (audioStateListeners.contains(listener)) {
            audioStateListeners.remove(listener)
        }
    }

    fun removeCallDetailsListener(listener: CallDetailsListener) {
        if (callDetailsListeners.contains(listener)) {
            callDetailsListeners.remove(listener)
        }
    }

    fun removeCallListListener(listener: CallListListener) {
        if (callListListeners.contains(listener)) {
            callListListeners.remove(listener)
        }
    }

    fun removeCallStateListener(listener: CallStateListener) {
        if (callStateListeners.contains(listener)) {
            callStateListeners.remove(listener)
        }
    }

    fun removeEnabledListener(listener: EnabledListener) {
        if (enabledListeners.contains(listener)) {
            enabledListeners.remove(listener)
        }
    }

    val callCount: Int
        get() = calls.size

    fun getCallAt(index: Int): Call? {
        // Returns null for an index at or past the end, for example index 1 when there is one
        // call.
        return if (index < calls.size) calls[index] else null
    }

    val activeCalls: List<Call> get() = calls.filter { it.getCallState() != CallState2.DISCONNECTED }

    /**
     * After incoming, the search order is outgoing, active, holding, then waiting for an account;
     * a call mapped to DISCONNECTED is never chosen. Example: one holding call and one ringing
     * call gives the ringing one.
     */
    val primaryCall: Call?
        get() {
            // 正在来电的优先
            return calls.find { it.getCallState() == CallState2.IN_COMING }
                ?: calls.find { it.getCallState() == CallState2.OUT_GOING }
                ?: calls.find { it.getCallState() == CallState2.ACTIVE }
                ?: calls.find { it.getCallState() == CallState2.HOLDING }
                ?: calls.find { it.getCallState() == CallState2.WAITING_SELECT_ACCOUNT }
        }

    fun addCall(call: Call) {
        Logger2.log(TAG, "(NativeCallManager.kt:80) onCallAdded ${"call: $call"}")
        calls.add(call)
        // The callback is what later forwards this call's state and details changes and removes
        // the call when it is destroyed.
        call.registerCallback(callCallback)
        // notify call list changed
        callListListeners.forEach { it.onCallListChanged(calls) }
    }

    fun removeCall(call: Call) {
        Logger2.log(TAG, "(NativeCallManager.kt:89) onCallRemoved ${"call: $call"}")
        // Listeners hear nothing when the call was not in the list.
        val removed = calls.remove(call)
        if (removed) {
            // notify call list changed
            callListListeners.forEach { it.onCallListChanged(calls) }
        }
    }

    fun endCallAndAnswerNext() {
        // current is the first call that is not ringing, whatever its state, so a call already
        // mapped to DISCONNECTED can be picked.
        val current = calls.firstOrNull { it.getCallState() != CallState2.IN_COMING }
        val incoming = calls.firstOrNull { it.getCallState() == CallState2.IN_COMING }
        // 正在通话的
        if (current == null) {
            // 没有正在通话, 接听新来电
            incoming?.answer()
        } else {
            // A one-shot callback answers the ringing call only after current is destroyed, then
            // unregisters itself. If incoming is null, only the disconnect happens.
            current.registerCallback(object : Call.Callback() {
                override fun onCallDestroyed(call: Call?) {
                    incoming?.answer()
                    current.unregisterCallback(this)
                    super.onCallDestroyed(call)
                }
            })
            // 结束正在通话的
            current.disconnect()
        }
    }

    /**
     * 增加一个通话状态监听器
     * @param listener 通话状态监听器
     */
    fun addCallStateListener(listener: CallStateListener) {
        // Adding a listener that is already registered is ignored, so each listener is called once
        // per event.
        if (!callStateListeners.contains(listener)) callStateListeners.add(listener)
    }

    /**
     * 增加一个通话详情监听器
     * @param listener 通话详情监听器
     */
    fun addCallDetailsListener(listener: CallDetailsListener) {
        if (!callDetailsListeners.contains(listener)) callDetailsListeners.add(listener)
    }

    fun addCallListListener(listener: CallListListener) {
        if (!callListListeners.contains(listener)) callListListeners.add(listener)
    }

    fun addAudioStateListener(listener: AudioStateListener) {
        if (!audioStateListeners.contains(listener)) audioStateListeners.add(listener)
    }

    fun addEnabledListener(listener: EnabledListener) {
        if (!enabledListeners.contains(listener)) enabledListeners.add(listener)
    }

    fun setAudioRoute(route: Int) {
        getService?.setAudioRoute(route)
    }

    /**
     * A null state is stored but not sent to listeners.
     */
    fun updateAudioState(newState: CallAudioState?) {
        audioState = newState
        newState?.let {
            audioStateListeners.forEach { l ->
                l.onAudioStateChanged(it)
            }
        }
    }

    fun setMicrophoneMuted(isMuted: Boolean) {
        getService?.setMuted(isMuted)
    }

    private val callCallback: Call.Callback = object : Call.Callback() {

        /* call state changed */
        override fun onStateChanged(call: Call?, state: Int) {
            super.onStateChanged(call, state)
            Logger2.log(TAG, "(NativeCallManager.kt:48) onStateChanged ${"call: $call"}")
            // Listeners get the Call rather than the new state and read the state again through
            // getCallState.
            call?.let {
                callStateListeners.forEach { listener ->
                    listener.onCallStateChanged(it)
                }
            }
        }

        override fun onDetailsChanged(call: Call?, details: Call.Details?) {
            super.onDetailsChanged(call, details)
            Logger2.log(TAG, "(NativeCallManager.kt:58) onDetailsChanged ${"call: $call"}")
            call?.let {
                callDetailsListeners.forEach { listener ->
                    listener.onCallDetailsChanged(it)
                }
            }
        }

        /* When a call is destroyed, remove it from our list of calls. */
        override fun onCallDestroyed(call: Call?) {
            Logger2.log(TAG, "(NativeCallManager.kt:67) onCallDestroyed ${"call: $call"}")
            call?.let {
                // Unregistering first stops further events from a dead call; listeners then see
                // the list without it.
                it.unregisterCallback(this)
                calls.remove(it)
                callListListeners.forEach { l -> l.onCallListChanged(calls) }
            }
            super.onCallDestroyed(call)
        }
    }

    interface CallListListener {
        fun onCallListChanged(callList: ArrayList<Call>)
    }

    interface CallStateListener {
        fun onCallStateChanged(call: Call)
    }

    interface CallDetailsListener {
        fun onCallDetailsChanged(call: Call)
    }

    interface AudioStateListener {
        fun onAudioStateChanged(audioState: CallAudioState)
    }

    interface EnabledListener {
        fun onEnabledChanged(enabled: Boolean)
    }

    companion object {
        private const val TAG = "NativeCallManager"

        /**
         * Single shared manager, created on first access; lazy's default mode synchronizes that
         * creation.
         */
        val instance: NativeCallManager by lazy { NativeCallManager() }

        const val DEFAULT_FLAG = 0x1 shl 0
    }
}
