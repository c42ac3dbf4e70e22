package app.startup

/**
 * It just stands for the end of MessagingService#startup event chain
 */
object MessagingServiceStage : StartupStage() {

    /**
     * Used as the Log tag when this stage's duration is logged. It logs at most once.
     */
    override var eventName = "LaunchWaiter.messaging_service_finish"
}
