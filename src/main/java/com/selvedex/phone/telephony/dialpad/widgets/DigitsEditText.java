/*
 * Dialpad digit field that keeps the soft keyboard hidden and adjusts what accessibility services
 * hear. Keyboard-on-focus is off from construction, and focus changes and touches dismiss any
 * keyboard still active for the view. Text-change events are compared after reducing old and new
 * text to dial characters, so formatting-only edits report no change. Cut, copy and paste go first
 * to an optional ClipCallback, with the base class as fallback.
 */
package com.selvedex.phone.telephony.dialpad.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.selvedex.widgets.text.ResizingTextEditText;
import com.selvedex.widgets.utils.AccessibilityUtils;

/**
 * An edittext that holds phone digits entered when dialing.
 * <p/>
 * {@link #filterDialChars(String)} lists the filtering rules.
 */
public class DigitsEditText extends ResizingTextEditText {
    /**
     * Optional; while null, every context-menu item goes straight to the base class.
     */
    private ClipCallback clipCallback;

    public DigitsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // OR-ing keeps the input type bits set by attributes and only adds the no-suggestions
        // flag.
        setInputType(getInputType() | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setShowSoftInputOnFocus(false);
    }

    /**
     * Filters {@param dialString} and only accept 0-9, *, # and +.
     */
    private String filterDialChars(@NonNull String dialString) {
        // Removes every character outside digits, plus, star and hash; for example "(650)
        // 555-1234" becomes "6505551234", and a string of separators only becomes empty.
        return dialString.replaceAll("[^0-9+*#]", "");
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        CharSequence text = info.getText();

        if ((text != null)) {
            info.setText(AccessibilityUtils.spaceOutDigits(text));
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);

        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            CharSequence oldText = event.getBeforeText() == null ? "" : event.getBeforeText();
            CharSequence newText = event.getText().size() != 0 ? event.getText().get(0) : "";

            String oldDial = filterDialChars(oldText.toString());
            String newDial = filterDialChars(newText.toString());

            // Suppress the announcement when only non-dial characters changed.
            if(oldDial.equals(newDial)) {
                // The event is still sent, but rewritten to the filtered text with zero added and
                // removed counts starting at its end; for example a reformat from "5551234" to
                // "555-1234" filters to "5551234" both times.
                event.setBeforeText(oldDial);
                event.getText().clear();
                event.getText().add(newDial);
                event.setAddedCount(0);
                event.setRemovedCount(0);
                event.setFromIndex(newDial.length());
            }
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = false;

        // The callback's boolean decides: true stops here, false falls through to the base class,
        // as do ids other than cut, copy and paste.
        if (clipCallback != null) {
            switch (id) {
                case android.R.id.cut:
                    handled = clipCallback.cut();
                    break;
                case android.R.id.copy:
                    handled = clipCallback.copy();
                    break;
                case android.R.id.paste:
                    handled = clipCallback.paste();
                    break;
                default:
                    break;
            }
        }

        if (!handled) {
            handled = super.onTextContextMenuItem(id);
        }

        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The base touch handling runs first, so cursor placement and focus still happen before
        // the keyboard is hidden.
        boolean wasTouched = super.onTouchEvent(motionEvent);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }

        return wasTouched;
    }

    public void setClipCallback(ClipCallback clipCallback) {
        this.clipCallback = clipCallback;
    }

    /**
     * Each method returns true when it fully handled the clipboard action, which skips the default
     * EditText behaviour.
     */
    public interface ClipCallback {
        boolean cut();
        boolean copy();
        boolean paste();
    }
}
