/*
 * Mirrors the device's contacts into raw contacts owned by this app's own account type, so each
 * person gets extra data rows for call, text, message and video actions. syncAllContact is the
 * entry point. It first drops own-account copies whose source contact is gone. It then reads the
 * copies already written (loadLocalContacts) and the current device contacts with their derived
 * actions (loadDeviceContacts), and compares them. Changed and removed entries are deleted, and
 * changed and new entries are re-inserted through batched ContentProviderOperation lists. The
 * mutable maxBatchSize is shared by the delete and insert paths and shrinks when a batch is too
 * large for one binder transaction.
 */
package com.selvedex.foundation.contacts.device.contact

import android.Manifest
import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.TransactionTooLargeException
import android.provider.ContactsContract
import android.provider.ContactsContract.AggregationExceptions
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import android.provider.ContactsContract.Settings
import com.attofficeathand.android.R
import com.selvedex.common.utils.ContactValidator
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.contacts.device.account.DeviceAccountManager
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.Logger2
import video.isMeetingsEmbedded
import video.isVideoOrEmbedded

/**
 * One instance holds one maxBatchSize, so a batch size reduced during one sync stays reduced for
 * later calls on the same instance.
 */
class DeviceContactManager(val context: Context) {
    companion object {
        const val TAG = "DeviceContactManager"
        /**
         * Custom data kinds written into Data.MIMETYPE; loadLocalContacts files CALL and TEXT rows
         * under phones and VIDEO and MESSAGE rows under emails when reading them back.
         */
        const val MESSAGE_MIME_TYPE = "vnd.android.cursor.item/vnd.com.attofficeathand.android.message"
        const val TEXT_MIME_TYPE = "vnd.android.cursor.item/vnd.com.attofficeathand.android.text"
        const val CALL_MIME_TYPE = "vnd.android.cursor.item/vnd.com.attofficeathand.android.call"
        const val VIDEO_MIME_TYPE = "vnd.android.cursor.item/vnd.com.attofficeathand.android.video"

        /**
         * Upper bound on operations per applyBatch call; insertBatch halves the working value on
         * TransactionTooLargeException but never below MIN_BATCH_SIZE.
         */
        private const val DEFAULT_MAX_BATCH_SIZE = 400
        private const val MIN_BATCH_SIZE = 50
    }

    private val contentResolver = context.contentResolver
    /**
     * Supplies the account type and user email that mark which raw contacts belong to this app,
     * both when writing and when filtering reads.
     */
    private val deviceAccountManager = DeviceAccountManager(context)
    /**
     * Starts at 400 and only ever decreases, through insertBatch: 400 → 200 → 100 → 50.
     */
    private var maxBatchSize = DEFAULT_MAX_BATCH_SIZE

