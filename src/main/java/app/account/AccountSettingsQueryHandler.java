/*
 * Loads the account settings that the phone app's content provider exposes for the current
 * mailbox, off the calling thread, and hands them to a listener. startSettingsQuery builds the
 * provider URI and starts the AsyncQueryHandler query. onQueryComplete passes the cursor to
 * AccountSettings.fromCursor, which reads the first row, closes the cursor and returns a settings
 * object. That object keeps its defaults for any value that is missing or fails to parse. The
 * listener gets exactly one call per completed query and never sees the cursor itself.
 */
package app.account;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import appshared.SharedPhoneInfo;

import com.selvedex.common.utils.MaskingUtil;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.uikit.utils.Logger2;

/**
 * The class will do async query; Notify to listener if data loaded
 */

public class AccountSettingsQueryHandler extends AsyncQueryHandler {
    private static final String TAG = "RcAccountSettingsQueryHandler";
    /**
     * Called from onQueryComplete with no null check, so the constructor must be given a non-null
     * listener.
     */
    private AccountSettingsListener listener;

    public AccountSettingsQueryHandler(final ContentResolver resolver, final AccountSettingsListener listener) {
        super(resolver);
        this.listener = listener;
    }

    private static Uri buildSettingsUri() {
        StringBuilder builder = new StringBuilder();
        builder.append(ContentResolver.SCHEME_CONTENT)
                .append("://")
                .append(SharedPhoneInfo.getPhoneAppPackageId(null))
                .append(".provider.thirdpartyprovider/account_settings")
                .append("?mailboxId=").append(CommonProfileInformation.getRcExtensionId());
        return Uri.parse(builder.toString());
    }

    public void startSettingsQuery() {
        // Token 0 and a null cookie mean completions cannot be told apart, which is fine because
        // onQueryComplete ignores both. The null projection, selection and sort order ask the
        // provider for all columns in its default order.
        startQuery(0, null, buildSettingsUri(), null, null, null, null);
    }

    @Override
    protected void onQueryComplete(final int token, final Object cookie, final Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        // AsyncQueryHandler runs this on the looper of the thread that created the handler.
        // Parsing and closing the cursor both happen inside fromCursor.
        listener.onSettingsLoaded(AccountSettings.fromCursor(cursor));
    }

    /**
     * Holds the values read from one provider row. Every field starts as an empty string or 0, so
     * a column the provider does not return leaves that default in place.
     */
    public static class AccountSettings {
        private static final String CALLER_ID_KEY = "caller_id";
        private static final String MOBILE_NUMBER_KEY = "mobile_number";
        private static final String COUNTRY_ID_KEY = "country_id";
        private static final String COUNTRY_CODE_KEY = "country_code";
        private static final String AREA_CODE_KEY = "area_code";
        private static final String SMS_SENDER_KEY = "sms_sender";

        private String callerId = "";
        private String mobileNumber = "";
        private int countryId = 0;
        private String countryCode = "";
        private String areaCode = "";
        private String smsSender = "";

        private AccountSettings() {
        }

