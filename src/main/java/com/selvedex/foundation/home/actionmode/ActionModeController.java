/*
 * Shows a contextual action mode in place of a toolbar by wrapping the caller's
 * ActionMode.Callback. On a successful create, the wrapper pins the toolbar's scroll, switches the
 * status bar style, hides the content view and toolbar, stores the mode and registers with the
 * activity when it is an ActionModeManager. On destroy it undoes each step and unregisters. The
 * stored mode is the shared state: the public helpers do nothing while it is null. startActionMode
 * then relabels the close button and recolors the overflow icon once the mode bar exists.
 */
package com.selvedex.foundation.home.actionmode;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.appsflyer.R;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.google.android.material.appbar.AppBarLayout;

import drawable.DrawableUtils;

public class ActionModeController implements ActionModeCloseListener {

    @NonNull
    private final Toolbar toolbar;
    private final View contentView;
    private final Window window;
    /**
     * Non-null only between an accepted onCreateActionMode and onDestroyActionMode;
     * isActionModeActive, invalidateActionMode, setSelectedCount and onClose all depend on it.
     */
    private ActionMode actionMode;
    private AbstractBaseActivity activity;

    public ActionModeController(@NonNull Toolbar toolbar, View contentView, AbstractBaseActivity activity) {
        this.toolbar = toolbar;
        this.contentView = contentView;
        this.window = activity.getWindow();
        this.activity = activity;
    }

    private void hideContentView() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    private void showContentView() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the light-status-bar flag so status icons draw light, and sets colorNeutralB05; this
     * runs when an action mode starts.
     */
    private void restoreStatusBarStyle() {
        View decorView = window.getDecorView();
        int uiFlag = decorView.getSystemUiVisibility();
        uiFlag = uiFlag & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.getDecorView().setSystemUiVisibility(uiFlag);
        window.setStatusBarColor(ContextCompat.getColor(window.getContext(), com.attofficeathand.android.R.color.colorNeutralB05));
    }

    /**
     * Sets the light-status-bar flag so status icons draw dark, and sets colorNeutralB02; this
     * runs when the action mode ends.
     */
    private void applyActionModeStatusBar() {
        int uiFlag = window.getDecorView().getSystemUiVisibility();
        uiFlag = uiFlag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(uiFlag);
        window.setStatusBarColor(ContextCompat.getColor(window.getContext(), com.attofficeathand.android.R.color.colorNeutralB02));
    }

    private class ActionModeCallbackWrapper implements android.view.ActionMode.Callback {

        private ActionMode.Callback wrappedCallback;
        /**
         * -1 marks that no flags were saved, so onDestroyActionMode restores them only when they
         * were actually read.
         */
        private int savedScrollFlags = -1;

        ActionModeCallbackWrapper(final ActionMode.Callback callback) {
            wrappedCallback = callback;
        }

        @Override
        public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
            if (toolbar.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
                AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                savedScrollFlags = layoutParams.getScrollFlags();
                // Scroll flags of 0 keep the toolbar from scrolling with content in the
                // AppBarLayout while the mode is shown.
                layoutParams.setScrollFlags(0);
            }
            // The UI is swapped and the mode stored only when the wrapped callback accepts it;
            // returning false tells the platform not to start the mode.
            if (wrappedCallback != null && wrappedCallback.onCreateActionMode(mode, menu)) {
                restoreStatusBarStyle();
                hideContentView();
                // INVISIBLE, unlike GONE, keeps the toolbar's space in the layout, so views below
                // do not shift.
                toolbar.setVisibility(View.INVISIBLE);
                actionMode = mode;
                // Registering lets the activity reach this controller through onClose, for example
                // to end the mode.
                if (activity instanceof ActionModeManager) {
                    ((ActionModeManager) activity).addListener(ActionModeController.this);
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
            return wrappedCallback != null && wrappedCallback.onPrepareActionMode(mode, menu);
        }

        @Override
        public void onDestroyActionMode(android.view.ActionMode mode) {
            if (savedScrollFlags >= 0 && toolbar.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
                ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(savedScrollFlags);
            }

            // Cleared before the wrapped callback runs, so isActionModeActive already reports
            // false inside it.
            actionMode = null;
            toolbar.setVisibility(View.VISIBLE);
            applyActionModeStatusBar();
            showContentView();
            if (wrappedCallback != null) {
                wrappedCallback.onDestroyActionMode(mode);
            }

            if (activity instanceof ActionModeManager) {
                ((ActionModeManager) activity).removeListener(ActionModeController.this);
            }
        }

        @Override
        public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
            boolean consumed = wrappedCallback != null && wrappedCallback.onActionItemClicked(mode, item);
            if (consumed) {
                // Any item the wrapped callback handles ends the mode, which in turn runs
                // onDestroyActionMode.
                mode.finish();
            }
            return consumed;
        }

    }

    private void setCloseButtonDescription() {
        // A self-defined toolbar may lack this close button, hence the null check before setting
        // its spoken description.
        View toolbarCloseButton = activity.findViewById(R.id.action_mode_close_button);
        if (toolbarCloseButton
                //This could be null when using a self-defined toolbar.
                != null) {
            toolbarCloseButton.setContentDescription(activity.getString(com.attofficeathand.android.R.string.accessibility_back));
        }
    }

    /**
     * Applies correct color to Action bar overflow.
     */
    private void applyOverflowIcon() {
        final ActionBarContextView actionBarContextView = (ActionBarContextView) activity.findViewById(R.id.action_mode_bar);
        // Only the first ActionMenuView child of the mode bar gets the font icon as its overflow;
        // the loop stops there.
        for (int i = 0; i < actionBarContextView.getChildCount(); i++) {
            final View v = actionBarContextView.getChildAt(i);
            if (v instanceof ActionMenuView) {
                ((ActionMenuView) v).setOverflowIcon(DrawableUtils.createFontIconDrawable(activity,
                        com.attofficeathand.android.R.string.icon_more_action,
                        com.attofficeathand.android.R.dimen.font_icon_x_medium_size,
                        com.attofficeathand.android.R.color.colorNeutralF01));
                break;
            }
        }
    }

    @Override
    public void onClose() {
        if (actionMode != null) {
            // Finishing triggers onDestroyActionMode, which restores the toolbar, status bar and
            // content and unregisters this listener.
            actionMode.finish();
        }
    }

    public void invalidateActionMode() {
        if (!isActionModeActive()) {
            return;
        }
        actionMode.invalidate();
    }

    /**
     * @return {@code true} if the ActionMode is activated.
     */
    public boolean isActionModeActive() {
        return actionMode != null;
    }

    /**
     * Displays checked items count.
     *
     * @param count number of selected items.
     */
    public void setSelectedCount(int count) {
        if (!isActionModeActive()) {
            return;
        }
        // The count fills the format argument of the number_selected string, which becomes the
        // mode's title.
        String text = String.format(toolbar.getContext().getString(com.attofficeathand.android.R.string.number_selected), count);
        actionMode.setTitle(text);
    }

    /**
     * Start the Action Mode with the given callback.
     */
    public void startActionMode(@NonNull ActionMode.Callback callback) {
        // The close button and overflow icon are looked up after the mode starts, so the views
        // inside the mode bar are there to find.
        toolbar.startActionMode(new ActionModeCallbackWrapper(callback));
        setCloseButtonDescription();
        applyOverflowIcon();
    }
}
