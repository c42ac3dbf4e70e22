package app.callbacks

/**
 * Declares no invoke operator; only the Function<R> supertype is inherited.
 */
interface Function6<in P1: Any, in P2: Any, in P3: Any, in P4: Any, in P5: Any, in P6: Any, out R: Any> : Function<R>
