/*
 * Builds the call queue view for a custom row and forwards clicks on its children to the optional
 * prompt listener.
 */
package app.profile.settings

import android.view.View
import android.view.ViewGroup
import com.selvedex.foundation.settings.callqueue.CallQueueView

internal class CallQueueDelegate(private val listener: ProfileSettingsAdapter.PromptListener?) :
    ViewDelegate() {

    override fun createView(parent: ViewGroup): View {
        return CallQueueView(parent.context).apply {
            childClickListener = View.OnClickListener {
                // With a null listener such clicks are dropped.
                listener?.onPromptClick()
            }
        }
    }
}
