/*
 * Delegate holding one value for a property; a read before any write returns the initial null
 * through an unchecked cast.
 */
package modular.store

import kotlin.reflect.KProperty

class DefaultPropertyStore<V> : PropertyStore<Any, V> {
    private var value: V? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): V = value as V

    override fun setValue(thisRef: Any, property: KProperty<*>, value: V) {
        this.value = value
    }
}