    /**
     * @param maxCount specify how many common data records are supported, e.g. phone, email.
     */
    fun syncAllContact(maxCount: Int) {
        Logger2.d(TAG, "(DeviceContactManager.kt:81) syncAllContact Sync contact by max count:$maxCount")
        // Both READ_CONTACTS and WRITE_CONTACTS are required; without them the sync returns
        // without touching the provider.
        if (!hasContactPermission()) {
            Logger2.w(TAG, "(DeviceContactManager.kt:83) syncAllContact Don't have contact permission.")
            return
        }

        // Own-account copies whose aggregate has no raw contact from any other account are deleted
        // first, so they are neither compared nor rebuilt.
        val unlinkedContactId = loadUnlinkedContactIds()
        if (unlinkedContactId.isNotEmpty()) {
            Logger2.d(TAG, "(DeviceContactManager.kt:89) syncAllContact Remove unlinkedContactId size:${unlinkedContactId.size}.")
            deleteRawContacts(unlinkedContactId.toList())
        }

        // Both lists are sorted by contactId so that List equality below compares matching
        // contacts position by position; loadLocalContacts returns HashMap order and
        // loadDeviceContacts returns display-name order.
        val comparator = Comparator<ContactData> { first, second ->
            compareValues(first.contactId, second.contactId)
        }

        val localContacts = loadLocalContacts().sortedWith(comparator)

        // maxCount caps how many phone and email rows are read per contact; see loadPhoneNumbers.
        val deviceContacts = loadDeviceContacts(maxCount).sortedWith(comparator)
        // Uses ContactData.equals element by element, so any difference in name, values or action
        // labels triggers the update path.
        if (localContacts != deviceContacts) {
            Logger2.d(TAG, "(DeviceContactManager.kt:96) syncAllContact Contact is changed, start to update.")

            // Yields the device-side version of each contact present on both sides whose data
            // differs.
            val contactsChanged = findChangedContacts(localContacts, deviceContacts)
            if (contactsChanged.isNotEmpty()) {
                Logger2.d(TAG, "(DeviceContactManager.kt:101) syncAllContact update old contacts data, count is :${contactsChanged.size}")
            }

            val localContactsIds = localContacts.map { it.contactId }
            val deviceContactsIds = deviceContacts.map { it.contactId }
            val changedContactsIds = contactsChanged.map { it.contactId }

            // Changed contacts are re-inserted, removed ones are only deleted.
            val contactsIdsAddedSideways = changedContactsIds union (localContactsIds subtract deviceContactsIds)
            // Example: local ids {1,2,3}, device ids {2,3,4}, contact 3 changed. Ids {3,1} are
            // deleted here, and contacts 3 and 4 are then inserted, so contact 1 is only removed.
            if (contactsIdsAddedSideways.isNotEmpty()) {
                deleteRawContacts(contactsIdsAddedSideways.toList())
            }

            val contactsNew = mutableListOf<ContactData>()
            // Contacts whose id has no own-account copy yet; only those with at least one phone or
            // email entry are kept.
            val newContacts = findNewContacts(localContacts, deviceContacts).filter {
                it.phones.isNotEmpty() || it.emails.isNotEmpty()
            }
            if (newContacts.isNotEmpty()) {
                Logger2.d(TAG, "(DeviceContactManager.kt:120) syncAllContact Add new contacts data, count is :${newContacts.size}")
            }
            contactsNew.addAll(contactsChanged)
            contactsNew.addAll(newContacts)
            // Changed contacts go first and new ones after; an empty list makes the call return
            // immediately.
            syncContactsToContactsProvider(contactsNew)
            Logger2.d(TAG, "(DeviceContactManager.kt:128) syncAllContact Finish sync contact.")
        } else {
            Logger2.d(TAG, "(DeviceContactManager.kt:130) syncAllContact Contact is not changed.")
        }
    }

    fun clearAll() {
        // Removes every raw contact of this account type regardless of account name; failures are
        // logged and swallowed.
        try {
            contentResolver.delete(
                RawContacts.CONTENT_URI.addCallerIsSyncAdapterParameter(),
                "${RawContacts.ACCOUNT_TYPE} = ?",
                arrayOf(deviceAccountManager.accountType)
            )
        } catch (ex: Exception) {
            Logger2.e(TAG, "(DeviceContactManager.kt:48) clearAll Failed to clear account contact", ex)
        }
    }

    fun updateContactSettings() {
        // UNGROUPED_VISIBLE = 0 writes a Settings row for this account that marks its contacts not
        // belonging to any group as not visible.
        val contactSettings = ContentValues().apply {
            put(Settings.ACCOUNT_NAME, deviceAccountManager.getUserEmail())
            put(Settings.ACCOUNT_TYPE, deviceAccountManager.accountType)
            put(Settings.UNGROUPED_VISIBLE, 0)
        }

        try {
            contentResolver.insert(Settings.CONTENT_URI.addCallerIsSyncAdapterParameter(), contactSettings)
        } catch (ex: Exception) {
            Logger2.e(TAG, "(DeviceContactManager.kt:75) updateContactSettings Failed to set account", ex)
        }
    }

