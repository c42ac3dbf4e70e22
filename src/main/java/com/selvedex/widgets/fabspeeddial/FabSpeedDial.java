/*
 * Wraps one floating action button created in code and decides on each tap between a plain click
 * listener and a popup menu built from a menu resource. A click listener, when set, takes
 * precedence. Otherwise the menu resource is inflated, offered to the MenuListener to change or
 * veto, and its visible items are copied into a PopupMenu anchored on the button. The open popup
 * stays in a field until dismissed, so closeMenu acts only while one is showing. Item clicks and
 * the dismissal go back to the same MenuListener.
 */
package com.selvedex.widgets.fabspeeddial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenu;

/**
 * A floating action button that either runs its click listener or opens its menu of actions.
 */
@SuppressLint("RestrictedApi")
public class FabSpeedDial extends FrameLayout {

    public interface MenuListener {
        boolean onPrepareMenu(NavigationMenu menu);

        boolean onMenuItemSelected(MenuItem item);

        void onMenuClosed();
    }

    private final FloatingActionButton fab;
    private int menuId;
    @Nullable
    private MenuListener menuListener;
    @Nullable
    private OnClickListener fabClickListener;
    @Nullable
    private PopupMenu popup;

    public FabSpeedDial(Context context) {
        this(context, null);
    }

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        fab = new FloatingActionButton(context);
        addView(fab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The button's shape is the layout's android:src, when it names one.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
        fab.setImageDrawable(a.getDrawable(0));
        a.recycle();
        // Every tap goes through onFabClick, so the listener from setOnFabClickListener is held in
        // a field rather than set on the button.
        fab.setOnClickListener(this::onFabClick);
    }

    public FloatingActionButton getFab() {
        return fab;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setActionMenuListener(@Nullable MenuListener listener) {
        menuListener = listener;
    }

    public void setOnFabClickListener(@Nullable OnClickListener listener) {
        fabClickListener = listener;
    }

    public void setImageDrawable(Drawable drawable) {
        fab.setImageDrawable(drawable);
    }

    @Override
    public void setContentDescription(CharSequence description) {
        super.setContentDescription(description);
        // Also copied to the inner button, since that button is the view that receives the taps.
        fab.setContentDescription(description);
    }

    public void closeMenu() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    private void onFabClick(View view) {
        if (fabClickListener != null) {
            fabClickListener.onClick(view);
            return;
        }
        // Zero means no menu resource was set, so a tap with neither a listener nor a menu does
        // nothing.
        if (menuId == 0) {
            return;
        }
        NavigationMenu menu = new NavigationMenu(getContext());
        new MenuInflater(getContext()).inflate(menuId, menu);
        // If onPrepareMenu returns false, no popup is shown; with no MenuListener the menu shows
        // unchanged.
        if (menuListener != null && !menuListener.onPrepareMenu(menu)) {
            return;
        }
        popup = new PopupMenu(getContext(), fab);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Only visible items are copied, and each copy carries just its group, id, order,
            // title and icon.
            if (item.isVisible()) {
                popup.getMenu().add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle()).setIcon(item.getIcon());
            }
        }
        // Without a MenuListener an item click returns false and stays unhandled.
        popup.setOnMenuItemClickListener(item -> menuListener != null && menuListener.onMenuItemSelected(item));
        popup.setOnDismissListener(menuPopup -> {
            // Cleared so that closeMenu after a dismissal has nothing to dismiss and the next tap
            // builds a new popup.
            popup = null;
            if (menuListener != null) {
                menuListener.onMenuClosed();
            }
        });
        popup.show();
    }
}
