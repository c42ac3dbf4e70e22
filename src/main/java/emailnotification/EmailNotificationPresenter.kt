/*
 * Connects an email notification settings screen to a core UI controller. start asks the
 * controller to load the settings, and updateNotification forwards each flipped switch; the
 * controller answers through the two overridden callbacks. A successful load sets every event's
 * switch from the controller, and a refused update flips that one switch back and shows an error.
 */
package emailnotification

import com.selvedex.core.rcv.EEmailNotificationEvent
import com.selvedex.core.rcv.IEmailNotificationDelegate
import com.selvedex.core.rcv.IEmailNotificationUiController
import com.selvedex.foundation.app.platform.DelegateProxies

/**
 * Loads the email notification switches from the core and writes changes back; a change the core
 * refuses is switched back and reported.
 */
class EmailNotificationPresenter(private val view: EmailNotificationView) : IEmailNotificationDelegate() {
    private val controller: IEmailNotificationUiController? = IEmailNotificationUiController.create(
        DelegateProxies.guardEmailNotificationDelegate(this, view)
    )

    fun start() {
        controller?.loadEmailNotificationSettings()
    }

    fun updateNotification(event: EEmailNotificationEvent, isChecked: Boolean) {
        controller?.updateEmailNotification(event, isChecked)
    }

    override fun onEmailNotificationSettingsLoaded(in_result: Boolean) {
        val uiController = controller ?: return
        if (!in_result) return
        EEmailNotificationEvent.values().forEach { view.setNotificationChecked(it, uiController.isEmailNotificationEnabled(it)) }
    }

    override fun onEmailNotificationUpdated(in_type: EEmailNotificationEvent, in_targetValue: Boolean, in_result: Boolean) {
        if (in_result) return
        // Undoes the refused change: a failed turn-on (true) puts the switch back off.
        view.setNotificationChecked(in_type, !in_targetValue)
        view.showCannotChangeSettingError()
    }
}
