package modular.store

import kotlin.reflect.KProperty

/**
 * Operations used to bind a property to a store.
 *
 * @param T The type of the owner (thisRef).
 * @param V The type of the property value.
 */
interface PropertyStore<T, V> {
    /**
     * Get the property value.
     */
    operator fun getValue(thisRef: T, property: KProperty<*>): V

    /**
     * Set the property value.
     */
    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
