/*
 * Base for feature modules. Each instance owns its own ServiceRegistry: subclasses bind
 * API-to-implementation pairs in onInitialize, and getApi resolves them later. initialize runs
 * onInitialize at most once per instance.
 */
package app.modules

import kotlin.reflect.KClass
import service.locator.ServiceRegistry

abstract class ModuleBase {
    private val container = ServiceRegistry()
    private var initialized = false
    var moduleName: String = ""

    open fun onInitialize() {}

    protected fun <T : Any> getApi(apiClass: KClass<T>): T {
        return container.getService(apiClass.java)!!
    }

    fun initialize() {
        if (!initialized) {
            onInitialize()
            initialized = true
        }
    }

    /**
     * The bound K : T makes the compiler reject an implementation that does not subtype the API.
     */
    protected fun <T : Any, K : T> bindImpl(apiClass: KClass<T>, implClass: KClass<K>) {
        container.register(apiClass.java, implClass.java)
    }
}
