package modular.store

import di.k_2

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
    operator fun getValue(thisRef: T, property: k_2<*>): V

    /**
     * Set the property value.
     */
    operator fun setValue(thisRef: T, property: k_2<*>, value: V)
}
