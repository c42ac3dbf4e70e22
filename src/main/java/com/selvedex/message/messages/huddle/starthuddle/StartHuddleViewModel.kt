/*
 * Connects the start-huddle screen to a controller obtained from ControllerFacade. startHuddle
 * forwards the group id, the topic and one shared callback, and that callback turns each result
 * into a value on one of three LiveData streams. The controller is destroyed in onCleared, so it
 * lives exactly as long as the view model.
 */
package com.selvedex.message.messages.huddle.starthuddle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.EHuddleErrorType
import com.selvedex.core.IItemHuddle
import com.selvedex.core.IStartHuddleCallback
import com.selvedex.core.IStartHuddleUiController
import com.selvedex.foundation.app.platform.ControllerFacade

class StartHuddleViewModel(private val groupId: Long) : ViewModel() {

    private val huddleController: IStartHuddleUiController = ControllerFacade.createStartHuddleUi()

    /**
     * Success needs both a non-null huddle and NO_ERROR_CODE. NO_ERROR_CODE with a null huddle, or
     * a null type, falls through to the unknown-error stream. The callback only reaches the
     * LiveData fields declared below when it is invoked, and it is only handed out by startHuddle,
     * after construction. Values are assigned with setValue, which LiveData allows only on the
     * main thread.
     */
    private val startCallback = object : IStartHuddleCallback {
        override fun onStartHuddleComplete(type: EHuddleErrorType?, huddle: IItemHuddle?) {
            if (huddle != null && type == EHuddleErrorType.NO_ERROR_CODE) {
                _huddleLiveData.value = huddle
            } else {
                if (type == EHuddleErrorType.NO_NETWORK_CONNECTION) {
                    networkErrorLiveDataMutable.value = EHuddleErrorType.NO_NETWORK_CONNECTION
                } else {
                    unknownErrorLiveDataMutable.value = EHuddleErrorType.UNKONWN_ERROR
                }
            }
        }
    }

    private val _huddleLiveData: MutableLiveData<IItemHuddle> = MutableLiveData()
    val huddleLiveData: LiveData<IItemHuddle>
        get() = _huddleLiveData

    private val unknownErrorLiveDataMutable: MutableLiveData<EHuddleErrorType> = MutableLiveData()
    val unknownErrorLiveData: LiveData<EHuddleErrorType>
        get() = unknownErrorLiveDataMutable

    private val networkErrorLiveDataMutable: MutableLiveData<EHuddleErrorType> = MutableLiveData()
    val networkErrorLiveData: LiveData<EHuddleErrorType>
        get() = networkErrorLiveDataMutable

    fun startHuddle(topic: String) {
        huddleController.startHuddle(groupId, topic, startCallback)
    }

    override fun onCleared() {
        huddleController.onDestroy()
    }

    class StartHuddleViewModelFactory(private val groupId: Long) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a StartHuddleViewModel, so it only fits requests
         * for that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return StartHuddleViewModel(groupId) as T
        }
    }
}
