package app.ui.feedback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

/**
 * 创建 {@link Snackbar} <br/>
 */
public class SnackbarFactory {

    /**
     * create snackbar from message resId
     *
     * @param view parent view to find a parent {@code ViewParent} to plant the {@link Snackbar}'s
     *             {@link Snackbar.SnackbarLayout} into
     * @param resId snackbar message tip
     * @param duration snackbar show duration
     * @return snackbar object
     */
    @NonNull
    public static Snackbar makeSnackbarFromResource(final View view, @StringRes int resId, final int duration) {
        // getText keeps any styling spans in the string resource, which getString would drop.
        return makeSnackbar(view, view.getResources().getText(resId), duration);
    }

    /**
     * create snackbar from message
     *
     * @param view parent view to find a parent {@code ViewParent} to plant the {@link Snackbar}'s
     *             {@link Snackbar.SnackbarLayout} into
     * @param message snackbar message tip
     * @param duration snackbar show duration
     * @return snackbar object
     */
    @NonNull
    public static Snackbar makeSnackbar(final View view, final CharSequence message, final int duration) {
        // Snackbar.make searches upward from view for a suitable parent and throws if none is
        // found.
        Snackbar sb = Snackbar.make(view, message, duration);
        // Styling is applied before returning; the snackbar is not shown, so callers must call
        // show().
        SnackbarStyler.applyStyle(sb.getView());
        return sb;
    }

}
