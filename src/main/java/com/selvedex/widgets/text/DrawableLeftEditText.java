/*
 * Combines an icon view and a clearable text field, both inflated from one layout, into a
 * horizontal row, and colors the icon to follow the field's focus, content and validity. The
 * constructor inflates the children first and then reads styled attributes, so the attribute
 * setters can reach both children. Focus changes on the inner field fan out through a listener
 * list whose first entry is the icon-color handler, so callers add listeners here instead of
 * replacing the field's own listener. The invalid flag stops focus-driven coloring until it is
 * cleared, and the bottom margin read from attributes is applied only once the view is attached.
 */
package com.selvedex.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selvedex.widgets.button.FontIconButton;

import java.util.ArrayList;
import java.util.List;

import resources.DrawableIds;
import app.resources4.LayoutIds;
import app.resources4.StyleableRes;
import app.resources4.ViewIds;

public class DrawableLeftEditText extends LinearLayout {
    private static final String TAG = "DrawableLeftEditText";

    /**
     * Sentinel default for the size attributes. The size setters skip any call that carries it, so
     * the child keeps the size its layout gave it, and a real pixel size equal to this value would
     * be skipped too.
     */
    private static final int UNSET_DIMENSION = -1001;

    private Context context;
    private FontIconButton fontIconView;
    private CleanableEditText editText;

    private int emptyIconColor;   // icon color when edit text is empty and not focused
    private int focusedIconColor;  // icon color when edit text is focused
    /**
     * Pixel offset read from attributes and held until onAttachedToWindow, where it is applied
     * through setMarginBottom instead of at construction.
     */
    private int marginBottom;

    /**
     * Color for the icon and the tinted background while invalid. It is 0 when the attribute is
     * absent.
     */
    private int invalidColor;
    /**
     * While true, updateIconColor returns at once, so focus changes cannot overwrite the invalid
     * color.
     */
    private boolean invalid;

    /**
     * Receivers of the inner field's focus changes, called in the order they were added. initViews
     * registers the icon-color handler first.
     */
    private List<OnFocusChangeListener> focusChangeListeners = new ArrayList<>();

    public DrawableLeftEditText(Context context) {
        this(context, null);
    }

    public DrawableLeftEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views must be inflated before initAttributes because the attribute setters and the fallback
     * colors read from fontIconView and editText.
     */
    public DrawableLeftEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
        initAttributes(attrs, defStyleAttr);
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflates with attachToRoot true, so the layout's children become direct children of this
        // row and the lookups below find them.
        LayoutInflater.from(context).inflate(LayoutIds.drawable_left_edit_text, this, true);

        fontIconView = findViewById(ViewIds.drawable_left_icon);
        // Hide the icon from accessibility services
        fontIconView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        editText = findViewById(ViewIds.edit_text);
        // The field's single focus listener slot is taken by the dispatcher. Setting another
        // listener on the field directly would stop both icon coloring and every listener added
        // through addOnFocusChangeListener.
        editText.setOnFocusChangeListener((v, hasFocus) -> dispatchFocusChange(v, hasFocus));

