/*
 * Base for context elements that keep their key as a constructor property.
 */
package app.coroutines

public abstract class AbstractCoroutineContextElement(override val key: CoroutineContext.Key<*>) :
    CoroutineContext.Element
