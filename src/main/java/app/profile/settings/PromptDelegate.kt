/*
 * Inflates the prompt layout for a custom row. No click listener is attached here, and the adapter
 * binds nothing into the view.
 */
package app.profile.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PhoenixRcoPromptNavigationBinding

internal class PromptDelegate() :
    ViewDelegate() {

    override fun createView(parent: ViewGroup): View {
        val binding =
            PhoenixRcoPromptNavigationBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return binding.root
    }
}
