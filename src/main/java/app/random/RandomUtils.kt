package app.random

object RandomUtils {
    // The upper bitCount bits of value; 0 when bitCount is 0.
    fun boundedValue(value: Int, bitCount: Int): Int = value.ushr(32 - bitCount) and (-bitCount).shr(31)

    fun checkRange(origin: Int, bound: Int) {
        require(bound > origin) { "Random range is empty: [$origin, $bound)." }
    }

    fun log2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)
}
