package app.core;

import app.downloaderapi.DataStore;

import java.io.Serializable;

/**
 * Adapter that exposes a KeyValueStore as a DataStore.
 */
public class KeyValueStoreAdapter implements DataStore {

    private final KeyValueStore store;

    /**
     * Public constructor.
     *
     * @param store KeyValueStore instance to adapt.
     */
    public KeyValueStoreAdapter(KeyValueStore store) {
        this.store = store;
    }

    /**
     * Function to store an object.
     *
     * @param key The identifier for the value.
     * @param value The value that needs to be stored.
     * @return boolean indicating success (this is always true).
     */
    @Override
    public boolean put(String key, Serializable value) {
        this.store.put(key, value);
        // Always returns true. A failure inside store.put can show up only as an exception.
        return true;
    }

    /**
     * Function to retrieve a stored object.
     *
     * @param key The identifier for the value.
     * @return Object for the key.
     */
    @Override
    public Object get(String key) {
        // Returns null when the key is absent, as the KeyValueStore contract states.
        return this.store.getObject(key);
    }
}
