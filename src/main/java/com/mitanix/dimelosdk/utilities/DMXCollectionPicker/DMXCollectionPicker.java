/*
 * Shows one rounded, bordered TextView per PickerItem and lays them out in rows that wrap when the
 * next label would pass the view's width. Each row is aligned by the gravity field. Every change
 * of items or selection rebuilds all children, and the tapped index picks the colours for the
 * selected label. onMeasure and onLayout both walk the children in order with the same margins, so
 * the height that is measured matches the rows that are placed.
 */
package com.mitanix.dimelosdk.utilities.DMXCollectionPicker;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import picker.PickerItem;

import java.util.ArrayList;
import java.util.List;

/** Quick-reply choices laid out in rows that wrap; a tap marks one choice and tells the listener. */
public class DMXCollectionPicker extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(PickerItem item, int position);
    }

    private final List<PickerItem> items = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Index into items of the marked choice; -1 means no choice is marked.
     */
    private int selected = -1;
    private int gravity = Gravity.RIGHT;
    /**
     * Used as pixels (COMPLEX_UNIT_PX), not sp, and it doubles as the corner radius of each
     * label's background.
     */
    private float textSize = 14;
    private int textColor, selectedTextColor, borderColor, selectedBorderColor, backgroundNormal, backgroundPressed;
    private int borderWidth = 1, itemHorizontalMargin, itemVerticalMargin;
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;
    private Typeface font;

    public DMXCollectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the list rather than keeping the caller's, clears any mark and rebuilds all labels.
     */
    public void setItems(List<PickerItem> items) {
        this.items.clear();
        this.items.addAll(items);
        selected = -1;
        rebuild();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void resetSelection() {
        selected = -1;
        rebuild();
    }

    /**
     * Only alignment changes, so a new layout pass is enough and no rebuild is needed.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    /**
     * The style setters only store values. They show on the next rebuild, from setItems,
     * resetSelection or a tap, so set them before setItems.
     */
    public void setTextSize(float textSize) { this.textSize = textSize; }

    public void setTextColor(int color) { textColor = color; }

    public void setSelectedTextColor(int color) { selectedTextColor = color; }

    public void setBorderWidth(int width) { borderWidth = width; }

    public void setBorderColor(int color) { borderColor = color; }

    public void setSelectedBorderColor(int color) { selectedBorderColor = color; }

    public void setLayoutBackgroundColorNormal(int color) { backgroundNormal = color; }

    public void setLayoutBackgroundColorPressed(int color) { backgroundPressed = color; }

    public void setItemHorizontalMargin(int margin) { itemHorizontalMargin = margin; }

    public void setItemVerticalMargin(int margin) { itemVerticalMargin = margin; }

    public void setTextPaddingLeft(int padding) { paddingLeft = padding; }

    public void setTextPaddingRight(int padding) { paddingRight = padding; }

    public void setTextPaddingTop(int padding) { paddingTop = padding; }

    public void setTexPaddingBottom(int padding) { paddingBottom = padding; }

    public void setTextFont(Typeface font) { this.font = font; }

    /**
     * Drops every child and creates a fresh TextView per item. The selected index picks the text,
     * fill and border colours.
     */
    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            boolean isSelected = i == selected;
            TextView view = new TextView(getContext());
            view.setText(items.get(i).label);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            view.setTextColor(isSelected ? selectedTextColor : textColor);
            if (font != null) view.setTypeface(font);
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(textSize);
            background.setColor(isSelected ? backgroundPressed : backgroundNormal);
            background.setStroke(borderWidth, isSelected ? selectedBorderColor : borderColor);
            view.setBackground(background);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a disabled picker change nothing and do not reach the listener.
                    if (!isEnabled()) return;
                    selected = position;
                    // The picker rebuilds before it tells the listener, so the new colours are
                    // already in place when onItemClick runs.
                    rebuild();
                    if (listener != null) listener.onItemClick(items.get(position), position);
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with width 300, horizontal margin 10 and three labels of 120 each, x reaches
        // 130 and then 260, and the third label (260+120>300) starts a new row.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children may be at most the view's width; a label that is too long is capped there
            // rather than widening the picker.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // A label wraps only when it is not the first in its row, so a single over-wide label
            // still takes a row of its own.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + itemVerticalMargin;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + itemHorizontalMargin;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the sum of the rows and the gaps between them, with no vertical margin
        // added after the last row.
        setMeasuredDimension(width, y + rowHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int start = 0, y = 0;
        while (start < getChildCount()) {
            int end = start, rowWidth = 0, rowHeight = 0;
            while (end < getChildCount()) {
                View child = getChildAt(end);
                // Margins are counted only between labels. With the numbers from onMeasure, the
                // first row holds 120+10+120=250, and adding the third would give 380>300.
                int next = rowWidth + (end > start ? itemHorizontalMargin : 0) + child.getMeasuredWidth();
                // The end>start guard always places at least one child per row, so the outer loop
                // always moves forward and ends.
                if (end > start && next > width) break;
                rowWidth = next;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                end++;
            }
            // Only exact CENTER_HORIZONTAL or RIGHT shift the row; any other value, CENTER or END
            // among them, aligns left. With a row width of 250 in 300, RIGHT starts at x=50 and
            // centre at x=25.
            int x = gravity == Gravity.CENTER_HORIZONTAL ? (width - rowWidth) / 2 : gravity == Gravity.RIGHT ? width - rowWidth : 0;
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + itemHorizontalMargin;
            }
            y += rowHeight + itemVerticalMargin;
            start = end;
        }
    }
}