    /**
     * Reads every aggregated contact ordered by display name, then queries its phones and emails
     * one contact at a time. Each value is kept only if it gets at least one action under the
     * current feature permissions.
     */
    private fun loadDeviceContacts(maxCount: Int): List<ContactData> {
        val result = mutableListOf<ContactData>().apply {
            contentResolver.query(
                Contacts.CONTENT_URI,
                arrayOf(Contacts._ID, Contacts.DISPLAY_NAME),
                null,
                null,
                Contacts.DISPLAY_NAME
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val contactId = cursor.getLong(0)
                    val displayName = cursor.getString(1)
                    // Contacts without a display name are skipped entirely, since ContactData
                    // requires a non-null name.
                    if (displayName.isNullOrEmpty()) continue
                    add(ContactData(contactId, displayName))
                }
            }
        }

        // A value with no actions is dropped through mapNotNull. For example, if calling and all
        // texting permissions are off, every phone is dropped.
        result.forEach { contact ->
            with(loadPhoneNumbers(contact.contactId, maxCount)) {
                contact.phones.addAll(this.mapNotNull { phone ->
                    val actions = buildCallAndTextActions(phone)
                    if (actions.isNotEmpty()) CommonData(phone, actions.toMutableList()) else null
                })
            }
            with(loadEmailAddresses(contact.contactId, maxCount)) {
                contact.emails.addAll(this.mapNotNull { email ->
                    val actions = buildVideoActions(email)
                    if (actions.isNotEmpty()) CommonData(email, actions.toMutableList()) else null
                })
            }
        }

