package app.downloaderapi;

import java.io.Serializable;

/**
 * Stores serializable values under string keys for the downloader.
 */
public interface DataStore {
    /**
     * @return whether the value was stored
     */
    boolean put(String key, Serializable value);

    /**
     * @return the value stored under key, or null when there is none
     */
    Object get(String key);
}
