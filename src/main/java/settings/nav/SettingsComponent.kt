package settings.nav

/**
 * Interface definition for a container that provide [SettingsNavigator]
 */
interface SettingsComponent {
    /**
     *  Retrieves a [SettingsNavigator]
     *
     * @return The [SettingsNavigator] from the container
     */
    fun getNavigator(): SettingsNavigator
}
