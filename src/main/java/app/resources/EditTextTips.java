/*
 * Holds the layout resource ids of the edit-text-tips preference dialog and of its radio-button
 * widget.
 */
package app.resources;

import com.attofficeathand.android.R;

public final class EditTextTips {
    public static final int dialogLayout = R.layout.preference_dialog_edit_text_tips;
    public static final int radioButtonWidgetLayout = R.layout.preference_widget_radio_button;
}
