/*
 * Connects the UI to the shared ILoginInitialController. On creation the ViewModel registers an
 * inner listener as the controller's delegate. startInitial asks the controller to run, and
 * onInitialDone publishes the success flag and message through result. The ViewModel calls
 * delDelegate on the controller when it is cleared.
 */
package com.selvedex.foundation.sign.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.common.ILoginInitialController
import com.selvedex.core.common.ILoginInitialDelegate

class LoginInitialViewModel : ViewModel() {

    private val resultLiveData: MutableLiveData<Pair<Boolean, String>> = MutableLiveData()

    /**
     * normal call back
     */
    private val delegate: ILoginInitialDelegate = LoginInitialListener()

    val result: LiveData<Pair<Boolean, String>>
        get() = resultLiveData

    init {
        ILoginInitialController.sharedInstance().setDelegate(delegate)
    }

    override fun onCleared() {
        ILoginInitialController.sharedInstance().delDelegate()
    }

    private inner class LoginInitialListener : ILoginInitialDelegate() {
        override fun onInitialStart() {
            //ignored
        }

        override fun onInitialDone(success: Boolean, message: String?) {
            // setValue is only allowed on the main thread, so the controller must deliver
            // onInitialDone there. A null message is published as an empty string: for example
            // (false, null) becomes (false, "").
            resultLiveData.value = Pair(success, message.orEmpty())
        }
    }

    fun startInitial() {
        ILoginInitialController.sharedInstance().try2Initial()
    }

}
