/*
 * Inflates the logout row and attaches the adapter's shared click listener, which takes the
 * SettingsItem from the root's tag to report the click.
 */
package app.profile.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.HomeProfileSettingLogoutBinding

internal class LogoutDelegate(private val clickListener: View.OnClickListener) :
    ViewDelegate() {

    override fun createView(parent: ViewGroup): View {
        val binding = HomeProfileSettingLogoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        binding.root.setOnClickListener(clickListener)
        return binding.root
    }
}
