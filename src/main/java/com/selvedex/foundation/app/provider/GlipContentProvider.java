/*
 * Exposes a settings SQLite database through a content provider with six URI paths: badges,
 * per-user settings, global settings, and three derived read views (an old and a new call flag,
 * and a join-now flag). Each call maps the URI to a match code, getTableName turns that code into
 * a SettingsSchema table, and SettingsOpenHelper supplies the cached database. Writes notify
 * observers of the URI except on the user and global settings paths. The join-now path is
 * read-only, and query reshapes call-flag and join-now rows into single-column "value" cursors.
 */
package com.selvedex.foundation.app.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvedex.uikit.permission.PermissionChecker;
import com.selvedex.uikit.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

import app.debug.ui.DebugNavigator;

public class GlipContentProvider extends ContentProvider {
    /**
     * Projection map for badge queries. With it set on the builder, requested columns are resolved
     * through it, so only the count column is exposed.
     */
    private static final Map<String, String> PROJECTION_MAP = new HashMap<>();
    private static final String TAG = "GlipContentProvider";
    /**
     * Unmatched URIs get -1, which getTableName rejects by throwing an Error.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);

    public static final String AUTHORITY = "com.attofficeathand.android.BadgeProvider";
    public static final String BADGES_PATH = "/badges";
    public static final String GLOBAL_SETTINGS_PATH = "/global_settings";
    public static final String JOIN_NOW_PATH = "/global_settings/join_now";
    private static final String MAILBOX_ID_PARAM = "mailboxId";
    /**
     * These codes also appear as bare numbers in the static block and in every method below, so
     * changing a value means changing those literals too.
     */
    private static final int MATCH_BADGES = 1;
    private static final int MATCH_CALL_FLAG = 2;
    private static final int MATCH_CALL_FLAG_V2 = 5;
    private static final int MATCH_GLOBAL_SETTINGS = 4;
    private static final int MATCH_JOIN_NOW = 6;
    private static final int MATCH_USER_SETTINGS = 3;
    public static final String USER_SETTINGS_CALL_FLAG_PATH = "/user_settings/call_flag";
    public static final String USER_SETTINGS_CALL_FLAG_V2_PATH = "/user_settings/call_flag_v2";
    public static final String USER_SETTINGS_PATH = "/user_settings";
    private static final String VALUE_COLUMN = "value";
    private SettingsOpenHelper dbHelper;

    static {
        // Paths are matched under AUTHORITY. For example, /user_settings/call_flag gives code 2,
        // while /user_settings alone gives 3.
        URI_MATCHER.addURI(AUTHORITY, BADGES_PATH, 1);
        URI_MATCHER.addURI(AUTHORITY, USER_SETTINGS_CALL_FLAG_PATH, 2);
        URI_MATCHER.addURI(AUTHORITY, USER_SETTINGS_CALL_FLAG_V2_PATH, 5);
        URI_MATCHER.addURI(AUTHORITY, USER_SETTINGS_PATH, 3);
        URI_MATCHER.addURI(AUTHORITY, GLOBAL_SETTINGS_PATH, 4);
        URI_MATCHER.addURI(AUTHORITY, JOIN_NOW_PATH, 6);
        PROJECTION_MAP.put("count", "count");
    }

