package util.jvm

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * Returns a Java [Class] instance corresponding to the given [KClass] instance.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.java: Class<T>
    get() = (this as ClassBasedDeclarationContainer).jClass as Class<T>

/**
 * Returns a Java [Class] instance corresponding to the given [KClass] instance, or a wrapper class
 * if this [KClass] instance represents a primitive type.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() =
        when (java) {
            // Primitive classes map to boxed wrappers, e.g. Int::class.java (int) becomes
            // java.lang.Integer, and Void.TYPE becomes java.lang.Void. Any other class, including
            // already boxed ones, is returned unchanged.
            Boolean::class.java -> java.lang.Boolean::class.java
            Char::class.java -> java.lang.Character::class.java
            Byte::class.java -> java.lang.Byte::class.java
            Short::class.java -> java.lang.Short::class.java
            Int::class.java -> java.lang.Integer::class.java
            Float::class.java -> java.lang.Float::class.java
            Long::class.java -> java.lang.Long::class.java
            Double::class.java -> java.lang.Double::class.java
            Void.TYPE -> java.lang.Void::class.java
            else -> java
        } as Class<T>

/**
 * Returns a [KClass] instance corresponding to the given Java [Class] instance.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> Class<T>.kotlin: KClass<T>
    get() = Reflection.getOrCreateKotlinClass(this) as KClass<T>
