package com.selvedex.foundation.contacts.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.content.ContentResolver;
import android.os.Bundle;
import org.robolectric.shadows.ShadowContentResolver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import com.selvedex.foundation.contacts.device.contact.DeviceContactManager;
import com.selvedex.stubs.ShadowCommonProfileInformation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.phone.sms.conversation.TextConversationActivity;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job D.35: the app's action rows on a device contact, as the system Contacts app opens them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceContactsJobsTest {
    /** The device's contacts provider as the host gives it: one data row, a device contact's text action row. */
    public static class DeviceContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(new String[] {Data._ID, Data.MIMETYPE, Data.DISPLAY_NAME, Data.DATA1});
            // A row comes back only when the URI's trailing id is 7, matching the data/7 URI the
            // test opens. Any other id gives an empty cursor with the same columns.
            if (ContentUris.parseId(uri) == 7) rows.addRow(new Object[] {7, TEXT_ROW, "Ada Lovelace", "6505550100"});
            return rows;
        }

        /**
         * Returns the text row type for every URI, whatever its path.
         */
        @Override public String getType(Uri uri) { return TEXT_ROW; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The device's contacts provider with one device contact and its number; it keeps the data rows that a sync adapter writes. */
    public static class DeviceContactsStore extends ContentProvider {
        /**
         * Static, so it is shared across tests. signedInWithContactsPermissions clears it before
         * each sign-in, so rows written by an earlier test don't count.
         */
        static final List<ContentValues> written = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(projection);
            // The path picks a canned row: /contacts, /data/phones or /raw_contacts. Any other
            // path gives null, and the cursor stays empty. The raw contact (id 70) points back to
            // contact 7, and both it and the phone row carry the account type com.google.
            Map<String, Object> row = uri.getPath().equals("/contacts") ? Map.of(Contacts._ID, 7, Contacts.DISPLAY_NAME, "Ada Lovelace")
                    : uri.getPath().equals("/data/phones") ? Map.of(RawContacts.ACCOUNT_TYPE, "com.google", Phone.NUMBER, "6505550100")
                    : uri.getPath().equals("/raw_contacts") ? Map.of(RawContacts._ID, 70, RawContacts.CONTACT_ID, 7, RawContacts.ACCOUNT_TYPE, "com.google") : null;
            // Values follow the caller's projection order. A requested column that the chosen map
            // lacks comes back as null.
            if (row != null) rows.addRow(Arrays.stream(projection).map(row::get).toArray());
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            written.add(values);
            // Ids run from 101 up. The first insert returns id 101, the second 102, because the
            // list size is read after the add.
            return ContentUris.withAppendedId(uri, 100 + written.size());
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        /**
         * Reports one changed row for every update and stores nothing.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
    }

    /**
     * The MIME type of the app's text action row. The provider's rows, its getType and the typed
     * view intent all use it.
     */
    private static final String TEXT_ROW = "vnd.android.cursor.item/vnd.com.attofficeathand.android.text";

    @Test
    public void aDeviceContactsTextRowOpensANewTextToItsNumber() throws Exception {
        // Without SMS_SEND and READ_CONTACTS the app may not open a text conversation. The
        // provider must be registered before the host starts.
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.SMS_SEND);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        Host host = Host.signedIn().run("viewtyped " + TEXT_ROW + " content://com.android.contacts/data/7", "idle");
        assertEquals(TextConversationActivity.class, host.top().getClass());
    }

    /** Job D.35: with the contacts permissions, the signed-in app adds its account and a sync writes its call row onto the device contact's number. */
    @Test
    public void aSyncWritesTheAppsCallRowOntoADeviceContactsNumber() throws Exception {
        signedInWithContactsPermissions().run("sync " + ContactsContract.AUTHORITY);
        // The stored number 6505550100 is expected back in formatted form, (650) 555-0100, in
        // DATA1 of a row with the app's call MIME type.
        assertTrue(DeviceContactsStore.written.stream().anyMatch(v -> DeviceContactManager.CALL_MIME_TYPE.equals(v.getAsString(Data.MIMETYPE))
                && "(650) 555-0100".equals(v.getAsString(Data.DATA1))));
    }

    /** A sync that the system's account settings ask for, not forced by the app, writes no rows. */
    @Test
    public void aSyncAskedForByTheAccountSettingsWritesNothing() throws Exception {
        Host host = signedInWithContactsPermissions();
        // The same account name as the email set in signedInWithContactsPermissions.
        Account account = new Account("ada@example.com", "com.attofficeathand.android");
        // Polls up to 250 times at 20 ms each (about 5 s) until the account records at least one
        // sync request. It then goes on either way.
        for (int i = 0; i < 250 && ShadowContentResolver.getStatus(account, ContactsContract.AUTHORITY, true).syncRequests == 0; i++) Thread.sleep(20);
        // An empty Bundle carries no extras, so the request looks like one from account settings
        // rather than one the app forced.
        ContentResolver.requestSync(account, ContactsContract.AUTHORITY, new Bundle());
        host.run("sync " + ContactsContract.AUTHORITY);
        // Any row carrying a MIME type would be a data row the sync wrote, so none may appear.
        assertFalse(DeviceContactsStore.written.stream().anyMatch(v -> v.containsKey(Data.MIMETYPE)));
    }

    private static Host signedInWithContactsPermissions() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING);
        ShadowCommonProfileInformation.userEmail("ada@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Permissions, email and provider are all set before Host.signedIn, so the sign-in sees
        // them when it adds its account.
        Robolectric.setupContentProvider(DeviceContactsStore.class, ContactsContract.AUTHORITY);
        DeviceContactsStore.written.clear();
        return Host.signedIn();
    }
}
