/*
 * Turns search and list data (posts, video cards, contacts, groups, recent-search entries and
 * plain strings) into ItemContentModel objects, and gives each a Long id. A post gets a header
 * from its formatted body, and then each attachment is formatted in order and merged in, with
 * special header handling for invitations and huddles. buildItemModel builds posts and video cards
 * with no highlighting. buildSearchItemModel passes the query through so matches are colored, and
 * wraps non-post data in a one-item model. The only shared state is the Context used for strings,
 * colors and formatters.
 */
package search.content

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.ERecentType
import com.selvedex.core.IContact
import com.selvedex.core.IGroup
import com.selvedex.core.IItemFile
import com.selvedex.core.IItemRcVideo
import com.selvedex.core.IItemType
import com.selvedex.core.IPost
import com.selvedex.core.IRecentSearchModel
import com.selvedex.message.messages.card.AdaptiveCardConfigManger
import com.selvedex.message.messages.content.formator.ConferenceInvitationFormat
import com.selvedex.message.messages.content.formator.ContentFormatHelper
import com.selvedex.message.messages.content.formator.VideoCellFormat
import com.selvedex.message.messages.content.formator.VideoCellFormat.VideoContentData
import com.selvedex.message.messages.content.model.BlankTextItem as CellPostTextModel
import com.selvedex.message.messages.content.model.ContentModelMerger
import com.selvedex.message.messages.content.model.ItemContentModel
import com.selvedex.message.messages.content.model.SpannableContentItem
import com.selvedex.message.messages.content.model.TitledContentModel
import com.selvedex.message.messages.content.util.PostUtil
import com.selvedex.uikit.utils.HtmlTextUtils
import com.selvedex.uikit.utils.Logger

class ItemContentBuilder(private val context: Context) : ContentBuilder() {

    /**
     * The file is shown unless it is both deactivated and created by the post's own creator; for
     * example, a deactivated file uploaded by someone else is still formatted.
     */
    private fun buildFileItem(post: IPost, position: Int, matchedWord: String?): ItemContentModel? {
        val attachFile = PostUtil.getAttachItem(post, IItemType.FILE, position) as IItemFile

        if (!attachFile.deactivated || attachFile.creatorId != post.creator.id) {
            return ContentFormatHelper.formatByItemType(context, IItemType.FILE, attachFile, matchedWord)
        }

        return null
    }

    /**
     * Uses the string's hash code as its id.
     */
    private fun hashKey(item: String): Long {
        // The Int hash is widened to Long, so equal strings always get the same id, and a negative
        // hash stays negative.
        return item.hashCode().toLong()
    }

    private fun recentModelId(recentModel: IRecentSearchModel): Long {
        // Only contact and group entries have real ids; any other recent type gets 0, the same as
        // unknown data in getItemId.
        return when (recentModel.modelType()) {
            ERecentType.RECENT_CONTACT -> recentModel.contact.id
            ERecentType.RECENT_GROUP -> recentModel.group.id
            else -> 0L
        }
    }

    private fun buildContactItem(contact: IContact, matchedWord: String): SpannableContentItem {
        // The user's own contact shows its display name put into the suffix_me format string.
        val name = if (contact.isSelf) {
            String.format(context.getString(R.string.suffix_me), contact.displayName)
        } else {
            contact.displayName
        }
        return buildHighlightedItem(name, matchedWord, contact)
    }

    private fun buildGroupItem(group: IGroup, matchedWord: String?): SpannableContentItem {
        return buildHighlightedItem(group.displayName, matchedWord, group)
    }

    private fun buildPostItem(post: IPost, matchedWord: String?): ItemContentModel {
        return buildPostItemWithCard(post, matchedWord, null)
    }

