/*
 * Gives each thread its own java.util.Random, created on that thread's first get.
 */
package app.random

import java.util.Random

class RandomStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
