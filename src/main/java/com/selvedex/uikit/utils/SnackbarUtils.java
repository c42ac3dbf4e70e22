/*
 * Builds long-duration snackbars with a shared background colour. The text style is chosen by
 * message type from a table filled once when the class loads.
 */
package com.selvedex.uikit.utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.EnumMap;
import java.util.Map;

import com.attofficeathand.android.R;

public class SnackbarUtils {
    private static final int defaultBackgroundColor = R.color.snackbar_background;
    /**
     * Every SnackbarType needs an entry here; a missing entry would make the lookup in
     * makeSnackbar return null and fail when unboxed.
     */
    private static final Map<SnackbarType, Integer> textAppearanceByType = new EnumMap<>(SnackbarType.class);

    public enum SnackbarType {
        COMMON,
        ERROR,
        WARNING,
        SUCCESS
    }

    static {
        putTextAppearance(SnackbarType.COMMON, R.style.snackbar_text_common);
        putTextAppearance(SnackbarType.ERROR, R.style.snackbar_text_error);
        putTextAppearance(SnackbarType.WARNING, R.style.snackbar_text_warning);
        putTextAppearance(SnackbarType.SUCCESS, R.style.snackbar_text_success);
    }

    private static void putTextAppearance(SnackbarType type, @StyleRes int textAppearance) {
        textAppearanceByType.put(type, textAppearance);
    }

    public static Snackbar makeSnackbar(View parentView, SnackbarType type, @StringRes int resText, boolean showDirectly) {
        // A null view or type, or a zero string id, returns null instead of a snackbar.
        if (parentView == null || type == null || resText == 0) {
            return null;
        }
        Snackbar snackbar = Snackbar.make(parentView, resText, Snackbar.LENGTH_LONG);
        FrameLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(snackbar.getContext(), defaultBackgroundColor));
        // The message text view is looked up by id and styled only if it is present.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        if (textView != null) {
            textView.setTextAppearance(textAppearanceByType.get(type));
        }
        // When showDirectly is false, the caller gets the configured snackbar and must call show
        // itself.
        if (showDirectly) {
            snackbar.show();
        }
        return snackbar;
    }
}
