package app.coroutines

import app.coroutines.CoroutineContext.Element
import app.coroutines.CoroutineContext.Key

/**
 * Base class for a [CoroutineContext.Key] of elements that are a subtype of the element
 * of a given base key [B]; keys derived from one base share its [topLevelKey].
 */
public abstract class AbstractCoroutineContextKey<B : Element, E : B>(
    baseKey: Key<B>,
    private val safeCast: Function1<Element, E?>
) : Key<E> {

    /**
     * Derived keys point at the root base key, so a key derived twice still matches the base in
     * one check.
     */
    private val topLevelKey: Key<*> = if (baseKey is AbstractCoroutineContextKey<*, *>)
        baseKey.topLevelKey else baseKey

    /**
     * Returns `true` if a given [key] is this key or its top-level key.
     */
    public fun isSubKey(key: Key<*>): Boolean = key === this || topLevelKey === key

    /**
     * Tries to cast a given [element] to this element type.
     * Returns resulting element or `null`
     */
    public fun tryCast(element: Element): E? = safeCast(element)
}
