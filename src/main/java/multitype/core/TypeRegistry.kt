/*
 * Contract for registering item types and looking them up by class or index.
 */
package multitype.core

interface TypeRegistry {

    fun indexOf(clazz: Class<*>): Int

    fun <T> register(type: ItemType<T>)

    fun unregister(clazz: Class<*>): Boolean

    fun <T> getType(position: Int): ItemType<T>
}
