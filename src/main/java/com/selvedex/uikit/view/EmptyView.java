/*
 * Builds in code a scrolling placeholder whose one child is a centered vertical LinearLayout. That
 * layout holds an image, a title, a content line and a button, all created hidden. Each setter
 * fills its part and shows it only for a non-zero resource or non-empty text. An optional inflated
 * description layout sits just above the button, and setVisibility reports actual visibility
 * changes to one listener.
 */
package com.selvedex.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

/**
 * The placeholder a list shows when it has nothing: an image, a title, a content line and a button.
 * A part given 0 or null is hidden.
 */
public class EmptyView extends NestedScrollView {

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(EmptyView view, int oldVisibility, int visibility);
    }

    private final LinearLayout container;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView contentView;
    private final Button button;
    private OnVisibilityChangedListener visibilityListener;
    private View descriptionView;
    private int descriptionLayout;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to full height when content is short, so its CENTER gravity
        // centers the parts vertically.
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        // A NestedScrollView may hold only one direct child, so every part goes into container.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        titleView = new TextView(context);
        contentView = new TextView(context);
        button = new Button(context);
        // Its callers find the button, and tell its clicks apart, by this id.
        button.setId(com.attofficeathand.android.R.id.empty_button);
        titleView.setGravity(Gravity.CENTER);
        contentView.setGravity(Gravity.CENTER);
        for (View child : new View[]{imageView, titleView, contentView, button}) {
            child.setVisibility(GONE);
            container.addView(child, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
        // Resource 0 also clears the image.
        imageView.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setTitle(int resId) {
        // 0 becomes null so that show() hides the title instead of looking up resource 0.
        setTitle(resId == 0 ? null : getContext().getText(resId));
    }

    public void setTitle(CharSequence title) {
        show(titleView, title);
    }

    public void setContent(int resId) {
        setContent(resId == 0 ? null : getContext().getText(resId));
    }

    public void setContent(CharSequence content) {
        show(contentView, content);
    }

    public void setButton(int resId) {
        setButton(resId == 0 ? null : getContext().getText(resId));
    }

    public void setButton(CharSequence text) {
        show(button, text);
    }

    public int getDescriptionLayout() {
        return descriptionLayout;
    }

    /** Shows the given layout below the content line, in place of the one set before; 0 shows none. */
    public void setDescriptionLayout(int layoutId) {
        // Dropping the old view first keeps at most one description in the container.
        container.removeView(descriptionView);
        descriptionLayout = layoutId;
        descriptionView = layoutId == 0 ? null : LayoutInflater.from(getContext()).inflate(layoutId, container, false);
        if (descriptionView != null) {
            // Inserting at the button's index pushes the button down one slot, which places the
            // description between the content line and the button.
            container.addView(descriptionView, container.indexOfChild(button));
        }
    }

    public int getContainerGravity() {
        return container.getGravity();
    }

    public void setContainerGravity(int gravity) {
        container.setGravity(gravity);
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void showMessageTextNoResult() {
        // Sets only the title; the view's own visibility is left as it was.
        setTitle(com.attofficeathand.android.R.string.no_results);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setButtonClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Read before super so the listener gets both values; setting the current visibility again
        // does not call it.
        int old = getVisibility();
        super.setVisibility(visibility);
        if (visibilityListener != null && old != visibility) {
            visibilityListener.onVisibilityChanged(this, old, visibility);
        }
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        // An empty string hides the part just as null does.
        view.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }
}
