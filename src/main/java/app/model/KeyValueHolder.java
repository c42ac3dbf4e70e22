/*
 * Holds a key string and a value string, both fixed once constructed.
 */
package app.model;

public class KeyValueHolder {

    public final String key;
    public final String value;

    public KeyValueHolder(final String key, final String value, String pkey, String pvalue) {
        this.key = key;
        this.value = value;
    }

}
