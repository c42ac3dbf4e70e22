package com.selvedex.message.messages.compose

/**
 * Only these plugins are switched by setViewPluginsActive and checked by hasExpandedPlugin.
 */
abstract class ComposeStatefulPlugin(composeView: ComposeHost) : ComposePlugin(composeView) {
    abstract fun isExpanded(): Boolean
}
