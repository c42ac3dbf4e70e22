/*
 * Supplies a Random2, by default a new StorageRandom on each call, which subclasses can override.
 */
package theme

import app.random.Random2
import app.random.StorageRandom

open class ThemeProviderBase {
    open fun createRandom(): Random2 = StorageRandom()
}