        addOnFocusChangeListener((v, hasFocus) -> onEditTextFocusChange(v, hasFocus));
    }

    private void dispatchFocusChange(View view, boolean hasFocus) {
        for (OnFocusChangeListener listener : focusChangeListeners) {
            listener.onFocusChange(view, hasFocus);
        }
    }

    private void onEditTextFocusChange(View view, boolean hasFocus) {
        updateIconColor(hasFocus);
    }

    /**
     * Update icon color, unless the view is marked invalid.
     * Focused: focusedIconColor.
     * Not focused and empty: emptyIconColor.
     * Not focused and not empty: unchanged.
     *
     * @param hasFocus {@code true} if has focus, {@code false} otherwise.
     */
    private void updateIconColor(boolean hasFocus) {
        if (invalid) {
            return;
        }

        // Trimmed, so text made only of spaces counts as empty and switches the icon to
        // emptyIconColor on blur. A field holding "  " that loses focus gets emptyIconColor.
        String text = editText.getText().toString().trim();
        if (hasFocus) {
            fontIconView.setTextColor(focusedIconColor);
        } else if (TextUtils.isEmpty(text)) {
            fontIconView.setTextColor(emptyIconColor);
        }
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Reads the DrawableLeftEditText styleable with defStyleAttr as the default style and no
        // default style resource.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.DrawableLeftEditText, defStyleAttr, 0);
        if (a != null) {
            try {
                // Drawable
                final String clearButtonIcon = a.getString(StyleableRes.DrawableLeftEditText_clearButtonIcon);
                if (!TextUtils.isEmpty(clearButtonIcon)) {
                    setClearButtonIcon(clearButtonIcon);
                }

                final int clearButtonSize = a.getDimensionPixelSize(StyleableRes.DrawableLeftEditText_clearButtonSize,
                        UNSET_DIMENSION);
                setClearButtonSize(clearButtonSize);

                final String drawableViewFontIcon = a.getString(StyleableRes.DrawableLeftEditText_drawableLeftFontIcon);
                setDrawableLeftViewFontIcon(drawableViewFontIcon);

                final int drawableViewTextSize = a.getDimensionPixelSize(StyleableRes.DrawableLeftEditText_drawableLeftTextSize,
                        UNSET_DIMENSION);
                setDrawableLeftViewTextSize(drawableViewTextSize);

                // The empty-state color falls back to the icon's current color from the layout. It
                // is also applied at once, so the icon starts in its empty look.
                emptyIconColor = a.getColor(StyleableRes.DrawableLeftEditText_drawableLeftTextColor,
                        fontIconView.getCurrentTextColor());
                setDrawableLeftViewTextColor(emptyIconColor);

                // EditText
                final String hint = a.getString(StyleableRes.DrawableLeftEditText_hint);
                setHint(hint);

                final int textColor = a.getColor(StyleableRes.DrawableLeftEditText_textColor,
                        editText.getCurrentTextColor());
                setTextColor(textColor);

                // Bottom margin
                marginBottom = a.getDimensionPixelOffset(StyleableRes.DrawableLeftEditText_marginBottom, 0);

                // Focused and invalid colors are 0 when absent, which as an ARGB int is fully
                // transparent.
                focusedIconColor = a.getColor(StyleableRes.DrawableLeftEditText_focusedIconColor, 0);

                invalidColor = a.getColor(StyleableRes.DrawableLeftEditText_invalidColor, 0);
            } catch (Exception e) {
                // A failure in any read skips the reads after it, so later fields keep their
                // defaults. The finally block still recycles the array.
                Log.e(TAG, "Error in init attributes", e);
            } finally {
                a.recycle();
            }
        }
    }

    public void addOnFocusChangeListener(OnFocusChangeListener listener) {
        // Null listeners are dropped. A listener added twice is kept twice and is then called once
        // for each registration.
        if (null != listener) {
            focusChangeListeners.add(listener);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        // Returns trimmed text, so leading and trailing whitespace never reaches the caller.
        // getEditText gives access to the raw content.
        return editText.getText().toString().trim();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the stored margin here, and setMarginBottom throws if the parent's layout params
        // lack margin support.
        setMarginBottom(marginBottom);
    }

    public void setClearButtonIcon(String iconText) {
        editText.setClearButtonIcon(iconText);
    }

    public void setClearButtonSize(int size) {
        if (size != UNSET_DIMENSION) {
            editText.setClearButtonSize(size);
        }
    }

    public void setDrawableLeftViewFontIcon(String text) {
        // Empty or null text hides the icon with INVISIBLE, so it still takes its space and the
        // field keeps its position in the row.
        if (TextUtils.isEmpty(text)) {
            fontIconView.setVisibility(INVISIBLE);
        } else {
            fontIconView.setText(text);
            fontIconView.setVisibility(VISIBLE);
        }
    }

    public void setDrawableLeftViewTextColor(int color) {
        fontIconView.setTextColor(color);
    }

    public void setDrawableLeftViewTextSize(int size) {
        if (size != UNSET_DIMENSION) {
            fontIconView.setTextSize(size);
        }
    }

    public void setEditTextEnable(boolean isEnable) {
        editText.setEnabled(isEnable);
        // Ties the clear button to editability: disabling sets its mode to NEVER and enabling sets
        // it to ALWAYS.
        editText.setClearButtonMode(isEnable ? CleanableEditText.ClearButtonMode.ALWAYS
                : CleanableEditText.ClearButtonMode.NEVER);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;

        // Entering the invalid state paints the icon and a freshly loaded background drawable with
        // invalidColor. SRC_IN keeps the drawable's shape and replaces its colors.
        if (invalid) {
            fontIconView.setTextColor(invalidColor);

            Drawable drawable = ContextCompat.getDrawable(context, DrawableIds.edit_text_invalid_background);
            drawable.setColorFilter(invalidColor, PorterDuff.Mode.SRC_IN);
            editText.setBackgroundDrawable(drawable);
        } else {
            // Leaving the invalid state recomputes the icon color from the current focus and text.
            // The flag must be cleared first, as done above, or updateIconColor would return
            // early.
            boolean focus = editText.hasFocus();
            updateIconColor(focus);
            editText.setBackgroundResource(DrawableIds.edit_text_background);
        }
    }

    public void setMarginBottom(int bottomMargin) {
        // Zero is treated as nothing to set and leaves the existing layout params untouched, so
        // this method can never clear an earlier margin by passing 0.
        if (bottomMargin == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.bottomMargin = bottomMargin;
            // Params are set again so the changed margin triggers a new layout pass.
            setLayoutParams(marginLayoutParams);
        } else {
            // A parent whose params lack margins gets an exception instead of a silent skip.
            throw new RuntimeException(layoutParams.toString() + " does not support margin.");
        }
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setTextImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public void setTransformationMethod(TransformationMethod transformationMethod) {
        editText.setTransformationMethod(transformationMethod);
    }
}
