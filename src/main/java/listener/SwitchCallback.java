/*
 * Reports that a switch either completed or failed.
 */
package listener;

public interface SwitchCallback {
    void onSwitchCompleted();

    void onSwitchFailed();
}
