/*
 * Default and IO are created once, when the object is first accessed. Main is re-read on every
 * access.
 */
package coroutines.impl

object DefaultDispatchers {
    @JvmStatic
    val Default: CoroutineDispatcher = createDefaultDispatcher()

    @JvmStatic
    val IO: CoroutineDispatcher = kotlinx.coroutines.scheduling.b_2.f.u()

    @JvmStatic
    val Main: MainCoroutineDispatcher get() = kotlinx.coroutines.internal.q_2.c
}
