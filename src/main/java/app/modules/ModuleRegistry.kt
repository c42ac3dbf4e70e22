/*
 * Process-wide, name-keyed store of module classes and live module instances. registerModule must
 * come first. loadModule then creates the class by reflection, tags it with its name, stores it
 * and initializes it. getModule returns the stored instance cast to the caller's type, or null if
 * none is loaded.
 */
package app.modules

import java.util.HashMap

object ModuleRegistry {
    private val modules = HashMap<String, ModuleBase>()
    private val moduleClasses = HashMap<String, Class<out ModuleBase>>()

    @JvmStatic
    fun loadModule(name: String) {
        // Loading a name that is already loaded does nothing, so each name gets one instance.
        if (modules[name] != null) {
            return
        }
        val module = createModule(name).also {
            it.moduleName = name
        }
        // The module is stored before initialize, so getModule for this name already works during
        // onInitialize.
        modules[name] = module
        module.initialize()
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getModule(name: String): T? {
        return modules[name] as? T
    }

    /**
     * Register Module name and its class
     */
    @JvmStatic
    fun <T : ModuleBase> registerModule(name: String, moduleClass: Class<T>) {
        moduleClasses[name] = moduleClass
    }

    /**
     * find the name's class and instantiation it
     */
    fun createModule(name: String): ModuleBase {
        val moduleClass = moduleClasses[name] ?: throw RuntimeException("Current module $name didn't register at first")

        return try {
            // This needs an accessible no-argument constructor on the registered class.
            moduleClass.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $moduleClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $moduleClass", e)
        }
    }
}
