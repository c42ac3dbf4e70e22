/*
 * Gives PlatformRandom the Random held by its own RandomStorage, read again on each access.
 */
package app.random

import java.util.Random

class StorageRandom : PlatformRandom() {
    private val storage = RandomStorage()

    override val random: Random
        get() = storage.get()
}
