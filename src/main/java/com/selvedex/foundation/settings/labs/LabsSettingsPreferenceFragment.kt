/*
 * Shows lab features as switch preferences built in code. The presenter is created with this
 * fragment as its view and is asked to load features once the view exists; it answers through
 * onFeaturesLoaded. Later, updateFeaturePreference adds or removes a switch as a feature becomes
 * active or inactive. Toggling a switch reaches onPreferenceChange, which sends the new value to
 * the presenter and logs it. Only two feature keys have a matching switch, and any other key is
 * skipped.
 */
package com.selvedex.foundation.settings.labs

import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.crumb.ModelProvider
import base.BaseView
import com.attofficeathand.android.R
import com.selvedex.core.XLabFeatureModel
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.uikit.permission.PermissionChecker

class LabsSettingsPreferenceFragment : AbstractPreferenceFragment(), LabsView, BaseView,
    ModelProvider {
    private val presenter = LabsPresenter(this)

    override fun getPreferencesXmlRes(): Int {
        return R.xml.labs_settings_preferences
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.loadFeatures()
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Settings", "Labs")
    }

    override fun onFeaturesLoaded(list: List<XLabFeatureModel>) {
        for (model in list) {
            // Keys other than the two known ones yield null and get no switch.
            val preference = createFeaturePreference(model.key, model.enable) ?: continue
            preferenceScreen.addPreference(preference)
        }
    }

    override fun updateFeaturePreference(feature: String, active: Boolean, enabled: Boolean) {
        var preference: Preference?
        if (active) {
            preference = findPreference(feature)
            if (preference == null) {
                preference = createFeaturePreference(feature, enabled)
                if (preference != null) {
                    preferenceScreen.addPreference(preference)
                }
            }
        } else {
            preference = findPreference(feature)
            if (preference != null) {
                preferenceScreen.removePreference(preference)
            }
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (preference?.key) {
            KEY_QUICKLY_SEND_PHOTO -> {
                val value = newValue as Boolean
                // Photo permissions are requested only when switching on, and the value goes to
                // the presenter in the same pass, whatever the request leads to.
                if (value) {
                    PermissionChecker.from(this)
                        .permissions(AppPermissions.PHOTO_PERMISSIONS)
                        .request()
                }
                presenter.setFeatureEnabled(
                    preference!!.key,
                    value
                )
                SettingsAnalytics.logNewestPhotoSetting(value)
                // Returning true lets the switch take the new checked state, while false for any
                // other key leaves it unchanged.
                return true
            }

            KEY_PIN_CONVERSATION_TO_TOP -> {
                presenter.setFeatureEnabled(
                    preference!!.key,
                    newValue as Boolean
                )
                SettingsAnalytics.logPinConversationSetting(newValue)
                return true
            }

            else -> {}
        }
        return false
    }

    private fun createFeaturePreference(key: String, enable: Boolean): Preference? {
        var res: Preference? = null

        if (key == KEY_QUICKLY_SEND_PHOTO) {
            res = createSwitchPreference(
                KEY_QUICKLY_SEND_PHOTO, getString(R.string.quickly_send_photo),
                getString(R.string.quickly_send_photo_message), enable
            )
        } else if (key == KEY_PIN_CONVERSATION_TO_TOP) {
            res = createSwitchPreference(
                KEY_PIN_CONVERSATION_TO_TOP, getString(R.string.pin_conversation_to_top),
                getString(R.string.pin_conversation_to_top_message), enable
            )
        }

        return res
    }

    private fun createSwitchPreference(
        key: String, title: String,
        summary: String, enable: Boolean
    ): Preference {
        val preference = SwitchPreference(requireContext())
        preference.setLayoutResource(R.layout.settings_preference)
        preference.key = key
        preference.title = title
        preference.summary = summary
        preference.isChecked = enable
        // The preference library does not store this value; it lives with the lab feature
        // controller, which is reached through the presenter.
        preference.isPersistent = false
        preference.onPreferenceChangeListener = this
        return preference
    }

    companion object {
        private const val KEY_QUICKLY_SEND_PHOTO = "QuicklySendPhoto"
        private const val KEY_PIN_CONVERSATION_TO_TOP = "m-use-pinconversation"
    }
}
