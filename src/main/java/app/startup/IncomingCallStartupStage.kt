package app.startup

/**
 * Start-up stage of an incoming call
 */
object IncomingCallStartupStage : StartupStage() {

    /**
     * Used as the Log tag for the incoming call duration. Only the first finish is logged.
     */
    override var eventName = "LaunchWaiter.incoming_call_startup"
}