    private fun buildPostItemWithCard(post: IPost, matchedWord: String?, videoContentData: VideoContentData?): ItemContentModel {
        val itemContentModel = TitledContentModel()
        // Item code 4 selects the post-body format; the header is the body's first item, and it
        // stays unset when formatting returns null.
        val postBody = ContentFormatHelper.formatByItemCode(context, 4, post, matchedWord)
        if (postBody != null) {
            itemContentModel.header = postBody.getItem(0) as CellPostTextModel
        }
        // A caller-supplied VideoContentData is reused; otherwise the first RC_VIDEO attachment
        // creates one, and later RC_VIDEO attachments reuse that same data.
        var videoContent = videoContentData
        // The adaptive-card host config is prepared once, before any attachment is formatted, and
        // only when the post has such a card.
        if (hasAdaptiveCard(post)) {
            AdaptiveCardConfigManger.prepareHostConfig(context)
        }
        val attachCount = post.attachItemCount
        if (attachCount > 0) {
            for (i in 0 until attachCount) {
                var attachModel: ItemContentModel?
                val attachType = post.getAttachItemType(i)
                when (attachType) {
                    IItemType.RC_VIDEO -> {
                        if (videoContent == null) {
                            val attach = PostUtil.getAttachItem(post, attachType, i) as IItemRcVideo
                            videoContent = VideoCellFormat.newVideoData(attach, post, null)
                        }
                        attachModel = ContentFormatHelper.formatByItemType(context, attachType, videoContent, matchedWord)
                    }
                    IItemType.FILE -> attachModel = buildFileItem(post, i, matchedWord)
                    else -> attachModel = ContentFormatHelper.formatByItemType(context, attachType, PostUtil.getAttachItem(post, attachType, i), matchedWord)
                }
                //update header
                if (attachType == IItemType.RC_VIDEOS_INVITATION) {
                    // A video invitation replaces the header instead of being merged; if its model
                    // is null or its first item is not a text model, the header becomes null.
                    itemContentModel.header = attachModel?.getItem(0) as? CellPostTextModel
                } else {
                    ContentModelMerger.merge(itemContentModel, attachModel)
                }
                //remove header
                if (attachType == IItemType.HUDDLE) {
                    // A huddle attachment is merged first and then clears the header, so a huddle
                    // post has no header at all.
                    itemContentModel.header = null
                }
            }
        }
        // The conference invitation is merged after all attachments, so its content comes last.
        if (post.isRCCInvitation) {
            val formatter = ConferenceInvitationFormat()
            ContentModelMerger.merge(itemContentModel, formatter.format(post.rccInvitation, context))
        }
        return itemContentModel
    }

    private fun buildCardPostItem(videoContentData: VideoContentData, matchedWord: String?): ItemContentModel {
        return buildPostItemWithCard(videoContentData.post, matchedWord, videoContentData)
    }

    private fun buildRecentItem(recentModel: IRecentSearchModel, matchedWord: String): SpannableContentItem? {
        // Recent types other than contact and group return null, and buildSearchItemModel adds
        // that null as the item.
        when (recentModel.modelType()) {
            ERecentType.RECENT_CONTACT -> return buildContactItem(recentModel.contact, matchedWord)
            ERecentType.RECENT_GROUP -> return buildGroupItem(recentModel.group, matchedWord)
        }
        return null
    }

    private fun buildTextItem(text: String?): SpannableContentItem {
        return SpannableContentItem(null, text)
    }

    private fun buildHighlightedItem(target: String, matchedWord: String?, tag: Any)
            : SpannableContentItem {
        // A null matchedWord becomes an empty string before highlighting.
        val highlightContent = HtmlTextUtils.highlightMatchesWithColors(
                context,
                target,
                matchedWord.orEmpty(),
                R.color.colorHighLightBgColor,
                R.color.colorHighlightF01)
        return SpannableContentItem(highlightContent, tag)
    }

    private fun hasAdaptiveCard(post: IPost): Boolean {
        val attachCount = post.attachItemCount
        if (attachCount > 0) {
            for (i in 0 until attachCount) {
                if (post.getAttachItemType(i) == IItemType.ADAPTIVE_CARD) {
                    return true
                }
            }
        }
        return false
    }

    /******************************************************************************************
     * Model getters
     */
    override fun buildItemModel(data: Any): ItemContentModel {
        // Any data that is not VideoContentData is cast to IPost here, with no highlight word.
        return if (data is VideoContentData) {
            buildCardPostItem(data, null)
        } else {
            buildPostItem(data as IPost, null)
        }
    }

    /**
     * A video card returns its post's id, so a card and its post get the same id; data of any type
     * not listed returns 0.
     */
    override fun getItemId(data: Any): Long {
        if (data is IContact) {
            return data.id
        }
        if (data is IGroup) {
            return data.id
        }
        if (data is IPost) {
            return data.id
        }
        if (data is VideoContentData) {
            return data.post.id
        }
        if (data is IRecentSearchModel) {
            return recentModelId(data)
        }
        if (data is String) {
            return hashKey(data)
        }
        return 0L
    }

    /**
     * build item model for search
     *
     * @param data item to build the model from
     * @param queryKey text to highlight
     */
    fun buildSearchItemModel(data: Any?, queryKey: String): ItemContentModel {
        // Posts return their full titled model; other data is wrapped in a single-item model, and
        // null or unknown data gives an empty model.
        if (data is IPost) {
            return buildPostItem(data, queryKey)
        }
        val itemContentModel = ItemContentModel()

        if (data is IContact) {
            itemContentModel.addItem(buildContactItem(data, queryKey))
        } else if (data is IGroup) {
            itemContentModel.addItem(buildGroupItem(data, queryKey))
        } else if (data is IRecentSearchModel) {
            itemContentModel.addItem(buildRecentItem(data, queryKey))
        } else if (data is String) {
            // Only the plain-string case is logged before being added as unhighlighted text.
            Logger.log(LOG_TAG, "buildItemModelForSearch $data")
            itemContentModel.addItem(buildTextItem(data))
        }
        return itemContentModel
    }

    companion object {
        private const val LOG_TAG = "ItemContentBuilder"
    }
}
