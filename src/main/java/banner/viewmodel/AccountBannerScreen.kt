/*
 * Lists the screens the banner can appear on; BannerViewModel maps each to scope groups.
 */
package banner.viewmodel

enum class AccountBannerScreen {
    NONE,
    COMPANY_TAB,
    PERSONAL_TAB,
    CALENDAR,
    ACCOUNT_SETTING
}
