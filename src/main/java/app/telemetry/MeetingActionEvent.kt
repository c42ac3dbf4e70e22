/*
 * Catalogue of user meeting actions for telemetry. Each object is a singleton whose constructor
 * string becomes name, and all report UserActionCategory. The class is sealed, so exhaustive when
 * expressions over it must handle every object.
 */
package app.telemetry

import app.logging.EventCategory

sealed class MeetingActionEvent(private val eventName: String) : TelemetryEvent {
    /**
     * The override narrows the category to UserActionCategory, so code holding a
     * MeetingActionEvent gets the specific type without a cast.
     */
    override val category: EventCategory.UserActionCategory
        get() = EventCategory.UserActionCategory

    /**
     * The reported name is exactly the constructor string, so renaming an object leaves telemetry
     * unchanged, while editing the string changes it.
     */
    override val name: String
        get() = eventName

    /**
     * Opposite actions, such as mute and unmute, are separate objects with distinct names, not one
     * event with a flag.
     */
    object MuteAudio : MeetingActionEvent("Mute audio")
    object UnmuteAudio : MeetingActionEvent("Unmute audio")
    object ChooseAudioJoin : MeetingActionEvent("Choose how to join audio")
    object UnmuteVideo : MeetingActionEvent("Unmute video")
    object MuteVideo : MeetingActionEvent("Mute video")
    /**
     * Screen sharing has separate start and stop events.
     */
    object StartLocalShareScreen : MeetingActionEvent("Start local share screen")
    object StopLocalShareScreen : MeetingActionEvent("Stop local share screen")
    object EnterBralaNo : MeetingActionEvent("Enter meeting chat")
    object ReceiveChatMessage : MeetingActionEvent("Receive new chat message")
    object SendChatMessage : MeetingActionEvent("Send new chat message")
    object DisconnectAudio : MeetingActionEvent("Disconnect audio")
    object VbgSelection : MeetingActionEvent("VBG selection")
    /**
     * Caption on and off are reported as two events.
     */
    object TurnOnCc : MeetingActionEvent("Turn on Cc")
    object TurnOffCc : MeetingActionEvent("Turn off Cc")
    /**
     * Adding an object here requires updating exhaustive when expressions over this sealed type.
     */
    object LeaveMeeting:MeetingActionEvent("Leave meeting")
    object Pinning :MeetingActionEvent("Pinning")
    object MeetingLayoutChanged : MeetingActionEvent("Meeting layout changed")
    object MeetingPermissionChanged : MeetingActionEvent("Meeting permission changed")
    /**
     * These status and layout events carry only a name and no payload.
     */
    object GlobalMeetingStatusChanged : MeetingActionEvent("Global meeting status changed")
    object DrivingMode : MeetingActionEvent("Driving mode")
    object LiveTranscript : MeetingActionEvent("Live transcript")
    object ShareFileFromDrive : MeetingActionEvent("Share file from Drive")
    object ShareBackCamera : MeetingActionEvent("Share back camera")
    /**
     * Transcription start, pause and view are separate events.
     */
    object StartTranscription : MeetingActionEvent("Start transcription")
    object PauseTranscription : MeetingActionEvent("Pause transcription")
    object ViewTranscript : MeetingActionEvent("View transcript")
    object AuthorizePermission: MeetingActionEvent("Authorize Permission")
    object OpenWebView: MeetingActionEvent("Open web view")
    object EnterTranscriptSettings : MeetingActionEvent("Enter transcript in meeting setting screen")
    object ChangeTranscriptSetting : MeetingActionEvent("Change transcript in meeting setting")
    /**
     * Every object inherits category and name from the base constructor.
     */
    object ViewProfile : MeetingActionEvent("View profile")
}
