/*
 * A clearable text field that lets a registered listener take over paste from the context menu,
 * while cut, copy and every other item go on to the standard handling. Each constructor also sets
 * the no-extract-UI IME flag, which replaces any IME options the XML attributes gave.
 */
package com.selvedex.widgets.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;

public class RCEditText extends CleanableEditText {

    private ClipboardClickListener clipboardListener = null;

    public RCEditText(Context context) {
        super(context, null);
        setup();
    }

    /**
     * The two-argument form passes the platform editTextStyle as the default style attribute.
     */
    public RCEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        setup();
    }

    public RCEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.cut:
                onCutItem();
                break;

            case android.R.id.copy:
                onCopyItem();
                break;

            case android.R.id.paste:
                // A listener that returns true consumes the paste and skips the default. A false
                // result, or no listener at all, falls through to the standard paste.
                if (handlePaste()) {
                    return true;
                }
                break;
        }

        return super.onTextContextMenuItem(id);
    }

    private void onCutItem() {

    }

    private void onCopyItem() {

    }

    public boolean handlePaste() {
        if (clipboardListener == null) {
            return false;
        }

        // Passes this field so the listener can read or change its text.
        return clipboardListener.onClipboardClick(this);
    }

    public void setOnClipboardClick(ClipboardClickListener listener) {
        clipboardListener = listener;
    }

    public interface ClipboardClickListener {
        boolean onClipboardClick(@NonNull EditText view);
    }
}
