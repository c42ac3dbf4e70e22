/*
 * Stores per-user string settings as key/value rows in a content provider table matched by userId
 * and key. Call-handling options are kept on top of this as a bitmask under the CALL_FLAG key,
 * stored as a decimal string. Writes try an update first and insert only when no row matched, then
 * notify a key-specific URI if one is mapped. Reads return an empty string when no row exists or
 * the query fails, which the flag parser turns into 0, so all flags start off.
 */
package user.settings;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.joinnow.EJoinNowAlertTime;
import com.selvedex.uikit.utils.Logger2;

import app.debug.ui.DebugNavigator;

import java.util.HashMap;
import java.util.Map;

public class UserSettings {

    private static final Uri CONTENT_URI = Uri.parse("content://com.attofficeathand.android.BadgeProvider/user_settings");

    public final static String VALUE_TRUE = "1";
    public final static String VALUE_FALSE = "0";

    /**
     * Maps a setting key to the path appended to the provider authority for change notifications;
     * keys without an entry, such as JOIN_NOW_ALERT_ENABLED, are written without notifying.
     */
    private static final Map<String, String> CHANGE_PATHS = new HashMap<>();
    private static final String TAG = "UserSettings";

    static {
        CHANGE_PATHS.put("CALL_FLAG", "/user_settings/call_flag_v2");
    }

    /**
     * Adds nothing to AsyncQueryHandler; it only lets deleteAll run the delete on the handler's
     * worker thread, ignoring completion.
     */
    private static class AsyncDeleteHandler extends AsyncQueryHandler {

        public AsyncDeleteHandler(ContentResolver _ContentResolver) {
            super(_ContentResolver);
        }

    }

    /**
     * 保存 value: 先更新已有的行, 没有则插入
     * @param key
     * @param value
     */
    private static void saveValue(Context context, final String key, final String value) {

        Logger2.info(TAG, "(UserSettings.java:141) addValue " + "Key: " + key + ", value: " + value);

        ContentValues values = new ContentValues();
        // The row also carries mailboxId, but updateValue matches rows by userId and key only.
        values.put("userId", CommonProfileInformation.getUserId());
        values.put("mailboxId", CommonProfileInformation.getRcExtensionId());
        values.put("key", key);
        values.put("value", value);

        Uri _Uri = CONTENT_URI;
        int row = updateValue(context, key, _Uri, values);
        // Zero rows updated means no row exists for this user and key, so one is inserted;
        // updateValue has already notified when it did update.
        if(row <= 0) {
            context.getContentResolver().insert(_Uri, values);
            notifyChange2(context, key);
        }
    }

    private static void notifyChange2(Context context, String key) {
        String path = CHANGE_PATHS.get(key);
        if(!TextUtils.isEmpty(path)) {
            context.getContentResolver().notifyChange(Uri.parse("content://com.attofficeathand.android.BadgeProvider" + path), null);
        }
    }

    private static int updateValue(Context context, String key, Uri contentUri, ContentValues values) {
        String[] whereArgs = new String[] { Long.toString(CommonProfileInformation.getUserId()), key };
        int row = context.getContentResolver().update(contentUri, values, "userId = ? AND key = ?", whereArgs);
        if(row > 0) {
            notifyChange2(context, key);
        }
        return row;
    }


    private static String getValue(Context context, final String itemKey) {
        // Default returned when there is no row, no cursor or an exception.
        String value = "";

        Cursor cursor = null;
        try {
            String[] projectionIn = new String[]{"value"};
            String selection = "userId = ? AND key = ?";
            String[] selectionArgs = new String[]{Long.toString(CommonProfileInformation.getUserId()), itemKey};
            cursor = context.getContentResolver().query(CONTENT_URI, projectionIn, selection,
                    selectionArgs, null);
            if((cursor != null) && (cursor.getCount() > 0)) {
                if(cursor.moveToFirst()) {
                    // Only the first matching row is read; column 0 is value, the sole projected
                    // column.
                    value = cursor.getString(0);
                }
            }

        } catch (Exception e) {
            Logger2.error(TAG, "(UserSettings.java:173) getValue " + "Error in getValue, key:" + itemKey, e);
        } finally {
            if(cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.error(TAG, "(UserSettings.java:180) getValue " + "Error in close cursor", e);
                }
            }
        }

