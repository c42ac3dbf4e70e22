/*
 * Gives context menus on RecyclerView rows the row's adapter position, item id and view. When a
 * child asks for a context menu, showContextMenuForChild finds the containing row and builds a
 * menu info object, through the optional delegate or else the default RecyclerContextMenuInfo. It
 * stores that object and only then lets the framework show the menu, which reads it back through
 * getContextMenuInfo.
 */
package com.selvedex.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.widgets.utils.AccessibilityUtils;

public class ContextRecyclerView extends RecyclerView {
    /**
     * Lets callers supply their own menu info; parentView is the row's item view and targetView is
     * the view the menu is reported for.
     */
    public interface ContextMenuInfoProvider {
        ContextMenuInfo buildContextMenuInfo(View parentView, View targetView, int childPosition, long id);
    }

    /**
     * Menu handlers read these public fields after casting the ContextMenuInfo they receive.
     */
    public static class RecyclerContextMenuInfo implements ContextMenuInfo {
        public int position;
        public long id;
        public View view;

        public RecyclerContextMenuInfo(View targetView, int position, long id) {
            view = targetView;
            this.position = position;
            this.id = id;
        }
    }

    private ContextMenuInfo lastContextMenuInfo = null;
    private ContextMenuInfoProvider contextMenuInfoDelegate = null;

    public ContextRecyclerView(Context context) {
        this(context, null);
    }

    public ContextRecyclerView(
            Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContextRecyclerView(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Default builder used when no delegate is set; being package-private, only subclasses in this
     * package can replace it.
     */
    ContextMenuInfo createContextMenuInfo(View view, int position, long id) {
        return new RecyclerContextMenuInfo(view, position, id);
    }

    public int getChildPosition(View view) {
        return getChildAdapterPosition(view);
    }

    /**
     * Returns whatever the last showContextMenuForChild stored; it stays set between menus and is
     * null before the first one.
     */
    @Override
    protected ContextMenuInfo getContextMenuInfo() {
        return lastContextMenuInfo;
    }

    public void setContextMenuInfoDelegate(ContextMenuInfoProvider contextMenuInfoProvider) {
        contextMenuInfoDelegate = contextMenuInfoProvider;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        ViewHolder viewHolder = findContainingViewHolder(originalView);

        if (viewHolder == null) {
            return super.showContextMenuForChild(originalView);
        }

        // A negative position such as RecyclerView.NO_POSITION skips building info and leaves the
        // stored value as it was; with no adapter the item id falls back to -1.
        int position = getChildPosition(viewHolder.itemView);
        if (position >= 0) {
            long itemId = ((getAdapter() == null) ? -1 : getAdapter().getItemId(position));

            if (contextMenuInfoDelegate != null) {
                // With touch exploration reported on and the row itself holding accessibility
                // focus, the row is passed as the target instead of the inner child view.
                if (AccessibilityUtils.isTouchExplorationEnabled(viewHolder.itemView.getContext())
                        && viewHolder.itemView.isAccessibilityFocused()) {
                    lastContextMenuInfo = contextMenuInfoDelegate.buildContextMenuInfo(
                            viewHolder.itemView, viewHolder.itemView, position, itemId);
                } else {
                    lastContextMenuInfo = contextMenuInfoDelegate.buildContextMenuInfo(viewHolder.itemView,
                            originalView, position, itemId);
                }
            } else {
                lastContextMenuInfo = createContextMenuInfo(viewHolder.itemView, position, itemId);
            }
        }

        // Must run after lastContextMenuInfo is set, because showing the menu reads it back
        // through getContextMenuInfo.
        return super.showContextMenuForChild(originalView);
    }
}
