package service.locator

internal data class ServiceImpl<T>(
    private val implClass: Class<T>,
    private val factory: ServiceFactory = ReflectiveServiceFactory,
    private var singleton: T? = null
) {
    /**
     * Return the singleton instance of the service.
     *
     * Is created if [singleton] is set to null.
     */
    fun get(): T? {
        // Use local references to singleton to avoid locking overhead
        var local = singleton
        if (local != null) {  // fast path
            return local
        }

        // The second check under the lock means two threads that both miss the fast path create
        // only one instance.
        synchronized(this) {
            local = singleton
            if (local == null) {
                local = factory.create(implClass)
            }
            // A null from the factory is not stored, so the next call tries again.
            local?.let { singleton = it }
            return local
        }
    }
}
