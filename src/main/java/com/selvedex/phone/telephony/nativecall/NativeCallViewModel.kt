/*
 * Turns NativeCallManager events into LiveData for the in-call screen. It registers as a listener
 * in init and reads the current call list right away, so a screen created mid-call starts with
 * data; onCleared removes the same four listeners so the shared manager stops referencing it. Each
 * list or state change rebuilds DisplayCalls and re-picks currentCall as the manager's primary
 * call. The user actions (answer, hang up, hold, DTMF) act on that currentCall.
 */
package com.selvedex.phone.telephony.nativecall

import android.telecom.Call
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 该类是 NativeCall 的数据层接口, 逻辑层面所需的数据需要经过这一层处理.
 */
class NativeCallViewModel : ViewModel(), NativeCallManager.CallStateListener,
    NativeCallManager.CallListListener, NativeCallManager.CallDetailsListener,
    NativeCallManager.EnabledListener {

    private val callManager = NativeCallManager.instance
    // 当前正在使用的 call 对象的引用
    private var currentCall: Call? = null
        set(value) {
            field = value
        }

    val canMerge = MutableLiveData(false)
    val holding = MutableLiveData(false)
    val muteState = MutableLiveData(false)
    val enabledData = MutableLiveData(false)
    val displayCalls = MutableLiveData<DisplayCalls>()

    init {
        // register calls listeners
        callManager.addCallStateListener(this)
        callManager.addCallListListener(this)
        callManager.addCallDetailsListener(this)
        callManager.addEnabledListener(this)
        onCallListChanged(callManager.calls)
        // set initial data
        updateIfChanged(enabledData, callManager.enabled)
    }

    data class DisplayCalls(
        val primaryCall: Call?,
        val callList: List<Call>
    ) {
        fun hasIncoming() = callList.any { it.getCallState() == CallState2.IN_COMING }
        fun hasMultipleCalls() = callList.size > 1
    }

    /**
     * Skips null values and values equal to the current one, so observers are not notified again
     * with the same value.
     */
    private fun <T> updateIfChanged(data: MutableLiveData<T>, value: T?) {
        if (value != null && data.value != value) {
            data.value = value
        }
    }

    private fun refreshCallState() {
        // With no primary call nothing changes, so currentCall and the three flags keep their last
        // values after the last call ends. callCount includes disconnected calls still in the
        // list: one holdable call gives canMerge true, and a second call gives false.
        callManager.primaryCall?.let {
            this.currentCall = it
            // primary call's mute capability
            updateIfChanged(muteState, it.canMute())
            // can merge only when call can hold, and there are fewer than 2 calls
            updateIfChanged(canMerge, it.canHold() && callManager.callCount < 2)
            // current call's hold state changed
            updateIfChanged(holding, it.isHolding())
        }
    }

    override fun onEnabledChanged(enabled: Boolean) {
        // Assigns directly, so observers also hear repeated values.
        enabledData.value = enabled
    }

    override fun onCallListChanged(callList: ArrayList<Call>) {
        // Both fields come from the manager, not from callList. DisplayCalls gets activeCalls, so
        // its list has no disconnected calls.
        displayCalls.value = DisplayCalls(callManager.primaryCall, callManager.activeCalls)
        refreshCallState()
    }

    override fun onCallStateChanged(call: Call) {
        // Same work as onCallListChanged in the other order: flags first, then the display list.
        refreshCallState()
        displayCalls.value = DisplayCalls(callManager.primaryCall, callManager.activeCalls)
    }

    override fun onCallDetailsChanged(call: Call) {
        // Details changes on other calls are ignored; only the primary call drives the flags.
        if (call == currentCall) {
            refreshCallState()
        }
    }

    override fun onCleared() {
        // remove listeners
        callManager.apply {
            removeCallListListener(this@NativeCallViewModel)
            removeCallStateListener(this@NativeCallViewModel)
            removeCallDetailsListener(this@NativeCallViewModel)
            removeEnabledListener(this@NativeCallViewModel)
        }
        super.onCleared()
    }

    fun playDtmfTone(c: Char) {
        currentCall?.playDtmfTone(c)
    }

    fun stopDtmfTone() {
        currentCall?.stopDtmfTone()
    }

    ////////////////////////////////////
    //               MUTE             //
    ////////////////////////////////////

    fun setMuted(muted: Boolean) {
        callManager.setMicrophoneMuted(muted)
        DefaultDialerTelemetry.logCallAction(if (muted) CallAction.MUTE else CallAction.UNMUTE)
    }

    ////////////////////////////////////
    //               HOLD             //
    ////////////////////////////////////

    fun setHold(hold: Boolean) {
        currentCall?.let {
            if (hold) {
                it.hold()
                DefaultDialerTelemetry.logCallAction(CallAction.HOLD)
            } else {
                it.unhold()
                DefaultDialerTelemetry.logCallAction(CallAction.UNHOLD)
            }
        }
    }

    fun holdAndAnswer() {
        // Answers currentCall, which is the ringing call whenever one rings, because primaryCall
        // picks incoming calls first.
        currentCall?.answer()
        DefaultDialerTelemetry.logCallAction(CallAction.HOLD_AND_ANSWER)
    }

    fun endAndAnswer() {
        // The manager ends the first non-ringing call and answers the ringing one after that call
        // is destroyed.
        callManager.endCallAndAnswerNext()
        DefaultDialerTelemetry.logCallAction(CallAction.CANCEL_AND_ANSWER)
    }

    ////////////////////////////////////
    //               ANSWER           //
    ////////////////////////////////////

    fun answer() {
        currentCall?.answer()
        DefaultDialerTelemetry.logCallAction(CallAction.ANSWER)
    }

    fun hangUp() {
        currentCall?.let {
            if (it.getCallState() == CallState2.IN_COMING) {
                // A ringing call is rejected without a text message; a call in any other state is
                // disconnected.
                it.reject(/* rejectWithMessage */ false, "")
            } else {
                it.disconnect()
            }
        }
        DefaultDialerTelemetry.logCallAction(CallAction.END)
    }

    ////////////////////////////////////
    //          VIEW CALL             //
    ////////////////////////////////////

    /**
     * unhold the first call
     */
    fun switchToFirstCall() {
        // Index 0 is the oldest added call still in the manager's list; with an empty list only
        // the log runs.
        callManager.getCallAt(0)?.unhold()
        DefaultDialerTelemetry.logCallAction(CallAction.SWITCH_CALL)
    }

    /**
     * unhold the second call
     */
    fun switchToSecondCall() {
        // Index 1 is the second call in list order; with one call getCallAt returns null and only
        // the log runs.
        callManager.getCallAt(1)?.unhold()
        DefaultDialerTelemetry.logCallAction(CallAction.SWITCH_CALL)
    }
}
