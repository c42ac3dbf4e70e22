package service.locator

/**
 * ServiceImpl calls this under its lock and keeps the result as its singleton.
 */
internal interface ServiceFactory {
    /**
     * Create a new service instance
     */
    fun <T> create(serviceClass: Class<T>): T
}
