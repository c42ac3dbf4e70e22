package app.animation;

import android.net.Uri;

import cachekey.UriCacheKey;

public class AnimationCacheKey implements UriCacheKey {
    private final String uriString;

    public AnimationCacheKey(final int id) {
        this.uriString = "anim://" + id;
    }

    @Override
    public String getUriString() {
        return uriString;
    }

    @Override
    public boolean containsUri(Uri uri) {
        return uri.toString().startsWith(uriString);
    }

    @Override
    public boolean isDebugKey() {
        return false;
    }
}
