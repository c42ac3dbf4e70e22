/*
 * A dial pad layout whose getters look up the digits field, caller ID text and buttons among its
 * children on every call, and whose setters change them. It inflates nothing itself, so those ids
 * must be present in its child layout.
 */
package com.selvedex.phone.telephony.dialpad.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.attofficeathand.android.R;

/**
 * The digits field with its buttons and the caller id row above the keys.
 */
public class DialpadView extends LinearLayout {

    public DialpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All three are switched together, so with false the field takes no taps, long presses or
     * touch focus.
     */
    public void setCanDigitsBeEdited(boolean canBeEdited) {
        EditText digits = getDigitsEdit();
        digits.setClickable(canBeEdited);
        digits.setLongClickable(canBeEdited);
        digits.setFocusableInTouchMode(canBeEdited);
    }

    public void setDigitsHint(String hint) {
        getDigitsEdit().setHint(hint);
    }

    public void setCallerIdVisibility(int visibility) {
        findViewById(R.id.from_caller_id_container).setVisibility(visibility);
    }

    public void animateShow() {
        // Alpha is reset to 0 first, so the view fades in from transparent even when it is already
        // shown.
        setAlpha(0f);
        animate().alpha(1f).start();
    }

    public EditText getDigitsEdit() {
        return findViewById(R.id.digits_edit);
    }

    public TextView getDefaultCallerIdText() {
        return findViewById(R.id.default_caller_id_text);
    }

    public Button getAddContactButton() {
        return findViewById(R.id.add_contact_button);
    }

    public Button getDeleteButton() {
        return findViewById(R.id.delete_button);
    }

    public Button getContactButton() {
        return findViewById(R.id.contact_button);
    }
}
