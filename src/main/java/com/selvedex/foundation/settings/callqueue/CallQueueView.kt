/*
 * A vertical settings row that shows the accept-queue-calls switch and, below it, an entry for
 * managing queues, driven by CallQueuePresenter through CallQueueViewContract. Construction
 * inflates the binding and then asks the presenter for the current state. Each state update is
 * applied in a coroutine on the main thread after a background settings check. Tapping the row
 * inverts the switch's shown value, sends it through the presenter, logs it and forwards the click
 * to childClickListener.
 */
package com.selvedex.foundation.settings.callqueue

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.attofficeathand.android.R
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import app.binding.CallQueueStateViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.account.RcUtils
import user.settings.UserSettings

class CallQueueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), CallQueueViewContract {

    /**
     * Creating the presenter registers it as delegate with the settings controller, so this first
     * happens during the refresh in init.
     */
    private val presenterLazy = lazy { CallQueuePresenter(this) }

    private val callQueuePresenter: CallQueuePresenter
        get() = presenterLazy.value

    private val uiScopeLazy = lazy { CoroutineScope(Dispatchers.Main) }

    private val uiScope: CoroutineScope
        get() = uiScopeLazy.value

    private val callQueueStateViewBinding = CallQueueStateViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val callQueueStateView: LinearLayout = callQueueStateViewBinding.container

    private val acceptQueueCallSwitch: Switch = callQueueStateViewBinding.acceptQueueCallSwitchView

    private val manageQueuesContainer: ConstraintLayout = callQueueStateViewBinding.manageQueuesContainer

    private val acceptQueueCallContainer: ConstraintLayout = callQueueStateViewBinding.acceptQueueCallContainer

    /**
     * Set by the host to hear about taps on the accept-queue-call row, after this view has handled
     * them.
     */
    var childClickListener: OnClickListener? = null

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Runs after the binding properties above are set, since Kotlin runs property initializers
        // and init blocks in declaration order.
        refreshCallQueueState()
    }

    private fun refreshCallQueueState() {
        if (callQueueStateView != null) {
            callQueuePresenter.refreshAcceptQueueCallState()
        }
    }

    private fun toggleAcceptQueueCall() {
        // The new value is the inverse of what the switch shows; for example, a checked switch
        // sends false.
        val acceptQueueCall = !acceptQueueCallSwitch.isChecked
        callQueuePresenter.setAcceptQueueCallEnabled(acceptQueueCall)
        SettingsAnalytics.logAcceptQueueCallsSetting(acceptQueueCall)
    }

    override fun updateAcceptQueueCallState(acceptQueueCallEnabled: Boolean?, shouldShowPresenceList: Boolean) {
        if (callQueueStateView == null) return
        uiScope.launch {
            // The section needs the VoIP calling permission and a known toggle state, and then
            // either UserSettings.isAnswerIncomingCallInGlip true or RcUtils.isAccountIdSameAsRc
            // false, checked off the main thread. A null state therefore always hides the section,
            // so the !! below is only reached with a value.
            val shouldShow = if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING) &&
                acceptQueueCallEnabled != null
            ) {
                withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                    UserSettings.isAnswerIncomingCallInGlip(context) || !RcUtils.isAccountIdSameAsRc(context)
                }
            } else {
                false
            }
            if (!shouldShow) {
                callQueueStateView.visibility = View.GONE
                return@launch
            }
            callQueueStateView.visibility = View.VISIBLE
            acceptQueueCallSwitch.isChecked = acceptQueueCallEnabled!!
            // Listeners are replaced on every update rather than set once.
            acceptQueueCallContainer.setOnClickListener {
                toggleAcceptQueueCall()
                childClickListener?.onClick(it)
            }
            // Manage queues is offered only while accepting queue calls is on and the presenter
            // allows the presence list.
            if (acceptQueueCallEnabled && shouldShowPresenceList) {
                manageQueuesContainer.setOnClickListener {
                    SettingsNavigator.openManageQueues(context)
                }
                manageQueuesContainer.visibility = View.VISIBLE
            } else {
                manageQueuesContainer.visibility = View.GONE
            }
        }
    }

    override fun isUiReady(): Boolean {
        return isAttachedToWindow
    }

    override fun showSettingUpdateError() {
        if (AppUtil.checkAppPermissions(context)) {
            val builder = AlertDialog.Builder(context)
            builder.run {
                setTitle(R.string.cannot_update)
                setMessage(R.string.update_call_queue_setting_failed_message)
                setNegativeButton(R.string.cancel, null)
                // Retry toggles again from whatever the switch shows when it is tapped.
                setPositiveButton(R.string.retry) { _, _ ->
                    toggleAcceptQueueCall()
                }
            }.show()
        }
    }
}
