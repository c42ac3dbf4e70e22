package app.message.callbacks

import app.modules.ModuleRegistry

/**
 * `MessageRouter` 是一个单例对象，用于提供 `MessagePresenterProvider` 实例。
 *
 */
object MessageRouter {

    /**
     * The message module is looked up in ModuleRegistry under this key.
     */
    const val KEY_MESSAGE = "message"

    /**
     * 获取 `MessagePresenterProvider` 实例。
     *
     * @return `MessagePresenterProvider` 实例，如果未找到则返回 `null`。
     */
    @JvmStatic
    fun getMessageProvider(): MessagePresenterProvider? {
        // A missing module gives null, but a module of another type throws ClassCastException at
        // this cast.
        return ModuleRegistry.getModule(KEY_MESSAGE) as MessagePresenterProvider?
    }

    /**
     * 获取 `PresenterFactory` 实例。
     *
     * @return `PresenterFactory` 实例，如果未找到则返回 `null`。
     */
    @JvmStatic
    fun getPresenterFactory(): PresenterFactory? {
        return getMessageProvider()?.getPresenterFactory()
    }
}
