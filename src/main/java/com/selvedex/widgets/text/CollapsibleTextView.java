package com.selvedex.widgets.text;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view cut to its first lines; getOriginText keeps the whole text for a "see more" screen,
 * and isCollapsible tells whether anything was cut.
 */
public class CollapsibleTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;

    public interface OnSizeChangedListener {
        void onSizeChanged();
    }

    private CharSequence originText;
    private OnSizeChangedListener sizeChangedListener;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originText = text;
        super.setText(text, type);
    }

    public CharSequence getOriginText() {
        return originText == null ? "" : originText;
    }

    public boolean isCollapsible() {
        Layout layout = getLayout();
        int lines = layout == null ? 0 : layout.getLineCount();
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged();
        }
    }
}
