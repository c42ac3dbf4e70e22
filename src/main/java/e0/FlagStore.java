/*
 * Keeps two process-wide flags and wraps Glide. with(context) gives a Loader whose load wraps a
 * Glide request for the URL, together with the verbose flag, in an ImageRequest.
 */
package e0;

import android.content.Context;

import com.bumptech.glide.Glide;

import imageloader.ImageRequest;

/** The chat's image loader: Glide requests for server images, started once by the SDK. */
public final class FlagStore {

    private static boolean initialized;
    private static boolean verbose;

    private FlagStore() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(boolean verboseLogging) {
        verbose = verboseLogging;
        initialized = true;
    }

    public static Loader with(Context context) {
        return new Loader(context);
    }

    public static final class Loader {
        private final Context context;

        Loader(Context context) {
            this.context = context;
        }

        public ImageRequest load(String url) {
            // load does not check initialized. It reads verbose as it stands at call time, which
            // stays false until initialize runs.
            return new ImageRequest(Glide.with(context).load(url), verbose);
        }
    }
}
