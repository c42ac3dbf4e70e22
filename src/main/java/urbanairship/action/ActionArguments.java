/*
 * Holds the situation code, value and metadata passed to an action. The constructor replaces a
 * null value or a null metadata bundle, so the getters never return null.
 */
package urbanairship.action;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.urbanairship.actions.ActionValue;

/**
 * Simple container for Action.
 */
public final class ActionArguments {
    @NonNull
    private final ActionValue value;
    private final int situation;
    @NonNull
    private final Bundle metadata;

    public ActionArguments(int situation, @Nullable ActionValue value, @Nullable Bundle metadata) {
        this.situation = situation;
        this.value = value == null ? new ActionValue() : value;
        // Copying the caller's Bundle keeps later puts or removes on that bundle from reaching
        // these arguments.
        this.metadata = metadata == null ? new Bundle() : new Bundle(metadata);
    }

    @NonNull
    public Bundle getMetadata() {
        // Returns the held Bundle itself, so changes made to it stay in this object.
        return this.metadata;
    }

    public int getSituation() {
        return this.situation;
    }

    @NonNull
    public ActionValue getValue() {
        return this.value;
    }

    @Override
    @NonNull
    public String toString() {
        return "ActionArguments { " + "situation: " + this.situation + ", value: " + this.value + ", metadata: " + this.metadata + " }";
    }
}
