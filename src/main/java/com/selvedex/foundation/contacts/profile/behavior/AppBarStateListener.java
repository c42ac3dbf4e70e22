package com.selvedex.foundation.contacts.profile.behavior;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Listener to know the current offset state of AppBarLayout. It can be IDLE, EXPANDED, or COLLAPSED.
 */
public class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Enumerate the state of AppBarLayout
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starting as IDLE makes the first callback at offset 0 or at the full range fire
     * onStateChanged.
     */
    private State state = State.IDLE; // The initial state of AppBarLayout is IDLE.

    public State getState() {
        return state;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (offset == 0) { // offset = 0, the AppBarLayout is expanded, state is EXPANDED

            if (state != State.EXPANDED) {
                // onStateChanged runs before state is updated, so getState() inside it still
                // returns the previous state.
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) { // offset reaches the total scroll range, the AppBarLayout is collapsed
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            // offset is between 0 and the total scroll range, the AppBarLayout is in between
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    /**
     * Called when the AppBarLayout changes to the IDLE, EXPANDED or COLLAPSED state given by the state argument.
     *
     * @param state new State
     */
    public void onStateChanged(AppBarLayout appBarLayout, State state) {
    }
}
