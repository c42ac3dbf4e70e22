/*
 * In-meeting live transcription settings with two single-choice pickers: who may see the
 * transcript and who may download or copy it. onViewCreated looks up the preferences, installs
 * toggle guards, then obtains a ViewModel keyed by the current meeting id and observes its
 * LiveData. Taps never change a picker directly. Each guard rejects the toggle and, where toggled
 * is false, asks the ViewModel for the matching setting. The selection moves only when the
 * visibility or downloadCopy LiveData emits. Lock LiveData lock the picker and show a lock row,
 * and the remaining LiveData show dialogs or finish the activity.
 */
package com.selvedex.video.settings.transcript

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.attofficeathand.android.R
import com.selvedex.core.rcv.ELiveTranscriptionDownloadCopy
import com.selvedex.core.rcv.ELiveTranscriptionVisibility
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.AccessibilityPreference
import com.selvedex.settings.base.preference.TickButtonPickerPreference
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager

class TranscriptInMeetingSettingsFragment : AbstractPreferenceFragment() {

    companion object {
        private const val TAG = "TranscriptInMeetingSettingsFragment"

        /**
         * Index into both key arrays: 0 maps to ALL and 1 to HOST, so each array needs at least
         * two entries or selectItem lookups throw ArrayIndexOutOfBoundsException.
         */
        private const val EVERY_ONE_KEY_INDEX = 0

        private const val HOST_AND_MODERATOR_KEY_INDEX = 1
    }

    /**
     * Reads resources on first access, so it must not be touched before the fragment is attached;
     * NONE skips the lazy lock.
     */
    private val visibleKeys by lazy(LazyThreadSafetyMode.NONE) {
        resources.getStringArray(R.array.settings_allow_transcript_visible_values)
    }

    private val downloadKeys by lazy(LazyThreadSafetyMode.NONE) {
        resources.getStringArray(R.array.settings_allow_transcript_download_and_copy_values)
    }

    private var visibleController: TickButtonPickerPreference? = null

    private var visibleLock: AccessibilityPreference? = null

    private val visibleAdapter by lazy(LazyThreadSafetyMode.NONE) {
        object : TickButtonPickerPreference.ToggleGuard {
            /**
             * When toggled is false, a key equal to visibleKeys[0] becomes ALL and any other key
             * becomes HOST. For example, the second item requests HOST. Both branches return
             * false, so the picker never changes itself and waits for the visibility LiveData.
             */
            override fun canToggle(itemKey: String, toggled: Boolean): Boolean {
                if (!toggled) {
                    viewModel?.changeVisibility(
                        if (itemKey == visibleKeys[EVERY_ONE_KEY_INDEX]) {
                            ELiveTranscriptionVisibility.ALL
                        } else {
                            ELiveTranscriptionVisibility.HOST
                        }
                    )
                }
                return false
            }
        }
    }

    private var downloadController: TickButtonPickerPreference? = null

    private var downloadLock: AccessibilityPreference? = null

    private var splitLine: Preference? = null

    private var downloadCategory: PreferenceCategory? = null

    private val downloadAdapter by lazy {
        object : TickButtonPickerPreference.ToggleGuard {
            /**
             * Same scheme as the visibility guard, mapping downloadKeys[0] to ALL and any other
             * key to HOST, and always rejecting the toggle.
             */
            override fun canToggle(itemKey: String, toggled: Boolean): Boolean {
                if (!toggled) {
                    viewModel?.changeDownloadCopy(
                        if (itemKey == downloadKeys[EVERY_ONE_KEY_INDEX]) {
                            ELiveTranscriptionDownloadCopy.ALL
                        } else {
                            ELiveTranscriptionDownloadCopy.HOST
                        }
                    )
                }
                return false
            }
        }
    }

    private var viewModel: TranscriptInMeetingSettingsViewModel? = null

    private fun initViewModel() {
        // Scoped to this fragment, so the same ViewModel survives configuration changes; the
        // meeting id is read once, when the factory is built.
        viewModel = ViewModelProvider(
            this,
            TranscriptInMeetingSettingsViewModel.TranscriptViewModelFactory(
                RcvMeetingsManager.getInstance().meetingId
            )
        )[TranscriptInMeetingSettingsViewModel::class.java]
    }

    /**
     * Bound to viewLifecycleOwner, so the observers are removed with the view and re-added when it
     * is recreated, and LiveData redelivers its latest value to each new observer.
     */
    private fun observeViewModel() {
        viewModel?.let {
            it.visibilityLocked.observe(viewLifecycleOwner, ::applyVisibleValue)

            it.downloadCopyLocked.observe(viewLifecycleOwner, ::applyDownloadValue)

            it.visibility.observe(viewLifecycleOwner, ::dispatchVisibility)

            it.downloadCopy.observe(viewLifecycleOwner, ::dispatchDownloadCopy)

            it.notConnected.observe(viewLifecycleOwner, ::handleDialogRequest)

            it.notAllowed.observe(viewLifecycleOwner, ::handleErrorRequest)

            it.meetingEnded.observe(viewLifecycleOwner, ::handleFinishRequest)
        }
    }

