/*
 * Identifies each kind of settings row; DIVIDER and SECTION_HEAD are the fixed ids of the divider
 * and header item classes.
 */
package app.settings.items

enum class ItemId {
    DIVIDER,
    SECTION_HEAD,

    CALL_QUEUE,

    PHOENIX_TO_RCO_PROMPT,
    PHOENIX_TO_PAID_PROMPT,

    THEMES,
    NOTIFICATION,
    MESSAGE,
    VIDEO,
    PHONE,

    CONTACTS_AND_CALENDARS,

    LABS,
    GET_STARTED_GUIDE,
    TOP_FEATURES,
    WHATS,
    HELP,
    GIVE_FEEDBACK,
    ABOUT,
    LOGOUT,
}
