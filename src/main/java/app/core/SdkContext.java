package app.core;

import app.analytics.Analytics;
import app.analytics.Config;
import app.common.SessionManager;
import app.crash.CrashReporter;
import app.downloads.DownloadApi;
import app.events.EventQueue;
import app.events.Uploader;
import com.selvedex.uikit.utils.Logger2;
import app.metrics.Metrics;
import app.network.NetworkManager;
import app.services.ImageLoader;
import app.services.PushService;
import app.services.Settings2;
import app.tracking.Tracker;

/**
 * Defines the platform functionality that the SDK depends on, such as storage,
 * as well as access to package modules such as the metrics and the network manager.
 */
public interface SdkContext {
    /**
     * @return boolean: true if debug logs are desired
     */
    boolean isDebug();

    /**
     * @return the metrics
     */
    Metrics getMetrics();

    /**
     * @return the analytics
     */
    Analytics getAnalytics();

    /**
     * @return the network manager
     */
    NetworkManager getNetworkManager();

    /**
     * @return a key value storage
     */
    KeyValueStore getKeyValueStore();

    /**
     * @return the logger
     */
    Logger2 getLogger();

    /**
     * @return the config
     */
    Config getConfig();

    /**
     * @return device information
     */
    DeviceInfo getDeviceInfo();

    /**
     * @return the push service
     */
    PushService getPushService();

    /**
     * @return the serializer
     */
    Serializer getSerializer();

    /**
     * @return the session manager
     */
    SessionManager getSessionManager();

    /**
     * @return image loader
     */
    ImageLoader getImageLoader();

    /**
     * @param key          the key used to retrieve the value.
     * @param defaultValue fallback value if the key is absent
     * @return String: The object stored in preferences.
     */
    String getPreference(String key, String defaultValue);

    /**
     * @return the api key for this package
     */
    String getApiKey();

    /**
     * @return the domain of this package
     */
    String getDomain();

    /**
     * @return the version code of this package
     */
    int getVersionCode();

    /**
     * @return whether the SDK is enabled or not
     */
    boolean isEnabled();

    /**
     * @return the crash reporter
     */
    CrashReporter getCrashReporter();

    /**
     * @return the download manager
     */
    DownloadApi getDownloadManager();

    /**
     * @param domain sets the domain
     */
    void setDomain(String domain);

    /**
     * Returns the current user's identifier.
     */
    String getUserId();

    /**
     * Returns the settings.
     */
    Settings2 getSettings();

    /**
     * @return the tracker
     */
    Tracker getTracker();

    /**
     * @return the event queue
     */
    EventQueue getEventQueue();

    /**
     * @return the uploader
     */
    Uploader getUploader();

    /**
     * Records an event with its time in seconds, a name, a level and a namespace. auxDataJson
     * carries any extra data as a string.
     */
    void logEvent(Long timeSeconds, String eventName, int level, String namespace, String auxDataJson);
}
