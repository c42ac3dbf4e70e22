// Stand-in for LaunchDarkly's LDClient (com.launchdarkly:launchdarkly-android-client-sdk, not served): no flag service here, so it holds no flags and every variation is its default.
package com.launchdarkly.sdk.android;

import android.app.Application;
import com.launchdarkly.sdk.LDUser;
import com.launchdarkly.sdk.LDValue;
import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public class LDClient implements Closeable {
    /**
     * Nothing fills this map, so every variation returns its default and allFlags is empty, unlike
     * the SDK, which fetches flags.
     */
    private final Map<String, Object> flags = new HashMap<>();
    private final CopyOnWriteArrayList<LDAllFlagsListener> listeners = new CopyOnWriteArrayList<>();
    private LDUser user;
    private boolean online = true;

    private LDClient(LDUser user) {
        this.user = user;
    }

    public static Future<LDClient> init(Application application, LDConfig config, LDUser user) {
        // Completes at once; the SDK's future waits for the first flags.
        return CompletableFuture.completedFuture(new LDClient(user));
    }

    public Future<Void> identify(LDUser user) {
        this.user = user;
        return CompletableFuture.completedFuture(null);
    }

    public Map<String, ?> allFlags() {
        return new HashMap<>(flags);
    }

    public boolean boolVariation(String key, boolean defaultValue) {
        Object v = flags.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public int intVariation(String key, int defaultValue) {
        Object v = flags.get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public LDValue jsonValueVariation(String key, LDValue defaultValue) {
        Object v = flags.get(key);
        return v instanceof LDValue ? (LDValue) v : defaultValue;
    }

    public String stringVariation(String key, String defaultValue) {
        Object v = flags.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public void setOnline() { online = true; }
    public void setOffline() { online = false; }
    public void registerAllFlagsListener(LDAllFlagsListener listener) { listeners.add(listener); }
    public void unregisterAllFlagsListener(LDAllFlagsListener listener) { listeners.remove(listener); }
    public void flush() { }

    @Override
    public void close() {
        listeners.clear();
    }
}
