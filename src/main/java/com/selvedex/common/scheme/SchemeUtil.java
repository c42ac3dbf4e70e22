/*
 * Keeps three process-wide registries that all use the class lock: handler classes by lowercased
 * link prefix, handler classes by integer item type, and link prefixes by item type. route looks
 * up the handler class for the longest registered prefix that the link starts with. It creates a
 * new instance through that class's no-argument constructor and runs it on the activity. Handlers
 * must be registered before routing, since nothing is registered here. The remaining methods are
 * string helpers that build links and test their scheme.
 */
package com.selvedex.common.scheme;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.selvedex.uikit.utils.Logger2;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Registry of scheme handlers: by link prefix ("person:", "tel:", …) and by item type id, with the
 * prefix each item type's links use.
 */
public final class SchemeUtil {
    private static final String TAG = "SchemeUtil";
    private static final Map<String, Class<? extends SchemeHandler>> SCHEMES = new LinkedHashMap<>();
    private static final SparseArray<Class<? extends SchemeHandler>> TYPES = new SparseArray<>();
    private static final SparseArray<String> PREFIXES = new SparseArray<>();

    private SchemeUtil() {
    }

    public static synchronized void registerScheme(String prefix, Class<? extends SchemeHandler> handler) {
        // Keys are stored lowercased, which makes matching case-insensitive, and registering a
        // prefix again replaces its handler; a null prefix throws NullPointerException.
        SCHEMES.put(prefix.toLowerCase(Locale.ROOT), handler);
    }

    public static synchronized void registerType(int type, Class<? extends SchemeHandler> handler) {
        TYPES.put(type, handler);
    }

    public static synchronized void registerPrefix(int type, String prefix) {
        PREFIXES.put(type, prefix);
    }

    public static synchronized String prefixForType(int type) {
        // SparseArray.get gives null for a type that has no registered prefix.
        return PREFIXES.get(type);
    }

    public static synchronized SchemeHandler controllerForType(int type) {
        // Yields null when no class is registered for the type, and a new instance on each call
        // otherwise.
        return create(TYPES.get(type));
    }

    /**
     * A new handler for the longest registered prefix that the link starts with, or null.
     */
    public static SchemeHandler controllerForScheme(String scheme) {
        if (scheme == null) {
            return null;
        }
        // Lowercased to match the keys, which registerScheme stores lowercased.
        String lower = scheme.toLowerCase(Locale.ROOT);
        Class<? extends SchemeHandler> found = null;
        int length = -1;
        // The lock covers only the scan, so the reflective construction in create runs without
        // holding it.
        synchronized (SchemeUtil.class) {
            for (Map.Entry<String, Class<? extends SchemeHandler>> entry : SCHEMES.entrySet()) {
                // Strict greater-than keeps the longest match: for "Person:42", both "p" and
                // "person:" match, and "person:" wins with length 7.
                if (lower.startsWith(entry.getKey()) && entry.getKey().length() > length) {
                    found = entry.getValue();
                    length = entry.getKey().length();
                }
            }
        }
        return create(found);
    }

    private static SchemeHandler create(Class<? extends SchemeHandler> type) {
        if (type == null) {
            return null;
        }
        try {
            // The handler class needs an accessible no-argument constructor; a missing one, or an
            // exception thrown inside it (wrapped as InvocationTargetException), is logged and
            // turned into null.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Logger2.error(TAG, "cannot create " + type.getName(), e);
            return null;
        }
    }

    /**
     * Hands the link to its handler and returns the handler, or null when no handler takes it.
     */
    public static SchemeHandler route(Activity activity, String scheme, Object obj) {
        SchemeHandler handler = controllerForScheme(scheme);
        // A null activity counts the same as a missing handler: execute is not called and null is
        // returned.
        if (handler == null || activity == null) {
            Logger2.i(TAG, "no handler for " + scheme);
            return null;
        }
        handler.execute(activity, scheme, obj);
        return handler;
    }

    public static String concat(String prefix, Object id) {
        // Plain concatenation: "person:" and 42 give "person:42", and a null id is appended as
        // "null".
        return prefix + id;
    }

    public static String buildUri(String prefix, Object id) {
        return concat(prefix, id);
    }

    public static String buildEmailUri(String address) {
        return "mailto:" + address;
    }

    public static boolean isHttp(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isTel(String url) {
        return url != null && url.toLowerCase(Locale.ROOT).startsWith("tel:");
    }

    /**
     * A link without a scheme ("example.com/a") becomes "http://example.com/a".
     */
    public static String toHttpUri(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return "http://" + url;
    }
}
