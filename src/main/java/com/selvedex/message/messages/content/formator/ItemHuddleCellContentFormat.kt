/*
 * Builds the message-cell content for a huddle item: a styled status line chosen from the huddle's
 * status and topic, followed by a Join button only while the huddle is live. formatContent calls
 * createHuddleCell, which styles the text from formatHuddleInfo with applyStyles, and then
 * createJoinButton.
 */
package com.selvedex.message.messages.content.formator

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import com.attofficeathand.android.R
import com.selvedex.core.EHuddleStatus
import com.selvedex.core.IItemHuddle
import com.selvedex.message.messages.content.model.ContentItem
import com.selvedex.message.messages.content.model.ItemContentModel
import com.selvedex.message.messages.content.model.SpannableContentItem
import com.selvedex.message.messages.content.model.TitledTextItem
import com.selvedex.uikit.utils.Logger2

class ItemHuddleCellContentFormat : CellContentFormatter() {
    override fun formatContent(item: Any?, highLightString: String?, context: Context?): ItemContentModel {
        // A null context or a non-huddle item yields an empty model rather than null.
        if (context != null && item is IItemHuddle) {
            val contentModel = ItemContentModel()
            // The run block executes after the status cell has been added, so when a join button
            // exists it always follows the status line.
            contentModel.addItem(createHuddleCell(context, item)).run {
                createJoinButton(context, item)?.let { joinButton ->
                    contentModel.addItem(joinButton)
                }
            }
            return contentModel
        }
        return ItemContentModel()
    }

    private fun formatHuddleInfo(context: Context, huddle: IItemHuddle): String {
        // Null and empty topics both count as no topic.
        val hasTopic = !huddle.topic.isNullOrEmpty()
        Logger2.log(TAG, "formatHuddleInfo hasTopic: $hasTopic, status, ${huddle.huddleStatus}")
        // For example, LIVE with topic Planning formats huddle_post_join_with_topic with Planning,
        // NOT_STARTED ignores the topic, and every other status falls to the ended strings.
        when (huddle.huddleStatus) {
            EHuddleStatus.NOT_STARTED -> {
                return context.getString(R.string.huddle_post_starting)
            }
            EHuddleStatus.LIVE -> {
                return if (hasTopic) {
                    context.getString(R.string.huddle_post_join_with_topic, huddle.topic)
                } else {
                    context.getString(R.string.huddle_post_join)
                }
            }
            else -> {
                return if (hasTopic) {
                    context.getString(R.string.huddle_post_ended_with_topic, huddle.topic)
                } else {
                    context.getString(R.string.huddle_post_ended)
                }
            }
        }
    }

    private fun createJoinButton(context: Context, huddle: IItemHuddle): TitledTextItem? {
        // Returns null for every status except LIVE, which formatContent treats as no button; the
        // action string is join_huddle: followed by joinUrl.
        return if (huddle.huddleStatus == EHuddleStatus.LIVE) TitledTextItem(context.getString(R.string.join), "join_huddle:${huddle.joinUrl}", R.drawable.btn_rect_primary, Color.WHITE, huddle) else null
    }

    private fun createHuddleCell(context: Context, huddle: IItemHuddle): ContentItem {
        val stringBuilder = SpannableStringBuilder(formatHuddleInfo(context, huddle))
        return SpannableContentItem(applyStyles(stringBuilder, context), huddle)
    }

    companion object {
        private const val TAG = "ItemHuddleCellContentFormat"
    }
}
