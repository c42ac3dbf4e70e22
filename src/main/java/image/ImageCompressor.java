package image;

import android.graphics.Bitmap;

import fetch.CachedImage;

import java.io.ByteArrayOutputStream;

/** Replaces an image's bytes with its bitmap compressed in the given format. */
public final class ImageCompressor {

    private ImageCompressor() {
    }

    public static void compress(CachedImage image, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.bitmap.compress(format, quality, out);
        image.bytes = out.toByteArray();
    }
}
