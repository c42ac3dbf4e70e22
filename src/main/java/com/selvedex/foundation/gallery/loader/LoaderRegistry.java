package com.selvedex.foundation.gallery.loader;

import androidx.collection.ArrayMap;

/**
 * Holds MediaSource instances by id so that they can be handed from one screen to another.
 */
public class LoaderRegistry {
    private final ArrayMap<String, MediaSource> loaders = new ArrayMap<>();

    public static LoaderRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Returns the source for the id and drops every other registered source.
    public MediaSource takeLoader(String id) {
        // At most one entry survives this call. An unknown id empties the registry and returns
        // null.
        MediaSource loader = loaders.get(id);
        loaders.clear();
        if (loader != null) {
            loaders.put(id, loader);
        }
        return loader;
    }

    public void putLoader(String subSystem, MediaSource loader) {
        loaders.put(subSystem, loader);
    }

    private LoaderRegistry() {
    }

    /**
     * The holder class defers creating the singleton until the first getInstance call and relies
     * on class initialisation for a single instance.
     */
    private static class InstanceHolder {
        private static LoaderRegistry INSTANCE = new LoaderRegistry();
    }
}
