/*
 * Singleton registry that passes a page's banner request to every module's provider, and also
 * keeps a priority order and hands out single-bit flags.
 */
package com.selvedex.common.banner

/**
 * 这个类的用法分两步：
 * 1.在想要让出现Banner的页面中调用BannerManager#apply()，并在在回调中attach BannerItem，
 * 这样不同模块的Banner就会有机会出现在容器中
 * 2.在各个模块中创建一个BannerProvider，
 * 提供BannerItem并注册到BannerManager中
 */
object BannerManager : BannerProvider {
    private val providers: HashMap<String, BannerProvider> = HashMap()
    private var nextFlagIndex = 0
    private var priorities: List<String> = emptyList()

    @JvmStatic
    fun registerProvider(module: String, provider: BannerProvider) {
        // Registering again under the same module name replaces the earlier provider.
        providers[module] = provider
    }

    @JvmStatic
    fun priorityOf(id: String): Int {
        // Gives -1 for an id absent from the list last passed to setPriorities.
        return priorities.indexOf(id)
    }

    @JvmStatic
    fun setPriorities(priorities: List<String>) {
        this.priorities = priorities
    }

    // Hands out a distinct bit on each call; a Long holds at most 63 of them.
    @JvmStatic
    fun allocateFlag(): Long {
        // Flags run from bit 0 to bit 62; the index is not advanced on failure, so every later
        // call throws too.
        if (nextFlagIndex == 63) {
            throw ArithmeticException("The flag exceeds the max allocation")
        }
        val flag = 1L shl nextFlagIndex
        nextFlagIndex++
        return flag
    }

    override fun apply(banner: BannerHost, listener: BannerItemListener) {
        // HashMap iteration order is unspecified, so providers may not run in registration order.
        providers.forEach { (_, p) ->
            p.apply(banner, listener)
        }
    }

    const val NONE = 0L
}
