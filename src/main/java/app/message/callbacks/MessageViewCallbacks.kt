package app.message.callbacks

/**
 * `MessageViewCallbacks` 定义了与消息视图交互时的回调方法。
 */
interface MessageViewCallbacks {

    /**
     * 当消息视图滚动到顶部时调用。
     */
    fun onTop()

    /**
     * 当消息视图请求刷新数据时调用。
     */
    fun onRefresh()

    /**
     * 当消息数据加载完成时调用。
     */
    fun onLoaded()

    /**
     * 当需要清空消息视图时调用。
     */
    fun onClear()

    /**
     * 当用户选择一个消息项时调用。
     *
     * @param id 被选择的消息项ID。
     */
    fun onSelect(id: Int)

}
