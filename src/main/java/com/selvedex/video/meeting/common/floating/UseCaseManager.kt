package com.selvedex.video.meeting.common.floating

/**
 * Delegate holder that responsible for lifecycle handling
 *
 * @see FloatingViewHost
 * @see UseCase
 */
open class UseCaseManager {
    private val useCases: MutableList<UseCase> = ArrayList()

    /**
     * @param clazz Delegate class
     * @param provider If not null and it provides a use case, that one is used
     * instead of a new instance of clazz
     */
    fun <T : UseCase> createUseCase(clazz: Class<T>, provider: UseCaseProvider? = null): T {
        // The provider's instance is used when it is non-null; otherwise clazz needs a public
        // no-arg constructor for newInstance.
        @Suppress("UNCHECKED_CAST")
        val useCase = provider?.provideUseCase() as? T ?: clazz.newInstance()
        // Not deduplicated: an instance added twice gets onDestroy twice from destroyAll.
        useCases.add(useCase)
        return useCase
    }

    /**
     * A null use case is ignored.
     */
    open fun removeUseCase(useCase: UseCase?) {
        useCase?.onDestroy()
        useCase?.let { useCases.remove(it) }
    }

    open fun destroyAll() {
        useCases.forEach { it.onDestroy() }
        useCases.clear()
    }
}
