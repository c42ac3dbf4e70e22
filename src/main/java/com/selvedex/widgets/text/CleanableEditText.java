/*
 * Adds a tappable text glyph at the right edge of a text input that clears its content. Attributes
 * or defaults set the glyph's text, color, alpha, size, margin, padding and a mode saying when it
 * shows, and a Paint carries them for drawing. Each measure computes the glyph's rectangle and
 * then widens the right padding so typed text stops short of it. Drawing decides visibility and
 * records it for an ExploreByTouchHelper that exposes the glyph as one virtual button. A tap
 * released in the reserved strip clears the text unless a listener consumes or delegates it.
 */
package com.selvedex.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.selvedex.widgets.utils.AccessibilityUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import app.resources4.StringRes2;
import app.resources4.StyleableRes;

import ui.font.TypefaceCache;

public class CleanableEditText extends TextInputEditText {

    private static final String TAG = CleanableEditText.class.getSimpleName();

    /**
     * DEFAULT_ZERO and DEFAULT_ICON_MARGIN are dip values, converted with the display density
     * before use; at density 2 the margin of 5 becomes 10 px.
     */
    private final static int DEFAULT_ZERO = 0;
    private final static int DEFAULT_TEXT_RES_ID = StringRes2.clear_button_icon;
    public final static float DEFAULT_TEXT_SIZE = 14.0f;
    private final static float DEFAULT_ALPHA = 1.0f;
    private final static int DEFAULT_ICON_MARGIN = 5;
    /**
     * Fallback mode both when no attributes are given and when fromIndex gets an index out of
     * range.
     */
    private final static int DEFAULT_MODE_ORDINAL = ClearButtonMode.WHILEEDITING.ordinal();

    /**
     * Built in initAttributes and used for hover and key dispatch, so it must exist before any
     * such event arrives.
     */
    private ExploreByTouchHelper accessibilityHelper;
    private ClearButtonMode clearButtonMode;
    private Paint paint;
    /**
     * Glyph rectangle in unscrolled view coordinates, written by updateClearBounds and read by
     * setPadding for the reserved width and by the accessibility helper for hit tests.
     */
    private Rect bounds;
    private RightIconListener rightIconListener;

    private int iconColor;
    private String iconText;

    private int iconMargin;
    private int iconPadding;
    private float iconAlpha;
    private float iconSize;

    private boolean overrideStartPadding = false;
    private String nodeInfoPrefix = "";

    /**
     * Right padding as asked for by callers, without the glyph's reserved space; getPaddingRight
     * returns the widened value instead.
     */
    private int savedPaddingRight;
    /**
     * Written only while drawing, so the accessibility helper sees whether the glyph was shown in
     * the last frame.
     */
    private boolean clearVisible = false;
    private boolean clearEnabled = true;
    /**
     * Id of the single virtual view the helper reports for the glyph.
     */
    private int clearViewId = 1023;

    public CleanableEditText(Context context) {
        this(context, null);
    }

    /**
     * Lets a caller choose what a tap on the glyph does and what accessibility services say for
     * it.
     */
    public interface RightIconListener {
        int ACTION_DEFAULT = 0;

        int ACTION_DELEGATE = 1;

        int ACTION_CONSUME = 2;

        int getClickAction();

        String getA11yText();
    }

    public enum ClearButtonMode {
        NEVER, ALWAYS, WHILEEDITING, UNLESSEDITING, HASTEXT, HASFOCUS;

