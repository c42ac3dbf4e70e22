package service.locator

import java.util.HashMap

/**
 * Holds the API and implementation map of the services.
 */
internal class ServiceRegistry {
    private val services: MutableMap<Class<*>, ServiceImpl<*>> = HashMap()


    /**
     * Return implementation of the service.
     * If implementation already exists, return it.
     * Otherwise create a new one, then return.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getService(apiClass: Class<T>): T? {
        // Only the map lookup holds the registry lock; get() runs outside it with its own lock.
        return synchronized(this) {
            services[apiClass] as? ServiceImpl<T>
        }?.get()
    }

    /**
     * Register the [implClass] as the implementation of the [apiClass] interface.
     *
     * The [implClass] class will be instantiated later (lazily) using [ReflectiveServiceFactory].
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> register(apiClass: Class<T>, implClass: Class<out T>) {
        // The first registration wins; later calls for the same apiClass are ignored.
        if (services[apiClass] == null) {
            // The cast only drops the out variance so the entry is stored as ServiceImpl<T>.
            services[apiClass] = ServiceImpl(implClass as Class<T>)
        }
    }
}
