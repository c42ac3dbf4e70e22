package app.core;

import android.content.Context;
import android.os.Environment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.common.NamedThreadFactory;
import app.downloader.DownloadRequest;
import app.downloader.Downloader;
import app.downloaderapi.DownloadCallback;
import app.downloaderapi.ProgressCallback;
import app.downloads.DownloadApi;
import app.downloads.DownloadApi.StorageLocation;
import app.downloads.DownloadListener;

/**
 * A facade for the downloader.
 * This ensures the safe threading of download requests.
 */
public class DownloadManager implements DownloadApi {

    // ExecutorService params
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    private final Downloader downloader;
    private Context context;

    // Listeners Map. This is used to map (and remove) a listener from a given download key.
    private Map<String, Set<DownloadListener>> listenersByKey;

    /**
     * Public constructor.
     *
     * @param context App context.
     * @param store Used to store and retrieve data.
     */
    public DownloadManager(Context context, KeyValueStore store) {
        this.context = context;
        this.listenersByKey = new HashMap<>();

        // The adapter lets the Downloader read and write through the given KeyValueStore.
        KeyValueStoreAdapter storeAdapter = new KeyValueStoreAdapter(store);
        // Unbounded queue in front of a fixed pool of five download threads.
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        // Core and maximum size are both 5 and the queue is unbounded, so extra downloads wait in
        // the queue and never add threads. The 1-second keep-alive only affects threads above the
        // core size.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(5, // Should be the same number as the fixed threadpool size
                5,
                1,
                keepAliveUnit,
                workQueue,
                new NamedThreadFactory("sp-dwnld"));
        
        // The downloader receives this executor and runs its downloads on it.
        downloader = new Downloader(context, storeAdapter, executor);
    }

    /**
     * helper method for adding a listener for a given download key
     *
     * @param key The identifier for the download.
     * @param listener The DownloadListener.
     */
    private synchronized void addListener(String key, DownloadListener listener) {
        if (listener == null) return;

        // Using a Set means the same listener added twice for one key is notified only once.
        Set<DownloadListener> listeners = listenersByKey.get(key);
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(listener);
        // This put is needed for a newly created set. For an existing set it stores the same
        // instance again.
        listenersByKey.put(key, listeners);
    }

    /**
     * Helper method to get listeners for a given download key.
     *
     * @param key The identifier for the download.
     * @return Set of registered listeners for this download.
     */
    private synchronized Set<DownloadListener> getListeners(String key) {
        Set<DownloadListener> listeners = listenersByKey.get(key);
        if (listeners == null) {
            // Callers get a fresh empty set, so they can loop without a null check.
            return new HashSet<>();
        }
        // We create a copy of the listeners set to allow manipulation of the listeners from a different
        // thread while maintaining our loop iterator.
        return new HashSet<>(listeners);
    }

    /**
     * Helper method to get the location where we download the file by default.
     *
     * @return The external downloads directory, or null if the storage permission is missing.
     */
    private String getDownloadDirectory() {
        String downloadDir = null;

        // downloadDir stays null unless this check passes, and download() treats null as no
        // external storage.
        if (com.helpshift.util.b_2.b(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            downloadDir = Environment.DIRECTORY_DOWNLOADS;
        }

        return downloadDir;
    }

    /**
     * helper method that notifies registered listeners with failure
     *
     * @param key The identifier for the download.
     */
    private void notifyFailure(String key) {
        // We use the function here to get a copy of the listeners
        for (DownloadListener listener : getListeners(key)) {
            // Completion is terminal. All listeners for the key are removed after this loop, so a
            // later download with the same key starts with an empty set.
            listener.onFailure(key);
        }
        // Clear listeners
        removeListeners(key);
    }

    /**
     * Helper method to notify listeners with success
     *
     * @param key The identifier for the download.
     * @param filePath The file path of the saved file.
     */
    private void notifySuccess(String key, String filePath) {
        // We use the function here to get a copy of the listeners
        for (DownloadListener listener : getListeners(key)) {
            listener.onSuccess(key, filePath);
        }
        // Clear listeners
        removeListeners(key);
    }

    /**
     * Helper method to notify listeners with progress
     *
     * @param key The identifier for the download.
     * @param progress The progress in percentage.
     */
    private void notifyProgress(String key, int progress) {
        // We use the function here to get a copy of the listeners
        for (DownloadListener listener : getListeners(key)) {
            // Progress keeps the listeners registered, because only success or failure ends a
            // download.
            listener.onProgress(key, progress);
        }
    }

    /**
     * Helper method to remove listeners for a given download key.
     *
     * @param key The identifier for the download.
     */
    private synchronized void removeListeners(String key) {
        // This removes every listener for the key at once.
        listenersByKey.remove(key);
    }

    /**
     * Creates a download request and downloads the file for a given download key at given location.
     * If downloading to external or internal storage is requested but the permission is not present,
     * the file will be downloaded to internal storage.
     * The DownloadListener instance passed to this method dereferenced after the download completes
     * and, hence, should not be re-used.
     *
     * @param key The identifier for the download.
     * @param storageLocation Where the file may be stored.
     * @param listener The DownloadListener that will be notified of the download progress.
     */
    @Override
    public void download(final String key, final StorageLocation storageLocation, final DownloadListener listener) {
        // The listener is registered before the storage checks so it is in place when the
        // downloader starts reporting progress. A null listener is ignored.
        addListener(key, listener);

        String downloadDir = getDownloadDirectory();

        boolean useAppInternalStorage;
        // storageLocation must not be null, because switching on a null enum throws
        // NullPointerException.
        switch (storageLocation) {
            case INTERNAL_ONLY:
                useAppInternalStorage = true;
                // INTERNAL_ONLY drops the external directory even when the permission check
                // passed.
                downloadDir = null;
                break;

            case EXTERNAL_ONLY:
                if (downloadDir == null) { // Since we don't have storage permission, notify failure
                    // This is reported straight to the caller's listener, not through
                    // notifyFailure, and no download is started for this key.
                    listener.onFailure(key);
                    return;
                }
                useAppInternalStorage = false;
                break;

            case EXTERNAL_OR_INTERNAL:
                // With no permission the download falls back to internal storage instead of
                // failing as EXTERNAL_ONLY does.
                if (downloadDir == null) {
                    // Use internal storage only if storage permission is not granted
                    useAppInternalStorage = true;
                } else {
                    useAppInternalStorage = false;
                }
                break;

            default:
                // This is reached only by constants not listed above, and it uses external storage
                // with whatever downloadDir holds, which may be null.
                useAppInternalStorage = false;
                break;
        }

        DownloadRequest request = new DownloadRequest.Builder()
                .setUseCache(true)
                .setWriteToFile(true)
                .setUseInternalStorage(useAppInternalStorage)
                .setExternalDirectory(downloadDir)
                .build();

        // The callbacks route by the id the downloader passes back, so it must match the key used
        // in addListener for listeners to be found.
        downloader.startDownload(key, request, new DownloadCallback() {
            @Override
            public void onComplete(boolean success, String id, Object value) {
                // filePath is passed to listeners only when success is true.
                String filePath = value.toString();
                if (success) {
                    notifySuccess(id, filePath);
                } else {
                    notifyFailure(id);
                }
            }
        }, new ProgressCallback() {
            @Override
            public void onProgress(String id, int progress) {
                notifyProgress(id, progress);
            }
        });
    }
}
