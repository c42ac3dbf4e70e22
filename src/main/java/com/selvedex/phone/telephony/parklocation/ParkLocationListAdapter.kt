/*
 * Shows monitored park locations in a RecyclerView, each row with a name, an extension, a caller
 * or presence status, the elapsed park time and an action button. The row count, order and data
 * all come from listViewModel. presenceMode switches every row between presence rows (available or
 * unavailable, with a park icon) and parked-call rows (caller, duration, pick-up or idle). A
 * "duration_update" payload recomputes only the duration text. One accessibility delegate is
 * shared by every row, and lastAnnounceTime limits spoken duration updates to one per ten seconds.
 */
package com.selvedex.phone.telephony.parklocation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IMonitoredParkLocationListViewModel
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate
import java.util.concurrent.TimeUnit

/**
 * Implementation of [RecyclerView.Adapter] to display the MonitoredParkLocationItem list to UI
 *
 * @param listViewModel core model listViewModel for item ordering
 */
class ParkLocationListAdapter(
    val listViewModel: IMonitoredParkLocationListViewModel,
    val presenceMode: Boolean
) : ItemClickAdapter<ParkLocationListAdapter.ParkLocationViewHolder>() {
    /**
     * Holds the time a row last gained accessibility focus or last announced its duration.
     * Long.MAX_VALUE means no row is focused: now minus MAX_VALUE is negative, so the ten-second
     * check in scheduleAnnouncement cannot pass.
     */
    private var lastAnnounceTime = Long.MAX_VALUE
    /**
     * A single instance is set on every row view, so a focus change on any row resets the same
     * shared timer.
     */
    private val accessibilityDelegate = object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
            super.onInitializeAccessibilityEvent(host, event)
            when {
                event?.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED -> {
                    // Because the timer starts at focus, the first spoken duration comes at least
                    // DURATION_UPDATE_INTERVAL_MS after the row is focused, not at once.
                    lastAnnounceTime = System.currentTimeMillis()
                }
                event?.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED -> {
                    lastAnnounceTime = Long.MAX_VALUE
                }
            }
        }
    }

    override fun getItemCount(): Int = listViewModel.totalCount

    override fun onBindViewHolder(holder: ParkLocationViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bind(position)
    }

    override fun onBindViewHolder(
        holder: ParkLocationViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // On this payload only the elapsed time is recomputed, and the name, status and button are
        // left untouched. Any other payload list goes to the base class handling.
        if (payloads.contains("duration_update")) {
            holder.refreshDuration(position)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParkLocationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.park_location_list_item,
            parent,
            false
        )
        view.setAccessibilityDelegate(accessibilityDelegate)
        return ParkLocationViewHolder(view)
    }

    inner class ParkLocationViewHolder(view: View, ) : RecyclerView.ViewHolder(view) {
        private val nameText: TextView = view.findViewById(R.id.nameText)
        private val extensionText: TextView = view.findViewById(R.id.extensionText)
        private val statusText: TextView = view.findViewById(R.id.statusText)
        private val durationText: TextView = view.findViewById(R.id.durationText)
        private val durationLabel: TextView = view.findViewById(R.id.durationLabel)
        private val statusContainer: LinearLayout =
            view.findViewById(R.id.statusContainer)
        private val actionButton: FontIconButton =
            view.findViewById(R.id.actionButton)
        private val actionInfoText: TextView =
            view.findViewById(R.id.actionInfoText)

        private lateinit var context: Context

        /**
         * Leaves the row as it is when pick-up is disabled or there is no parked call info. It
         * calls updateDuration directly, so statusContainer visibility does not change. It also
         * reads context, so bind must have run on this holder first.
         */
        fun refreshDuration(position: Int) {
            val item = this@ParkLocationListAdapter.listViewModel.getItemAtIndex(position)
            if (listViewModel.isPickUpButtonEnabled(item.rcExtensionId)) {
                val parkedCallInfo = listViewModel.getParkedCallInfo(item.rcExtensionId)
                parkedCallInfo?.let {
                    updateDuration(formatElapsed(it.parkedTime))
                }
            }
        }

        fun bind(position: Int) {
            context = itemView.context
            val item = this@ParkLocationListAdapter.listViewModel.getItemAtIndex(position)
            nameText.text = item.displayName
            // Items with id -1 use "-1" as their extension
            val extension =
                if (item.id == -1L) {
                    "-1"
                } else {
                    item.rcExtensionNumber
                }
            // Model lookups key on rcExtensionId, while the displayed text uses rcExtensionNumber.
            // Both become "-1" for the item with id -1.
            val modelExtension =
                if (item.id == -1L) {
                    "-1"
                } else {
                    item.rcExtensionId
                }
            updateExtension(extension)
            // In presence mode a row is unavailable if presence is hidden globally, or if it is a
            // real extension whose park button is disabled. The "-1" item follows only
            // isNeedHidePresence. Passing DEFAULT_DURATION hides the duration views.
            if (presenceMode) {
                val status = when {
                    listViewModel.isNeedHidePresence || (extension != "-1" && !listViewModel.isParkButtonEnabled(modelExtension)) -> {
                        context.getString(R.string.unavailable)
                    }
                    else -> {
                        context.getString(R.string.available)
                    }
                }
                updateCallerInfo(
                    status,
                    DEFAULT_DURATION
                )
            } else {
                // A null info passes a null caller, which hides the whole status block, duration
                // included. Otherwise the caller is fromName, falling back to formattedFromNumber
                // when the name is null or empty.
                val info = listViewModel.getParkedCallInfo(item.rcExtensionId)
                if (info ==  null) {
                    updateCallerInfo(null, "")
                } else {
                    updateCallerInfo(
                        if (info.fromName.isNullOrEmpty()) info.formattedFromNumber else info.fromName,
                        formatElapsed(info.parkedTime)
                    )
                }
            }
            updateStatus(modelExtension)
        }

        private fun updateExtension(extension: String?) {
            // Hidden for null, empty or "-1". The text and its spoken description are set only
            // when the extension is shown.
            extensionText.isVisible = !extension.isNullOrEmpty() && extension != "-1"
            if (extensionText.isVisible) {
                extensionText.text =
                    context.getString(
                        R.string.park_location_extension,
                        context.getString(R.string.ext),
                        extension
                    )
                extensionText.contentDescription =
                    AccessibilityUtils.spaceOutDigits(extensionText.text)
            }
        }

        private fun updateCallerInfo(caller: String?, duration: String?) {
            // The caller string alone decides whether the status block is visible, and the
            // duration is updated only while the block is visible.
            statusContainer.isVisible = !caller.isNullOrEmpty()
            if (statusContainer.isVisible) {
                statusText.text = if (presenceMode) {
                    caller
                } else {
                    // Outside presence mode the text is a formatted string that joins the
                    // call_from label with the caller.
                    context.getString(R.string.park_location_call_from, context.getString(R.string.call_from), caller)
                }
                statusText.requestLayout()

                updateDuration(duration)
            }
        }

        private fun updateDuration(duration: String?) {
            // The "00:00" value, which comes from presence rows or from the formatElapsed
            // fallback, hides both duration views and clears the description. Any other value
            // shows them and may trigger a spoken update.
            if (DEFAULT_DURATION == duration) {
                durationLabel.isVisible = false
                durationText.isVisible = false
                durationText.contentDescription = null
            } else {
                durationLabel.isVisible = true
                durationText.isVisible = true
                durationText.text = duration
                durationText.contentDescription =
                    AccessibilityUtils.getDurationDescription(context, duration)

                scheduleAnnouncement()
            }
        }

        /**
         * extension here is the model id or "-1". A null or empty value disables the row before
         * either mode is checked.
         */
        private fun updateStatus(extension: String?) {
            when {
                extension.isNullOrEmpty() -> {
                    setActionEnabled(false)
                }
                presenceMode -> {
                    actionInfoText.isVisible = false

                    if (extension == "-1") {
                        setActionEnabled(!listViewModel.isNeedHidePresence)
                    } else {
                        setActionEnabled(listViewModel.isParkButtonEnabled(extension))
                    }
                    actionButton.setText(R.string.icon_park)
                }
                else -> {
                    // In parked-call mode, pick-up is offered only when the model allows it and
                    // parked call info exists. Otherwise the row is disabled and labelled idle.
                    actionInfoText.isVisible = true

                    if (listViewModel.isPickUpButtonEnabled(extension) &&
                        listViewModel.getParkedCallInfo(extension) != null
                    ) {
                        setActionEnabled(true)
                        actionInfoText.text = context.getString(R.string.pickup)
                    } else {
                        setActionEnabled(false)
                        actionInfoText.text = context.getString(R.string.idle)
                    }
                }
            }
        }

        /**
         * Example: a call parked 90,500 ms ago gives elapsed 90, because toSeconds truncates, and
         * DurationFormatter formats that. A startTime of 0, or one in the future (negative
         * elapsed), returns DEFAULT_DURATION, which hides the duration.
         */
        private fun formatElapsed(startTime: Long): String? {
            val elapsed = TimeUnit.MILLISECONDS.toSeconds(
                System.currentTimeMillis() -
                    startTime
            )
            return if (startTime == 0L || elapsed < 0) {
                DEFAULT_DURATION
            } else {
                DurationFormatter.formatDuration(elapsed)
            }
        }

        /**
         * Disables the whole row view as well as the button, so the row's enabled state always
         * matches the action's.
         */
        private fun setActionEnabled(isEnabled: Boolean) {
            actionButton.isEnabled = isEnabled
            itemView.isEnabled = isEnabled
        }

        /**
         * Speaks only for the row that holds accessibility focus, and only once at least
         * DURATION_UPDATE_INTERVAL_MS has passed since focus or the last announcement. Example:
         * with focus at t=0, updates at 4 s and 9 s stay silent, and the update at 10 s is spoken
         * and moves the timer to 10 s.
         */
        private fun scheduleAnnouncement() {
            if (itemView.isAccessibilityFocused) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastAnnounceTime >= DURATION_UPDATE_INTERVAL_MS) {
                    // Posting defers the announcement until after the current bind has finished.
                    // announceDuration reads durationText's description at the time it runs.
                    itemView.post { announceDuration(this) }
                    lastAnnounceTime = currentTime
                }
            }
        }

        private fun announceDuration(viewHolder: ParkLocationViewHolder) {
            viewHolder.itemView.announceForAccessibility(viewHolder.durationText.contentDescription)
        }
    }

    companion object {
        /**
         * Marks "no duration to show" and is compared by string equality in updateDuration.
         */
        private const val DEFAULT_DURATION = "00:00"
        private const val DURATION_UPDATE_INTERVAL_MS = 10000L
    }
}
