package app.session.error;

import androidx.annotation.Nullable;

/**
 * Listener notified by the error handlers.
 **/
public interface ErrorListener {

    /**
     * Whether a dialog can be displayed.
     */
    boolean canShowDialog();

    /**
     * Used for common information feedback
     *
     * @param message User-oriented information
     */
    void onMessage(@Nullable String message);

    /**
     * @param resultCode error code
     */
    void onErrorCode(int resultCode);

    /**
     * @param isRelogin relogin or not
     */
    void onResult(boolean isRelogin);

    void onCancel();
}
