/*
 * Holds a target and a flag object through weak references, so the guard keeps neither of them
 * alive. isValid() is true only while both are still reachable and the flag reports isOn().
 * fixedFlag() supplies a flag with a constant answer.
 */
package com.selvedex.foundation.app.platform;

import java.lang.ref.WeakReference;

public class WeakGuard<T> {
    private WeakReference<base.BaseView> flag;
    private WeakReference<T> target;

    private static class FixedFlag implements base.BaseView {
        private boolean value;

        public FixedFlag(boolean value) {
            this.value = value;
        }

        @Override
        public boolean isOn() {
            return this.value;
        }
    }

    /**
     * The caller must keep the returned flag strongly referenced. The guard holds it only weakly,
     * so an unreferenced fixed flag can be collected, and the guard then reads as invalid.
     */
    public static base.BaseView fixedFlag(boolean value) {
        return new FixedFlag(value);
    }

    public base.BaseView getFlag() {
        WeakReference<base.BaseView> weakReference = this.flag;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public T getTarget() {
        WeakReference<T> weakReference = this.target;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public boolean isFlagSet() {
        return getFlag() != null && getFlag().isOn();
    }

    public boolean isValid() {
        return getTarget() != null && isFlagSet();
    }

    public WeakGuard(T target2, base.BaseView flag2) {
        this.target = new WeakReference<>(target2);
        this.flag = new WeakReference<>(flag2);
    }
}
