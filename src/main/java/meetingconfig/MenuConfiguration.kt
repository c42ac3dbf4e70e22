package meetingconfig

/** One configurable part of the meeting screens, registered under its key in ConfigRegistry. */
abstract class MenuConfiguration
