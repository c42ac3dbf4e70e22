/*
 * Selects whether ThemeManager serves the app's own resources or a theme APK.
 */
package theme

enum class ThemeMode {
    DEFAULT,
    DYNAMIC
}
