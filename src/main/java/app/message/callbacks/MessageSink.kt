package app.message.callbacks

/**
 * `MessageSink` 是一个接口，用于处理一组消息的操作。
 */
interface MessageSink {
    /**
     * 处理一组消息的操作。
     *
     * @param groupId 消息组的 ID。
     * @param messageIds 消息 ID 的数组。
     */
    fun onMessages(groupId: String, messageIds: LongArray)

}
