/*
 * Overrides createRandom so the base theme provider gets a ThreadLocalRandomProvider.
 */
package app.theme

import app.random.Random2
import app.random2.ThreadLocalRandomProvider
import theme.ThemeProviderBase

open class ThemeProvider : ThemeProviderBase() {
    override fun createRandom(): Random2 = ThreadLocalRandomProvider()
}
