package com.selvedex.widgets.fab;

/**
 * A page whose content keeps room at its bottom for the floating action button.
 */
public interface FloatingActionListener {
    void setBottomPadding(int bottomPadding);

    void resetBottomPadding();
}
