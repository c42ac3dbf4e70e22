/*
 * Wraps a Glide RequestBuilder so callers chain options and then load into an ImageView. Each
 * option method replaces the held builder with the one Glide returns and hands back this wrapper,
 * so options apply in call order and into uses whatever was set last.
 */
package imageloader;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** One image load of the chat, set up step by step and then shown in a view. */
public class ImageRequest {

    private RequestBuilder<Drawable> request;
    private final boolean verbose;

    public ImageRequest(RequestBuilder<Drawable> request, boolean verbose) {
        this.request = request;
        this.verbose = verbose;
    }

    /** A quarter-size copy shows first, then the image. */
    public ImageRequest asThumbnail() {
        // The clone carries the options set so far; at 0.25 a 400×400 target gets a 100×100
        // thumbnail, and options added later do not reach it.
        request = request.thumbnail(request.clone().sizeMultiplier(0.25f));
        return this;
    }

    public ImageRequest asFullSize() {
        // A multiplier of 1 loads at the full target size.
        request = request.sizeMultiplier(1f);
        return this;
    }

    public ImageRequest override(int width, int height) {
        request = request.override(width, height);
        return this;
    }

    public ImageRequest diskCacheStrategy(DiskCacheStrategy strategy) {
        request = request.diskCacheStrategy(strategy);
        return this;
    }

    public ImageRequest placeholder(int resId) {
        request = request.placeholder(resId);
        return this;
    }

    public ImageRequest centerCrop() {
        request = request.centerCrop();
        return this;
    }

    public void into(ImageView view) {
        if (verbose) Log.d("ImageRequest", "load into " + view);
        request.into(view);
    }
}
