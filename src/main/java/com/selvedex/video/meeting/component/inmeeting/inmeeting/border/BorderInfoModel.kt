/*
 * Keeps a process-wide map from participant model id to border state. Ids must first be registered
 * with addParticipant, after which setParticipantBorderState and transitionState change them,
 * while getParticipantState answers DefaultState for any unknown id. clear drops every entry.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.border

import com.selvedex.uikit.utils.Logger2

object BorderInfoModel {
    private const val TAG = "BorderInfoModel"
    const val NO_MODEL_ID = -1L
    private val modelStates = HashMap<Long, ParticipantBorderState>()

    fun addParticipant(modelId: Long) {
        // Existing entries keep their state, and the NO_MODEL_ID sentinel is never stored.
        if (modelStates.containsKey(modelId) || modelId == NO_MODEL_ID) return
        modelStates[modelId] = ParticipantBorderState.DefaultState
        Logger2.i(TAG, "Add a participant, modelId: $modelId")
    }

    fun clear() {
        modelStates.clear()
        Logger2.i(TAG, "Clear all participant info.")
    }

    fun getParticipantState(modelId: Long): ParticipantBorderState {
        return modelStates[modelId] ?: ParticipantBorderState.DefaultState
    }

    /**
     * Pinned falls back to Speaking; Active, Hidden and Muted fall back to Default; Default and
     * Speaking stay unchanged.
     */
    fun transitionState(modelId: Long) {
        if (!modelStates.containsKey(modelId)) return

        val state = modelStates[modelId]

        when (state) {
            ParticipantBorderState.PinnedState -> {
                setParticipantBorderState(modelId, ParticipantBorderState.SpeakingState)
            }

            ParticipantBorderState.ActiveState,
            ParticipantBorderState.HiddenState,
            ParticipantBorderState.MutedState -> {
                setParticipantBorderState(modelId, ParticipantBorderState.DefaultState)
            }

            else -> {
                // ignore other states
            }
        }
    }

    /**
     * Unregistered ids are ignored, so this never adds an entry.
     */
    fun setParticipantBorderState(modelId: Long, state: ParticipantBorderState) {
        if (modelStates.containsKey(modelId)) {
            modelStates[modelId] = state
            val log = "ModelId: $modelId  State:${state::class.java.simpleName} "
            Logger2.i(TAG, "Update $log")
        }
    }
}