        /**
         * Reads only the first row: moveToNext moves from before-first to row 0. A null or empty
         * cursor therefore yields all defaults. Each setter catches its own errors, so one bad
         * column does not stop the others; the outer catch covers cursor movement. The cursor is
         * closed here in every case, so callers must not touch it afterwards.
         */
        protected static AccountSettings fromCursor(Cursor cursor) {
            AccountSettings accountSettings = new AccountSettings();
            try {
                if (cursor != null && cursor.moveToNext()) {
                    accountSettings.setCallerId(cursor);
                    accountSettings.setMobileNumber(cursor);
                    accountSettings.setCountryAreaInfo(cursor);
                    accountSettings.setSmsSender(cursor);
                }
            } catch (Exception exception) {
                // The error is logged and swallowed, so the listener still receives whatever
                // fields were filled before the failure.
                Logger2.error(TAG, new StringBuffer().append("(RcAccountSettingsQueryHandler.java:59) parse ").append("Error in parsing RcAccountSettings").toString(), exception);
            } finally {
                // Errors from close are caught on their own so that a failed close cannot replace
                // the settings that are returned.
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable throwable) {
                    Logger2.error(TAG, new StringBuffer().append("(RcAccountSettingsQueryHandler.java:66) parse ").append("Error to close cursor").toString(), throwable);
                }
            }
            return accountSettings;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getCallerId() {
            return callerId;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public int getCountryId() {
            return countryId;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        /**
         * getColumnIndex returns -1 when the column is absent, and callerId then keeps its
         * previous value.
         */
        public void setCallerId(Cursor cursor) {
            try {
                int columnIndex = cursor.getColumnIndex(CALLER_ID_KEY);
                if (columnIndex != -1) {
                    callerId = cursor.getString(columnIndex);
                }
            } catch (Throwable throwable) {
                Logger2.error(TAG, new StringBuffer().append("(RcAccountSettingsQueryHandler.java:115) setCallerId ").append("Caller id").toString(), throwable);
            }
        }

        /**
         * Reads three columns in one try block. If one read throws, the rest of this method is
         * skipped, but any value already read stays set. Example: country_id 1, country_code "1"
         * and area_code "650" produce the debug line "Country id: 1, country code: 1, area code:
         * 650".
         */
        public void setCountryAreaInfo(Cursor cursor) {
            try {
                int columnCountryId = cursor.getColumnIndex(COUNTRY_ID_KEY);
                if (columnCountryId != -1) {
                    countryId = cursor.getInt(columnCountryId);
                }

                int columnCountryCodeId = cursor.getColumnIndex(COUNTRY_CODE_KEY);
                if (columnCountryCodeId != -1) {
                    countryCode = cursor.getString(columnCountryCodeId);
                }

                int columnAreaCodeId = cursor.getColumnIndex(AREA_CODE_KEY);
                if (columnAreaCodeId != -1) {
                    areaCode = cursor.getString(columnAreaCodeId);
                }
                // These three values are logged as they are, while toString masks caller id,
                // mobile number and SMS sender.
                String para = new StringBuilder().append("Country id: ").append(countryId)
                        .append(", country code: ").append(countryCode)
                        .append(", area code: ").append(areaCode).toString();
                Logger2.debug(TAG, new StringBuffer().append("(RcAccountSettingsQueryHandler.java:102) setCountryAreaInfo ").append(para).toString());
            } catch (Throwable throwable) {
                Logger2.error(TAG, new StringBuffer().append("(RcAccountSettingsQueryHandler.java:104) setCountryAreaInfo ").append("Error in querying Country area info").toString(), throwable);
            }
        }

        /**
         * An absent column leaves mobileNumber unchanged. A read error is logged, and the other
         * setters still run.
         */
        public void setMobileNumber(Cursor cursor) {
            try {
                int mobileNumberId = cursor.getColumnIndex(MOBILE_NUMBER_KEY);
                if (mobileNumberId != -1) {
                    mobileNumber = cursor.getString(mobileNumberId);
                }
            } catch (Throwable throwable) {
                Logger2.error(TAG, new StringBuffer().append("(RcAccountSettingsQueryHandler.java:81) setMobileNumber ").append("Error in querying mobile number").toString(), throwable);
            }
        }

        /**
         * Same pattern as the other setters: column index -1 keeps the empty default, and a
         * failure is only logged.
         */
        public void setSmsSender(Cursor cursor) {
            try {
                int columnSmsSenderId = cursor.getColumnIndex(SMS_SENDER_KEY);
                if (columnSmsSenderId != -1) {
                    smsSender = cursor.getString(columnSmsSenderId);
                }
            } catch (Throwable throwable) {
                Logger2.error(TAG, new StringBuffer().append("(RcAccountSettingsQueryHandler.java:126) setSmsSender ").append("Error in querying sms sender").toString(), throwable);
            }
        }

        /**
         * Caller id, mobile number and SMS sender go through MaskingUtil before printing. The
         * country and area fields are printed in full.
         */
        @NonNull
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("RcShareableAccountSettings{")
                    .append("mCallerId='").append(MaskingUtil.maskSensitiveText(callerId)).append('\'')
                    .append(", mMobileNumber='").append(MaskingUtil.maskSensitiveText(mobileNumber)).append('\'')
                    .append(", mCountryId=").append(countryId)
                    .append(", mCountryCode='").append(countryCode).append('\'')
                    .append(", mAreaCode='").append(areaCode).append('\'')
                    .append(", mSmsSender='").append(MaskingUtil.maskSensitiveText(smsSender)).append('\'')
                    .append('}');
            return builder.toString();
        }
    }

    /**
     * Receives the parsed settings once per completed query, including queries that returned no
     * row.
     */
    public interface AccountSettingsListener {
        void onSettingsLoaded(AccountSettings accountSettings);
    }
}
