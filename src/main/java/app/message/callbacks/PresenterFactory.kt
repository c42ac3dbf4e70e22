package app.message.callbacks

import base.BaseView

/**
 * `PresenterFactory` 是一个接口，用于创建 `MessageSink` 的实例。
 */
interface PresenterFactory {

    /**
     * 创建一个 `MessageSink` 实例。
     *
     * @param v 视图对象。
     * @param viewCallbacks 实现了 `MessageViewCallbacksExt` 接口的回调对象。
     * @return 返回一个 `MessageSink` 实例，用于处理消息的操作。
     */
    fun createPresenter(v: BaseView, viewCallbacks: MessageViewCallbacksExt): MessageSink?
}
