package app.drawable;

import android.graphics.drawable.Drawable;

import java.util.Objects;

import resource.ResourceProvider;

public abstract class DrawableWrapper<T extends Drawable> implements ResourceProvider<T> {
    protected final T drawable;

    public DrawableWrapper(T drawable) {
        Objects.requireNonNull(drawable, "Drawable must not be null!");
        this.drawable = drawable;
    }

    @Override
    public final T get() {
        // Returns a new instance built from the wrapped drawable's constant state, never the
        // wrapped drawable itself.
        return (T) drawable.getConstantState().newDrawable();
    }
}
