package service.locator

internal object ReflectiveServiceFactory : ServiceFactory {
    /**
     * Create a new instance from an implementation of the [serviceClass] interface.
     *
     * May throw an exception if the [serviceClass] class cannot be instantiated, or doesn't define a default constructor
     */
    override fun <T> create(serviceClass: Class<T>): T {
        try {
            // Constructor exceptions pass through unwrapped; only the two caught exceptions are
            // wrapped, keeping the cause.
            return serviceClass.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $serviceClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $serviceClass", e)
        }
    }
}
