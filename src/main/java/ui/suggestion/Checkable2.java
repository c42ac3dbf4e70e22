/*
 * Lets a view or item set and report a checked state.
 */
package ui.suggestion;

public interface Checkable2 {
    void setChecked(boolean checked);

    boolean isChecked();
}
