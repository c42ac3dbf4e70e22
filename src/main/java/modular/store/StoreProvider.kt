package modular.store

/**
 * Provider to create PropertyStore instances.
 */
object StoreProvider {
    /**
     * Each call builds a new store whose owner type is Any, so it binds in any class.
     */
    fun <T> createStore(): PropertyStore<Any, T> = DefaultPropertyStore()
}
