/*
 * Reads the device address book through ContactsContract.Data into an in-memory list of Contact
 * objects, then exposes one selected contact at a time through the IDeviceContactsProvider
 * getters. openDeviceContactDatabase runs ten queries, one per data kind, and each query merges
 * its rows into Contact objects keyed by CONTACT_ID. totalDeviceContactCount gives the list size,
 * loadDeviceContact(pos) selects mCurContact, and every per-contact getter reads from that
 * selection, so the order is open, count, select, read. A local PERMISSION_CHANGED broadcast and a
 * ContentObserver on the Data table both forward to the single registered change listener.
 * closeDeviceContactDatabase drops the list and the selection.
 */
package com.ixlevan.pal.impl.contact;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlevan.pal.core.EDeviceContactAddressType;
import com.ixlevan.pal.core.EDeviceContactPhoneType;
import com.ixlevan.pal.core.IDeviceContactChangedListener;
import com.ixlevan.pal.core.IDeviceContactsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceContactsProviderImpl extends IDeviceContactsProvider {

  private final String TAG = "DeviceContact";

  private final Context mContext;
  /**
   * Filled by the loaders in first-seen order and indexed by loadDeviceContact. It is replaced on
   * every load, so a position from an earlier load is not valid after a reload.
   */
  private List<Contact> mContacts;
  /**
   * The selection that every per-contact getter dereferences. It must be set by loadDeviceContact
   * after each load and before any getter is called, and closeDeviceContactDatabase resets it to
   * null.
   */
  private Contact mCurContact;

  /**
   * Pairs a value with its label, for example a phone number with "mobile". Both getters turn null
   * into "", so a custom label that the provider left null reaches callers as an empty string.
   */
  static class DataTypeItem {
    String mData;
    String mType;

    public DataTypeItem(String data, String type) {
      mData = data;
      mType = type;
    }

    public String getData() {
      return mData == null ? "" : mData;
    }

    public String getType() {
      return mType == null ? "" : mType;
    }
  }

  /**
   * Holds one postal address. Getters for the text parts map null or empty to "", but getType
   * returns the stored value unchanged. The loader always sets the type from getContactAddressTag,
   * so it is "home", "work" or "other".
   */
  static class Address {
    private String city;
    private String country;
    private String state;
    private String street;
    private String type;
    private String zip;

    public Address() {
    }

    public Address(String type, String country, String state, String city, String street, String zip) {
      this.type = type;
      this.country = country;
      this.state = state;
      this.city = city;
      this.street = street;
      this.zip = zip;
    }

    public String getCity() {
      return TextUtils.isEmpty(city) ? "" : city;
    }

    public String getCountry() {
      return TextUtils.isEmpty(country) ? "" : country;
    }

    public String getState() {
      return TextUtils.isEmpty(state) ? "" : state;
    }

    public String getStreet() {
      return TextUtils.isEmpty(street) ? "" : street;
    }

    public String getType() {
      return type;
    }

    public String getZip() {
      return TextUtils.isEmpty(zip) ? "" : zip;
    }

    public void setCity(String city) {
      this.city = city;
    }

    public void setCountry(String country) {
      this.country = country;
    }

    public void setState(String state) {
      this.state = state;
    }

    public void setStreet(String street) {
      this.street = street;
    }

    public void setType(String type) {
      this.type = type;
    }

    public void setZip(String zip) {
      this.zip = zip;
    }
  }

  /**
   * Aggregates every Data row that shares one CONTACT_ID. The list fields stay null until the
   * first add, which is why the count getters check for null. Birthday, web page and notes start
   * as "" so their getters can return them directly, while the other strings start null and the
   * outer getters map them to "". Single-valued fields are overwritten by each later row, so the
   * last row the provider returns wins.
   */
  static class Contact {
    List<Address> mAddresses;
    String mBirthday;
    String mCompany;
    long mContactId;
    List<DataTypeItem> mDates;
    String mDisplayName;
    List<DataTypeItem> mEmailAddresses;
    String mFirstName;
    String mJobTitle;
    String mLastName;
    String mMiddleName;
    String mNickName;
    String mNotes;
    List<DataTypeItem> mPhoneNumbers;
    String mPhotoUri;
    String mWebPage;

    public Contact(long contactId) {
      mContactId = contactId;
      mBirthday = "";
      mWebPage = "";
      mNotes = "";
    }

    /**
     * Creates the list lazily on the first add. The three add methods below follow the same
     * pattern, so a contact with no rows of a kind keeps a null list.
     */
    public void addAddress(Address address) {
      if (mAddresses == null) {
        mAddresses = new ArrayList<>();
      }
      mAddresses.add(address);
    }

    public void addDates(DataTypeItem dates) {
      if (mDates == null) {
        mDates = new ArrayList<>();
      }
      mDates.add(dates);
    }

    public void addEmailAddress(DataTypeItem data) {
      if (mEmailAddresses == null) {
        mEmailAddresses = new ArrayList<>();
      }
      mEmailAddresses.add(data);
    }

    public void addPhoneNumber(DataTypeItem data) {
      if (mPhoneNumbers == null) {
        mPhoneNumbers = new ArrayList<>();
      }
      mPhoneNumbers.add(data);
    }

    public void setCompanyAndJobTitle(String company, String jobTitle) {
      mCompany = company;
      mJobTitle = jobTitle;
    }

    public void setNames(String displayName, String firstName, String middleName, String lastName) {
      mDisplayName = displayName;
      mFirstName = firstName;
      mMiddleName = middleName;
      mLastName = lastName;
    }

    public void setNickName(String name) {
      mNickName = name;
    }

    public void setPhotoUri(String uri) {
      mPhotoUri = uri;
    }
  }

  /**
   * The Handler on the main looper makes onChange run on the main thread. Because
   * deliverSelfNotifications returns true, changes that this process makes itself also trigger the
   * callback.
   */
  private final ContentObserver mDeviceContactObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
    @Override
    public boolean deliverSelfNotifications() {
      return true;
    }

    @Override
    public void onChange(boolean selfChanged) {
      // Only forwards the notification and does not reload mContacts. The listener must call
      // openDeviceContactDatabase again to see the new data.
      onDeviceContactChanged();
    }
  };

  /**
   * Registers for the permission broadcast right away, even without READ_CONTACTS, so that a later
   * grant can start the content observer. The matching unregister happens only in finalize.
   */
  public DeviceContactsProviderImpl(Context context) {
    mContext = context;
    mContacts = new ArrayList<>();

    try {
      // LocalBroadcastManager delivers only intents sent inside this process with action
      // PERMISSION_CHANGED. If registration fails, the error is logged and the provider still
      // loads contacts, but permission changes are not noticed.
      LocalBroadcastManager.getInstance(context).registerReceiver(mContactPermissionChangeReceiver,
          new IntentFilter("PERMISSION_CHANGED"));
    } catch (Throwable t) {
      Log.e(TAG, "register receiver error:", t);
    }
  }

  /**
   * Holds at most one listener, and a new registration replaces the old one.
   * onDeviceContactChanged copies it into a local before the null check.
   */
  private IDeviceContactChangedListener mDeviceContactChangedListener;

  /**
   * Expects a PERMISSION extra holding a permission name and a GRANTED boolean extra, which
   * defaults to false when missing. Broadcasts about any other permission are ignored.
   */
  private final BroadcastReceiver mContactPermissionChangeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String permission = intent.getStringExtra("PERMISSION");
      if (TextUtils.equals(permission, Manifest.permission.READ_CONTACTS)) {
        boolean granted = intent.getBooleanExtra("GRANTED", false);

        // The listener is told on both grant and revoke, because either change alters what a
        // reload would return.
        onDeviceContactChanged();

        if (granted) {
          // Start listening for contact changes
          registerContactContentObserver();
        } else {
          // Stop listening for contact changes
          unregisterContactContentObserver();
        }
      }
    }
  };

  /**
   * Rebuilds mContacts from scratch. Every loader receives the same id-to-Contact map, so rows of
   * different kinds for one contact merge into one object. The method always returns true: a
   * loader that throws only logs, so a partial load still counts as success.
   */
  private boolean loadContacts() {
    long time = System.currentTimeMillis();
    Log.d(TAG, "loadContacts start ");

    Map<Long, Contact> contactMap = new HashMap<>();
    // Cleared first so that a repeat call does not append duplicates. Positions and selections
    // from a previous load must be chosen again with loadDeviceContact.
    mContacts.clear();

    // Names load first, so contacts with a name row take the order in which the provider returns
    // those rows. Later loaders append only contacts that had no name row.
    loadContactsStructuredName(contactMap);
    loadContactsPhoneNumber(contactMap);
    loadContactsEmail(contactMap);
    loadContactsPhoto(contactMap);
    loadContactsNickname(contactMap);
    loadContactsOrganization(contactMap);
    loadContactsWebPage(contactMap);
    loadContactsBirthday(contactMap);
    loadContactsNotes(contactMap);
    loadContactsAddress(contactMap);

    // The map exists only for the merge; the Contact objects stay reachable through mContacts.
    contactMap.clear();

    Log.d(TAG, "loadContacts end time=" + (System.currentTimeMillis() - time));
    return true;
  }

  /**
   * Queries the postal-address rows and appends one Address per non-empty row to the matching
   * contact. A contact can therefore hold several addresses, each tagged "home", "work" or
   * "other".
   */
  private void loadContactsAddress(Map<Long, Contact> contactMap) {
    long time = System.currentTimeMillis();
    Log.d(TAG, "loadContactsAddress start ");

    ContentResolver cr = mContext.getContentResolver();
    Cursor cursor = null;
    try {
      final String[] dataFields =
          new String[]{ContactsContract.Data.CONTACT_ID, StructuredPostal.TYPE, StructuredPostal.STREET,
              StructuredPostal.CITY, StructuredPostal.COUNTRY, StructuredPostal.REGION, StructuredPostal.POSTCODE};
      // Selecting on MIMETYPE limits the generic Data table to this one kind of row. Every loader
      // uses the same selection with its own CONTENT_ITEM_TYPE.
      final String where = ContactsContract.Data.MIMETYPE + " = ?";
      final String whereParams[] = new String[]{StructuredPostal.CONTENT_ITEM_TYPE};
      cursor = cr.query(ContactsContract.Data.CONTENT_URI, dataFields, where, whereParams, null);
      if (cursor != null && cursor.getCount() > 0) {
        // Rewinds to before the first row so that the moveToNext loop starts at row 0.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
          // Columns are looked up by name here, while the id is read at position 0. That only
          // works because CONTACT_ID is the first entry of dataFields, so reordering dataFields
          // would break the id read.
          int type = cursor.getInt(cursor.getColumnIndex(StructuredPostal.TYPE));
          String street = cursor.getString(cursor.getColumnIndex(StructuredPostal.STREET));
          String city = cursor.getString(cursor.getColumnIndex(StructuredPostal.CITY));
          String country = cursor.getString(cursor.getColumnIndex(StructuredPostal.COUNTRY));
          String state = cursor.getString(cursor.getColumnIndex(StructuredPostal.REGION));
          String zip = cursor.getString(cursor.getColumnIndex(StructuredPostal.POSTCODE));

          Address address;
          address = new Address(getContactAddressTag(type), country, state, city, street, zip);

          // Skips a row whose five text parts are all empty, for example a row that holds only a
          // type. No Contact is created for such a row.
          if (TextUtils.isEmpty(street) && TextUtils.isEmpty(city) && TextUtils.isEmpty(country) && TextUtils.isEmpty(
              state) && TextUtils.isEmpty(zip)) {
            continue;
          }

          long contactId = cursor.getLong(0);
          // This is the find-or-create step: the first row for an id creates the Contact, stores
          // it in the map and appends it to mContacts. The same step appears in every loader.
          Contact contact = contactMap.get(contactId);
          if (contact == null) {
            contact = new Contact(contactId);
            contactMap.put(contactId, contact);
            mContacts.add(contact);
          }
          contact.addAddress(address);
        }
      }
    } catch (Throwable throwable) {
      // Any error, including the SecurityException that a query throws without READ_CONTACTS, is
      // logged and swallowed. Rows merged before the error stay in place.
      Log.e(TAG, " error failed: ", throwable);

    } finally {
      // Closing in finally releases the cursor even when an exception is thrown partway through
      // the loop.
      if (cursor != null) {
        cursor.close();
      }
    }
    Log.d(TAG, "loadContactsAddress end time=" + (System.currentTimeMillis() - time));
  }

  /**
   * Reads the event rows once and fills two fields. On Android 10 (API 29) and later, every
   * non-empty event goes into the dates list. On every version, a birthday-type event also sets
   * mBirthday.
   */
  private void loadContactsBirthday(Map<Long, Contact> contactMap) {
    long time = System.currentTimeMillis();
    Log.d(TAG, "loadContactsBirthday start ");

    // 循环获得Birthday

    ContentResolver cr = mContext.getContentResolver();
    Cursor cursor = null;
    try {
      final String[] dataFields = new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Event.TYPE,

          ContactsContract.CommonDataKinds.Event.START_DATE};

      final String where = ContactsContract.Data.MIMETYPE + " = ?";
      final String whereParams[] = new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE};
      cursor = cr.query(ContactsContract.Data.CONTENT_URI, dataFields, where, whereParams, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
          int dateType = cursor.getInt(
              cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE));
          // Below API 29 no dates list is built, so getContactDateCount returns 0 on those
          // versions.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String datesData = cursor.getString(
                cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
            if (!TextUtils.isEmpty(datesData)) {
              long contactId = cursor.getLong(0);
              Contact contact = contactMap.get(contactId);
              if (contact == null) {
                contact = new Contact(contactId);
                contactMap.put(contactId, contact);
                mContacts.add(contact);
              }
              // For example, an anniversary row becomes an item with type "anniversary", while
              // custom or unknown event types fall back to "other".
              contact.addDates(new DataTypeItem(datesData, getDatesTag(dateType)));
            }
          }
          // On API 29 and later, a birthday row is therefore recorded twice: once in the dates
          // list and once in mBirthday. If a contact has several birthday rows, the last one read
          // wins.
          if (ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY == dateType) {
            String birthday = cursor.getString(
                cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
            if (!TextUtils.isEmpty(birthday)) {
              long contactId = cursor.getLong(0);
              Contact contact = contactMap.get(contactId);
              if (contact == null) {
                contact = new Contact(contactId);
                contactMap.put(contactId, contact);
                mContacts.add(contact);
              }
              contact.mBirthday = birthday;
            }
          }
        }
      }
    } catch (Throwable throwable) {
      Log.e(TAG, " error failed: ", throwable);

    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    Log.d(TAG, "loadContactsBirthday end time=" + (System.currentTimeMillis() - time));
  }

  /**
   * The Contact is created before the empty-address check. A contact whose only data is an empty
   * email row therefore still appears in mContacts, with no emails.
   */
  private void loadContactsEmail(Map<Long, Contact> contactMap) {
    long time = System.currentTimeMillis();
    Log.d(TAG, "loadContactsEmail start ");

    ContentResolver cr = mContext.getContentResolver();
    Cursor cursor = null;
    try {
      final String[] dataFields =
          new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS,
              ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.LABEL};
      final String where = ContactsContract.Data.MIMETYPE + " = ?";
      final String whereParams[] = new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE};
      cursor = cr.query(ContactsContract.Data.CONTENT_URI, dataFields, where, whereParams, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
          long contactId = cursor.getLong(0);
          Contact contact = contactMap.get(contactId);
          if (contact == null) {
            contact = new Contact(contactId);
            contactMap.put(contactId, contact);
            mContacts.add(contact);
          }

          // Reads by position: 1 is ADDRESS, 2 is TYPE and 3 is LABEL, matching the order of
          // dataFields.
          String emailAddress = cursor.getString(1);
          int dataType = cursor.getInt(2);
          String dataLabel = cursor.getString(3);

          if (TextUtils.isEmpty(emailAddress)) {
            continue;
          }
          // Type 0 is the custom type, whose text lives in LABEL, so the label is kept only in
          // that case. Every other type is replaced by a fixed tag; for example, TYPE_WORK becomes
          // "work".
          if (dataType != 0) {
            dataLabel = getEmailTag(dataType);
          }
          contact.addEmailAddress(new DataTypeItem(emailAddress, dataLabel));
        }
      }
    } catch (Throwable throwable) {
      Log.e(TAG, " error failed: ", throwable);

    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    Log.d(TAG, "loadContactsEmail end time=" + (System.currentTimeMillis() - time));
  }

  /**
   * Keeps one nickname per contact. With several rows, the last non-empty one wins, and an empty
   * row creates no Contact.
   */
  private void loadContactsNickname(Map<Long, Contact> contactMap) {
    long time = System.currentTimeMillis();
    Log.d(TAG, "loadContactsNickname start ");

    ContentResolver cr = mContext.getContentResolver();
    Cursor cursor = null;
    try {
      final String[] dataFields = new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Nickname.NAME};
      final String where = ContactsContract.Data.MIMETYPE + " = ?";
      final String whereParams[] = new String[]{ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE};
      cursor = cr.query(ContactsContract.Data.CONTENT_URI, dataFields, where, whereParams, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
          String nickName = cursor.getString(1);
          if (TextUtils.isEmpty(nickName)) {
            continue;
          }
          long contactId = cursor.getLong(0);
          Contact contact = contactMap.get(contactId);
          if (contact == null) {
            contact = new Contact(contactId);
            contactMap.put(contactId, contact);
            mContacts.add(contact);
          }
          contact.setNickName(nickName);
        }
      }
    } catch (Throwable throwable) {
      Log.e(TAG, " error failed: ", throwable);

    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    Log.d(TAG, "loadContactsNickname end time=" + (System.currentTimeMillis() - time));
  }

  /**
   * mNotes keeps the last non-empty note. A contact with no note keeps the "" set by the Contact
   * constructor.
   */
  private void loadContactsNotes(Map<Long, Contact> contactMap) {
    long time = System.currentTimeMillis();
    Log.d(TAG, "loadContactsNotes start ");

    ContentResolver cr = mContext.getContentResolver();
    Cursor cursor = null;
    try {
      final String[] dataFields =
          new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Note.NOTE};
      final String where = ContactsContract.Data.MIMETYPE + " = ?";
      final String whereParams[] = new String[]{ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE};
      cursor = cr.query(ContactsContract.Data.CONTENT_URI, dataFields, where, whereParams, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
          String notes = cursor.getString(
              cursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
          if (!TextUtils.isEmpty(notes)) {
            long contactId = cursor.getLong(0);
            Contact contact = contactMap.get(contactId);
            if (contact == null) {
              contact = new Contact(contactId);
              contactMap.put(contactId, contact);
              mContacts.add(contact);
            }
            contact.mNotes = notes;
          }
        }
      }
    } catch (Throwable throwable) {
      Log.e(TAG, " error failed: ", throwable);

    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    Log.d(TAG, "loadContactsNotes end time=" + (System.currentTimeMillis() - time));
  }

  /**
   * Company and title are stored even when null, and each row overwrites both. A later row that
   * holds only a title therefore clears an earlier company. A Contact is created for every
   * organization row, whether it is empty or not.
   */
  private void loadContactsOrganization(Map<Long, Contact> contactMap) {
    long time = System.currentTimeMillis();
    Log.d(TAG, "loadContactsOrganization start ");

    ContentResolver cr = mContext.getContentResolver();
    Cursor cursor = null;
    try {
      final String[] dataFields = new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Organization.COMPANY,
          ContactsContract.CommonDataKinds.Organization.TITLE};
      final String where = ContactsContract.Data.MIMETYPE + " = ?";
      final String whereParams[] = new String[]{ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
      cursor = cr.query(ContactsContract.Data.CONTENT_URI, dataFields, where, whereParams, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
          long contactId = cursor.getLong(0);
          Contact contact = contactMap.get(contactId);
          if (contact == null) {
            contact = new Contact(contactId);
            contactMap.put(contactId, contact);
            mContacts.add(contact);
          }

          // Column 1 is COMPANY and column 2 is TITLE.
          String companyName = cursor.getString(1);
          String jobTitle = cursor.getString(2);
          contact.setCompanyAndJobTitle(companyName, jobTitle);
        }
      }
    } catch (Throwable throwable) {
      Log.e(TAG, " error failed: ", throwable);

    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    Log.d(TAG, "loadContactsOrganization end time=" + (System.currentTimeMillis() - time));
  }

  /**
   * Appends every non-empty number with its tag. The empty check runs before the id lookup, so a
   * row without a number creates no Contact.
   */
  private void loadContactsPhoneNumber(Map<Long, Contact> contactMap) {
    long time = System.currentTimeMillis();
    Log.d(TAG, "loadContactsPhoneNumber start ");

    ContentResolver cr = mContext.getContentResolver();
    Cursor cursor = null;
    try {
      final String[] dataFields =
          new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER,
              ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL};
      final String where = ContactsContract.Data.MIMETYPE + " = ?";
      final String whereParams[] = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
      cursor = cr.query(ContactsContract.Data.CONTENT_URI, dataFields, where, whereParams, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
          String phoneNumber = cursor.getString(1);
          int dataType = cursor.getInt(2);
          String dataLabel = cursor.getString(3);

          if (TextUtils.isEmpty(phoneNumber)) {
            continue;
          }

          long contactId = cursor.getLong(0);
          Contact contact = contactMap.get(contactId);
          if (contact == null) {
            contact = new Contact(contactId);
            contactMap.put(contactId, contact);
            mContacts.add(contact);
          }

          // Follows the same rule as emails. A number with TYPE_MOBILE gets the tag "mobile",
          // while one with type 0 keeps its own LABEL text.
          if (dataType != 0) {
            dataLabel = getPhoneNumberTag(dataType);
          }
          contact.addPhoneNumber(new DataTypeItem(phoneNumber, dataLabel));
        }
      }
    } catch (Throwable throwable) {
      Log.e(TAG, " error failed: ", throwable);

    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    Log.d(TAG, "loadContactsPhoneNumber end time=" + (System.currentTimeMillis() - time));
  }

  /**
   * Rows without a PHOTO_URI are skipped, so only contacts with a photo URI get a value.
   * getPhotoUri returns "" for every other contact.
   */
  private void loadContactsPhoto(Map<Long, Contact> contactMap) {
    long time = System.currentTimeMillis();
    Log.d(TAG, "loadContactsPhoto start ");

    ContentResolver cr = mContext.getContentResolver();
    Cursor cursor = null;
    try {
      final String[] dataFields =
          new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DATA_VERSION,
              ContactsContract.CommonDataKinds.Photo.PHOTO_URI};
      final String where = ContactsContract.Data.MIMETYPE + " = ?";
      final String whereParams[] = new String[]{ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE};
      cursor = cr.query(ContactsContract.Data.CONTENT_URI, dataFields, where, whereParams, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
          // Column 1 is DATA_VERSION and column 2 is PHOTO_URI.
          int dataVersion = cursor.getInt(1);
          String uri = cursor.getString(2);
          if (TextUtils.isEmpty(uri)) {
            continue;
          }
          long contactId = cursor.getLong(0);
          Contact contact = contactMap.get(contactId);
          if (contact == null) {
            contact = new Contact(contactId);
            contactMap.put(contactId, contact);
            mContacts.add(contact);
          }
          // The photo row's data version is stored, not the URI itself
          contact.setPhotoUri(String.valueOf(dataVersion));
        }
      }
    } catch (Throwable throwable) {
      Log.e(TAG, " error failed: ", throwable);

    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    Log.d(TAG, "loadContactsPhoto end time=" + (System.currentTimeMillis() - time));
  }

  /**
   * Fills the display, given, middle and family names. Each empty part falls back to its phonetic
   * column. Several name rows for one contact overwrite each other, and the last row wins.
   */
  private void loadContactsStructuredName(Map<Long, Contact> contactMap) {
    long time = System.currentTimeMillis();
    Log.d(TAG, "loadContactsStructuredName start ");

    ContentResolver cr = mContext.getContentResolver();
    Cursor cursor = null;
    try {
      final String[] dataFields =
          new String[]{ContactsContract.Data.CONTACT_ID, StructuredName.DISPLAY_NAME, StructuredName.GIVEN_NAME,
              StructuredName.FAMILY_NAME, StructuredName.MIDDLE_NAME, StructuredName.PHONETIC_GIVEN_NAME,
              StructuredName.PHONETIC_FAMILY_NAME, StructuredName.PHONETIC_MIDDLE_NAME};
      final String where = ContactsContract.Data.MIMETYPE + " = ?";
      final String whereParams[] = new String[]{StructuredName.CONTENT_ITEM_TYPE};
      cursor = cr.query(ContactsContract.Data.CONTENT_URI, dataFields, where, whereParams, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
          long contactId = cursor.getLong(0);
          Contact contact = contactMap.get(contactId);
          if (contact == null) {
            contact = new Contact(contactId);
            contactMap.put(contactId, contact);
            mContacts.add(contact);
          }

          String displayName = cursor.getString(1);
          // Column 2 is GIVEN_NAME; the value held in emai becomes the contact's first name.
          String emai = cursor.getString(2);
          String familyName = cursor.getString(3);
          String middleName = cursor.getString(4);
          String phoneticGivenName = cursor.getString(5);
          String phoneticFamilyName = cursor.getString(6);
          String phoneticMiddleName = cursor.getString(7);

          // Worked example: if GIVEN_NAME is empty and PHONETIC_GIVEN_NAME is P, the first name
          // becomes P. If both are empty, the null or "" stays, and getFirstName later returns "".
          if (TextUtils.isEmpty(emai)) {
            emai = phoneticGivenName;
          }
          if (TextUtils.isEmpty(middleName)) {
            middleName = phoneticMiddleName;
          }
          if (TextUtils.isEmpty(familyName)) {
            familyName = phoneticFamilyName;
          }
          // The arguments go in display, first, middle, last order, as setNames expects. The
          // cursor columns come as given, family, middle, so passing them in column order would
          // swap the first and last names.
          contact.setNames(displayName, emai, middleName, familyName);
        }
      }
    } catch (Throwable throwable) {
      Log.e(TAG, " error failed: ", throwable);

    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    Log.d(TAG, "loadContactsStructuredName end time=" + (System.currentTimeMillis() - time));
  }

  /**
   * Keeps the last non-empty URL per contact. Contacts without one keep the "" set by the
   * constructor.
   */
  private void loadContactsWebPage(Map<Long, Contact> contactMap) {
    long time = System.currentTimeMillis();
    Log.d(TAG, "loadContactsWebPage start ");

    ContentResolver cr = mContext.getContentResolver();
    Cursor cursor = null;
    try {
      final String[] dataFields = new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Website.URL};
      final String where = ContactsContract.Data.MIMETYPE + " = ?";
      final String whereParams[] = new String[]{ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE};
      cursor = cr.query(ContactsContract.Data.CONTENT_URI, dataFields, where, whereParams, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
          String webpage = cursor.getString(
              cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
          if (!TextUtils.isEmpty(webpage)) {
            long contactId = cursor.getLong(0);
            Contact contact = contactMap.get(contactId);
            if (contact == null) {
              contact = new Contact(contactId);
              contactMap.put(contactId, contact);
              mContacts.add(contact);
            }
            contact.mWebPage = webpage;
          }
        }
      }
    } catch (Throwable throwable) {
      Log.e(TAG, " error failed: ", throwable);

    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    Log.d(TAG, "loadContactsWebPage end time=" + (System.currentTimeMillis() - time));
  }

  /**
   * Called from registerDeviceContactChangedListener and when a grant broadcast arrives.
   * notifyForDescendants is false, so only notifications for Data.CONTENT_URI itself reach the
   * observer. Failures are only logged.
   */
  private void registerContactContentObserver() {
    try {
      mContext.getContentResolver().registerContentObserver(ContactsContract.Data.CONTENT_URI, false,
          mDeviceContactObserver);
    } catch (Throwable t) {
      Log.e(TAG, "register device contacts observer, error=", t);
    }
  }

  /**
   * Called when the READ_CONTACTS revoke broadcast arrives. Any error is logged and not rethrown.
   */
  private void unregisterContactContentObserver() {
    try {
      mContext.getContentResolver().unregisterContentObserver(mDeviceContactObserver);
    } catch (Throwable t) {
      Log.e(TAG, "unregister device contacts observer, error=", t);
    }
  }

  /**
   * Drops every loaded contact and the selection. After this, the per-contact getters need
   * openDeviceContactDatabase and loadDeviceContact to run again. System.gc only requests a
   * collection.
   */
  @Override
  public void closeDeviceContactDatabase() {
    mContacts.clear();
    mCurContact = null;
    System.gc();
    Log.i(TAG, "closeDeviceContactDatabase time=" + System.currentTimeMillis());
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mContactPermissionChangeReceiver);
    } catch (Throwable t) {
      Log.e(TAG, "unregister receiver error:", t);
    }
    super.finalize();
  }

  @Override
  public String getAddressCity(int position) {
    return mCurContact.mAddresses.get(position).getCity();
  }

  @Override
  public int getAddressCount() {
    return mCurContact.mAddresses != null ? mCurContact.mAddresses.size() : 0;
  }

  @Override
  public String getAddressCountry(int position) {
    return mCurContact.mAddresses.get(position).getCountry();
  }

  @Override
  public String getAddressState(int position) {
    return mCurContact.mAddresses.get(position).getState();
  }

  @Override
  public String getAddressStreet(int position) {
    return mCurContact.mAddresses.get(position).getStreet();
  }

  @Override
  public String getAddressType(int position) {
    return mCurContact.mAddresses.get(position).getType();
  }

  @Override
  public String getAddressZip(int position) {
    return mCurContact.mAddresses.get(position).getZip();
  }

  @Override
  public String getBirthday() {
    return mCurContact.mBirthday;
  }

  @Override
  public String getCompany() {
    return mCurContact.mCompany == null ? "" : mCurContact.mCompany;
  }

  @Override
  public int getContactDateCount() {
    return mCurContact.mDates != null ? mCurContact.mDates.size() : 0;
  }

  @Override
  public String getContactDateData(int position) {
    return mCurContact.mDates.get(position).getData();
  }

  @Override
  public String getContactDateType(int position) {
    return mCurContact.mDates.get(position).getType();
  }

  @Override
  public String getContactId() {
    return String.valueOf(mCurContact.mContactId);
  }

  @Override
  public String getDisplayName() {
    return mCurContact.mDisplayName == null ? "" : mCurContact.mDisplayName;
  }

  @Override
  public String getEmailData(int position) {
    return mCurContact.mEmailAddresses.get(position).getData();
  }

  @Override
  public String getEmailType(int position) {
    return mCurContact.mEmailAddresses.get(position).getType();
  }

  @Override
  public int getEmailsCount() {
    return mCurContact.mEmailAddresses != null ? mCurContact.mEmailAddresses.size() : 0;
  }

  @Override
  public String getFirstName() {
    return mCurContact.mFirstName == null ? "" : mCurContact.mFirstName;
  }

  @Override
  public String getJobTitle() {
    return mCurContact.mJobTitle == null ? "" : mCurContact.mJobTitle;
  }

  @Override
  public String getLastName() {
    return mCurContact.mLastName == null ? "" : mCurContact.mLastName;
  }

  @Override
  public String getMiddleName() {
    return mCurContact.mMiddleName == null ? "" : mCurContact.mMiddleName;
  }

  @Override
  public String getNickName() {
    return mCurContact.mNickName == null ? "" : mCurContact.mNickName;
  }

  @Override
  public String getNotes() {
    return mCurContact.mNotes;
  }

  @Override
  public String getPhoneNumberData(int position) {
    return mCurContact.mPhoneNumbers.get(position).getData();
  }

  @Override
  public String getPhoneNumberType(int position) {
    return mCurContact.mPhoneNumbers.get(position).getType();
  }

  @Override
  public int getPhoneNumbersCount() {
    return mCurContact.mPhoneNumbers != null ? mCurContact.mPhoneNumbers.size() : 0;
  }

  @Override
  public String getPhotoUri() {
    return mCurContact.mPhotoUri == null ? "" : mCurContact.mPhotoUri;
  }

  @Override
  public String getWebPage() {

    // Never null, because only non-empty URLs replace the initial "".
    return mCurContact.mWebPage;
  }

  @Override
  public boolean hasDeviceContactPermission() {
    return mContext.checkPermission(Manifest.permission.READ_CONTACTS, Process.myPid(), Process.myUid())
        == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public boolean loadDeviceContact(long pos) {
    if (pos < 0 || pos >= mContacts.size()) {
      return false;
    }
    mCurContact = mContacts.get((int) pos);
    return mCurContact != null;
  }

  /**
   * Forwards to the current listener, if one is set. It is called from the observer on the main
   * thread and from the permission receiver.
   */
  public void onDeviceContactChanged() {
    IDeviceContactChangedListener listener = mDeviceContactChangedListener;
    if (listener != null) {
      listener.onDeviceContactChanged();
    }
  }

  @Override
  public void onFinishedDeviceContactSync() {
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("CONTACT_SYNC_FINISHED"));
  }

  @Override
  public boolean openDeviceContactDatabase() {
    Log.i(TAG, "openDeviceContactDatabase time=" + System.currentTimeMillis());
    return loadContacts();
  }

  @Override
  public void registerDeviceContactChangedListener(IDeviceContactChangedListener listener) {
    mDeviceContactChangedListener = listener;
    if (!hasDeviceContactPermission()) {
      Log.w(TAG, "registerDeviceContactChangedListener: no device permission.");
      return;
    }
    registerContactContentObserver();
  }

  @Override
  public long totalDeviceContactCount() {
    long count = mContacts.size();
    Log.i(TAG, "total count:" + count + ", time=" + System.currentTimeMillis());
    return count;
  }

  @Override
  public EDeviceContactAddressType translateToDeviceAddressType(String location) {
    if (location.equalsIgnoreCase("home")) {
      return EDeviceContactAddressType.TYPE_HOME;
    } else if (location.equalsIgnoreCase("work")) {
      return EDeviceContactAddressType.TYPE_WORK;
    } else {
      return EDeviceContactAddressType.TYPE_OTHER;
    }
  }

  @Override
  public EDeviceContactPhoneType translateToDevicePhoneType(String phoneTag) {
    if (phoneTag.equalsIgnoreCase("mobile")) {
      return EDeviceContactPhoneType.TYPE_MOBILE;
    } else if (phoneTag.equalsIgnoreCase("home")) {
      return EDeviceContactPhoneType.TYPE_HOME;
    } else if (phoneTag.equalsIgnoreCase("work")) {
      return EDeviceContactPhoneType.TYPE_WORK;
    } else if (phoneTag.equalsIgnoreCase("other")) {
      return EDeviceContactPhoneType.TYPE_OTHER;
    } else if (phoneTag.equalsIgnoreCase("main")) {
      return EDeviceContactPhoneType.TYPE_MAIN;
    } else if (phoneTag.equalsIgnoreCase("car")) {
      return EDeviceContactPhoneType.TYPE_CAR;
    } else if (phoneTag.equalsIgnoreCase("company_main")) {
      return EDeviceContactPhoneType.TYPE_COMPANY_MAIN;
    } else if (phoneTag.equalsIgnoreCase("work_mobile")) {
      return EDeviceContactPhoneType.TYPE_WORK_MOBILE;
    } else if (phoneTag.equalsIgnoreCase("fax_work")) {
      return EDeviceContactPhoneType.TYPE_FAX_WORK;
    } else if (phoneTag.equalsIgnoreCase("assistant")) {
      return EDeviceContactPhoneType.TYPE_ASSISTANT;
    } else if (phoneTag.equalsIgnoreCase("callback")) {
      return EDeviceContactPhoneType.TYPE_CALLBACK;
    } else if (phoneTag.equalsIgnoreCase("fax_home")) {
      return EDeviceContactPhoneType.TYPE_FAX_HOME;
    } else if (phoneTag.equalsIgnoreCase("isdn")) {
      return EDeviceContactPhoneType.TYPE_ISDN;
    } else if (phoneTag.equalsIgnoreCase("mms")) {
      return EDeviceContactPhoneType.TYPE_MMS;
    } else if (phoneTag.equalsIgnoreCase("other_fax")) {
      return EDeviceContactPhoneType.TYPE_OTHER_FAX;
    } else if (phoneTag.equalsIgnoreCase("pager")) {
      return EDeviceContactPhoneType.TYPE_PAGER;
    } else if (phoneTag.equalsIgnoreCase("work_pager")) {
      return EDeviceContactPhoneType.TYPE_WORK_PAGER;
    } else if (phoneTag.equalsIgnoreCase("radio")) {
      return EDeviceContactPhoneType.TYPE_RADIO;
    } else if (phoneTag.equalsIgnoreCase("telex")) {
      return EDeviceContactPhoneType.TYPE_TELEX;
    } else if (phoneTag.equalsIgnoreCase("tty_tdd")) {
      return EDeviceContactPhoneType.TYPE_TTY_TDD;
    }
    return EDeviceContactPhoneType.TYPE_OTHER;
  }

  /**
   * Only home and work are distinguished. Every other StructuredPostal type, including a custom
   * one, becomes "other".
   */
  static String getContactAddressTag(int dataType) {
    switch (dataType) {
      case StructuredPostal.TYPE_HOME:
        return "home";
      case StructuredPostal.TYPE_WORK:
        return "work";
      default:
        return "other";
    }
  }

  /**
   * Both TYPE_OTHER and any unlisted type, such as a custom event, yield "other".
   */
  static String getDatesTag(int dateType) {
    switch (dateType) {
      case ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY:
        return "anniversary";
      case ContactsContract.CommonDataKinds.Event.TYPE_OTHER:
        return "other";
      case ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY:
        return "birthday";
      default:
        return "other";
    }
  }

  /**
   * Maps the four standard email types to tags. The loader never passes type 0 here, because it
   * keeps the LABEL text for that type.
   */
  static String getEmailTag(int emailType) {
    switch (emailType) {
      case CommonDataKinds.Email.TYPE_HOME:
        return "home";
      case CommonDataKinds.Email.TYPE_WORK:
        return "work";
      case CommonDataKinds.Email.TYPE_OTHER:
        return "other";
      case CommonDataKinds.Email.TYPE_MOBILE:
        return "mobile";
      default:
        return "other";
    }
  }

  /**
   * Each tag here has a matching branch in translateToDevicePhoneType, so a standard type survives
   * the round trip; for example, TYPE_FAX_WORK becomes "fax_work" and then TYPE_FAX_WORK again.
   * Unlisted types become "other".
   */
  static String getPhoneNumberTag(int type) {
    switch (type) {
      case CommonDataKinds.Phone.TYPE_HOME:
        return "home";
      case CommonDataKinds.Phone.TYPE_WORK:
        return "work";
      case CommonDataKinds.Phone.TYPE_OTHER:
        return "other";
      case CommonDataKinds.Phone.TYPE_MOBILE:
        return "mobile";
      case CommonDataKinds.Phone.TYPE_FAX_WORK:
        return "fax_work";
      case CommonDataKinds.Phone.TYPE_FAX_HOME:
        return "fax_home";
      case CommonDataKinds.Phone.TYPE_PAGER:
        return "pager";
      case CommonDataKinds.Phone.TYPE_CALLBACK:
        return "callback";
      case CommonDataKinds.Phone.TYPE_CAR:
        return "car";
      case CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
        return "company_main";
      case CommonDataKinds.Phone.TYPE_ISDN:
        return "isdn";
      case CommonDataKinds.Phone.TYPE_MAIN:
        return "main";
      case CommonDataKinds.Phone.TYPE_OTHER_FAX:
        return "other_fax";
      case CommonDataKinds.Phone.TYPE_RADIO:
        return "radio";
      case CommonDataKinds.Phone.TYPE_TELEX:
        return "telex";
      case CommonDataKinds.Phone.TYPE_TTY_TDD:
        return "tty_tdd";
      case CommonDataKinds.Phone.TYPE_WORK_MOBILE:
        return "work_mobile";
      case CommonDataKinds.Phone.TYPE_WORK_PAGER:
        return "work_pager";
      case CommonDataKinds.Phone.TYPE_ASSISTANT:
        return "assistant";
      case CommonDataKinds.Phone.TYPE_MMS:
        return "mms";
      default:
        return "other";
    }
  }
}
