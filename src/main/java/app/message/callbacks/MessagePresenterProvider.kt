package app.message.callbacks

/**
 * [MessagePresenterProvider] 是一个接口，用于提供 [PresenterFactory]。
 */
interface MessagePresenterProvider {
    /**
     * 返回一个 [PresenterFactory]，用于创建 [MessageSink] 实例。
     *
     * @return 一个 [PresenterFactory] 实例。
     */
    fun getPresenterFactory(): PresenterFactory
}
