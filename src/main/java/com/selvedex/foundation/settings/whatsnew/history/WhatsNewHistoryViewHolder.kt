/*
 * Renders one version as a single styled text block and clips it when it is too tall. bind builds
 * the text, wires the more control, then posts an overflow check to the main thread. That check
 * measures the text through the shared measurer. It either fixes the view at the collapsed height
 * with the more control and mask shown, or resets the view to wrap its content. Tapping more
 * resets the view and tells the listener, which marks the position expanded for later binds.
 */
package com.selvedex.foundation.settings.whatsnew.history

import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.setHeight
import com.selvedex.uikit.utils.HtmlUtils
import app.binding.WhatsNewHistoryItemBinding
import app.whatsnew.WhatsNewVersion

class WhatsNewHistoryViewHolder(
    private val binding: WhatsNewHistoryItemBinding,
    private val onMoreClickedListener: OnMoreClickedListener,
    private val textHeightMeasurer: TextHeightMeasurer
) : RecyclerView.ViewHolder(binding.root) {

    private val maxCollapsedHeight =
        itemView.resources.getDimensionPixelSize(R.dimen.whats_new_history_item_max_height)

    /**
     * Spans cover exactly the appended range: start is taken before the append and end after it.
     */
    private fun SpannableStringBuilder.appendWithSpans(text: CharSequence, vararg spans: Any) {
        val start = this.length
        this.append(text)
        spans.forEach {
            this.setSpan(it, start, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun handleMoreClick(position: Int) {
        collapseContent()
        onMoreClickedListener.onMoreClicked(position)
    }

    private fun checkOverflow(text: CharSequence, position: Int, expanded: Boolean) {
        val textHeight = textHeightMeasurer.measureHeight(text, position, binding.versionContent.paint)
        // Example: with a 300 px limit, text measuring 450 px in a row that is not expanded is
        // fixed at 300 px. At 250 px, or once the row is expanded, it wraps its content.
        if (!expanded && textHeight > maxCollapsedHeight) {
            binding.versionMore.visibility = View.VISIBLE
            binding.versionMask.visibility = View.VISIBLE
            binding.versionContent.setHeight(maxCollapsedHeight)
        } else {
            collapseContent()
        }
    }

    private fun buildContent(data: WhatsNewVersion): CharSequence {
        val builder = SpannableStringBuilder()
        itemView.resources.also { resources ->
            val versionTitle = resources.getString(R.string.whats_new_version, data.version)
            // endOffset is computed before the call appends, so it is the exclusive end of the new
            // text. For example, a builder length of 10 plus a 5-char title gives 15, and the span
            // then grows the line ending at 16, the one holding the newline appended next.
            builder.appendWithSpans(
                versionTitle,
                TextAppearanceSpan(itemView.context, R.style.GlipWidget_TextView_WhatsNewHistoryVersionTitle),
                ExtraSpacingSpan(
                    extraSpacing = resources.getDimensionPixelSize(R.dimen.dimen_16dp),

                    // when appending the string, the length have not updated.
                    endOffset = builder.length + versionTitle.length
                )
            )

            data.items.forEach {
                builder.append("\n")
                builder.appendWithSpans(
                    it.title,
                    TextAppearanceSpan(itemView.context, R.style.GlipWidget_TextView_WhatsNewHistoryTitle),
                    ExtraSpacingSpan(
                        extraSpacing = resources.getDimensionPixelSize(R.dimen.dimen_8dp),

                        // when appending the string, the length have not updated.
                        endOffset = builder.length + it.title.length
                    )
                )
                builder.append("\n")
                // Summary HTML is converted to styled text before its length is used for the span
                // offset.
                val text = HtmlUtils.fromHtml(it.summary)
                builder.appendWithSpans(
                    text,
                    TextAppearanceSpan(itemView.context, R.style.GlipWidget_TextView_WhatsNewHistorySummary),
                    ExtraSpacingSpan(
                        extraSpacing = resources.getDimensionPixelSize(R.dimen.dimen_16dp),

                        // when appending the string, the length have not updated.
                        endOffset = builder.length + text.length
                    )
                )
            }
        }
        return builder
    }

    private fun collapseContent() {
        binding.versionContent.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.versionMore.visibility = View.INVISIBLE
        binding.versionMask.visibility = View.INVISIBLE
        itemView.requestLayout()
    }

    fun bind(data: WhatsNewVersion, expanded: Boolean, position: Int) {
        val content = buildContent(data)
        binding.versionContent.text = content
        binding.versionMore.setOnClickListener { handleMoreClick(position) }
        // The check runs in a later main-thread message, after bind returns, and uses the expanded
        // value passed to this call.
        Handler(Looper.getMainLooper()).post { checkOverflow(content, position, expanded) }
    }
}
