/*
 * Holds a key string and value string, assigned once by the constructor.
 */
package app.model;

public class KeyValuePair {

    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
