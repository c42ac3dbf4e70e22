package app.core;

import java.io.Serializable;

/**
 * KeyValueStorage interface.
 */
public interface KeyValueStore {
    /**
     * Removes every stored entry. Afterwards the typed getters return their defaultValue, and
     * getObject returns null, since no key exists any more.
     */
    void clear();

    /**
     * helper to persist serializable objects.
     *
     * @param key   the key to persist
     * @param value the value to persist
     */
    void put(String key, Serializable value);

    /**
     * persist a string
     *
     * @param key   the key to persist
     * @param value the value to persist
     */
    void putString(String key, String value);

    /**
     * get synchronously serialized objects.
     *
     * @param key String: The key used to get the value.
     * @return The serialized value in the storage or null if the key does not exist
     */
    Object getObject(String key);

    /**
     * get synchronously persisted string
     *
     * @param key          the persistence key
     * @param defaultValue a default value to fall back to
     * @return the persisted value from key if present else the default value
     */
    String getString(String key, String defaultValue);

    /**
     * get a persisted secure string value
     *
     * @param key the persistence key
     * @return the stored value
     */
    String getSecureString(String key);

    /**
     * persist a boolean
     *
     * @param key   the persistence key
     * @param value the value to persist
     */
    void putBoolean(String key, Boolean value);

    /**
     * persist a float
     *
     * @param key   the persistence key
     * @param value the value to persist
     */
    void putFloat(String key, Float value);

    /**
     * persist an integer
     *
     * @param key   the persistence key
     * @param value the value to persist
     */
    void putInteger(String key, Integer value);

    /**
     * get persisted boolean value
     *
     * @param key          the persistence key
     * @param defaultValue a default value to fall back to
     * @return the persisted value from key if present else the default value
     */
    Boolean getBoolean(String key, Boolean defaultValue);

    /**
     * get persisted float value
     *
     * @param key          the persistence key
     * @param defaultValue a default value to fall back to
     * @return the persisted value from key if present else the default value
     */
    Float getFloat(String key, Float defaultValue);

    /**
     * get persisted integer value
     *
     * @param key          the persistence key
     * @param defaultValue a default value to fall back to
     * @return the persisted value from key if present else the default value
     */
    Integer getInteger(String key, Integer defaultValue);
}
