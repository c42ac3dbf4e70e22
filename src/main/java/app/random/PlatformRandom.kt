/*
 * Adapts the java.util.Random that subclasses provide to Random2's bit methods, so Random2's range
 * logic runs on it.
 */
package app.random

import java.util.Random

abstract class PlatformRandom : Random2() {
    abstract val random: Random

    override fun nextBits(bitCount: Int): Int =
        RandomUtils.boundedValue(random.nextInt(), bitCount)

    override fun nextBits(): Int =
        random.nextInt()
}