        return value;
    }

    private static boolean isCallFlagEnabled(@NonNull Context context, final int flag) {
        if (context == null) {
            DebugNavigator.assertTrue("isCallFlagEnabled: context is null", false);
            return false;
        }
        int prefValue = getCallFlags(context);
        // All bits of flag must be set: stored "3" gives prefValue 3, so flag 1 (1 & 3 = 1) and
        // flag 2 (2 & 3 = 2) are both enabled; an absent value gives 0 and every flag reads false.
        return flag == (flag & prefValue);
    }

    //整型转换为字符串
    private static String intToString(final int flags) {
        return String.valueOf(flags);
    }

    //字符串转换为整型
    private static int parseCallFlags(final String sFlag) {
        // Empty or missing text means no flags; any other non-numeric text makes Integer.parseInt
        // throw NumberFormatException.
        return TextUtils.isEmpty(sFlag) ? 0 : Integer.parseInt(sFlag);
    }

    //布尔转字符串
    private static String booleanToValue(boolean bFlag) {
        return bFlag ? VALUE_TRUE : VALUE_FALSE;
    }

    public static boolean isAnswerIncomingCallInGlip(@NonNull Context context) {
        if (context == null) {
            DebugNavigator.assertTrue("isAnswerIncomingCallInGlip: context is null", false);
            return false;
        }
        return isCallFlagEnabled(context, FLAG_ANSWER_INCOMING_CALL);
    }


    private static int getCallFlags(final Context context) {
        String callFlag = getValue(context, "CALL_FLAG");
        return parseCallFlags(callFlag);
    }

    /**
     * Sets both flags in two separate read-modify-write passes; starting from 0 with isEnable
     * true, the first pass saves "1" and the second reads 1 and saves "3".
     */
    public static void setAnswerIncomingCallInGlip(@NonNull Context context, boolean isEnable) {
        if (context == null) {
            DebugNavigator.assertTrue("setAnswerIncomingCallInGlip: context is null", false);
            return;
        }
        //设置来电接听
        setAnswerIncomingCallFlag(context, isEnable);
        //设置回拨号码的进线
        setSecondaryCallFlag(context, isEnable);
    }

    /**
     * 切换 flag
     *
     * @param flag  flag 标志
     * @param  isEnable true-开启 flag, false-关闭 flag
     */
    private static void setCallFlag(@NonNull Context context, int flag, boolean isEnable) {
        if (context == null) {
            DebugNavigator.assertTrue("setCallFlag: context is null", false);
            return;
        }
        int oldFlags = getCallFlags(context);
        // Only the given bit changes: with oldFlags 3, disabling flag 1 gives 3 & ~1 = 2, and
        // enabling flag 2 on 0 gives 0 | 2 = 2.
        int newFlags = isEnable ? oldFlags | flag : oldFlags & ~flag;

        saveValue(context, "CALL_FLAG", intToString(newFlags));
    }


    private static void setSecondaryCallFlag(@NonNull Context context, boolean isEnable) {
        setCallFlag(context, FLAG_SECONDARY, isEnable);
    }


    private static void setAnswerIncomingCallFlag(@NonNull Context context, boolean isEnable) {
        setCallFlag(context, FLAG_ANSWER_INCOMING_CALL, isEnable);
    }

    public static void deleteAll(@NonNull Context context) {
        if (context == null) {
            DebugNavigator.assertTrue("deleteAll: context is null", false);
            return;
        }
        try {
            AsyncDeleteHandler asyncDeleteHandler = new AsyncDeleteHandler(context.getContentResolver());
            // Token 0 and a null cookie; the selection matches every row whose _id is not -1,
            // across all users. Errors thrown while starting the delete are logged, not rethrown.
            asyncDeleteHandler.startDelete(0, null, CONTENT_URI, "_id <> -1 ", null);
        } catch (Throwable e) {
            Logger2.error(TAG, "(UserSettings.java:80) deleteAll " + "Error in delete", e);
        }
    }

    public static void setJoinNowAlertTime(@NonNull Context context, EJoinNowAlertTime eJoinNowAlertTime) {
        // Stores only whether an alert time was chosen, "1" for anything but NONE and "0" for
        // NONE, not which time.
        saveValue(context, "JOIN_NOW_ALERT_ENABLED", booleanToValue(eJoinNowAlertTime != EJoinNowAlertTime.NONE));
    }

    /*---------    call handle flags     ---------*/
    //进线需要打开 APP
    public final static int FLAG_ANSWER_INCOMING_CALL = 1;
    // 回拨号码进线 打开回拨号码
    public final static int FLAG_SECONDARY = 2;
}
