/*
 * Binds a post item exactly as its parent holder does, then tags the item view with the post and a
 * transition name. The name joins a fixed search-result prefix with the post id.
 */
package post.shelf

import android.view.View
import base.BaseView
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.IPost
import com.selvedex.message.messages.content.model.ItemContentModel
import com.selvedex.message.messages.conversation.postitem.ItemClickListener
import com.selvedex.message.messages.conversation.postitem.ItemLongClickListener
import com.selvedex.message.messages.conversation.postitem.PostItemViewCache
import com.selvedex.message.messages.conversation.postitem.PostItemViewHolder
import com.selvedex.message.shelf.viewholder.ItemTag

class ShelfPostViewHolder(view: View) : PostItemViewHolder(view) {
	override fun bind(
		post: IPost?,
		model: ItemContentModel?,
		cache: PostItemViewCache?,
		clickListener: ItemClickListener?,
		longClickListener: ItemLongClickListener?,
		baseView: BaseView?
	) {
		// The parent bind runs first, so the tag set below is the last one written to itemView.
		super.bind(post, model, cache, clickListener, longClickListener, baseView)
		val transitionName =
			SchemeUtil.concat("search_result_post:", post?.getId())
		// A later bind on a recycled holder overwrites this tag with the new post's values.
		itemView.tag = ItemTag.create(post, transitionName)
	}
}
