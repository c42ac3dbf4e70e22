/*
 * Base for generators that supply raw random bits; nextInt builds uniform values in a range from
 * those bits. The companion Default forwards every call to a single implementation, created once
 * from RandomSource.
 */
package app.random

import java.io.Serializable

abstract class Random2 {

    abstract fun nextBits(bitCount: Int): Int
    abstract fun nextBits(): Int

    // Returns a random value in [origin, bound).
    open fun nextInt(origin: Int, bound: Int): Int {
        RandomUtils.checkRange(origin, bound)
        val range = bound - origin
        // A negative range means bound minus origin overflowed Int. Int.MIN_VALUE is the one
        // exception: it is exactly 2^31, e.g. origin -2^31 and bound 0, and it is handled as a
        // power of two.
        if (range > 0 || range == Int.MIN_VALUE) {
            // range and -range keeps only the lowest set bit, so it equals range only for powers
            // of two: 8 and -8 gives 8, but 6 and -6 gives 2.
            if (range and -range == range) return nextBits(RandomUtils.log2(range)) + origin else {
                // Rejection sampling avoids modulo bias.
                while (true) {
                    // The shift gives a non-negative 31-bit u. The sum below overflows negative
                    // only when u falls in the last partial block of size range, and those draws
                    // are retried.
                    val u = nextBits() ushr 1
                    val r = u % range
                    if (u - r + (range - 1) >= 0) return r + origin
                }
            }
        } else {
            // The range overflowed Int, so draw until the value falls inside it.
            while (true) {
                // For example, origin -2 with bound Int.MAX_VALUE overflows, so full 32-bit draws
                // are retried until one lands inside.
                val r = nextBits()
                if (r < origin || r >= bound) continue
                return r
            }
        }
    }

    companion object Default : Random2(), Serializable {
        override fun nextBits(bitCount: Int): Int {
            return getImplementation().nextBits(bitCount)
        }

        override fun nextBits(): Int {
            return getImplementation().nextBits()
        }

        override fun nextInt(origin: Int, bound: Int): Int {
            return getImplementation().nextInt(origin, bound)
        }

        /**
         * Created when the companion is first initialized, and shared by every caller of Default.
         */
        private val implementation: Random2 = source.RandomSource.instance.createRandom()

        @JvmStatic
        fun getImplementation(): Random2 = implementation
    }
}
