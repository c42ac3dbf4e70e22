/*
 * Previews the voicemail greeting, lets the user choose between the default and a custom greeting,
 * and reports that choice as the hosting activity's result. onViewCreated restores the type the
 * screen was entered with and the selected type, then wires the listeners. It observes
 * GreetingViewModel's load state and greeting model, shows a delayed loading state, and asks the
 * view model to load. Each model update sets the activity result and redraws either the custom or
 * the default layout, based on the checked radio button. Each update also feeds the greeting's
 * local URL to a lazily built AudioPlayerControl. The PIN row appears only when the USER_INFO
 * feature permission is enabled and a non-empty web settings URI arrives.
 */
package com.selvedex.foundation.settings.voicemail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.audio2.AudioRouteManager.AudioRoute2
import app.binding.VoiceMailGreetingPreviewFragmentBinding
import com.attofficeathand.android.R
import com.selvedex.core.EVoicemailGreetingType
import com.selvedex.core.IXGreetingModel
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.AppPermissionManager
import com.selvedex.foundation.media.AudioRouteManager
import com.selvedex.foundation.media.player.AudioPlayerControl
import com.selvedex.foundation.media.player.UriMediaSource
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.foundation.smb.SmbWebLauncher
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.icon.FontIconTextView

class GreetingPreviewFragment : AbstractBaseFragment() {
    companion object {
        private const val FRAGMENT_TAG = "GreetingPreviewFragment"

        /**
         * Passed when opening the recording screen; onActivityResult matches on it to reload the
         * player's source.
         */
        private const val REQUEST_CODE_GREETING = 101
        /**
         * The loading views appear only after this delay. A load state other than PROGRESS that
         * arrives within 50 ms removes the pending runnable, so the spinner never shows.
         */
        private const val PROGRESS_DELAY_MS = 50L

        const val EXTRA_ENTER_GREETING_TYPE = "EXTRA_ENTER_GREETING_TYPE"
        const val EXTRA_SAVED_GREETING_TYPE = "EXTRA_SAVED_GREETING_TYPE"

        /**
         * Both keys start with the same flag. One holds the type the screen was entered with, the
         * other the currently selected type. readGreetingTypes reads them back from these
         * arguments or from the bundle written in onSaveInstanceState.
         */
        fun newInstance(isCustomGreeting: Boolean): GreetingPreviewFragment {
            return GreetingPreviewFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_ENTER_GREETING_TYPE, isCustomGreeting)
                    putBoolean(EXTRA_SAVED_GREETING_TYPE, isCustomGreeting)
                }
            }
        }
    }

    // Shows the loading views once the delay posted by showLoadingState() has passed.
    private val showDetailRunnable: Runnable = Runnable {
        detailInfoView.visibility = View.VISIBLE
        downloadProgress.visibility = View.VISIBLE
    }

    private lateinit var previewViewModel: GreetingViewModel
    private lateinit var pinViewModel: WebSettingsViewModel
    /**
     * Stays null until the first playGreeting, which happens only for a non-null model. That is
     * why onPause and onActivityResult reach it through safe calls.
     */
    private var audioPlayer: AudioPlayerControl? = null
    /**
     * setResultForModel compares this with each loaded model's type to decide whether the result
     * carries extras.
     */
    private var enterGreetingType = EVoicemailGreetingType.DEFAULT
    /**
     * Sets the initial radio selection and the first type sent to the view model.
     */
    private var savedGreetingType = EVoicemailGreetingType.DEFAULT

    // Falls back to the speaker when no external headset is available.
    private fun checkAudioRoute() {
        val systemDefaultRoute = AudioRouteManager.getInstance().systemDefaultRoute
        val currentAudioRoute = AudioRouteManager.getInstance().defaultRoute
        val audioRouteSet = AudioRouteManager.getInstance().availableRoutes

        // Any route other than the built-in receiver or speaker counts as an external headset. An
        // empty route set gives false.
        val hasExternalHeadset = audioRouteSet.any { it != AudioRoute2.BUILT_IN_RECEIVER && it != AudioRoute2.BUILT_IN_SPEAKER }

        val stringBuffer = "defaultAudioRoute $systemDefaultRoute, \n                currentAudioRoute $currentAudioRoute," +
                "\n                routeSize: ${audioRouteSet.size}," +
                "\n                hasExternalHeadset:$hasExternalHeadset"
        Logger2.d(FRAGMENT_TAG, "(GreetingPreviewFragment.kt:130) checkAudioRoute $stringBuffer")

        // Example: only the receiver and speaker are available, and both the system default and
        // the current route are the receiver, so the route switches to the speaker. If no headset
        // exists but either route is already the speaker, nothing changes unless the current route
        // is NONE. With NONE, the system default route is applied.
        if (!hasExternalHeadset && systemDefaultRoute != AudioRoute2.BUILT_IN_SPEAKER && currentAudioRoute != AudioRoute2.BUILT_IN_SPEAKER) {
            AudioRouteManager.getInstance().updateRoute(AudioRoute2.BUILT_IN_SPEAKER)
        } else if (currentAudioRoute == AudioRoute2.NONE) {
            AudioRouteManager.getInstance().updateRoute(systemDefaultRoute)
        }
    }

    /**
     * Binds the seek bar, the elapsed and total time labels and the play button to one player. The
     * click callback re-checks the audio route on every press and logs a pause when isPlaying is
     * true, a play otherwise.
     */
    private fun createAudioPlayer(): AudioPlayerControl {
        return AudioPlayerControl.Builder(this)
            .seekBar(seekBar)
            .currentTime(runtimeView)
            .totalTime(totalTime)
            .playClick(playBtn) { isPlaying: Boolean ->
                Logger2.d(FRAGMENT_TAG, "(GreetingPreviewFragment.kt:284) invoke isPlaying $isPlaying")
                checkAudioRoute()
                if (isPlaying) {
                    SettingsAnalytics.logGreetingPause()
                } else {
                    SettingsAnalytics.logGreetingPlay()
                }
            }
            .build()
    }

    /**
     * Only the first call builds the player. Later calls swap the data source, so switching
     * between default and custom keeps one player bound to the same views.
     */
    private fun playGreeting(uri: Uri) {
        if (audioPlayer == null) {
            audioPlayer = createAudioPlayer()
        }

        audioPlayer?.applyDataSource(UriMediaSource(uri))
    }

    private fun setupListeners() {
        // The initial check runs before the change listener is attached, so it does not itself
        // call setGreetingType; onViewCreated sends that type explicitly.
        radioGroup.check(
            when (savedGreetingType) {
                EVoicemailGreetingType.CUSTOM -> R.id.customGreetRadioBtn
                else -> R.id.defaultGreetRadioBtn
            }
        )
        greetingLabel.setText(
            when (savedGreetingType) {
                EVoicemailGreetingType.CUSTOM -> R.string.custom
                else -> R.string.default_greeting
            }
        )
        radioGroup.setOnCheckedChangeListener { _, checkId ->
            val greetingType: EVoicemailGreetingType
            // Any id other than the custom button counts as default, including -1 from a cleared
            // group.
            if (checkId == R.id.customGreetRadioBtn) {
                greetingLabel.setText(R.string.custom)
                greetingType = EVoicemailGreetingType.CUSTOM
            } else {
                greetingLabel.setText(R.string.default_greeting)
                greetingType = EVoicemailGreetingType.DEFAULT
            }
            // Only the type goes to the view model. The greeting-model observer redraws by reading
            // the checked button, not this value.
            previewViewModel.setGreetingType(greetingType)
        }

        recordNewGreetingView.setOnClickListener {
            SettingsNavigator.openRecordVoicemailGreeting(this, REQUEST_CODE_GREETING)
            SettingsAnalytics.logRecordNewGreeting()
        }
        retryView.setOnClickListener {
            // Shows the spinner at once, without the loading delay, and hides retry until a new
            // load state or model arrives.
            downloadProgress.visibility = View.VISIBLE
            retryView.visibility = View.GONE
            previewViewModel.retry()
        }
        greetingContentTextView.movementMethod = ScrollingMovementMethod.getInstance()
        changePinView.setOnClickListener {
            SmbWebLauncher.openUrl(requireContext(), pinViewModel.getWebSettingsUri().value!!)
        }
    }

    /**
     * A null bundle means there were neither saved state nor arguments, so both types reset to
     * default. A missing key reads as false, which also maps to default.
     */
    private fun readGreetingTypes(savedInstanceState: Bundle?) {
        when (savedInstanceState) {
            null -> {
                enterGreetingType = EVoicemailGreetingType.DEFAULT
                savedGreetingType = EVoicemailGreetingType.DEFAULT
            }
            else -> {
                enterGreetingType = when (savedInstanceState.getBoolean(EXTRA_ENTER_GREETING_TYPE, false)) {
                    true -> EVoicemailGreetingType.CUSTOM
                    else -> EVoicemailGreetingType.DEFAULT
                }
                savedGreetingType = when (savedInstanceState.getBoolean(EXTRA_SAVED_GREETING_TYPE, false)) {
                    true -> EVoicemailGreetingType.CUSTOM
                    else -> EVoicemailGreetingType.DEFAULT
                }
            }
        }
    }

    private fun setResultForModel(model: IXGreetingModel?) {
        Logger2.d(FRAGMENT_TAG, "(GreetingPreviewFragment.kt:296) setResult enter")

        var intent: Intent
        // Example: the screen was entered with DEFAULT and the model is CUSTOM with a null id, so
        // the result carries true and an empty id. A null model, or one matching the entry type,
        // yields an intent without extras.
        if (model == null || model.type == enterGreetingType) {
            intent = Intent()
        } else {
            val id = model.id ?: ""
            val isCustom = model.type == EVoicemailGreetingType.CUSTOM
            intent = Intent().apply {
                putExtra("extra_voicemail_greeting_type", isCustom)
                putExtra("extra_voicemail_greeting_id", id)
            }
        }
        // The result code is RESULT_OK in both branches. Only the presence of the extras tells the
        // caller whether the type changed.
        requireActivity().setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Everything is hidden first. The posted runnable later reveals only the card and the spinner,
     * unless the load-state observer removes it.
     */
    private fun showLoadingState() {
        detailInfoView.visibility = View.GONE
        downloadProgress.visibility = View.GONE
        recordNewGreetingView.visibility = View.GONE
        retryView.visibility = View.GONE
        playerContainer.visibility = View.GONE

        downloadProgress.postDelayed(showDetailRunnable, PROGRESS_DELAY_MS)
    }

    private fun showRetryState() {
        downloadProgress.visibility = View.GONE
        // The card stays visible because it holds the retry control; the player, the greeting text
        // and the record option are hidden.
        detailInfoView.visibility = View.VISIBLE
        playerContainer.visibility = View.GONE
        greetingContentTextView.visibility = View.GONE
        recordNewGreetingView.visibility = View.GONE
        retryView.visibility = View.VISIBLE
    }

    /**
     * A custom greeting offers the record option and no text. A null model leaves nothing to play,
     * so the player is hidden and any playback is paused.
     */
    private fun showCustomGreetingState(model: IXGreetingModel?) {
        retryView.visibility = View.GONE
        downloadProgress.visibility = View.GONE
        detailInfoView.visibility = View.VISIBLE

        greetingContentTextView.visibility = View.GONE
        recordNewGreetingView.visibility = View.VISIBLE
        if (model == null) {
            dividerLine.visibility = View.GONE
            playerContainer.visibility = View.GONE
            audioPlayer?.onPause()
        } else {
            dividerLine.visibility = View.VISIBLE
            playerContainer.visibility = View.VISIBLE

            val uri = Uri.parse(model.localUrl)
            playGreeting(uri)
        }
    }

    /**
     * A default greeting shows the model's text inside a string-resource wrapper, with no record
     * option or divider. A null model hides the text and the player and pauses playback.
     */
    private fun showDefaultGreetingState(model: IXGreetingModel?) {
        retryView.visibility = View.GONE
        downloadProgress.visibility = View.GONE
        detailInfoView.visibility = View.VISIBLE

        recordNewGreetingView.visibility = View.GONE
        dividerLine.visibility = View.GONE
        if (model == null) {
            greetingContentTextView.visibility = View.GONE
            playerContainer.visibility = View.GONE
            audioPlayer?.onPause()
        } else {
            greetingContentTextView.visibility = View.VISIBLE
            greetingContentTextView.text = getString(R.string.greeting_text_wrapper, model.text)
            playerContainer.visibility = View.VISIBLE

            val uri = Uri.parse(model.localUrl)
            playGreeting(uri)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return VoiceMailGreetingPreviewFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * On return from the recording screen, whatever the result code, the current model's local URL
     * is re-applied to the existing player. Nothing happens if no model or no player exists yet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_GREETING -> {
                previewViewModel.getGreetingModel().value?.let {
                    audioPlayer?.let { player ->
                        val uri = Uri.parse(it.localUrl)
                        player.applyDataSource(UriMediaSource(uri))
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_ENTER_GREETING_TYPE, enterGreetingType == EVoicemailGreetingType.CUSTOM)
        // The selected type is read from the live radio group, not from savedGreetingType, so a
        // change made on this screen survives recreation. The entry type is written back
        // unchanged.
        outState.putBoolean(EXTRA_SAVED_GREETING_TYPE, radioGroup.checkedRadioButtonId == R.id.customGreetRadioBtn)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved state comes first; on first creation the arguments from newInstance are used.
        readGreetingTypes(savedInstanceState ?: arguments)
        // The radio button is checked here, before the model observer reads checkedRadioButtonId
        // to pick the layout.
        setupListeners()

        previewViewModel = ViewModelProvider(this)[GreetingViewModel::class.java]
        previewViewModel.getLoadState().observe(viewLifecycleOwner) {
            Logger2.d(FRAGMENT_TAG, "(GreetingPreviewFragment.kt:80) onViewCreated\$lambda-1 $it")
            // Any state other than PROGRESS cancels the delayed loading views. Only FAILED
            // switches to the retry state; success is drawn by the model observer.
            if (it != LoadState.PROGRESS) {
                downloadProgress.removeCallbacks(showDetailRunnable)
            }
            when (it) {
                LoadState.FAILED -> showRetryState()
                else -> {}
            }
        }
        previewViewModel.getGreetingModel().observe(viewLifecycleOwner) { model ->
            setResultForModel(model)

            val checkedId = radioGroup.checkedRadioButtonId
            if (checkedId == R.id.customGreetRadioBtn) {
                showCustomGreetingState(model)
            } else {
                showDefaultGreetingState(model)
            }
        }

        // The loading state is posted before the load is requested, so the delayed runnable is
        // already pending when a load state arrives.
        showLoadingState()
        previewViewModel.loadGreeting()
        // Brings the view model in line with the restored radio selection.
        previewViewModel.setGreetingType(savedGreetingType)

        AppPermissionManager.getInstance().requestPermissionWithDialog(this)

        // pinViewModel is initialized only inside this check, and the PIN row stays hidden until a
        // non-empty URI is observed.
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.USER_INFO)) {
            pinViewModel = ViewModelProvider(this)[WebSettingsViewModel::class.java]
            pinViewModel.getWebSettingsUri().observe(viewLifecycleOwner) {
                if (!it.isNullOrEmpty()) {
                    voicemailPinView.visibility = View.VISIBLE
                }
            }
            pinViewModel.queryVoicemailPin()
        }
    }

    /**
     * Each view getter reads the current binding on every access instead of caching views, so a
     * getter always returns the view of the current binding.
     */
    private val viewBinding: VoiceMailGreetingPreviewFragmentBinding
        get() = requireViewBinding<VoiceMailGreetingPreviewFragmentBinding>()

    private val changePinView: TextView
        get() = viewBinding.changePinView

    private val detailInfoView: CardView
        get() = viewBinding.detailInfoView

    private val dividerLine: View
        get() = viewBinding.dividerLine

    private val downloadProgress: ProgressBar
        get() = viewBinding.downloadProgress

    private val greetingContentTextView: TextView
        get() = viewBinding.greetingContentTextView

    private val greetingLabel: TextView
        get() = viewBinding.greetingLabel

    private val playBtn: FontIconTextView
        get() = viewBinding.playBtn

    private val playerContainer: ConstraintLayout
        get() = viewBinding.playerContainer

    private val radioGroup: RadioGroup
        get() = viewBinding.radioGroup

    private val recordNewGreetingView: TextView
        get() = viewBinding.recordNewGreetingView

    private val retryView: FontIconTextView
        get() = viewBinding.retryView

    private val runtimeView: TextView
        get() = viewBinding.runtimeView

    private val seekBar: AppCompatSeekBar
        get() = viewBinding.seekBar

    private val totalTime: TextView
        get() = viewBinding.totalTime

    private val voicemailPinView: LinearLayout
        get() = viewBinding.voicemailPinView
}
