package common;

import android.graphics.Typeface;
import android.os.Binder;

/** Carries a typeface to another activity of the process inside a Bundle (as a binder extra). */
public class TypefaceHolder extends Binder {

    private final Typeface typeface;

    public TypefaceHolder(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
