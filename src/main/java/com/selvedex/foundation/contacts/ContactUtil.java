/*
 * Static helpers for the contact models. They convert between the token widget's Contact,
 * IContactItem and other contact interfaces, and map between EContactType and EContactSourceType.
 * They also build display text such as email lists, name lists and invite text, classify
 * deny-reason lists, and derive avatar keys through ContactUtils.resolveAvatarUrl at size 192. The
 * class keeps no state of its own beyond constants. Several results still depend on global
 * profile, config or router state read at call time, so the same input can give different answers
 * for different accounts.
 */
package com.selvedex.foundation.contacts;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog2.DismissableDialog;
import app.meeting.VideoFeatureAccess;
import app.fentenor.MeetingLauncher;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.contacts.base.ContactUtils;
import com.selvedex.core.EContactType;
import com.selvedex.core.EDenyReason;
import com.selvedex.core.IContact;
import com.selvedex.core.IContactItem;
import com.selvedex.core.IEmailContact;
import com.selvedex.core.IMergedContact;
import com.selvedex.core.IPerson;
import com.selvedex.core.IPhoneContact;
import com.selvedex.core.IRcMessageContactInfo;
import com.selvedex.core.ISelectedContact;
import com.selvedex.core.ISelectorContact;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.EContactSourceType;
import com.selvedex.core.common.UserConfigUtils;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceContact;
import com.selvedex.uikit.base.BaseApplication;
import com.selvedex.uikit.utils.HtmlTextUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactUtil {
    /**
     * Compared against the "source" query parameter in isNativeContactUri.
     */
    public static final String NATIVE_CONTACT_SOURCE = "native_contact";
    private static final String STAR_84_PREFIX = "*84*";
    private static final String TAG = "ContactUtil";

    /**
     * Keeps items that are neither existing nor registered; a null or empty input gives a new
     * empty list, never null.
     */
    public static ArrayList<IContactItem> filterNonRegisteredContacts(List<IContactItem> list) {
        ArrayList<IContactItem> arrayList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (IContactItem iContactItem : list) {
                if (!iContactItem.getIsExist() && !iContactItem.getRegistered()) {
                    arrayList.add(iContactItem);
                }
            }
        }
        return arrayList;
    }

    /**
     * Plain concatenation, so a null argument becomes "*84*null".
     */
    public static String prefixWithStar84(String str) {
        return STAR_84_PREFIX + str;
    }

    /**
     * A missing router counts as disabled.
     */
    public static boolean isNativeContactSyncEnabled() {
        MeetingLauncher router = VideoFeatureAccess.getRouter();
        if (router == null || !router.isMeetingEnabled()) {
            return false;
        }
        return true;
    }

    public static boolean isSecondaryContactSourceEnabled() {
        DismissableDialog analytics = VideoFeatureAccess.getAnalytics();
        // False when there is no analytics dialog or it is not showing.
        return analytics != null && analytics.isShowing();
    }

    public static boolean allContactsSelectable(List<Contact> list) {
        // Null or empty lists count as all selectable; the scan stops at the first unselectable
        // contact.
        if (list != null && list.size() > 0) {
            for (Contact contact : list) {
                if (!contact.isSelectable()) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean hasOnlyJoinDomainReasons(List<EDenyReason> list) {
        // Unlike allContactsSelectable, an empty or null list gives false here.
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (EDenyReason eDenyReason : list) {
            // Every reason must be one of these three: [NOT_ALLOW_TO_JOIN_DOMAIN,
            // RC_ACCOUNT_NOT_ELIGIBLE_TO_JOIN] gives true, but adding
            // INVITER_NOT_ALLOWED_INVITE_GUESTS gives false.
            if (eDenyReason != EDenyReason.NOT_ALLOW_TO_JOIN_DOMAIN && eDenyReason != EDenyReason.NOT_ALLOW_TO_JOIN_RC_PHOENIX && eDenyReason != EDenyReason.RC_ACCOUNT_NOT_ELIGIBLE_TO_JOIN) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasInviterNotAllowedReason(List<EDenyReason> list) {
        // Null gives false; either inviter reason alone is enough, whatever else the list holds.
        return list != null && (list.contains(EDenyReason.INVITER_NOT_ALLOWED_INVITE_GUESTS) || list.contains(EDenyReason.INVITER_NOT_ALLOWED_INVITE_GUESTS_NON_ADMIN));
    }

    public static boolean isGlipOrCompanyType(EContactType contactType) {
        return contactType == EContactType.GLIP || contactType == EContactType.RC_COMPANY;
    }

    public static boolean isNativeContactUri(Uri uri) {
        // A missing or different source parameter gives false.
        String queryParameter = uri.getQueryParameter("source");
        return !TextUtils.isEmpty(queryParameter) && NATIVE_CONTACT_SOURCE.equals(queryParameter);
    }

    public static String joinEmails(List<IContactItem> list) {
        StringBuilder sb = new StringBuilder();
        // The list must not be null; the newline goes only between items, so emails a, b, c give
        // "a\nb\nc" and an empty list gives "".
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).getEmail());
            if (i != list.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Treats the string as a phone number for the contacts provider's phone lookup and returns the
     * first match only. It returns null for a null string, for no match, or when the query throws;
     * failures are logged, not rethrown.
     */
    public static Contact searchNativeContact(final Context context, final String str) {
        if (str == null) {
            return null;
        }
        Contact contact = null;
        Cursor cursor = null;
        try {
            // The number is URI-encoded because it becomes a path segment of the filter URI.
            cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(str)), new String[]{"photo_uri", "display_name"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes follow the projection order: 0 is the photo URI and 1 is the
                // display name.
                String string3 = cursor.getString(0);
                String string = cursor.getString(1);
                // The id is fixed at 0 and initials are empty, so the avatar color comes from id 0
                // for every match.
                contact = new Contact().setId(0L).setAvatarUrl(string3).setInitials("").setName(string).setColorIndex(AvatarColorPalette.getColor2(context, 0L));
            }
        } catch (Exception e) {
            Logger2.error(TAG, new StringBuffer().append("(ContactUtil.java:311) searchNativeContact ").append("searchNativeContact:").toString(), e);
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor on the success, no-match and exception
                // paths alike.
                cursor.close();
            }
        }
        return contact;
    }

    public static Contact toContact(IContactItem iContactItem) {
        // Initials and phone are always empty here; toContacts uses this for each item.
        return new Contact(iContactItem.getPersonId(), iContactItem.getHeadshotUri(), "", iContactItem.getName(), iContactItem.getEmail(), "", iContactItem.getIsCoworker(), iContactItem.getIsTypeDefault(), true, 0);
    }

    // Compares the part of each email after the last '@'.
    public static boolean allHaveSameEmail(List<IContactItem> list) {
        // Null or empty gives false; a single item gives true without parsing its email.
        if (list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                return true;
            }
            String substringAfterLastAt = HtmlTextUtils.getSubstringAfterLastAt(list.get(0).getEmail());
            for (IContactItem iContactItem : list) {
                if (!substringAfterLastAt.equals(HtmlTextUtils.getSubstringAfterLastAt(iContactItem.getEmail()))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * With no router this reports true without showing anything; otherwise the router's result is
     * returned.
     */
    public static boolean promptForContactsAccess(@NonNull Context context, @Nullable DialogInterface.OnDismissListener onDismissListener) {
        MeetingLauncher router = VideoFeatureAccess.getRouter();
        return router == null || router.showDismissibleDialog(context, onDismissListener);
    }

    /** The contacts' emails, one per line, for the blocked-invite dialogs. */
    public static String buildEmailListText(List<IContactItem> list) {
        StringBuilder builder = new StringBuilder();
        for (IContactItem item : list) {
            // The separator depends on the builder's length, not the index, so an empty first
            // email means the second email gets no newline before it.
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(item.getEmail());
        }
        return builder.toString();
    }

    public static ArrayList<String> getEmails(List<Contact> list) {
        // One entry per contact in order, including null emails; a null list gives an empty list.
        ArrayList<String> arrayList = new ArrayList<>();
        if (list != null) {
            for (Contact contact : list) {
                arrayList.add(contact.getEmail());
            }
        }
        return arrayList;
    }

    public static EContactSourceType toSourceType(EContactType eContactType) {
        // The type must not be null, since a switch on a null enum throws.
        switch (eContactType) {
            case DEVICE:
                return EContactSourceType.DEVICE;
            case GOOGLE:
                return EContactSourceType.GOOGLE;
            case MICROSOFT:
                return EContactSourceType.MICROSOFT;
            case GOOGLE_DIRECTORY:
                return EContactSourceType.GOOGLE_DIRECTORY;
            case MICROSOFT_GAL:
                return EContactSourceType.MICROSOFT_GAL;
            case CLOUD:
                return EContactSourceType.CLOUD;
            case GLIP:
            // Both company-style types collapse into one source type, so this mapping loses which
            // one it was.
            case RC_COMPANY:
                return EContactSourceType.COMPANY;
            default:
                return EContactSourceType.NONE;
        }
    }

    public static List<Contact> fromSelectedContacts(List<ISelectedContact> list) {
        List<Contact> arrayList = new ArrayList<>();
        if (list != null) {
            for (ISelectedContact iSelectedContact : list) {
                // The avatar is requested at 192, and the color comes from the application
                // instance rather than a passed context. Every contact is made selectable and
                // unhighlighted with an empty phone.
                arrayList.add(new Contact().setId(iSelectedContact.getContactId()).setAvatarUrl(iSelectedContact.getPhotoUriWithSize(192)).setInitials(iSelectedContact.getInitialsAvatarName()).setName(iSelectedContact.getDisplayName()).setEmail(iSelectedContact.getEmail()).setPhone("").setHighlighted(false).setSelectable(true).setColorIndex(AvatarColorPalette.getColor2(BaseApplication.getInstance(), iSelectedContact.getHeadshotColor())));
            }
        }
        return arrayList;
    }

    /**
     * Unlike fromSelectedContacts, phone, highlight and selectable are left at the Contact
     * defaults, and the color uses the given context.
     */
    public static Contact fromPerson(@NonNull Context context, @NonNull IPerson iPerson) {
        Contact contact = new Contact();
        contact.setId(iPerson.getId());
        contact.setEmail(iPerson.getEmail());
        contact.setAvatarUrl(iPerson.getHeadshotUrlWithSize(192));
        contact.setInitials(iPerson.getInitialsAvatarName());
        contact.setName(iPerson.getDisplayName());
        contact.setColorIndex(AvatarColorPalette.getColor2(context, iPerson.getHeadshotColor()));
        return contact;
    }

    public static EContactType toContactType(EContactSourceType eContactSourceType) {
        switch (eContactSourceType) {
            case CLOUD:
                return EContactType.CLOUD;
            case DEVICE:
                return EContactType.DEVICE;
            case GOOGLE:
                return EContactType.GOOGLE;
            case MICROSOFT:
                return EContactType.MICROSOFT;
            case GOOGLE_DIRECTORY:
                return EContactType.GOOGLE_DIRECTORY;
            case MICROSOFT_GAL:
                return EContactType.MICROSOFT_GAL;
            case COMPANY:
                // COMPANY maps back by config, so GLIP goes to COMPANY and returns as GLIP only
                // while Glip is on; otherwise it returns as RC_COMPANY.
                return getCompanyContactType();
            default:
                return EContactType.UNKNOWN;
        }
    }

    /**
     * Returns a mutable one-element list holding a contact with only the email set.
     */
    public static List<Contact> fromEmail(String str) {
        List<Contact> arrayList = new ArrayList<>();
        Contact contact = new Contact();
        contact.setEmail(str);
        arrayList.add(contact);
        return arrayList;
    }

    /**
     * Returns a mutable one-element list holding a contact with only the phone set.
     */
    public static List<Contact> fromPhoneNumber(String str) {
        List<Contact> arrayList = new ArrayList<>();
        Contact contact = new Contact();
        contact.setPhone(str);
        arrayList.add(contact);
        return arrayList;
    }

    public static String joinNamesOrEmails(ArrayList<IContactItem> arrayList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            IContactItem iContactItem = arrayList.get(i);
            sb.append(TextUtils.isEmpty(iContactItem.getName()) ? iContactItem.getEmail() : iContactItem.getName());
            if (i != arrayList.size() - 1) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    public static ArrayList<IContactItem> toContactItems(List<Contact> list) {
        ArrayList<IContactItem> arrayList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (Contact contact : list) {
                IContactItem create = IContactItem.create();
                create.setEmail(contact.getEmail());
                create.setName(contact.getName());
                create.setPhoneNumber(contact.getPhone());
                create.setHeadshotUri(contact.getAvatarUrl());
                create.setPersonId(contact.getId());
                // The selection state goes into the coworker flag and the highlight into the
                // type-default flag; toContact reads those two flags back into the Contact
                // constructor.
                create.setIsCoworker(contact.isSelected());
                create.setIsTypeDefault(contact.isHighlighted());
                arrayList.add(create);
            }
        }
        return arrayList;
    }

    public static ArrayList<Contact> toContacts(List<IContactItem> list) {
        ArrayList<Contact> arrayList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (IContactItem iContactItem : list) {
                arrayList.add(toContact(iContactItem));
            }
        }
        return arrayList;
    }

    public static String contactKey(IContact iContact) {
        // Each key helper below follows the same pattern: the contact's type, its photo URI at
        // size 192 and its raw id, passed to resolveAvatarUrl.
        return ContactUtils.resolveAvatarUrl(iContact.getType(), iContact.getPhotoUriWithSize(192), iContact.getRawId());
    }

    public static String emailContactKey(IEmailContact iEmailContact) {
        return ContactUtils.resolveAvatarUrl(iEmailContact.getType(), iEmailContact.getPhotoUriWithSize(192), iEmailContact.getRawId());
    }

    public static String mergedContactKey(IMergedContact iMergedContact) {
        return ContactUtils.resolveAvatarUrl(iMergedContact.getType(), iMergedContact.getPhotoUriWithSize(192), iMergedContact.getRawContactId());
    }

    public static String phoneContactKey(IPhoneContact iPhoneContact) {
        return ContactUtils.resolveAvatarUrl(iPhoneContact.getType(), iPhoneContact.getPhotoUriWithSize(192), iPhoneContact.getRawContactId());
    }

    public static String messageContactKey(IRcMessageContactInfo iRcMessageContactInfo) {
        return ContactUtils.resolveAvatarUrl(iRcMessageContactInfo.contactType(), iRcMessageContactInfo.photoUriWithSize(192), iRcMessageContactInfo.contactRawId());
    }

    public static String selectedContactKey(ISelectedContact iSelectedContact) {
        return ContactUtils.resolveAvatarUrl(iSelectedContact.getType(), iSelectedContact.getPhotoUriWithSize(192), iSelectedContact.getRawContactId());
    }

    public static String selectorContactKey(ISelectorContact iSelectorContact) {
        return ContactUtils.resolveAvatarUrl(iSelectorContact.getContactType(), iSelectorContact.getPhotoUriWithSize(192), iSelectorContact.getRawContactId());
    }

    public static String conferenceContactKey(IMultiPartyConferenceContact iMultiPartyConferenceContact) {
        // The type arrives as a name, and EContactType.valueOf throws IllegalArgumentException for
        // any name that is not a constant.
        return ContactUtils.resolveAvatarUrl(EContactType.valueOf(iMultiPartyConferenceContact.getType()), iMultiPartyConferenceContact.getPhotoUriWithSize(192), iMultiPartyConferenceContact.getRawContactId());
    }

    public static EContactType getContactType(IPerson iPerson) {
        // Null gives UNKNOWN; pseudo users are treated as device contacts and everyone else as
        // GLIP.
        if (iPerson == null) {
            return EContactType.UNKNOWN;
        }
        return !iPerson.isPseudoUser() ? EContactType.GLIP : EContactType.DEVICE;
    }

    @NonNull
    private static EContactType getCompanyContactType() {
        // Decides which type COMPANY maps to in toContactType, based on the current Glip setting.
        return UserConfigUtils.isGlipOn() ? EContactType.GLIP : EContactType.RC_COMPANY;
    }

    public static String getInviteText(Context context) {
        // Email-style invite: it passes false, so the non-text template is chosen unless the
        // account is a partner one.
        return buildInviteText(context, false);
    }

    public static String getInviteTextViaText(Context context) {
        return buildInviteText(context, true);
    }

    /**
     * The flag picks the text-message template. An empty first name falls back to the display
     * name. Partner accounts ignore the flag and use the partner template, which takes the brand
     * name and two store links as format arguments.
     */
    public static String buildInviteText(Context context, boolean z) {
        String firstName = CommonProfileInformation.getFirstName();
        if (TextUtils.isEmpty(firstName)) {
            firstName = CommonProfileInformation.getUserDisplayName();
        }
        String glipInviteUrl = CommonProfileInformation.getGlipInviteUrl();
        if (MyProfileInformation.isPartnerAccount()) {
            return context.getResources().getString(R.string.partner_app_invite_people_text_content, firstName, glipInviteUrl, context.getString(R.string.dynamic_brand_name), "http://itunes.apple.com/WebObjects/MZStore.woa/wa/viewSoftware?id=YOUR_APP_STORE_ID&mt=8", "https://play.google.com/store/apps/details?id=YOUR_PLAY_STORE_APP_ID&hl=en");
        }
        // The non-partner templates take the first name, the app name and the invite URL, in that
        // order.
        String string = context.getResources().getString(R.string.app_name);
        return context.getResources().getString(z ? R.string.rc_invite_people_text_content_via_text : R.string.rc_invite_people_text_content, firstName, string, glipInviteUrl);
    }

    public static int getPartnerCloudContactsLabel() {
        // Returns a string resource id, not text; callers must resolve it through a context.
        return R.string.icon_partner_cloud_contacts;
    }

    public static int getCopyIcon() {
        // Returns a string resource id; the caller resolves it for display.
        return R.string.icon_copy;
    }

    /** Quick contacts need the account's permission; a contact of unknown type can't be one. */
    public static boolean supportsQuickContacts(EContactType contactType) {
        // A null type is not UNKNOWN, so it falls through to the permission check.
        return contactType != EContactType.UNKNOWN && MyProfileInformation.hasQuickContactsPermission();
    }
}
