package rtc.listener

/**
 * Reports the outcome of sending an ACR action. A failure arrives with success false and a result
 * message.
 */
interface ClientCmdListener {
    /**
     * Callback triggered when a client cmd ACR action has been sent
     * @param actionId Action id of cmd
     * @param action Action of cmd
     * @param messageId Message id of cmd
     * @param success Send success or not
     * @param message Message of the result
     */
    fun onSendClientCmdAcrAction(
        actionId: String,
        action: String,
        messageId: String,
        success: Boolean,
        message: String
    )
}
