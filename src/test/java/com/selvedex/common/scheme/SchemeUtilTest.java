/*
 * Tests scheme routing: SchemeUtil registers a handler class per prefix, and the route methods on
 * SchemeHandler, SchemeHandler2 and SchemeRouter find a link's handler, run it and return it. The
 * two handlers record what they received in static fields that the tests read back. Type prefixes
 * and the http and tel helpers are checked separately.
 */
package com.selvedex.common.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeUtilTest {
    /**
     * Static because handlers are registered by class, not instance, so the test has no reference
     * to the object that runs.
     */
    static String lastScheme;
    static Object lastObject;

    public static class LinkHandler implements SchemeHandler {
        @Override
        public void execute(Activity activity, String scheme, Object obj) {
            lastScheme = "link " + scheme;
            lastObject = obj;
        }
    }

    public static class ItemHandler implements SchemeHandler {
        @Override
        public void execute(Activity activity, String scheme, Object obj) {
            lastScheme = "item " + scheme;
            lastObject = obj;
        }
    }

    @Test
    public void linkGoesToTheHandlerOfItsLongestPrefix() {
        SchemeUtil.registerScheme("id:", ItemHandler.class);
        SchemeUtil.registerScheme("http_id:", LinkHandler.class);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Object post = new Object();

        // An upper-case link against a lower-case registration: the test expects the match to
        // ignore case and the handler to receive the scheme exactly as given.
        SchemeHandler handler = SchemeHandler.route(activity, "HTTP_ID:42", post);

        assertTrue(handler instanceof LinkHandler);
        assertEquals("link HTTP_ID:42", lastScheme);
        assertSame(post, lastObject);
        // The same registrations must be reached through SchemeHandler2, with a null object passed
        // through.
        assertTrue(SchemeHandler2.route(activity, "id:7", null) instanceof ItemHandler);
        assertEquals("item id:7", lastScheme);
    }

    @Test
    public void unregisteredLinkIsLeftAlone() {
        // Cleared because the field is static and another test may already have set it, which
        // would make the null check depend on test order.
        lastScheme = null;
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        // Null means no handler was found, and none ran.
        assertNull(SchemeRouter.route(activity, "nothing:1", null));
        assertNull(lastScheme);
    }

    @Test
    public void typePrefixesAndWebLinks() {
        SchemeUtil.registerPrefix(9, "task:");
        assertEquals("task:", SchemeUtil.prefixForType(9));
        // The prefix and the id are joined directly: "task:" with 12 gives "task:12".
        assertEquals("task:12", SchemeUtil.concat(SchemeUtil.prefixForType(9), 12L));
        assertEquals("http://example.com/a", SchemeUtil.toHttpUri("example.com/a"));
        assertEquals("https://example.com", SchemeUtil.toHttpUri("https://example.com"));
        assertTrue(SchemeUtil.isHttp("HTTPS://example.com"));
        assertFalse(SchemeUtil.isHttp("mailto:a@b.c"));
        assertTrue(SchemeUtil.isTel("tel:5551234"));
    }
}
