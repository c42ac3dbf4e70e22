/*
 * Splits navigation items into PRIMARY and MORE; NavigationItemRepository keeps one list for each.
 */
package tabs

enum class NavigationGroup {
    PRIMARY,
    MORE
}
