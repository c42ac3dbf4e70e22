package fetch;

import android.graphics.Bitmap;

/** An image the chat shows or sends: its decoded bitmap and, when known, the bytes it came from. */
public class CachedImage {

    public enum Format {
        JPEG(Bitmap.CompressFormat.JPEG), PNG(Bitmap.CompressFormat.PNG), GIF(Bitmap.CompressFormat.PNG),
        WEBP(Bitmap.CompressFormat.WEBP);

        private final Bitmap.CompressFormat compressFormat;

        Format(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
        }

        public Bitmap.CompressFormat getCompressFormat() {
            return compressFormat;
        }

        static Format of(byte[] bytes) {
            if (bytes == null || bytes.length < 4) return JPEG;
            if ((bytes[0] & 0xff) == 0x89 && bytes[1] == 'P') return PNG;
            if (bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') return GIF;
            if (bytes[0] == 'R' && bytes[1] == 'I' && bytes.length > 11 && bytes[8] == 'W') return WEBP;
            return JPEG;
        }
    }

    public final Bitmap bitmap;
    public byte[] bytes;
    /** The bitmap, or the bytes when nothing could be decoded; null when the image is empty. */
    public final Object content;
    public final Format format;

    public CachedImage(Bitmap bitmap, byte[] bytes) {
        this.bitmap = bitmap;
        this.bytes = bytes;
        this.content = bitmap != null ? bitmap : bytes;
        this.format = Format.of(bytes);
    }

    public boolean isLoaded() {
        return content != null;
    }

    public boolean isEmpty() {
        return !isLoaded();
    }

    public boolean hasBitmap() {
        return bitmap != null;
    }

    /** The format was read from the bytes the image came with. */
    public boolean hasFormat() {
        return bytes != null;
    }

    public boolean isAnimated() {
        return format == Format.GIF;
    }

    public String getMimeType() {
        return "image/" + format.name().toLowerCase(java.util.Locale.ROOT);
    }
}
