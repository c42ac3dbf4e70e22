package app.ui.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;

/**
 * Gives a snackbar's view the app's snackbar colours: the dark background and the common text style.
 */
final class SnackbarStyler {
    private SnackbarStyler() {
    }

    static void applyStyle(View snackbarView) {
        snackbarView.setBackgroundColor(ContextCompat.getColor(snackbarView.getContext(), R.color.snackbar_background));
        TextView text = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        if (text != null) {
            text.setTextAppearance(R.style.snackbar_text_common);
        }
    }
}
