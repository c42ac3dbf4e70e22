// Stand-in for the Giphy search client (giphyapi.GiphySearchTask, not served): one GET of the Giphy JSON API's search or trending list on a thread, its result handed to onResult on the main thread unless cancelled.
package giphyapi;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import giphy.GiphyResponse;
import giphy.GiphyResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class GiphySearchTask {
    /** The API's address and key: settings, so that a run can point them elsewhere. */
    public static String baseUrl = System.getProperty("giphy.url", "https://api.giphy.com/v1/gifs/");
    public static String apiKey = System.getProperty("giphy.key", "");

    private volatile boolean cancelled;
    private String query;

    public abstract void onResult(GiphyResult result);

    public String getQuery() {
        return query;
    }

    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
    }

    public static void search(String query, int limit, String rating, GiphySearchTask task) {
        task.start(query, "search?q=" + Uri.encode(query) + "&", limit, rating);
    }

    public static void loadTrending(int limit, String rating, GiphySearchTask task) {
        task.start("", "trending?", limit, rating);
    }

    private void start(String query, String path, int limit, String rating) {
        this.query = query;
        String url = baseUrl + path + "api_key=" + Uri.encode(apiKey) + "&limit=" + limit
                + (rating == null ? "" : "&rating=" + Uri.encode(rating));
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            GiphyResponse response;
            try {
                response = GiphyResponse.parse(get(url));
            } catch (Exception e) {
                response = null;
            }
            GiphyResult result = new GiphyResult(response);
            main.post(() -> {
                if (!cancelled) {
                    onResult(result);
                }
            });
        }).start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
