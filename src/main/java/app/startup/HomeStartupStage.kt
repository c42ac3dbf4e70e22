package app.startup

/**
 * Start-up stage of the home page
 */
object HomeStartupStage : StartupStage() {

    /**
     * Used as the Log tag for the home stage duration. A repeated markFinished logs nothing.
     */
    override var eventName = "LaunchWaiter.home_startup"
}
