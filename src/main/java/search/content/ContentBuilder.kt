package search.content

import com.selvedex.message.messages.content.model.ItemContentModel

/**
 * Builds the content model of a list item and gives its id; ItemContentModelManager caches by it.
 */
abstract class ContentBuilder {
    abstract fun buildItemModel(data: Any): ItemContentModel?

    abstract fun getItemId(data: Any): Long
}
