/*
 * Identifies each menu entry and pairs it with a lowercase string key that mirrors the constant
 * name for every entry but DEFAULT. The status classes take these ids, and several can share one,
 * as VolumeItem and AudioSourceItem do.
 */
package torravik

enum class MenuItemId(val key: String) {
    DEFAULT(""),
    AUDIO_ROUTE("audio_route"),
    VIDEO("video"),
    SHARE("share"),
    PARTICIPANTS("participants"),
    CHAT("chat"),
    AUDIO_SOURCE("audio_source"),
    LEAVE("leave"),
    MORE("more"),

    RECORD("record"),
    AUDIO_CONNECTION("audio_connection"),
    SETTING("setting"),
    FEEDBACK("feedback"),
    IDEA("idea"),
    HELP("help"),
    CLOSED_CAPTIONS("closed_captions"),
    VIRTUAL_BACKGROUND("virtual_background"),
    CONTACT_HOST("contact_host"),
    TRANSCRIPT("transcript"),
    RAISE_HAND("raise_hand"),
    HAND_OFF_TO_ROOMS("hand_off_to_rooms")
}
