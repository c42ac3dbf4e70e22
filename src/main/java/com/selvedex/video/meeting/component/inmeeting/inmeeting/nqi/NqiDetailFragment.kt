/*
 * Shows a network-quality detail panel for a meeting: an overall status indicator, upstream and
 * downstream packet loss and jitter for audio, video and screen sharing, and a latency value.
 * NqiDetailViewModel publishes each piece as LiveData. The observers set up in onViewCreated write
 * the numbers into views and colour them by their level, then call refreshUi. refreshUi hides the
 * table when no media row is shown, rewrites the packet-loss headers and rebuilds the spoken
 * descriptions from the texts just written. Sliding the panel out, or tapping its handle under
 * touch exploration, only notifies the parent fragment through NqiDetailListener.onUpdate.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.nqi

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.NqiDetailFragmentBinding
import app.binding.NqiStatsBinding
import com.attofficeathand.android.R
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.core.rcv.NqiDetails
import com.selvedex.core.rcv.NqiLevel
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.setFormattedText
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.SlidableView
import com.selvedex.widgets.utils.AccessibilityUtils
import java.text.DecimalFormat

/**
 * Implements SlideOutListener so that slidableView reports a slide-out to onSlideOut, which is
 * registered in onViewCreated.
 */
class NqiDetailFragment : Fragment(), SlidableView.SlideOutListener {
    /**
     * Both bindings refer to the same inflated root, which is created in onCreateView. Until then,
     * every view getter below returns null and every safe call on it does nothing.
     */
    private var binding: NqiDetailFragmentBinding? = null
    private var contentBinding: NqiStatsBinding? = null
    /**
     * Obtained with ViewModelProvider(this), so it is scoped to this fragment and survives
     * configuration changes, but it is not shared with the parent.
     */
    private var viewModel: NqiDetailViewModel? = null
    private var audioVisible = false
    private var videoVisible = false
    private var screenshareVisible = false
    /**
     * Set in onAttach only when the parent fragment implements NqiDetailListener, and cleared in
     * onDetach. While it is null, a slide-out has no effect.
     */
    private var listener: NqiDetailListener? = null
    /**
     * The not-available text, loaded in onCreate. replaceNotApplicable reads it, which is only
     * reached from observers registered in onViewCreated, after onCreate has set it.
     */
    private lateinit var naString: String

    /**
     * Each getter reads through contentBinding on every access rather than caching a view, so it
     * follows whatever binding is current and yields null when there is none.
     */
    private val headerJitterLabel: TextView?
        get() = contentBinding?.jitterHeader

    private val latencyValue: TextView?
        get() = contentBinding?.latency

    private val latencyHeader: TextView?
        get() = contentBinding?.latencyHeader

    private val latencyLayout: ConstraintLayout?
        get() = contentBinding?.latencyLayout

    private val nqiIndicator: ImageView?
        get() = contentBinding?.myNqiIndicator

    private val nqiStatusText: TextView?
        get() = contentBinding?.myNqiStatusText

    private val myNqiTitle: ConstraintLayout?
        get() = contentBinding?.myNqiTitle

    private val slidableView: SlidableView?
        get() = binding?.slidableView

    private val nqiTopHandleView: ImageView?
        get() = contentBinding?.nqiTopHandleView

    private val headerPacketLossLabel: TextView?
        get() = contentBinding?.packetLossHeader

    private val sharingJitter: TextView?
        get() = contentBinding?.sharingJitter

    private val screenshareGroup: ConstraintLayout?
        get() = contentBinding?.sharingLayout

    private val sharingPacketLoss: TextView?
        get() = contentBinding?.sharingPacketLoss

    private val upstreamLabel: TextView?
        get() = contentBinding?.upstreamHeader

    private val videoJitter: TextView?
        get() = contentBinding?.videoJitter

    private val videoGroup: ConstraintLayout?
        get() = contentBinding?.videoLayout

    private val videoPacketLoss: TextView?
        get() = contentBinding?.videoPacketLoss

    private val audioJitter: TextView?
        get() = contentBinding?.audioJitter