    /**
     * Turns the join-now query result into a one-row cursor. The first column of the first row is
     * read as a string, and only the exact string "1" gives 1; any other value, no row, or a read
     * failure gives 0. A non-null source cursor is closed here in every case.
     */
    private Cursor buildJoinNowCursor(@NonNull Cursor cursor) {
        String str = "0";
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    str = cursor.getString(0);
                }
            } catch (Exception e) {
                Logger2.error(TAG, new StringBuffer().append("(GlipContentProvider.java:202) buildJoinNowCursor ").append("Error in querying joinNow").toString(), e);
            } finally {
                cursor.close();
            }
        }
        MatrixCursor cursor2 = new MatrixCursor(new String[]{VALUE_COLUMN});
        if ("1".equals(str)) {
            cursor2.addRow(new Object[]{1});
        } else {
            cursor2.addRow(new Object[]{0});
        }
        return cursor2;
    }

    /**
     * Reduces the stored call flag to its two low bits for old-path readers: a stored 6 (binary
     * 110) becomes 6 & 3 = 2. With no row, or with no value column (logged), the result cursor is
     * empty rather than holding 0. The source cursor is closed.
     */
    private Cursor buildOldCallFlagCursor(@NonNull Cursor cursor) {
        MatrixCursor cursor2 = new MatrixCursor(new String[]{VALUE_COLUMN});
        try {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                cursor2.addRow(new Object[]{Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow(VALUE_COLUMN)) & 3)});
            }
        } catch (IllegalArgumentException e) {
            Logger2.error(TAG, new StringBuffer().append("(GlipContentProvider.java:186) buildOldCallFlagCursor ").append("Error in querying oldCallFlag").toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cursor2;
    }

    /**
     * Codes 2, 3, 5 and 6 all read users_settings, so the call-flag and join-now paths are views
     * over per-user key/value rows.
     */
    private String getTableName(int uriCode) {
        if (uriCode == 1) {
            return SettingsSchema.BadgesTable.getInstance().getTableName();
        }
        if (uriCode == 2 || uriCode == 3 || uriCode == 5 || uriCode == 6) {
            return SettingsSchema.UsersSettingsTable.getInstance().getTableName();
        }
        if (uriCode == 4) {
            return SettingsSchema.GlobalSettingsTable.getInstance().getTableName();
        }
        throw new Error("GlipContentProvider No table defined for #" + uriCode);
    }

    /**
     * Writes to /user_settings and /global_settings send no change notification. Badge writes do
     * notify, and so do writes to the call-flag paths, which share the users_settings table.
     */
    private boolean shouldSkipNotify(int uriCode) {
        return uriCode == 3 || uriCode == 4;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int uriCode = URI_MATCHER.match(uri);
        // The join-now path accepts no writes; delete, insert and update all return early for it
        // without touching the database.
        if (uriCode == 6) {
            return 0;
        }
        int count = this.dbHelper.getWritableDatabase().delete(getTableName(uriCode), selection, selectionArgs);
        // Observers are notified only when at least one row was actually removed.
        if (count > 0 && !shouldSkipNotify(uriCode)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        // Only the badge, user-settings and global-settings paths have a MIME type. Other codes,
        // including the call-flag and join-now paths, pass false to the debug assertion and return
        // null.
        int uriCode = URI_MATCHER.match(uri);
        if (uriCode == 3) {
            return "vnd.android.cursor.item/vnd.glip.user_settings";
        }
        if (uriCode == 4) {
            return "vnd.android.cursor.item/vnd.glip.global_settings";
        }
        if (uriCode == 1) {
            return "vnd.android.cursor.item/vnd.glip.badge";
        }
        DebugNavigator.assertTrue("Unknown URI " + uri, false);
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        int uriCode = URI_MATCHER.match(uri);
        if (uriCode == 6) {
            return null;
        }
        // replace() inserts a row, or overwrites one that collides on a unique key such as the
        // badges userId primary key, and returns -1 on failure. The method returns the request
        // URI, not a per-row URI.
        long id = this.dbHelper.getWritableDatabase().replace(getTableName(uriCode), null, values);
        if (id <= 0) {
            Logger2.warn(TAG, new StringBuffer().append("(GlipContentProvider.java:249) insert ").append("Failed to insert.").toString());
            return null;
        }
        if (!shouldSkipNotify(uriCode)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return uri;
    }

    @Override
    public boolean onCreate() {
        this.dbHelper = new SettingsOpenHelper(getContext());
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        int uriCode = URI_MATCHER.match(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        try {
            // An unmatched URI makes getTableName throw here; the catch below logs it, and query
            // returns null.
            qb.setTables(getTableName(uriCode));
            if (uriCode != 1) {
                if (uriCode != 2 && uriCode != 5) {
                    if (uriCode != 6) {
                        // Plain table query for user and global settings, registered for change
                        // notification on the request URI.
                        cursor = qb.query(this.dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
                        cursor.setNotificationUri(getContext().getContentResolver(), uri);
                    } else {
                        String mailboxId = uri.getQueryParameter(MAILBOX_ID_PARAM);
                        // Without a mailboxId, or without calendar read permission, the answer is
                        // a fixed one-row cursor holding 0, and the database is not read.
                        if (TextUtils.isEmpty(mailboxId) || !PermissionChecker.hasPermission(getContext(), "android.permission.READ_CALENDAR")) {
                            MatrixCursor cursor2 = new MatrixCursor(new String[]{VALUE_COLUMN});
                            cursor2.addRow(new Object[]{0});
                            return cursor2;
                        }
                        String joinNowSelection = "mailboxId = ? AND key = ?";
                        // Reads only the JOIN_NOW_ALERT_ENABLED value for the mailbox; the row is
                        // converted to 0 or 1 after the branches.
                        cursor = qb.query(this.dbHelper.getReadableDatabase(), new String[]{VALUE_COLUMN}, joinNowSelection, new String[]{mailboxId, "JOIN_NOW_ALERT_ENABLED"}, null, null, sortOrder);
                    }
                } else {
                    String mailboxId2 = uri.getQueryParameter(MAILBOX_ID_PARAM);
                    // Without a mailboxId, the caller's projection and selection pass through
                    // unchanged. With one, they are replaced by a lookup of the CALL_FLAG key for
                    // that mailbox.
                    if (TextUtils.isEmpty(mailboxId2)) {
                        cursor = qb.query(this.dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
                    } else {
                        String selection3 = "mailboxId = ? AND key = ?";
                        cursor = qb.query(this.dbHelper.getReadableDatabase(), new String[]{VALUE_COLUMN}, selection3, new String[]{mailboxId2, "CALL_FLAG"}, null, null, sortOrder);
                    }
                    // Only the old path masks the value; code 5 returns the stored value as read.
                    if (uriCode == 2) {
                        cursor = buildOldCallFlagCursor(cursor);
                    }
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
            } else {
                String mailboxId3 = uri.getQueryParameter(MAILBOX_ID_PARAM);
                if (!TextUtils.isEmpty(mailboxId3)) {
                    try {
                        // Parsing to long keeps the appended WHERE clause numeric. "42" adds
                        // mailboxId=42, while "abc" throws, is logged, and the query runs with no
                        // mailbox filter.
                        qb.appendWhere(new StringBuffer().append(MAILBOX_ID_PARAM).append("=").append(Long.parseLong(mailboxId3)).toString());
                    } catch (NumberFormatException e) {
                        Logger2.info(TAG, new StringBuffer().append("(GlipContentProvider.java:128) query ").append(new StringBuffer().append("Error in querying uri: ").append(uri).toString()).toString());
                    }
                }
                qb.setProjectionMap(PROJECTION_MAP);
                cursor = qb.query(this.dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
            // Runs after the branches above, so the raw join-now row becomes the 0/1 cursor, which
            // then gets the notification URI.
            if (uriCode == 6) {
                cursor = buildJoinNowCursor(cursor);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
        } catch (Throwable e2) {
            // Any failure is logged, and query returns whatever cursor was assigned before it, or
            // null if none was.
            Logger2.error(TAG, new StringBuffer().append("(GlipContentProvider.java:169) query ").append(new StringBuffer().append("Error in querying uri: ").append(uri).toString()).toString(), e2);
        }
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriCode = URI_MATCHER.match(uri);
        if (uriCode == 6) {
            return 0;
        }
        int count = this.dbHelper.getWritableDatabase().update(getTableName(uriCode), values, selection, selectionArgs);
        if (count > 0 && !shouldSkipNotify(uriCode)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
