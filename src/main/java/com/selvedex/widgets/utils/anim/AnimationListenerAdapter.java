package com.selvedex.widgets.utils.anim;

import android.view.animation.Animation;

/** An animation listener that does nothing; subclasses override the callbacks they need. */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
