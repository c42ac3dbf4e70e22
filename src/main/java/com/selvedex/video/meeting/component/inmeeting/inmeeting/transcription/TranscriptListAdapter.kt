/*
 * Feeds a RecyclerView of live transcript phrases, each row showing speaker name, avatar,
 * timestamp and optionally selectable text. The transcripts list is the source of item positions,
 * and each mutation is followed by a notify call. Full replacement and in-place edits also rerun
 * the searcher over the list with its current text, so match positions stay aligned with rows.
 * bind asks the searcher for the current match and colors it with spans. recordGroups lets callers
 * fetch records for a row by a key made from the participant and phrase timestamp.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.LiveTranscriptListItemBinding
import app.meeting.util.MeetingAnalytics
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.rcv.ELiveTranscriptionUpdateHistoryType
import com.selvedex.core.rcv.ILiveTranscriptionEventData
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.widgets.image.AvatarType

class TranscriptListAdapter(val searcher : TranscriptSearcher) : RecyclerView.Adapter<TranscriptListAdapter.TranscriptViewHolder>(){

    /**
     * Public and mutable; changes made directly from outside skip the notify calls and the
     * re-search.
     */
    val transcripts = mutableListOf<ILiveTranscriptionEventData>()

    companion object {
        private const val LOG_TAG = "TranscriptListAdapter"
        private const val HEADSHOT_SIZE = 80
    }

    /**
     * Keyed by participant modelId immediately followed by the phrase timestamp, with no
     * separator, as built in getRecordListByPosition.
     */
    private var recordGroups: Map<String, List<TranscriptRecordBean>> =
        mapOf()

    /**
     * Applied to every row at bind time; change it only through setSelectable so that rows are
     * rebound.
     */
    private var selectable = true

    inner class TranscriptViewHolder(val viewBinding: LiveTranscriptListItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(
            transcriptEvent: ILiveTranscriptionEventData,
            position: Int,
            selectable: Boolean
        ) {
            transcriptEvent.participant?.let {
                viewBinding.nameText.text = it.displayName()
                // The phone avatar is used only when the participant joined by phone and has no
                // non-phone session; someone also in the app gets a normal avatar.
                bindAvatar(it.isPstn && !it.hasNonPstnSession(), it)
            }

            val content = transcriptEvent.transcript.trim()
            val spannableContent = SpannableString(content)
            viewBinding.contentText.apply {
                // When selection is off, the custom menu callback is removed along with
                // selectability.
                customSelectionActionModeCallback =
                    if (selectable) SelectionActionCallback(
                        itemView.context,
                        viewBinding.contentText
                    ) else null
                setTextIsSelectable(selectable)
            }
            viewBinding.timeText.text = DurationFormatter.formatTimestamp(
                transcriptEvent.phraseId.timestampMs,
                itemView.context
            )

            // Highlight the current search match when it belongs to this row.
            val searchState = searcher.getCurrentSelectResult()
            // A row matches if it holds the same event object or sits at the match index, and its
            // text must still equal the match's text. For example, after updateTranscript puts new
            // text at index 3, the index matches but the text check fails, so no stale highlight
            // appears.
            if (searchState != null && (searchState.transcriptEvent == transcriptEvent || searchState.currentIndex == position) && searchState.transcriptEvent.transcript == transcriptEvent.transcript) {
                renderHighLightText(
                    itemView.context,
                    searchState.startIndex,
                    searchState.endIndex,
                    spannableContent
                )
            }

            viewBinding.contentText.text = spannableContent
        }

        private fun bindAvatar(
            isPstn: Boolean,
            participant: IParticipant
        ) {
            if (isPstn) {
                viewBinding.pstnAvatarView.visibility = View.VISIBLE
                viewBinding.avatarView.visibility = View.GONE
                itemView.context.resources.getString(R.string.icon_phone).apply {
                    viewBinding.pstnAvatarView.text = this
                }
            } else {
                viewBinding.pstnAvatarView.visibility = View.GONE
                viewBinding.avatarView.visibility = View.VISIBLE
                participant.getHeadshotUrlWithSize(HEADSHOT_SIZE).let {
                    // The avatar is reloaded when the URL is null or empty, which shows initials,
                    // or when it differs from the current one. Rebinding with the same non-empty
                    // URL skips the reload.
                    if (it.isNullOrEmpty() || it != viewBinding.avatarView.getAvatarUri()) {
                        viewBinding.avatarView.setAvatarImage(
                            AvatarType.INDIVIDUAL_AVATAR,
                            it,
                            participant.initialsAvatarName,
                            AvatarColorPalette.getColor2(
                                itemView.context,
                                participant.headshotColor
                            )
                        )
                        viewBinding.avatarView.background = null
                    }
                }
            }
        }

        private fun renderHighLightText(
            context: Context,
            startIndex: Int,
            endIndex: Int,
            spannableContent: SpannableString
        ) {
            // The highlight is applied only when startIndex is at least 0 and endIndex is at most
            // length − 1. For example, with text of length 10, start 2 and end 5 color characters
            // 2 to 4, while end 10 is logged and skipped.
            if (startIndex >= 0 && endIndex <= spannableContent.length - 1) {
                // Landscape and portrait use different background and text color pairs.
                val highlightBackgroundColor = if (ResourceUtils.isLandscape(context)) {
                    R.color.color_neutral_f01_20_percent
                } else {
                    R.color.colorHighLightBgColor
                }

                val highlightForegroundColor = if (ResourceUtils.isLandscape(context)) {
                    R.color.colorWarningF11
                } else {
                    R.color.colorHighlightF01
                }
                spannableContent.setSpan(
                    BackgroundColorSpan(ContextCompat.getColor(context, highlightBackgroundColor)),
                    startIndex,
                    endIndex,
                    0
                )

                spannableContent.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, highlightForegroundColor)),
                    startIndex,
                    endIndex,
                    0
                )
            } else {
                Logger.w(
                    LOG_TAG,
                    "The index is wrong start index = $startIndex endIndex = $endIndex length = ${spannableContent.length}"
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return transcripts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TranscriptViewHolder {
        val viewBinding = LiveTranscriptListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return TranscriptViewHolder(viewBinding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setTranscriptList(newList: List<ILiveTranscriptionEventData>) {
        // Replaces the whole list, then searches again so match indices refer to the new content.
        transcripts.clear()
        transcripts.addAll(newList)
        Logger.i(LOG_TAG, "currentList size = ${newList.size}")
        notifyDataSetChanged()
        searcher.startSearch(transcripts, searcher.currentSearchText)
    }

    override fun onBindViewHolder(holder: TranscriptViewHolder, position: Int) {
        val transcriptEventData = transcripts[position]
        holder.bind(transcriptEventData, position, selectable)
    }

    fun setRecordGroups(newGroups: Map<String, List<TranscriptRecordBean>>) {
        recordGroups = newGroups
        notifyDataSetChanged()
    }

    /**
     * Returns null when the participant is null or no group has the key; the position must be
     * within the list.
     */
    fun getRecordListByPosition(position: Int): List<TranscriptRecordBean>? {
        val transcriptEventData = transcripts[position]
        transcriptEventData.participant?.let {
            val key = buildString {
                append(it.modelId)
                append(transcriptEventData.phraseId.timestampMs)
            }
            return recordGroups[key]
        }

        Logger.d(LOG_TAG, "The participant is null.")
        return null
    }

    fun updateHistory(
        historyList: List<ILiveTranscriptionEventData>,
        type: ELiveTranscriptionUpdateHistoryType
    ) {
        Logger.i(
            LOG_TAG,
            "currentList size = ${transcripts.size}, historyList size = ${historyList.size}, type = ${type}"
        )
        // Only TOP and BOTTOM change the list, and any other type is only logged. Neither branch
        // reruns the search.
        when (type) {
            ELiveTranscriptionUpdateHistoryType.TOP -> {
                // Prepending older history shifts every existing position by historyList.size.
                transcripts.addAll(0, historyList)
                notifyItemRangeInserted(0, historyList.size)
            }

            ELiveTranscriptionUpdateHistoryType.BOTTOM -> {
                val start = maxOf(transcripts.size - 1, 0)
                transcripts.addAll(historyList)
                notifyItemRangeInserted(start, historyList.size)
            }

            else -> {

            }
        }
    }

    fun updateTranscript(position: Int, transcriptEvent: ILiveTranscriptionEventData) {
        // Positions at or past the end of the list are ignored.
        if (position >= transcripts.size) {
            return
        }
        transcripts[position] = transcriptEvent
        notifyItemChanged(position)
        // Edited text may add or remove matches, so the search runs again over the whole list.
        searcher.startSearch(transcripts, searcher.currentSearchText)
    }

    fun addTranscript(transcript: ILiveTranscriptionEventData) {
        transcripts.add(transcript)
        // Unlike setTranscriptList and updateTranscript, appending does not rerun the search.
        notifyItemInserted(transcripts.size)
    }

    fun setSelectable(isSelectable: Boolean) {
        // The guard avoids a full rebind when the flag is unchanged.
        if (selectable != isSelectable) {
            selectable = isSelectable
            notifyDataSetChanged()
        }
    }

    fun search(keyword: String) {
        searcher.startSearch(transcripts, keyword)
    }

    fun searchFromStart() {
        // Moves to the next match and searchFromEnd to the previous one, each over the current
        // list and each recording its own analytics event.
        searcher.jumpToNextSearchNode(transcripts)
        MeetingAnalytics.trackSearchDown()
    }

    fun searchFromEnd() {
        searcher.jumpToPreviewSearchNode(transcripts)
        MeetingAnalytics.trackSearchUp()
    }
}