        // Contacts whose phones and emails all ended up empty are excluded, so only contacts that
        // would get at least one action are compared and written.
        return result.filter {
            it.hasAnyActions()
        }
    }

    private fun loadLocalContacts(): List<ContactData> {
        // Keyed by contact id so that the many Data rows of one aggregated contact merge into one
        // ContactData.
        val contactsData = HashMap<Long, ContactData>()
        // Account name and type are passed as query parameters on the Data URI to narrow the rows
        // to this app's own raw contacts.
        val workerContactUri: Uri = Data.CONTENT_URI.buildUpon()
            .appendQueryParameter(RawContacts.ACCOUNT_NAME, deviceAccountManager.getUserEmail())
            .appendQueryParameter(RawContacts.ACCOUNT_TYPE, deviceAccountManager.accountType)
            .build()

        val cursor = contentResolver.query(
            workerContactUri,
            arrayOf(Data.CONTACT_ID, Contacts.DISPLAY_NAME, Data.DATA1, Data.DATA2, Data.MIMETYPE),
            null,
            null,
            null
        )
        cursor?.use {
            val idxContactId = cursor.getColumnIndex(Data.CONTACT_ID)
            val idxName = cursor.getColumnIndex(Contacts.DISPLAY_NAME)
            val idxData = cursor.getColumnIndex(Data.DATA1)
            val idxSummary = cursor.getColumnIndex(Data.DATA2)
            val idxMimeType = cursor.getColumnIndex(Data.MIMETYPE)

            while (cursor.moveToNext()) {
                val contactId = cursor.getLong(idxContactId)
                val displayName = cursor.getString(idxName)

                val data = cursor.getString(idxData)
                val summary = cursor.getString(idxSummary)
                val mimeType = cursor.getString(idxMimeType)

                // A fresh ContactData is created per row until one with actions is stored. A row
                // of another kind (such as the structured name) builds one that is simply
                // discarded.
                val contactData = contactsData[contactId] ?: ContactData(contactId, displayName)
                // Rows are routed by custom MIME type; any other MIME type yields null and
                // contributes nothing.
                val targetCommonDataList = when (mimeType) {
                    CALL_MIME_TYPE, TEXT_MIME_TYPE -> {
                        contactData.phones
                    }
                    VIDEO_MIME_TYPE, MESSAGE_MIME_TYPE -> {
                        contactData.emails
                    }
                    else -> {
                        null
                    }
                }

                // Rows with the same DATA1 value collect into one CommonData, each row adding one
                // Action. For example, a number with a call row and a text row becomes one entry
                // with two actions.
                val commonData = targetCommonDataList?.let {
                    it.firstOrNull { info -> info.value == data }
                        ?: CommonData(data).also { info -> it.add(info) }
                }
                if (commonData != null) {
                    commonData.actions.add(Action(summary, mimeType))
                }
                // Only contacts that have gained at least one action are stored in the map.
                if (contactData.hasAnyActions()) {
                    contactsData[contactId] = contactData
                }
            }
        }
        return contactsData.values.toList()
    }

    /**
     * Builds all operations for one contact. rawContactInsertIndex must equal the position the
     * raw-contact insert will have in the final batch, because every later operation
     * back-references it.
     */
    private fun buildContactOperations(contactData: ContactData, rawContactInsertIndex: Int): ArrayList<ContentProviderOperation> {
        return ArrayList<ContentProviderOperation>().also {
            // The raw-contact insert is added first, so its position in the batch equals the batch
            // size at the moment these operations are appended.
            it.addAll(buildRawContactOperation())
            it.addAll(buildNameOperations(contactData.displayName, rawContactInsertIndex))
            contactData.phones.forEach { phone ->
                it.addAll(buildDataOperations(phone, rawContactInsertIndex))
            }

            contactData.emails.forEach { email ->
                it.addAll(buildDataOperations(email, rawContactInsertIndex))
            }
            // Queries the provider at build time for the source contact's raw contacts; each one
            // gets a keep-together rule with the new raw contact.
            it.addAll(buildAggregationOperations(queryRawContactIds(contactData.contactId), rawContactInsertIndex))
        }
    }

    /**
     * Writes one Data row per action: DATA1 holds the phone or email value, DATA2 the label.
     * loadLocalContacts reads these back as value and summary. The StructuredName column constants
     * used here are the generic DATA1/DATA2 columns.
     */
    private fun buildDataOperations(commonData: CommonData, rawContactInsertIndex: Int): List<ContentProviderOperation> {
        return ArrayList<ContentProviderOperation>().also { operationBatch ->
            commonData.actions.forEach { action ->
                operationBatch.add(
                    ContentProviderOperation.newInsert(Data.CONTENT_URI.addCallerIsSyncAdapterParameter())
                        .withValueBackReference(
                            StructuredName.RAW_CONTACT_ID,
                            rawContactInsertIndex
                        )
                        .withValue(
                            Data.MIMETYPE,
                            action.mimeType
                        )
                        .withValue(
                            StructuredName.DATA1,
                            commonData.value
                        )
                        .withValue(
                            StructuredName.DATA2,
                            action.summary
                        )
                        .withYieldAllowed(true)
                        .build()
                )
            }
        }
    }

    /**
     * The LIMIT is appended to the sort clause, so it caps the rows before any filtering. For
     * example, with limit 3 and one of the three rows from this app's account, at most two numbers
     * come back.
     */
    private fun loadPhoneNumbers(contactId: Long, limit: Int): Set<String> {
        val selection = Phone.CONTACT_ID + " = ? "
        // Super-primary numbers sort first, so they are the ones kept when the limit cuts rows
        // off.
        val sortOrder = Phone.IS_SUPER_PRIMARY + " desc, " + Phone.SORT_KEY_ALTERNATIVE + " COLLATE LOCALIZED asc " + " LIMIT $limit"
        val phoneNumbers = mutableSetOf<String>()

        contentResolver.query(
            Phone.CONTENT_URI,
            arrayOf(
                RawContacts.ACCOUNT_TYPE,
                RawContacts.ACCOUNT_NAME,
                Phone.NUMBER,
                Phone.NORMALIZED_NUMBER
            ),
            selection,
            arrayOf(contactId.toString()),
            sortOrder
        )?.use { phones ->
            val idxAccountType = phones.getColumnIndex(RawContacts.ACCOUNT_TYPE)
            val idxData = phones.getColumnIndex(Phone.NUMBER)
            while (phones.moveToNext()) {
                val accountType = phones.getString(idxAccountType)
                val phoneNumber = phones.getString(idxData)
                // Rows from this app's own account are skipped, so the copies written earlier
                // never feed back into the source data.
                if (accountType == deviceAccountManager.accountType) continue
                if (ContactValidator.isValidPhone(phoneNumber)) {
                    // Stored in canonical form in a set, so differently formatted entries with the
                    // same canonical string collapse into one.
                    phoneNumbers.add(PhoneNumberUtil2.getInstance().getLocalCanonical(phoneNumber))
                }
            }
        }

        return phoneNumbers
    }

    /**
     * Same query shape, limit behavior and own-account skipping as loadPhoneNumbers. Addresses are
     * stored as read after validation, and exact duplicates collapse in the set.
     */
    private fun loadEmailAddresses(contactId: Long, limit: Int): Set<String> {
        val selection = Email.CONTACT_ID + " = ? "
        val sortOrder = Email.IS_SUPER_PRIMARY + " desc, " + Email.SORT_KEY_ALTERNATIVE + " COLLATE LOCALIZED asc " + " LIMIT $limit"
        val emailAddresses = mutableSetOf<String>()

        contentResolver.query(
            Email.CONTENT_URI,
            arrayOf(
                RawContacts.ACCOUNT_TYPE,
                RawContacts.ACCOUNT_NAME,
                Email.DATA1
            ),
            selection,
            arrayOf(contactId.toString()),
            sortOrder
        )?.use { emails ->
            val idxAccountType = emails.getColumnIndex(RawContacts.ACCOUNT_TYPE)
            val idxData = emails.getColumnIndex(Email.DATA1)

            while (emails.moveToNext()) {
                val accountType = emails.getString(idxAccountType)
                val email = emails.getString(idxData)
                if (accountType == deviceAccountManager.accountType) continue
                if (ContactValidator.isValidEmail(email)) {
                    emailAddresses.add(email)
                }
            }
        }
        return emailAddresses
    }

    /**
     * Receives an email address from loadDeviceContacts. It returns up to two actions: a message
     * action when the messages-display permission is enabled, and a video action when either
     * video-service check on the current service is true.
     */
    private fun buildVideoActions(num: String): List<Action> {
        val operationsBatch = mutableListOf<Action>()

        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
            val textMessageLabel = context.getString(
                R.string.native_message,
                context.getString(R.string.app_name),
                num
            )
            operationsBatch.add(Action(textMessageLabel, MESSAGE_MIME_TYPE))
        }

        if (CommonProfileInformation.currentVideoService().isMeetingsEmbedded() ||
            CommonProfileInformation.currentVideoService().isVideoOrEmbedded()
        ) {
            val videoCallLabel = context.getString(
                R.string.native_video,
                context.getString(R.string.app_name),
                num
            )
            operationsBatch.add(Action(videoCallLabel, VIDEO_MIME_TYPE))
        }

        return operationsBatch
    }

    /**
     * For each existing raw contact id, writes a TYPE_KEEP_TOGETHER rule pairing it
     * (RAW_CONTACT_ID1) with the new raw contact resolved through the back reference
     * (RAW_CONTACT_ID2).
     */
    private fun buildAggregationOperations(ids: List<Long>, rawContactInsertIndex: Int): List<ContentProviderOperation> {
        val operationList = mutableListOf<ContentProviderOperation>()
        ids.forEach { id ->
            val operation = ContentProviderOperation
                .newUpdate(AggregationExceptions.CONTENT_URI)
                .withValueBackReference(AggregationExceptions.RAW_CONTACT_ID2, rawContactInsertIndex)
                .withValue(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_TOGETHER)
                .withValue(AggregationExceptions.RAW_CONTACT_ID1, id)
                .withYieldAllowed(true)
            operationList.add(operation.build())
        }
        return operationList
    }

    /**
     * The new raw contact's name row uses the source contact's display name as DATA1.
     */
    private fun buildNameOperations(name: String, rawContactInsertIndex: Int): List<ContentProviderOperation> {
        val operationList = mutableListOf<ContentProviderOperation>()
        operationList.add(
            ContentProviderOperation.newInsert(
                Data.CONTENT_URI.addCallerIsSyncAdapterParameter()
            )
                .withValueBackReference(StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DATA1, name)
                .withYieldAllowed(true)
                .build()
        )
        return operationList
    }

    /**
     * Up to two actions per phone value: call when OVERALL_CALLING is enabled, and text when
     * SMS_SEND or PAGER_SEND is enabled. An empty result makes loadDeviceContacts drop the number.
     */
    private fun buildCallAndTextActions(num: String): List<Action> {
        val operationsBatch = mutableListOf<Action>()

        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
            val callLabel = context.getString(
                R.string.native_phone,
                context.getString(R.string.app_name),
                num
            )
            operationsBatch.add(Action(callLabel, CALL_MIME_TYPE))
        }

        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND) ||
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.PAGER_SEND)
        ) {
            val textLabel = context.getString(
                R.string.native_text,
                context.getString(R.string.app_name),
                num
            )
            operationsBatch.add(Action(textLabel, TEXT_MIME_TYPE))
        }
        return operationsBatch
    }

    /**
     * The raw contact is created with aggregation suspended, so it joins the source contact only
     * through the keep-together rules added by buildAggregationOperations.
     */
    private fun buildRawContactOperation(): List<ContentProviderOperation> {
        val operationsBatch = mutableListOf<ContentProviderOperation>()
        operationsBatch.add(
            ContentProviderOperation.newInsert(RawContacts.CONTENT_URI.addCallerIsSyncAdapterParameter())
                .withValue(RawContacts.ACCOUNT_NAME, deviceAccountManager.getUserEmail())
                .withValue(RawContacts.ACCOUNT_TYPE, deviceAccountManager.accountType)
                .withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_SUSPENDED)
                .withYieldAllowed(true)
                .build()
        )
        return operationsBatch
    }

    /**
     * Deletes, by aggregated contact id, the raw contacts of this account type only. Raw contacts
     * from other accounts under the same contact id are untouched.
     */
    private fun deleteRawContacts(contactIds: List<Long>) {
        if (contactIds.isEmpty()) return
        val operationsBatch = ArrayList<ContentProviderOperation>()
        val idIterator = contactIds.withIndex()
        val size = contactIds.size
        idIterator.forEach { (index, contactId) ->
            operationsBatch.add(
                ContentProviderOperation.newDelete(
                    RawContacts.CONTENT_URI.addCallerIsSyncAdapterParameter()
                )
                    .withSelection(
                        "${RawContacts.CONTACT_ID} = ? AND ${RawContacts.ACCOUNT_TYPE} = ? ",
                        arrayOf<String>(contactId.toString(), deviceAccountManager.accountType)
                    ).build()
            )

            // Flushes when the batch reaches maxBatchSize or at the last id. If insertBatch halves
            // maxBatchSize mid-loop, later flushes use the smaller size, and the list is cleared
            // either way.
            if (operationsBatch.size >= maxBatchSize || index == size - 1) {
                insertBatch(operationsBatch)
                operationsBatch.clear()
            }
        }
    }

    /**
     * Finds contact ids where this app's account is the only one contributing raw contacts. Such
     * copies have lost their source contact.
     */
    private fun loadUnlinkedContactIds(): Set<Long> {
        val cursor = contentResolver.query(
            RawContacts.CONTENT_URI,
            arrayOf(RawContacts._ID, RawContacts.CONTACT_ID, RawContacts.ACCOUNT_TYPE, RawContacts.ACCOUNT_NAME),
            null, null, null
        )

        val idFromExistedAccount = mutableSetOf<Long>()
        val idsFromOutSide = mutableSetOf<Long>()
        cursor?.use { cursor ->
            val idxContactId = cursor.getColumnIndex(RawContacts.CONTACT_ID)
            val idxAccountType = cursor.getColumnIndex(RawContacts.ACCOUNT_TYPE)
            while (cursor.moveToNext()) {
                val accountType = cursor.getString(idxAccountType)
                val contactId = cursor.getLong(idxContactId)
                if (accountType == deviceAccountManager.accountType) {
                    idFromExistedAccount.add(contactId)
                } else {
                    idsFromOutSide.add(contactId)
                }
            }
        }

        // Example: contact 7 has raw contacts only from this account, so it is returned. Contact 8
        // has one from this account and one from another, so it is excluded.
        return idFromExistedAccount subtract idsFromOutSide
    }

    /**
     * Returns device contacts whose id has no entry among the local contacts.
     */
    private fun findNewContacts(localContacts: List<ContactData>, contactsDevice: List<ContactData>) =
        contactsDevice.filterNot { it.contactId in localContacts.map { contactData -> contactData.contactId } }

    /**
     * Returns the raw contact ids (column 0) aggregated under the given contact id, across all
     * accounts.
     */
    private fun queryRawContactIds(contactId: Long): List<Long> {
        val cursor = contentResolver.query(
            RawContacts.CONTENT_URI,
            arrayOf(RawContacts._ID, RawContacts.CONTACT_ID),
            "${RawContacts.CONTACT_ID}=?",
            arrayOf(contactId.toString()),
            null
        )

        return mutableListOf<Long>().apply {
            cursor?.use {
                while (cursor.moveToNext()) {
                    val singleRawContactId = cursor.getLong(0)
                    add(singleRawContactId)
                }
            }
        }
    }

    /**
     * Pairs contacts by id across both lists and returns the version from newContacts wherever the
     * two differ by ContactData.equals.
     */
    private fun findChangedContacts(currentContacts: List<ContactData>, newContacts: List<ContactData>): List<ContactData> {
        val newContactIds = newContacts.map { it.contactId }
        val currentContactIds = currentContacts.map { it.contactId }
        val commonIds = newContactIds.intersect(currentContactIds)

        val newContactsMap = newContacts.associateBy { it.contactId }

        // takeIf returns null for equal pairs, and mapNotNull drops them. For example, if id 5 has
        // the same phones on both sides but a different action label, the new version of 5 is
        // returned.
        return currentContacts.filter { commonIds.contains(it.contactId) }.mapNotNull { loadedData ->
            newContactsMap[loadedData.contactId].takeIf { it != loadedData }
        }
    }

    private fun hasContactPermission(): Boolean {
        return PermissionChecker.hasPermissions(
            context,
            arrayOf(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)
        )
    }

    /**
     * Applies one batch and reports success. A TransactionTooLargeException halves maxBatchSize
     * for later batches while the floor allows it; any other exception is only logged.
     */
    private fun insertBatch(operationBatch: ArrayList<ContentProviderOperation>): Boolean {
        return try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operationBatch)
            true
        } catch (tooLarge: TransactionTooLargeException) {
            Logger2.w(
                TAG,
                "(DeviceContactManager.kt:514) insertBatch Failed to apply batch, maxBatchOpsCount: $maxBatchSize",
                tooLarge
            )
            // Example: at 100, 50 ≥ 50, so it becomes 50. At 50, 25 < 50, so it stays at 50.
            if (maxBatchSize / 2 >= MIN_BATCH_SIZE) {
                maxBatchSize /= 2
            }
            false
        } catch (ex: Exception) {
            Logger2.e(TAG, "(DeviceContactManager.kt:519) insertBatch Failed to apply batch", ex)
            false
        }
    }

    /**
     * Packs the operations of whole contacts into batches of at most maxBatchSize, so a contact's
     * operations are never split across two batches. A single contact larger than the limit still
     * goes in as one batch.
     */
    private fun syncContactsToContactsProvider(
        contactsChanged: List<ContactData>
    ) {
        if (contactsChanged.isEmpty()) {
            return
        }
        Logger2.i(TAG, "(DeviceContactManager.kt:472) syncContactsToContactsProvider Sync contacts: ${contactsChanged.size} to db")

        val syncedOpsBatch = ArrayList<ContentProviderOperation>()
        val contactsWithIndex = contactsChanged.withIndex()
        val size = contactsChanged.size
        contactsWithIndex.forEach { (index, contact) ->
            var tempListContact = buildContactOperations(contact, syncedOpsBatch.size)
            // If this contact would overflow the batch, the pending batch is applied first. An
            // empty pending batch is also passed to insertBatch.
            if (syncedOpsBatch.size + tempListContact.size > maxBatchSize) {
                insertBatch(syncedOpsBatch)
                syncedOpsBatch.clear()

                // Rebuilt with index 0 because the batch was just cleared and the raw-contact
                // insert now starts it. The rebuild also re-queries the raw contact ids.
                tempListContact = buildContactOperations(contact, 0)
                if (index == size - 1) {
                    insertBatch(tempListContact)
                } else {
                    syncedOpsBatch.addAll(tempListContact)
                }
                Logger2.d(TAG, "(DeviceContactManager.kt:493) syncContactsToContactsProvider $index contacts has been synced to contacts provider")
            } else {
                // At the last contact, its operations are appended and the whole remaining batch
                // is applied.
                if (index == size - 1) {
                    syncedOpsBatch.addAll(tempListContact)
                    insertBatch(syncedOpsBatch)
                    syncedOpsBatch.clear()
                    Logger2.d(TAG, "(DeviceContactManager.kt:500) syncContactsToContactsProvider $index contacts has been synced to contacts provider")
                } else {
                    syncedOpsBatch.addAll(tempListContact)
                }
            }
        }
    }

    /**
     * Marks the request as coming from the account's sync adapter. For raw contact deletes, this
     * makes the Contacts provider remove rows outright instead of flagging them deleted.
     */
    private fun Uri.addCallerIsSyncAdapterParameter(): Uri = this.buildUpon().appendQueryParameter(
        ContactsContract.CALLER_IS_SYNCADAPTER,
        "true"
    ).build()

    /**
     * One aggregated contact with its phone and email entries, each entry carrying the actions to
     * expose; used for both the local and the device side of the comparison.
     */
    class ContactData(
        val contactId: Long,
        val displayName: String,
        val phones: MutableList<CommonData> = mutableListOf(),
        val emails: MutableList<CommonData> = mutableListOf()
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ContactData

            if (contactId != other.contactId) return false
            if (displayName != other.displayName) return false
            // Entries are compared after sorting by value, so entry order does not matter. Actions
            // inside an entry are still compared in list order through CommonData.equals.
            if (phones.sortedBy { it.value } !=
                other.phones.sortedBy { it.value }
            ) return false
            if (emails.sortedBy { it.value } !=
                other.emails.sortedBy { it.value }
            ) return false

            return true
        }

        override fun hashCode(): Int {
            var result = contactId.hashCode()
            result = 31 * result + displayName.hashCode()
            result = 31 * result + phones.hashCode()
            result = 31 * result + emails.hashCode()
            return result
        }

        override fun toString(): String {
            return "ContactData(contactId=$contactId, displayName=$displayName, phones=$phones, emails=$emails)"
        }

        // True when at least one phone or email entry has an action.
        fun hasAnyActions(): Boolean {
            return (phones.any { it.hasActions() } || emails.any { it.hasActions() })
        }
    }

    /**
     * One exposed action: summary is the formatted label written to DATA2, and mimeType is the
     * custom data kind. A change in label text alone makes contacts unequal and causes a rewrite.
     */
    class Action(val summary: String, val mimeType: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Action) return false

            if (summary != other.summary) return false
            if (mimeType != other.mimeType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = summary.hashCode()
            result = 31 * result + mimeType.hashCode()
            return result
        }

        override fun toString(): String {
            return "Action(summary=$summary, mimeType=$mimeType)"
        }
    }

    /**
     * A phone or email value with its actions; equality requires the same value and the same
     * actions in the same order.
     */
    class CommonData(val value: String, val actions: MutableList<Action> = mutableListOf()) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CommonData) return false

            if (value != other.value) return false
            if (actions != other.actions) return false

            return true
        }

        override fun hashCode(): Int {
            var result = value.hashCode()
            result = 31 * result + actions.hashCode()
            return result
        }

        override fun toString(): String {
            return "CommonData(value=$value, actions=$actions)"
        }

        fun hasActions(): Boolean {
            return actions.isNotEmpty()
        }
    }
}
