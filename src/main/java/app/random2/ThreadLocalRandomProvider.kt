/*
 * A PlatformRandom whose random property returns the calling thread's ThreadLocalRandom on each
 * read, so no instance is shared across threads.
 */
package app.random2

import app.random.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : PlatformRandom() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
