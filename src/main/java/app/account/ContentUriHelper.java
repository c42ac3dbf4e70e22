/*
 * Checks without blocking whether the account id published by the phone app's provider matches the
 * current extension id. checkAccountIsSame hands the work to MainThreadExecutor. Inside that task
 * a new SameAccountQueryHandler is created and started, which ties its completion to the looper of
 * the thread running the task. On completion the handler reads account_id from the first row and
 * closes the cursor. It then reports the comparison through Callback, using -1 when no id could be
 * read.
 */
package app.account;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import appshared.SharedPhoneInfo;

import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.uikit.executors.MainThreadExecutor;
import com.selvedex.uikit.utils.Logger2;

public class ContentUriHelper {
    private static final String TAG = "RcContentUriHelper";

    private ContentUriHelper() {
    }

    private static Uri buildAccountIdUri() {
        StringBuilder builder = new StringBuilder();
        builder.append(ContentResolver.SCHEME_CONTENT)
                .append("://")
                .append(SharedPhoneInfo.getPhoneAppPackageId(null))
                .append(".provider.thirdpartyprovider/account_id");
        return Uri.parse(builder.toString());
    }

    /**
     * The instance holds no state, so the lazily created holder instance can be shared freely.
     */
    public static ContentUriHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static void queryAccountIdAndNotify(final Context context, final Callback<Boolean> callback) {
        // Each check gets its own handler, so overlapping checks keep their callbacks separate.
        SameAccountQueryHandler sameAccountQueryHandler = new SameAccountQueryHandler(context.getContentResolver(), callback);
        sameAccountQueryHandler.startQuery(0, null, buildAccountIdUri(), null, null, null, null);
        Logger2.debug(TAG, new StringBuffer().append("(RcContentUriHelper.java:49) lambda$startQueryIsSameAccount$0 ").append("Enter").toString());
    }

    public void checkAccountIsSame(final Context context, final Callback<Boolean> callback) {
        MainThreadExecutor.getInstance().execute(() -> queryAccountIdAndNotify(context, callback));
    }

    private static class SameAccountQueryHandler extends AsyncQueryHandler {
        private final ContentUriHelper.Callback<Boolean> callback;

        private SameAccountQueryHandler(final ContentResolver cr, final ContentUriHelper.Callback<Boolean> callback) {
            super(cr);
            this.callback = callback;
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            Logger2.debug(TAG, new StringBuffer().append("(RcContentUriHelper.java:69) onQueryComplete ").append("Enter").toString());
            // Stays at -1 when there is no row, no account_id column or a read error.
            long accountId = -1;
            try {
                if (cursor != null && cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndex("account_id");
                    if (columnIndex >= 0) {
                        accountId = cursor.getLong(columnIndex);
                    }
                }
            } catch (Exception e) {
                Logger2.error(TAG, new StringBuffer().append("(RcContentUriHelper.java:77) onQueryComplete ").append("Error in getAccountId").toString(), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Example: with extension id 42, a row holding 42 gives true, while an empty
                // cursor leaves -1 and gives false.
                boolean isSameAccount = CommonProfileInformation.getRcExtensionId() == accountId;
                // A null callback is allowed; the query then only closes its cursor.
                if (callback != null) {
                    callback.onResult(isSameAccount);
                }
            }
        }
    }

    public interface Callback<T> {
        void onResult(T data);
    }

    private static class InstanceHolder {

        private static ContentUriHelper INSTANCE = new ContentUriHelper();
    }
}
