/*
 * Serves badge counts, per-mailbox user settings and global settings from the DatabaseHelper
 * database through content URIs. A static UriMatcher maps each path to a code, and getTableName
 * turns that code into a table; query, insert, update and delete all go through this pair. For the
 * call-flag and join-now paths, query replaces the caller's selection with a lookup of one setting
 * row by mailbox and key. It then reshapes the result into a single-column "value" cursor. The
 * join-now path is read-only, and change notifications are sent only for codes other than the
 * plain user_settings and global_settings paths.
 */
package com.selvedex.ui.app.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.selvedex.ui.debug.DebugAssertions;
import com.selvedex.uikit.log.Logger;
import com.selvedex.uikit.permission.PermissionHelper;

import java.util.HashMap;
import java.util.Map;

public class GlipContentProvider extends ContentProvider {
    /**
     * Unmatched URIs yield -1, which getTableName rejects by throwing an Error.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Used only for badge queries, where requested columns are translated through it; it lists
     * just the count column.
     */
    private static final Map<String, String> projectionMap;
    /**
     * Created in onCreate; every read and write method depends on it.
     */
    private DatabaseHelper dbHelper;

    /**
     * Code 1 maps to the badge table and 4 to the global settings table; 2, 3, 5 and 6 all map to
     * the user settings table. Any other code, including -1, throws an Error. query absorbs that
     * Error, but insert, update and delete let it propagate.
     */
    private String getTableName(int match) {

        String tableName = null;
        switch (match) {
            case 1:
                tableName = GlipContract.BadgeTable.getInstance().getName();
                break;
            case 2:
            case 3:
            case 5:
                tableName = GlipContract.UserSettingsTable.getInstance().getName();
                break;
            case 4:
                tableName = GlipContract.GlobalSettingsTable.getInstance().getName();
                break;
            case 6:
                tableName = GlipContract.UserSettingsTable.getInstance().getName();
                break;
            default:
                throw new Error("GlipContentProvider No table defined for #" + match);
        }
        return tableName;
    }


    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        int flag = uriMatcher.match(uri);


        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String tableName;
        Cursor c = null;
        try {
            // Resolving the table inside the try means an unknown URI ends in the catch below, and
            // query returns null instead of throwing.
            tableName = getTableName(flag);
            String mailboxId;
            qb.setTables(tableName);
            switch (flag) {
                // For call_flag and call_flag_v2, a mailboxId replaces the caller's projection,
                // selection and arguments with a lookup of that mailbox's CALL_FLAG row. Without a
                // mailboxId, the caller's own arguments run unchanged against the user settings
                // table.
                case 2:
                case 5:
                    mailboxId = uri.getQueryParameter("mailboxId");
                    if (!TextUtils.isEmpty(mailboxId)) {
                        projection = new String[]{"value"};
                        selection = "mailboxId = ? AND key = ?";
                        selectionArgs = new String[]{mailboxId, "CALL_FLAG"};
                    }
                    break;
                // Unlike the call-flag paths, join_now never runs the caller's selection: it
                // either answers 0 at once or looks up the JOIN_NOW_ALERT_ENABLED row.
                case 6:
                    mailboxId = uri.getQueryParameter("mailboxId");
                    if (TextUtils.isEmpty(mailboxId)
                            || !PermissionHelper.hasPermission(this.getContext(), "android.permission.READ_CALENDAR")) {
                        // Without a mailbox or calendar access the join-now alert reads as disabled
                        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
                        Object[] row = new Object[]{0};
                        cursor.addRow(row);
                        return cursor;
                    }
                    projection = new String[]{"value"};
                    selection = "mailboxId = ? AND key = ?";
                    selectionArgs = new String[]{mailboxId, "JOIN_NOW_ALERT_ENABLED"};
                    break;
                case 1:
                    mailboxId = uri.getQueryParameter("mailboxId");
                    if (!TextUtils.isEmpty(mailboxId)) {
                        try {
                            // Parsing to a long means only a numeric id is appended to the where
                            // text. A non-numeric id such as "abc" is logged, and the query then
                            // runs with no mailbox filter.
                            long id = Long.parseLong(mailboxId);
                            qb.appendWhere("mailboxId=" + id);
                        } catch (NumberFormatException e) {
                            Logger.d("GlipContentProvider",
                                    "(GlipContentProvider.java:119) query Error in querying uri: " + uri, e);
                        }
                    }

                    qb.setProjectionMap(projectionMap);
                    break;
                default:
                    break;
            }

            // For codes 2 and 6 this cursor is consumed and replaced by a one-row matrix cursor.
            // The notification URI is set on whichever cursor is returned.
            c = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
            if (flag == 2) {
                c = buildOldCallFlagCursor(c);
            } else if (flag == 6) {
                c = buildJoinNowCursor(c);
            }
            c.setNotificationUri(this.getContext().getContentResolver(), uri);
        } catch (Throwable e) {
            try {
                Logger.e("GlipContentProvider", "(GlipContentProvider.java:160) query Error in querying uri: " + uri, e);
            } catch (Throwable ignored) {
            }
        }
        return c;
    }

    /**
     * Always returns a "value" cursor, which is empty when there is no row or no value column, and
     * it always closes the input cursor.
     */
    private Cursor buildOldCallFlagCursor(Cursor cursor) {
        MatrixCursor matrixCursor;
        matrixCursor = new MatrixCursor(new String[]{"value"});
        try {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int cursorValue = cursor.getInt(cursor.getColumnIndexOrThrow("value"));

                // The old call flag only exposes the two lowest bits
                int val = cursorValue & 3;
                Object[] row = new Object[]{val};
                matrixCursor.addRow(row);
            }
        } catch (IllegalArgumentException ex) {
            Logger.e("GlipContentProvider",
                    "(GlipContentProvider.java:176) buildOldCallFlagCursor Error in querying oldCallFlag", ex);

        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return matrixCursor;
    }


    /**
     * Reads the first column of the first row as a string. Only exactly "1" yields 1; any other
     * text, a null, no row, or an error yields 0. The result always has exactly one row.
     */
    private Cursor buildJoinNowCursor(Cursor cursor) {
        String value = "0";
        String cursorValue;
        try {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                cursorValue = cursor.getString(0);
                value = cursorValue;
            }
        } catch (Exception e) {
            Logger.e("GlipContentProvider",
                    "(GlipContentProvider.java:192) buildJoinNowCursor Error in querying joinNow", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        MatrixCursor cursor1 = new MatrixCursor(new String[]{"value"});
        if ("1".equals(value)) {
            Object[] row = new Object[]{1};
            cursor1.addRow(row);
        } else {
            Object[] row = new Object[]{0};
            cursor1.addRow(row);
        }

        return cursor1;
    }

    @Override
    public String getType(Uri uri) {
        // Only the badge, user_settings and global_settings paths have a MIME type. The call-flag
        // and join-now paths fall to the assertion and return null.
        int flag = uriMatcher.match(uri);
        switch (flag) {
            case 1:
                return "vnd.android.cursor.item/vnd.glip.badge";
            case 3:
                return "vnd.android.cursor.item/vnd.glip.user_settings";
            case 4:
                return "vnd.android.cursor.item/vnd.glip.global_settings";
            default:
                DebugAssertions.assertTrue("Unknown URI " + uri, false);
                return null;
        }
    }


    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        int flag = uriMatcher.match(uri);
        // Writes to join_now are ignored: insert returns null here, and delete and update return
        // 0.
        if (flag == 6) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(flag);
        // replace inserts the row or overwrites a conflicting one. A row id above 0 counts as
        // success and returns the request URI itself, not a row URI. A failure, reported as -1, is
        // logged and returns null.
        long _id = db.replace(tableName, null, initialValues);
        if (_id > 0) {
            // Writes through user_settings and global_settings send no change notification; badge
            // and call-flag URIs do.
            if (!isSettingsTable(flag)) {
                this.getContext().getContentResolver().notifyChange(uri, null);
            }
            return uri;
        }

        Logger.e("GlipContentProvider", "(GlipContentProvider.java:239) insert Failed to insert.");
        return null;

    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int flag = uriMatcher.match(uri);
        if (flag == 6) {
            return 0;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(flag);
        int count = db.delete(tableName, where, whereArgs);
        // A delete that removes nothing sends no notification, whatever the path.
        if (count > 0 && !isSettingsTable(flag)) {
            this.getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int flag = uriMatcher.match(uri);
        if (flag == 6) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(flag);
        int count = db.update(tableName, values, where, whereArgs);
        if (count > 0 && !isSettingsTable(flag)) {
            this.getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    private boolean isSettingsTable(int flag) {
        // Codes 2, 5 and 6 also use the user settings table but are not counted here, so writes
        // through them do notify.
        return flag == 3 || flag == 4;
    }

    static {
        // All paths share one authority and are matched exactly. The call_flag sub-paths therefore
        // never match the bare user_settings code.
        uriMatcher.addURI("com.attofficeathand.android.BadgeProvider", "/badges", 1);
        uriMatcher.addURI("com.attofficeathand.android.BadgeProvider", "/user_settings/call_flag", 2);
        uriMatcher.addURI("com.attofficeathand.android.BadgeProvider", "/user_settings/call_flag_v2", 5);
        uriMatcher.addURI("com.attofficeathand.android.BadgeProvider", "/user_settings", 3);
        uriMatcher.addURI("com.attofficeathand.android.BadgeProvider", "/global_settings", 4);
        uriMatcher.addURI("com.attofficeathand.android.BadgeProvider", "/global_settings/join_now", 6);
        projectionMap = new HashMap<>();
        projectionMap.put("count", "count");
    }
}
