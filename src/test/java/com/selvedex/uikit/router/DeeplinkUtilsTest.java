package com.selvedex.uikit.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under the framework's plain Application rather than the app's own class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeeplinkUtilsTest {
    @Test
    public void deeplinkPathKeepsTheHostOfAppLinksOnly() {
        assertEquals("/chat/123", DeeplinkUtilsKt.getDeeplinkPath(Uri.parse("rcapp://chat/123")));
        assertEquals("/meetings", DeeplinkUtilsKt.getDeeplinkPath(Uri.parse("https://example.com/meetings")));
        // A web link with no path still yields the root "/".
        assertEquals("/", DeeplinkUtilsKt.getDeeplinkPath(Uri.parse("https://example.com")));
    }

    @Test
    public void wildcardParts() {
        assertEquals("/chat", DeeplinkUtilsKt.normalizePath("chat"));
        assertTrue(DeeplinkUtilsKt.isWildcardPath("/chat/*"));
        assertTrue(DeeplinkUtilsKt.isWildcardPath("/chat/#"));
        assertFalse(DeeplinkUtilsKt.isWildcardPath(null));
    }
}