        /**
         * Maps an integer to the constant with that ordinal; -1 or 6 yield WHILEEDITING.
         */
        public static ClearButtonMode fromIndex(int index) {
            ClearButtonMode[] values = ClearButtonMode.values();
            if (index < 0 || index >= values.length) {
                index = DEFAULT_MODE_ORDINAL;
            }
            return values[index];
        }
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.CleanableEditText);
            try {
                // Each attribute below falls back to the value setDefaultValue uses when no
                // attribute set is given.
                iconText = typedArray.getString(StyleableRes.CleanableEditText_clearButtonIcon);
                if (iconText == null) {
                    iconText = context.getString(DEFAULT_TEXT_RES_ID);
                }
                iconAlpha = typedArray.getFloat(StyleableRes.CleanableEditText_clearButtonAlpha, DEFAULT_ALPHA);
                iconColor = typedArray.getColor(StyleableRes.CleanableEditText_clearButtonColor, Color.GRAY);
                iconSize = typedArray.getDimension(StyleableRes.CleanableEditText_clearButtonSize,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_SIZE, getResources().getDisplayMetrics()));
                iconPadding = (int) typedArray.getDimension(StyleableRes.CleanableEditText_clearButtonPadding,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ZERO, getResources().getDisplayMetrics()));
                iconMargin = (int) typedArray.getDimension(StyleableRes.CleanableEditText_clearButtonMargin,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ICON_MARGIN, getResources().getDisplayMetrics()));
                clearButtonMode = ClearButtonMode.fromIndex(typedArray.getInt(StyleableRes.CleanableEditText_clearButtonMode, DEFAULT_MODE_ORDINAL));
                overrideStartPadding = typedArray.getBoolean(StyleableRes.CleanableEditText_overrideStartPadding, false);
            } finally {
                // Recycling in finally releases the TypedArray even if a lookup throws.
                typedArray.recycle();
            }
        } else {
            setDefaultValue(context);
        }
        bounds = new Rect();
        paint = new Paint();
        paint.setAntiAlias(true);
        // Alpha from 0 to 1 is scaled to the paint's 0 to 255 range; 0.5 gives 127.
        paint.setAlpha((int) (iconAlpha * 255));
        paint.setTextSize(iconSize);
        paint.setColor(iconColor);
        paint.setTypeface(TypefaceCache.getInstance().getDefaultTypeface(context));
        savedPaddingRight = getPaddingRight();

        /**
         * The accessibility helper creates a virtual view for the clear button area on the right side
         */
        accessibilityHelper = new ExploreByTouchHelper(this) {
            @Override
            protected int getVirtualViewAt(float x, float y) {
                // A hidden glyph is never hit, so hovering there reaches the host instead.
                if (!clearVisible) {
                    return ExploreByTouchHelper.INVALID_ID;
                }
                // Hover coordinates and bounds are both unscrolled view coordinates, so they
                // compare directly.
                if (bounds.contains((int) x, (int) y)) {
                    return clearViewId;
                }
                return ExploreByTouchHelper.INVALID_ID;
            }

            @Override
            protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
                if (clearVisible) {
                    virtualViewIds.add(clearViewId);
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Prepends the prefix to the host node's own text; prefix "Search: " and text
                // "cats" give "Search: cats".
                if (!TextUtils.isEmpty(nodeInfoPrefix) && info.getText() != null) {
                    String infoText = info.getText().toString();
                    infoText = nodeInfoPrefix + infoText;
                    info.setText(infoText);
                }
            }

            @Override
            protected void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
                // Copies bounds so the shared rectangle keeps unscrolled coordinates while this
                // copy gets the current scroll added.
                Rect childBounds = new Rect(bounds);
                childBounds.offset(getScrollX(), getScrollY());
                node.setBoundsInParent(childBounds);
                // The listener's text wins over the built-in clear description.
                if (rightIconListener != null) {
                    node.setContentDescription(rightIconListener.getA11yText());
                } else {
                    node.setContentDescription(context.getString(StringRes2.clear_button_description));
                }
                node.setClassName(Button.class.getName());
                node.setClickable(true);
                node.setParent(CleanableEditText.this);
            }

            @Override
            protected boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
                // Reports every action as unhandled; taps are handled in onTouchEvent.
                return false;
            }
        };

        // post runs this later from the view's message queue, after the constructor has returned.
        post(() -> setupAccessibilityDelegate());
    }

    private void setupAccessibilityDelegate() {
        ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);
    }

    /**
     * Right-aligns the glyph inside the caller's padding and margin and centres it vertically;
     * width 400, glyph 20, margin 5, saved padding 16 give left 359 and right 379.
     */
    private void updateClearBounds() {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int textWidth = (int) paint.measureText(iconText);
        int textHeight = Math.round(fontMetrics.bottom - fontMetrics.top);
        bounds.left = getMeasuredWidth() - textWidth - iconMargin - savedPaddingRight;
        bounds.top = (getMeasuredHeight() - textHeight) / 2;
        bounds.right = bounds.left + textWidth;
        bounds.bottom = bounds.top + textHeight;
    }

    private void drawClearButton(Canvas canvas) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Ascent is negative, so the baseline sits half the ascent below the content centre;
        // content height 40 and ascent -16 put it 28 px below the top padding.
        float y = getPaddingTop() + (contentHeight / 2f - fontMetrics.ascent / 2f);

        // Decide whether or not the clear button should be shown
        boolean show;
        // UNLESSEDITING and WHILEEDITING both need text and differ only in focus; HASTEXT ignores
        // focus and HASFOCUS ignores text.
        switch (clearButtonMode) {
            case NEVER:
                show = false;
                break;
            case ALWAYS:
                show = true;
                break;
            case UNLESSEDITING:
                show = (getText().length() > 0 && !hasFocus());
                break;
            case WHILEEDITING:
                show = (getText().length() > 0 && hasFocus());
                break;
            case HASTEXT:
                show = (getText().length() > 0);
                break;
            case HASFOCUS:
                show = hasFocus();
                break;
            default:
                show = false;
                break;
        }

        if (show != clearVisible) {
            clearVisible = show;
        }

        // The canvas is already shifted by the scroll, so adding scroll back keeps the glyph fixed
        // while the text scrolls beneath it.
        if (clearVisible) {
            // Draw the clear button
            canvas.drawText(iconText, bounds.left * 1.0f + getScrollX(), y + getScrollY(), paint);
        }
    }

    private void clearText() {
        // Error and scroll are reset before the text is emptied, so the empty field starts at its
        // origin with no error shown.
        setError(null); // clear any error
        setScrollY(0);
        setScrollX(0);
        setText("");
    }

    private void announceRemoval(final String textToAnnounce) {
        // Reports the whole old text as removed from index 0, only while touch exploration is on.
        if (AccessibilityUtils.isTouchExplorationEnabled(getContext())) {
            final AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);
            event.setFromIndex(0);
            event.setRemovedCount(textToAnnounce.length());
            event.setAddedCount(0);
            event.setBeforeText(textToAnnounce);
            sendAccessibilityEventUnchecked(event);
        }
    }

    private void updatePadding() {
        // Passes the saved padding back through setPadding, which adds the glyph's reserved space
        // again.
        setPadding(getPaddingLeft(), getPaddingTop(), savedPaddingRight, getPaddingBottom());
    }

    /**
     * Mirrors the attribute fallbacks in initAttributes; overrideStartPadding keeps its false
     * default here.
     */
    private void setDefaultValue(Context context) {
        iconText = context.getString(DEFAULT_TEXT_RES_ID);
        iconAlpha = DEFAULT_ALPHA;
        iconColor = Color.GRAY;
        iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_SIZE, getResources().getDisplayMetrics());
        iconPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ZERO, getResources().getDisplayMetrics());
        iconMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ICON_MARGIN, getResources().getDisplayMetrics());
        clearButtonMode = ClearButtonMode.fromIndex(DEFAULT_MODE_ORDINAL);
    }

    @SuppressWarnings("ClickableViewAccessibility")
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // The helper sees hover events first and the normal handling runs only when it does not
        // consume them.
        return accessibilityHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return accessibilityHelper.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore wrap the glyph drawing so no canvas change made there lasts past
        // onDraw.
        super.onDraw(canvas);
        canvas.save();
        drawClearButton(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bounds must be updated before padding, since setPadding reads bounds.width() for the
        // reserved space.
        updateClearBounds();
        updatePadding();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The strip runs from the widened padding edge to the caller's padding edge; with
            // right padding 41 and saved 16 on width 400, x from 359 to 384 counts as a hit.
            float clearButtonStart = (getMeasuredWidth() - getPaddingRight());
            float clearButtonEnd = (getMeasuredWidth() - savedPaddingRight);

            // The hit test uses only the padding, not clearVisible.
            if (event.getX() - clearButtonStart >= 0 && event.getX() - clearButtonEnd <= 0) {
                if (rightIconListener != null) {
                    int action = rightIconListener.getClickAction();
                    // CONSUME swallows the tap, DELEGATE hands it to normal handling without
                    // clearing, and any other value goes on to clear.
                    if (action == RightIconListener.ACTION_CONSUME) {
                        return true;
                    } else if (action == RightIconListener.ACTION_DELEGATE) {
                        return super.onTouchEvent(event);
                    }
                }
                if (clearEnabled) {
                    // The text is copied before clearing so the announcement can describe what was
                    // removed.
                    String textToRemove = getText().toString();
                    clearText();
                    announceRemoval(textToRemove);
                    requestFocus();
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }
        }
        // Apart from CONSUME and DELEGATE, the event still reaches normal handling, even after a
        // clear.
        return super.onTouchEvent(event);
    }

    public void setClearButtonAlpha(float alpha) {
        // Changes only the paint; iconAlpha keeps its earlier value.
        paint.setAlpha((int) (alpha * 255));
    }

    public void setClearButtonColor(@ColorInt int color) {
        paint.setColor(color);
    }

    public void setClearButtonEnable(boolean enable) {
        clearEnabled = enable;

    }

    public void setClearButtonIcon(String iconText) {
        this.iconText = iconText;
    }

    public void setClearButtonMode(CleanableEditText.ClearButtonMode clearButtonMode) {
        this.clearButtonMode = clearButtonMode;
        // Re-applies padding so a switch to or from NEVER adds or drops the reserved space.
        updatePadding();
    }

    public void setClearButtonSize(int textSize) {
        // Recomputes the hit rectangle at once from the resized paint.
        iconSize = textSize;
        paint.setTextSize(iconSize);
        updateClearBounds();
    }

    public void setNodeInfoPrefix(String prefix) {
        nodeInfoPrefix = prefix;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Callers' right padding is stored, then widened by margin, glyph width and icon padding
        // unless the mode is NEVER; saved 16, margin 5, glyph 20 and padding 0 give 41.
        savedPaddingRight = right;
        if (clearButtonMode != ClearButtonMode.NEVER) {
            right = iconMargin + bounds.width() + savedPaddingRight + iconPadding;
        }
        // When set, the left side gets the same widened value, so the text has equal insets on
        // both sides.
        if (overrideStartPadding) {
            super.setPadding(right, top, right, bottom);
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    public void setRightIconClickListener(@Nullable RightIconListener listener) {
        this.rightIconListener = listener;
    }

}
