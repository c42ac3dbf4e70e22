package emailnotification

import com.selvedex.core.rcv.EEmailNotificationEvent

interface EmailNotificationView {
    fun setNotificationChecked(event: EEmailNotificationEvent, isChecked: Boolean)

    fun showCannotChangeSettingError()
}
