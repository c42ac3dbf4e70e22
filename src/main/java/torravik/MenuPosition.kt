/*
 * Placement: TOP and BOTTOM display, only BOTTOM when minimized, MORE separately.
 */
package torravik

enum class MenuPosition {
    TOP,
    BOTTOM,
    MORE
}
