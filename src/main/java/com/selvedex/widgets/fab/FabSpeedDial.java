package com.selvedex.widgets.fab;

import android.app.Activity;
import android.view.View;

/**
 * Slides a floating call button (and the container that holds it) in from below and out again.
 */
public class FabSpeedDial {
    private final Activity activity;
    private final View container;
    private final View fab;
    private boolean shown;

    public FabSpeedDial(Activity activity, View container, View fab) {
        this.activity = activity;
        this.container = container;
        this.fab = fab;
    }

    public boolean isShown() {
        return shown;
    }

    /** Hides at once; {@code gone} also takes the container out of the layout. */
    public void hide(boolean gone) {
        fab.animate().cancel();
        fab.setTranslationY(slideDistance());
        container.setVisibility(gone ? View.GONE : View.INVISIBLE);
        shown = false;
    }

    public void show(long duration) {
        shown = true;
        container.setVisibility(View.VISIBLE);
        fab.animate().cancel();
        fab.animate().translationY(0f).setDuration(duration).withEndAction(null).start();
    }

    public void hideAnimated() {
        shown = false;
        fab.animate().cancel();
        fab.animate().translationY(slideDistance()).withEndAction(() -> {
            if (!shown) {
                container.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    private float slideDistance() {
        int height = container.getHeight();
        return height > 0 ? height : activity.getResources().getDisplayMetrics().heightPixels;
    }
}