    /**
     * true locks the picker and shows the lock row; false unlocks it and hides the row.
     */
    private fun applyVisibleValue(visible: Boolean) {
        visibleController?.isLocked = visible

        visibleLock?.isVisible = visible
    }

    private fun applyDownloadValue(visible: Boolean) {
        downloadController?.isLocked = visible

        downloadLock?.isVisible = visible
    }

    private fun dispatchVisibility(visibility: ELiveTranscriptionVisibility) {
        applyVisibility(visibility)
    }

    private fun dispatchDownloadCopy(copy: ELiveTranscriptionDownloadCopy) {
        applyDownloadCopy(copy)
    }

    private fun handleDialogRequest(show: Boolean) {
        if (show) {
            showTranscriptDialog()
        }
    }

    private fun handleErrorRequest(show: Boolean) {
        if (show) {
            showCannotChangeError()
        }
    }

    private fun handleFinishRequest(finish: Boolean) {
        requireActivity().finish()
    }

    private fun showTranscriptDialog() {
        DialogUtils.showSimpleDialog(requireContext())
    }

    /**
     * NOBODY hides the category and split line without changing the selection; ALL and HOST select
     * their key and make both visible again. Other values are ignored.
     */
    private fun applyDownloadCopy(copy: ELiveTranscriptionDownloadCopy) {
        when (copy) {
            ELiveTranscriptionDownloadCopy.ALL -> {
                downloadController?.selectItem(downloadKeys[EVERY_ONE_KEY_INDEX])

                setDownloadCategoryVisible(true)
            }
            ELiveTranscriptionDownloadCopy.HOST -> {
                downloadController?.selectItem(downloadKeys[HOST_AND_MODERATOR_KEY_INDEX])

                setDownloadCategoryVisible(true)
            }
            ELiveTranscriptionDownloadCopy.NOBODY -> {
                setDownloadCategoryVisible(false)
            }
            else -> Unit
        }
    }

    private fun setDownloadCategoryVisible(visible: Boolean) {
        // The early return skips redundant updates. If downloadCategory is null, null == visible
        // is false, so the split line is still set.
        if (downloadCategory?.isVisible == visible) {
            return
        }

        splitLine?.isVisible = visible

        downloadCategory?.isVisible = visible
    }

    private fun applyVisibility(visibility: ELiveTranscriptionVisibility) {
        when (visibility) {
            ELiveTranscriptionVisibility.ALL -> {
                visibleController?.selectItem(visibleKeys[EVERY_ONE_KEY_INDEX])
            }
            ELiveTranscriptionVisibility.HOST -> {
                visibleController?.selectItem(visibleKeys[HOST_AND_MODERATOR_KEY_INDEX])
            }
            else -> Unit
        }
    }

    private fun showCannotChangeError() {
        DialogUtils.showDialogWithResIds(
            requireContext(),
            R.string.cannot_change_setting,
            R.string.cannot_processing_request
        )
    }

    override fun getPreferencesXmlRes(): Int {
        return R.xml.inmeeting_transcript_settings_prefrences
    }

    /**
     * Guards are installed before the ViewModel is observed, so taps are intercepted from the
     * first delivered state.
     */
    private fun bindAdapters() {
        visibleController?.guard = visibleAdapter

        downloadController?.guard = downloadAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing key yields null through the nullable cast, but a preference of another type
        // would throw ClassCastException.
        visibleController = findPreferenceByRes(
            R.string.settings_pref_key_allow_transcript_visible_controller
        ) as TickButtonPickerPreference?

        visibleLock = findPreferenceByRes(
            R.string.in_meeting_transcript_setting_locked_pref_allow_transcript_visible
        ) as AccessibilityPreference?
        visibleLock?.makeUnclickable()

        downloadController = findPreferenceByRes(
            R.string.settings_pref_key_allow_transcript_download_and_copy_controller
        ) as TickButtonPickerPreference?

        downloadLock = findPreferenceByRes(
            R.string.in_meeting_transcript_setting_locked_pref_allow_to_download_and_copy
        ) as AccessibilityPreference?
        downloadLock?.makeUnclickable()

        splitLine = findPreferenceByRes(R.string.in_meeting_transcript_setting_pref_split_line)

        downloadCategory = findPreferenceByRes(
            R.string.in_meeting_transcript_setting_pref_allow_to_download_and_copy
        ) as PreferenceCategory?

        bindAdapters()

        // Created after all preferences are looked up, so the first values delivered when
        // observing find the controls bound.
        initViewModel()

        observeViewModel()
    }
}
