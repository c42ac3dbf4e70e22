/*
 * Adds one expand event to the message view callbacks.
 */
package app.message.callbacks

interface MessageViewCallbacksExt : MessageViewCallbacks {
    /**
     * 展开消息相关的视图或内容时调用。
     */
    fun onExpand()
}
