package app.support

import android.content.Context
import com.mitanix.dimelosdk.main.ChatSdk
import com.selvedex.core.common.CommonProfileInformation

/**
 * Starts the support chat for the signed-in user and tells it who that user is.
 */
class SupportPresenter {
    fun initSupport(context: Context) {
        ChatSdk.setup(context.applicationContext)
    }

    fun syncUserInfo() {
        ChatSdk.getInstance().apply {
            setUserId(CommonProfileInformation.getUserId().toString())
            setUserName(CommonProfileInformation.getUserDisplayName())
        }
    }
}
