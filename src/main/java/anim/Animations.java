package anim;

import android.view.View;

/** The chat's small view animations: the attachment menu slides, the send button swaps its look. */
public final class Animations {

    private static final long DURATION_MS = 200;

    private Animations() {
    }

    /** Opens: the view slides up to its place (translation 0). */
    public static void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        view.animate().translationY(0).setDuration(DURATION_MS).start();
    }

    /** Closes: the view slides down out of sight by its height. */
    public static void slideDown(View view) {
        view.animate().translationY(view.getHeight()).setDuration(DURATION_MS).start();
    }

    /** Fades the view out, runs the change, and fades it back in. */
    public static void animateChange(final View view, final Runnable change) {
        view.animate().alpha(0f).setDuration(DURATION_MS / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                change.run();
                view.animate().alpha(1f).setDuration(DURATION_MS / 2).start();
            }
        }).start();
    }
}
