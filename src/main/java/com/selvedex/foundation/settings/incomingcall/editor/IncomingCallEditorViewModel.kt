/*
 * Links the rule editor screen to a call forwarding detail controller that lives as long as this
 * ViewModel. loadNumberRule fetches a rule by id and publishes it through LiveData.
 * updateNumberRule and deleteNumberRule then act on that published rule, so a load must come
 * first, while addNumberRule takes its rule as an argument. The controller answers the change
 * checks, and the supplied callback receives the outcome of add, update and delete.
 */
package com.selvedex.foundation.settings.incomingcall.editor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.ICallForwardingActionCallback
import com.selvedex.core.ICallForwardingDetailUiController
import com.selvedex.core.IForwardingNumberRule
import com.selvedex.foundation.app.platform.ControllerFacade

class IncomingCallEditorViewModel : ViewModel() {
    private val controller: ICallForwardingDetailUiController = ControllerFacade.createCallForwardingDetailUi()
    private val numberRule = MutableLiveData<IForwardingNumberRule>()

    override fun onCleared() {
        super.onCleared()
        controller.onDestroy()
    }

    fun getNumberRule(): LiveData<IForwardingNumberRule> {
        return numberRule
    }

    fun loadNumberRule(forwardingNumberId: Long) {
        // Uses setValue, so this must be called on the main thread.
        numberRule.value = controller.getForwardingNumberRuleById(forwardingNumberId)
    }

    fun isNumberRuleChanged(newValue: IForwardingNumberRule): Boolean {
        return controller.isForwardingNumberChanged(newValue)
    }

    fun isNumberRuleNameChanged(newValue: IForwardingNumberRule): Boolean {
        return controller.isForwardingNumberNameChanged(newValue)
    }

    fun addNumberRule(rule: IForwardingNumberRule, callback: ICallForwardingActionCallback) {
        controller.addForwardingNumber(rule, callback)
    }

    fun updateNumberRule(callback: ICallForwardingActionCallback) {
        controller.updateForwardingNumber(numberRule.value, callback)
    }

    fun deleteNumberRule(callback: ICallForwardingActionCallback) {
        // Nothing reaches the controller when no rule is loaded or its id is null.
        numberRule.value?.id?.let { controller.deleteForwardingNumber(it, callback) }
    }
}
