/*
 * Glide Resource base that holds one non-null drawable and returns a fresh drawable instance built
 * from its constant state on every get call.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

public abstract class DrawableWrapper<T extends Drawable> implements Resource<T> {
    protected final T drawable;

    public DrawableWrapper(T drawable) {
        Objects.requireNonNull(drawable, "Drawable must not be null!");
        this.drawable = drawable;
    }

    @Override
    public final T get() {
        return (T) drawable.getConstantState().newDrawable();
    }
}
