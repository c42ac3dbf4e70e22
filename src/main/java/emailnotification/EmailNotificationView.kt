/*
 * What the email notification presenter drives: one switch per event and a refusal error.
 */
package emailnotification

import base.BaseView
import com.selvedex.core.rcv.EEmailNotificationEvent

interface EmailNotificationView : BaseView {
    fun setNotificationChecked(event: EEmailNotificationEvent, isChecked: Boolean)

    fun showCannotChangeSettingError()
}
