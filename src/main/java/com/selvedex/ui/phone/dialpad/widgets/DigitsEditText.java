/*
 * A dialpad text field that never raises the soft keyboard and lets an optional ClipCallback take
 * over cut, copy and paste. It also rewrites accessibility text for screen readers. When a text
 * change leaves the dialable characters the same, it reports the change as empty.
 */
package com.selvedex.ui.phone.dialpad.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;

import com.selvedex.widgets.accessibility.AccessibilityHelper;
import com.selvedex.widgets.text.ResizingTextEditText;

public class DigitsEditText extends ResizingTextEditText {
    private ClipCallback clipCallback;

    public DigitsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The OR keeps every input-type flag already set from the layout attributes and only adds
        // the no-suggestions flag.
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setShowSoftInputOnFocus(false);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The keyboard is hidden only when the input method is attached to this view, so focus
        // moving between other fields is left alone.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Normal touch handling runs first. Any keyboard attached to this view is then hidden, and
        // the touch result is returned unchanged.
        boolean result = super.onTouchEvent(event);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }

        return result;
    }

    public void setClipCallback(ClipCallback callback) {
        clipCallback = callback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // False means the callback is absent, declined, or the id is not cut, copy or paste. In
        // each case the built-in handling runs, so a paste() that returns false still ends in the
        // default paste.
        boolean result = false;
        if (clipCallback != null) {
            switch (id) {
                case android.R.id.cut:
                    result = clipCallback.cut();
                    break;
                case android.R.id.copy:
                    result = clipCallback.copy();
                    break;
                case android.R.id.paste:
                    result = clipCallback.paste();
                    break;
                default:
                    break;
            }
        }

        if (!result) {
            result = super.onTextContextMenuItem(id);
        }

        return result;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        // The node text is replaced only when present; a view with no text keeps a null text.
        CharSequence text = info.getText();
        if (text != null) {
            info.setText(AccessibilityHelper.toAccessibleText(text));
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);

        // Only text-change events are rewritten. If filtering both texts gives equal strings, the
        // edit changed only formatting: "555-1234" to "5551234" both filter to "5551234". The
        // event is then rewritten as a zero-length change at the end of the text, so it reports
        // nothing added or removed.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            String beforeText = digitsOnly(event.getBeforeText() == null ? "" : event.getBeforeText().toString());
            String afterText = digitsOnly(event.getText().size() == 0 ? "" : event.getText().get(0).toString());

            if (beforeText.equals(afterText)) {
                event.setBeforeText(beforeText);
                event.getText().clear();
                event.getText().add(afterText);

                event.setAddedCount(0);
                event.setRemovedCount(0);
                event.setFromIndex(afterText.length());
            }
        }
    }

    private String digitsOnly(String text) {
        // Keeps only digits 0–9, '+', '*' and '#'; every other character, such as spaces, dashes
        // or parentheses, is dropped.
        return text.replaceAll("[^0-9+*#]", "");
    }

    /**
     * Each method returns true when it handled the action itself; false hands the action back to
     * the default text handling.
     */
    public interface ClipCallback {
        boolean cut();

        boolean copy();

        boolean paste();
    }
}
