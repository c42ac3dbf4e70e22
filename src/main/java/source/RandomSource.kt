/*
 * Holds one ThemeProvider, created on first access of the object, typed as ThemeProviderBase.
 */
package source

import app.theme.ThemeProvider
import theme.ThemeProviderBase

object RandomSource {
    val instance: ThemeProviderBase = ThemeProvider()
}
