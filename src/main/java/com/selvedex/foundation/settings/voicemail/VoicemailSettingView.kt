/*
 * Declares a view contract that takes a voicemail settings view model and can be told to refresh
 * its settings.
 */
package com.selvedex.foundation.settings.voicemail

import com.selvedex.core.IVoicemailSettingViewModel
import base.BaseView

interface VoicemailSettingView : BaseView {

    fun bindViewModel(viewModel: IVoicemailSettingViewModel)

    fun refreshSettings()
}
