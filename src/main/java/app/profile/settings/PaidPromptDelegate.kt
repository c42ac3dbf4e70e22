package app.profile.settings

import android.view.View
import android.view.ViewGroup
import com.selvedex.foundation.phoenix.view.PhoenixFreeToPaidPromptNavigationView

/**
 * The free-to-paid prompt row of the profile settings.
 */
internal class PaidPromptDelegate : ViewDelegate() {
    override fun createView(parent: ViewGroup): View = PhoenixFreeToPaidPromptNavigationView(parent.context)
}