    private val audioGroup: ConstraintLayout?
        get() = contentBinding?.audioLayout

    private val audioPacketLoss: TextView?
        get() = contentBinding?.audioPacketLoss

    private val dataTable: Group?
        get() = contentBinding?.dataTable

    private val downAudioJitter: TextView?
        get() = contentBinding?.downAudioJitter

    private val downAudioPacketLoss: TextView?
        get() = contentBinding?.downAudioPacketLoss

    private val downJitterHeader: TextView?
        get() = contentBinding?.downJitterHeader

    private val downPacketLossHeader: TextView?
        get() = contentBinding?.downPacketLossHeader

    private val downSharingJitter: TextView?
        get() = contentBinding?.downSharingJitter

    private val downSharingPacketLoss: TextView?
        get() = contentBinding?.downSharingPacketLoss

    private val downVideoJitter: TextView?
        get() = contentBinding?.downVideoJitter

    private val downVideoPacketLoss: TextView?
        get() = contentBinding?.downVideoPacketLoss

    private val downstreamLabel: TextView?
        get() = contentBinding?.downstreamHeader

    private val headerLayout: ConstraintLayout?
        get() = contentBinding?.headerLayout

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent that does not implement the interface, or a fragment hosted directly by an
        // activity, leaves listener null.
        listener = parentFragment as? NqiDetailListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(NqiDetailViewModel::class.java)
        // Cached once so that replaceNotApplicable can compare displayed text against it.
        // formatJitter, formatRtt and formatPacketLossRate show this same resource for UNKNOWN
        // levels.
        naString = getString(R.string.na)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Width is adjusted only here, on configuration changes. The first layout keeps the width
        // given by the layout file.
        applyWidthForOrientation(newConfig)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NqiDetailFragmentBinding.inflate(inflater, container, false)
        // The stats views sit inside this root, so binding NqiStatsBinding to it gives typed
        // access to them without a second inflation.
        binding?.root?.let { contentBinding = NqiStatsBinding.bind(it) }
        return binding?.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A status change only repaints the indicator and text. myNqiTitle's description picks up
        // the new text only on the next refreshUi, which a stats update triggers.
        viewModel?.nqiStatusLive?.observe(viewLifecycleOwner) { nqiStatus ->
            Logger2.d(TAG, "(NqiDetailFragment.kt:98) onViewCreated\$lambda-1 Update NQI level: $nqiStatus")
            updateStatusIndicator(nqiStatus)
        }
        // Each stats observer updates its own section before calling refreshUi. This order matters
        // because refreshUi reads the group visibility and the texts just written.
        viewModel?.sharingStatsLive?.observe(viewLifecycleOwner) { nqiUpDownDetails ->
            Logger2.d(TAG, "(NqiDetailFragment.kt:102) onViewCreated\$lambda-2 Update screensharing stat: $nqiUpDownDetails")
            updateScreenshareSection(nqiUpDownDetails)
            refreshUi()
        }
        viewModel?.videoStatsLive?.observe(viewLifecycleOwner) { nqiUpDownDetails ->
            Logger2.d(TAG, "(NqiDetailFragment.kt:107) onViewCreated\$lambda-3 Update video stat: $nqiUpDownDetails")
            updateVideoSection(nqiUpDownDetails)
            refreshUi()
        }
        viewModel?.audioStatsLive?.observe(viewLifecycleOwner) { nqiUpDownDetails ->
            Logger2.d(TAG, "(NqiDetailFragment.kt:112) onViewCreated\$lambda-4 Update audio stat: $nqiUpDownDetails")
            updateAudioSection(nqiUpDownDetails)
            refreshUi()
        }
        // The emitted value is not used. Any change simply reruns refreshUi.
        viewModel?.mainStatsLive?.observe(viewLifecycleOwner) {
            refreshUi()
        }
        viewModel?.activeStatsLive?.observe(viewLifecycleOwner) { nqiUpDownDetails ->
            Logger2.d(TAG, "(NqiDetailFragment.kt:120) onViewCreated\$lambda-6 Update latency stat: $nqiUpDownDetails")
            updateLatencySection(nqiUpDownDetails)
            refreshUi()
        }
        // These header labels are filled once with fixed limits from the companion. The
        // packet-loss headers are filled in refreshUi instead, because their limit depends on
        // which rows are visible.
        headerJitterLabel?.setFormattedText(R.string.jitter, JITTER_LIMIT)
        upstreamLabel?.setFormattedText(R.string.upstream)
        downJitterHeader?.setFormattedText(R.string.jitter, JITTER_LIMIT)
        downstreamLabel?.setFormattedText(R.string.downstream)
        latencyHeader?.setFormattedText(R.string.latency, LATENCY_LIMIT)
        slidableView?.setSlideOutListener(this)
        bindCloseButton()
    }

    private fun bindCloseButton() {
        // Under touch exploration the handle gets a click that calls the same onSlideOut as the
        // slide gesture. Otherwise no click listener is set on it.
        if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            nqiTopHandleView?.setOnClickListener {
                onSlideOut()
            }
        }
    }

    private fun applyWidthForOrientation(configuration: Configuration) {
        // When this resource flag is true, the width is left as it is for every orientation.
        if (ResourceUtils.getBoolean2(requireContext())) {
            return
        }
        // The fixed landscape width is used only when the device is in landscape and the screen is
        // at least that wide; otherwise the panel spans the whole screen width. For example, a
        // 2400px screen with a 1200px dimension in landscape gives 1200. In portrait, or on a
        // 1000px screen, the width becomes the screen width.
        val landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // If the parameters are not MarginLayoutParams, the cast yields null and both width
        // assignments below are skipped.
        val layoutParams = slidableView?.layoutParams as? ViewGroup.MarginLayoutParams
        val sceneBoardVisible = requireContext().resources.run {
            ScreenUtils.getScreenWidth(requireContext()) >= getDimension(R.dimen.meeting_bottom_dialog_landscape_width)
        }
        if (landscape && sceneBoardVisible) {
            layoutParams?.width = requireContext().resources.getDimension(R.dimen.meeting_bottom_dialog_landscape_width
            ).toInt()
        } else {
            layoutParams?.width = ScreenUtils.getScreenWidth(requireContext())
        }
    }

    override fun onSlideOut() {
        // Only forwards the event. Removing or hiding this fragment is left to the listener.
        listener?.onUpdate()
    }

    private fun updateStatusIndicator(nqiStatus: ENqiStatus?) {
        // A null status keeps whatever indicator and text were shown before.
        if (nqiStatus == null) {
            return
        }
        when (nqiStatus) {
            // UNKNOWN and STABLE are drawn exactly like GOOD, so an unknown status still shows the
            // good icon, label and colour.
            ENqiStatus.UNKNOWN,
            ENqiStatus.GOOD,
            ENqiStatus.STABLE -> {
                // The image level is the enum ordinal, so the indicator drawable's levels must
                // follow ENqiStatus's declaration order. Reordering the enum changes which image
                // each status shows.
                nqiIndicator?.setImageLevel(ENqiStatus.GOOD.ordinal)
                nqiStatusText?.setText(R.string.good)
                nqiStatusText?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorSuccessF11
                    )
                )
            }
            ENqiStatus.MEDIUM -> {
                nqiIndicator?.setImageLevel(ENqiStatus.MEDIUM.ordinal)
                nqiStatusText?.setText(R.string.weak)
                nqiStatusText?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorWarningF11
                    )
                )
            }
            ENqiStatus.POOR -> {
                nqiIndicator?.setImageLevel(ENqiStatus.POOR.ordinal)
                nqiStatusText?.setText(R.string.poor)
                nqiStatusText?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorDangerF11
                    )
                )
            }
            ENqiStatus.DISCONNECTED -> {
                nqiIndicator?.setImageLevel(ENqiStatus.DISCONNECTED.ordinal)
                nqiStatusText?.setText(R.string.no_connection)
                nqiStatusText?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutralF01
                    )
                )
            }
            else -> {
            }
        }
    }

    /**
     * MEDIUM maps to the warning colour and POOR to the danger colour. Every other level,
     * including GOOD and UNKNOWN, gets the neutral colour. getRttColor and getPacketLossColor
     * apply the same mapping to their own level fields.
     */
    private fun getJitterColor(details: NqiDetails): Int {
        return when (details.jitterLevel) {
            NqiLevel.MEDIUM -> ContextCompat.getColor(
                requireContext(),
                R.color.colorWarningF11
            )
            NqiLevel.POOR -> ContextCompat.getColor(
                requireContext(),
                R.color.colorDangerF11
            )
            else -> ContextCompat.getColor(
                requireContext(),
                R.color.colorNeutralF01
            )
        }
    }

    /**
     * An UNKNOWN level shows the same not-available text held in naString, which is what lets
     * replaceNotApplicable recognise it. Any other level shows the raw jitter through the
     * value_with_ms format.
     */
    private fun formatJitter(details: NqiDetails): String {
        return if (details.jitterLevel == NqiLevel.UNKNOWN) {
            getString(R.string.na)
        } else {
            getString(R.string.value_with_ms, details.jitter)
        }
    }

    /**
     * Colours the latency value from rttLevel, using the same mapping as getJitterColor.
     */
    private fun getRttColor(details: NqiDetails): Int {
        return when (details.rttLevel) {
            NqiLevel.MEDIUM -> ContextCompat.getColor(
                requireContext(),
                R.color.colorWarningF11
            )
            NqiLevel.POOR -> ContextCompat.getColor(
                requireContext(),
                R.color.colorDangerF11
            )
            else -> ContextCompat.getColor(
                requireContext(),
                R.color.colorNeutralF01
            )
        }
    }

    /**
     * Same rule as formatJitter, applied to rtt and rttLevel.
     */
    private fun formatRtt(details: NqiDetails): String {
        return if (details.rttLevel == NqiLevel.UNKNOWN) {
            getString(R.string.na)
        } else {
            getString(R.string.value_with_ms, details.rtt)
        }
    }

    private fun getPacketLossColor(details: NqiDetails): Int {
        return when (details.packetLossRateLevel) {
            NqiLevel.MEDIUM -> ContextCompat.getColor(
                requireContext(),
                R.color.colorWarningF11
            )
            NqiLevel.POOR -> ContextCompat.getColor(
                requireContext(),
                R.color.colorDangerF11
            )
            else -> ContextCompat.getColor(
                requireContext(),
                R.color.colorNeutralF01
            )
        }
    }

    /**
     * The rate is scaled by 100 and printed with at most two decimals and no trailing zeros. For
     * example, 0.01234 becomes 1.234 and prints as "1.23", and 0.5 prints as "50". The pattern
     * does not cap the integer digits, and the decimal separator follows the default locale.
     */
    private fun formatPacketLossRate(details: NqiDetails): String {
        return if (details.packetLossRateLevel == NqiLevel.UNKNOWN) {
            getString(R.string.na)
        } else {
            getString(
                R.string.value_with_percentage,
                DecimalFormat("##.##").format(
                    details.packetLossRate * 100
                )
            )
        }
    }

    /**
     * The threshold shown in the packet-loss headers depends on which rows are visible. A visible
     * video row gives "<5%". Otherwise a visible sharing row gives "<7%". Otherwise, for audio
     * only or no rows, it is "<20%". Video takes precedence when video and sharing are both
     * visible.
     */
    private fun buildPacketLossSummary(): String {
        val value = if (videoGroup?.isVisible == true) {
            PACKET_LOSS_LOW_LIMIT
        } else if (screenshareGroup?.isVisible == true) {
            PACKET_LOSS_MEDIUM_LIMIT
        } else {
            PACKET_LOSS_HIGH_LIMIT
        }
        return getString(R.string.packet_loss_format, value)
    }

    private fun refreshUi() {
        // isGone == true is false for a null group, so the table is hidden only when all three
        // groups exist and are GONE.
        val emptyContent = screenshareGroup?.isGone == true &&
                videoGroup?.isGone == true &&
                audioGroup?.isGone == true
        dataTable?.isVisible = !emptyContent
        // The upstream and downstream packet-loss headers always receive the same limit text.
        headerPacketLossLabel?.let {
            it.setFormattedText(
                R.string.packet_loss,
                buildPacketLossSummary()
            )
        }
        downPacketLossHeader?.setFormattedText(
            R.string.packet_loss,
            buildPacketLossSummary()
        )
        // Must run after the header updates above, because the summary description reads the
        // header labels' current text.
        refreshAccessibility()
    }

    private fun updateSummaryAccessibility() {
        // Builds one spoken summary from the five header labels exactly as displayed, limits
        // included.
        headerLayout?.contentDescription = getString(
            R.string.accessibility_nqi_header_detail,
            headerPacketLossLabel?.text,
            headerJitterLabel?.text,
            downPacketLossHeader?.text,
            downJitterHeader?.text,
            latencyHeader?.text
        )
    }

    private fun refreshAccessibility() {
        // Copies the status text currently shown, which updateStatusIndicator may have changed
        // since the last refresh.
        myNqiTitle?.contentDescription = nqiStatusText?.text
        updateSummaryAccessibility()
        updateAudioAccessibility()
        updateVideoAccessibility()
        updateScreenshareAccessibility()
        updateLatencyAccessibility()
    }

    /**
     * A null value hides the sharing row. A non-null value shows it and writes each direction
     * whose details are present. A missing direction keeps the text and colour from an earlier
     * update, or the layout default.
     */
    private fun updateScreenshareSection(nqiUpDownDetails: NqiUpDownDetails?) {
        if (nqiUpDownDetails == null) {
            screenshareVisible = false
            screenshareGroup?.visibility = View.GONE
        } else {
            screenshareVisible = true
            screenshareGroup?.visibility = View.VISIBLE
            nqiUpDownDetails.upDownDetails?.let {
                sharingPacketLoss?.text = formatPacketLossRate(it)
                sharingPacketLoss?.setTextColor(
                    getPacketLossColor(it)
                )
                sharingJitter?.text = formatJitter(it)
                sharingJitter?.setTextColor(
                    getJitterColor(it)
                )
            }
            nqiUpDownDetails.downDetails?.let {
                downSharingPacketLoss?.text = formatPacketLossRate(it)
                downSharingPacketLoss?.setTextColor(
                    getPacketLossColor(it)
                )
                downSharingJitter?.text = formatJitter(it)
                downSharingJitter?.setTextColor(
                    getJitterColor(it)
                )
            }
        }
    }

    /**
     * Follows the same rules as updateScreenshareSection, applied to the video row and its four
     * cells.
     */
    private fun updateVideoSection(nqiUpDownDetails: NqiUpDownDetails?) {
        if (nqiUpDownDetails == null) {
            videoVisible = false
            videoGroup?.visibility = View.GONE
        } else {
            videoVisible = true
            videoGroup?.visibility = View.VISIBLE
            nqiUpDownDetails.upDownDetails?.let {
                videoPacketLoss?.text = formatPacketLossRate(it)
                videoPacketLoss?.setTextColor(
                    getPacketLossColor(it)
                )
                videoJitter?.text = formatJitter(it)
                videoJitter?.setTextColor(
                    getJitterColor(it)
                )
            }
            nqiUpDownDetails.downDetails?.let {
                downVideoPacketLoss?.text = formatPacketLossRate(it)
                downVideoPacketLoss?.setTextColor(
                    getPacketLossColor(it)
                )
                downVideoJitter?.text = formatJitter(it)
                downVideoJitter?.setTextColor(
                    getJitterColor(it)
                )
            }
        }
    }

    /**
     * Follows the same rules as updateScreenshareSection, applied to the audio row and its four
     * cells.
     */
    private fun updateAudioSection(nqiUpDownDetails: NqiUpDownDetails?) {
        if (nqiUpDownDetails == null) {
            audioVisible = false
            audioGroup?.visibility = View.GONE
        } else {
            audioVisible = true
            audioGroup?.visibility = View.VISIBLE
            nqiUpDownDetails.upDownDetails?.let {
                audioPacketLoss?.text = formatPacketLossRate(it)
                audioPacketLoss?.setTextColor(
                    getPacketLossColor(it)
                )
                audioJitter?.text = formatJitter(it)
                audioJitter?.setTextColor(
                    getJitterColor(it)
                )
            }
            nqiUpDownDetails.downDetails?.let {
                downAudioPacketLoss?.text = formatPacketLossRate(it)
                downAudioPacketLoss?.setTextColor(
                    getPacketLossColor(it)
                )
                downAudioJitter?.text = formatJitter(it)
                downAudioJitter?.setTextColor(
                    getJitterColor(it)
                )
            }
        }
    }

    /**
     * Only latencyValue is shown or hidden, while latencyLayout stays as it is. Only upDownDetails
     * supplies the rtt; downDetails is not read here.
     */
    private fun updateLatencySection(nqiUpDownDetails: NqiUpDownDetails?) {
        if (nqiUpDownDetails == null) {
            latencyValue?.visibility = View.GONE
        } else {
            latencyValue?.visibility = View.VISIBLE
            nqiUpDownDetails.upDownDetails?.let {
                latencyValue?.text = formatRtt(it)
                latencyValue?.setTextColor(
                    getRttColor(it)
                )
            }
        }
    }

    /**
     * An empty string stands in for a missing view, so the format always receives four arguments
     * in the order up loss, up jitter, down loss, down jitter.
     */
    private fun updateScreenshareAccessibility() {
        screenshareGroup?.contentDescription = getString(
            R.string.accessibility_nqi_sharing_detail,
            replaceNotApplicable(sharingPacketLoss?.text ?: ""),
            replaceNotApplicable(sharingJitter?.text ?: ""),
            replaceNotApplicable(downSharingPacketLoss?.text ?: ""),
            replaceNotApplicable(downSharingJitter?.text ?: "")
        )
    }

    /**
     * Describes the video row with the same four-argument order as the sharing row.
     */
    private fun updateVideoAccessibility() {
        videoGroup?.contentDescription = getString(
            R.string.accessibility_nqi_video_detail,
            replaceNotApplicable(videoPacketLoss?.text ?: ""),
            replaceNotApplicable(videoJitter?.text ?: ""),
            replaceNotApplicable(downVideoPacketLoss?.text ?: ""),
            replaceNotApplicable(downVideoJitter?.text ?: "")
        )
    }

    /**
     * Describes the audio row with the same four-argument order as the sharing row.
     */
    private fun updateAudioAccessibility() {
        audioGroup?.contentDescription = getString(
            R.string.accessibility_nqi_audio_detail,
            replaceNotApplicable(audioPacketLoss?.text ?: ""),
            replaceNotApplicable(audioJitter?.text ?: ""),
            replaceNotApplicable(downAudioPacketLoss?.text ?: ""),
            replaceNotApplicable(downAudioJitter?.text ?: "")
        )
    }

    /**
     * Reads latencyValue even while it is GONE, so the description keeps the last written text.
     */
    private fun updateLatencyAccessibility() {
        latencyLayout?.contentDescription = getString(
            R.string.accessibility_nqi_latency_header,
            replaceNotApplicable(latencyValue?.text ?: "")
        )
    }

    /**
     * Text exactly equal to naString is replaced with the spoken not-applicable phrase. Every
     * other text passes through unchanged, including numbers and empty strings.
     */
    private fun replaceNotApplicable(text: CharSequence): CharSequence {
        return if (naString == text) {
            getString(R.string.accessibility_nqi_not_applicable)
        } else {
            text
        }
    }

    companion object {
        const val TAG = "NqiDetailFragment"
        /**
         * These limits are display text inserted into the header labels as they are. No code here
         * uses them to classify the measured values.
         */
        private const val PACKET_LOSS_LOW_LIMIT = "<5%"
        private const val PACKET_LOSS_MEDIUM_LIMIT = "<7%"
        private const val PACKET_LOSS_HIGH_LIMIT = "<20%"
        private const val LATENCY_LIMIT = "<240ms"
        private const val JITTER_LIMIT = "<100ms"
    }
}
