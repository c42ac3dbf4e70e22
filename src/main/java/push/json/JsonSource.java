package push.json;

import androidx.annotation.NonNull;

import com.urbanairship.json.JsonValue;

/**
 * Simple interface for a class that can be converted into a {@link JsonValue}.
 */
public interface JsonSource {

    /**
     * Returns a JsonValue representation of the object.
     *
     * @return A JsonValue object.
     */
    @NonNull
    JsonValue toJson();

}
