/*
 * Shows one contact's profile screen and wires the buttons on it to presenters, controllers and
 * the host activity. A `ContactProfilePresenter` built in `createFallbackView` loads the profile
 * and calls back `showProfile`. `showProfile` fills the header through the `ProfileHostView`
 * activity, then `populateProfile` fills the phone, email, address and other-info cards. User
 * actions such as call, message, video, invite, block, copy and favorite go to the presenter or to
 * the invite and share controllers. Those call back into the view-interface methods here to open
 * selector dialogs, alerts or scheme handlers. `profileModel`, `profileArgs`, `blocked`,
 * `editable` and `lastUsedNumber` are shared state, and most handlers read `profileModel`, so they
 * can only run after `showProfile` has stored it.
 */
package com.selvedex.foundation.contacts.profile;

import android.app.SharedElementCallback;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.TrackingEvent;
import call.launcher.CallLauncher;
import drawable.DrawableUtils;
import actions.GroupActions;
import app.fentenor.MeetingLauncher;
import app.contacts.ContactSourceHelper;
import app.meeting.VideoFeatureAccess;

import com.attofficeathand.android.R;
import com.selvedex.common.scheme.SchemeHandler2;
import com.selvedex.common.scheme.SchemeUtil;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.common.utils.ViewExtensions;
import com.selvedex.contacts.base.ContactUtils;
import com.selvedex.core.EBlockedNumberStatus;
import com.selvedex.core.ECallHistoryType;
import com.selvedex.core.ECallResultType;
import com.selvedex.core.EContactType;
import com.selvedex.core.EInviteStatus;
import com.selvedex.core.EProfileStatus;
import com.selvedex.core.ICallHistoryInfo;
import com.selvedex.core.ICallHistoryViewModel;
import com.selvedex.core.IContactAddress;
import com.selvedex.core.IEmailAddress;
import com.selvedex.core.IPhoneNumberItemViewModel;
import com.selvedex.core.IProfileViewModel;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.EContactSourceType;
import com.selvedex.core.common.EUserTypeForTeamDescription;
import com.selvedex.core.common.RcAccountUtils;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.contacts.ContactAnalytics;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.foundation.contacts.common.ContactSourceDialog;
import com.selvedex.foundation.contacts.device.ContactActionController;
import com.selvedex.foundation.contacts.person.invite.InviteViewImpl;
import com.selvedex.foundation.contacts.profile.util.ChromeLauncher;
import com.selvedex.foundation.contacts.profile.util.ContactIntentBuilder;
import com.selvedex.foundation.contacts.profile.util.ContactLabelSorter;
import com.selvedex.foundation.contacts.widget.ProfileAvatarView;
import com.selvedex.foundation.gallery.GalleryLauncher;
import com.selvedex.foundation.gallery.loader.MediaSource;
import com.selvedex.foundation.gallery.loader.ProfileMediaSource;
import com.selvedex.foundation.gallery.model.MediaItem;
import com.selvedex.foundation.phoenix.PhoenixAccountHelper;
import com.selvedex.foundation.phoenix.PhoenixEventTracker;
import com.selvedex.phone.sms.SmsConversationHelper;
import com.selvedex.phone.telephony.makecall.CallbackCallerIdPresenter;
import com.selvedex.phone.telephony.makecall.MakeCallAlertView;
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher;
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.base.field.FieldId;
import com.selvedex.uikit.base.field.FieldItem;
import com.selvedex.uikit.base.field.ListField;
import com.selvedex.uikit.base.fragment.AbstractBaseFragment;
import com.selvedex.uikit.bottomsheet.SelectionListener;
import com.selvedex.uikit.utils.DateUtils2;
import com.selvedex.uikit.utils.DeviceUtils;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.DurationFormatter;
import com.selvedex.uikit.utils.SnackbarUtils;
import com.selvedex.uikit.view.bubble.TooltipWindow;
import com.selvedex.widgets.button.FontIconButton;
import com.selvedex.widgets.fab.FloatingActionListener;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.tokenautocomplete.Contact;
import com.selvedex.widgets.utils.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends AbstractBaseFragment implements ContactProfileView, PhoneNumberView, PhoneListView, AddressListView, RecyclerAdapterHost, MakeCallAlertView, CallHistoryView, FloatingActionListener, FieldDialogCallback, SelectionListener {

    /**
     * Bit masks that `populateProfile` ORs into a local flag word, one bit per section with data.
     * For example, phone, email and notes give 0x1 | 0x2 | 0x80 = 0x83. Each value is a distinct
     * power of two, so any mix can be tested with `&` without clashing.
     */
    private static final int FLAG_NONE = 0x0;
    private static final int FLAG_PHONE = 0x1;
    private static final int FLAG_EMAIL = 0x1 << 1;
    private static final int FLAG_COMPANY = 0x1 << 2;
    private static final int FLAG_DEPARTMENT = 0x1 << 3;
    private static final int FLAG_WEBSITE = 0x1 << 4;
    private static final int FLAG_ADDRESS = 0x1 << 5;
    private static final int FLAG_BIRTHDAY = 0x1 << 6;
    private static final int FLAG_NOTES = 0x1 << 7;
    private static final int FLAG_OFFICE = 0x1 << 8;
    private static final int SHORT_DELAY_MS = 2000;
    /**
     * Delay in milliseconds between the "copied" text appearing and `hideCopyToGlipCard` reloading
     * the profile.
     */
    private static final int HIDE_DELAY_MS = 2500;
    /**
     * Pixel size passed to the headshot fetch and used for the large preview photo URI of
     * non-device contacts.
     */
    private static final int LARGE_AVATAR_SIZE = 1600;
    /**
     * Set only by `populateProfile` for unknown or pseudo contacts, when the user has
     * personal-contacts permission. It holds the first sorted phone's local canonical form.
     * `startSmsFlow` and `startCallFlow` do nothing while it is null.
     */
    private String phoneNumber;

    private View bottomPaddingView;
    private View phoneEmailCard;
    private View otherInfoCard;
    private View createGroupCard;
    private TextView copyToGlipText;
    private FontIconButton copyToGlipButton;
    private View copyToGlipCard;
    private TextView blockNumberText;
    private FontIconButton blockNumberIcon;
    private View blockCallerCard;
    private View quickContactsCard;
    /**
     * Created lazily on the first `showPhoenixTips` tap for a free user and reused after that.
     */
    private TooltipWindow phoneTipBubble;
    private TooltipWindow infoTipBubble;
    private View contactSourceCard;
    private View inviteCard;
    private HeadshotPresenter headshotPresenter;
    /**
     * Rebuilt on each `showProfile`. `setFavorite` later swaps its preview URI, and
     * `onAvatarClick` reads both URIs to open the gallery.
     */
    private ProfileAvatarView.ProfilePhoto avatarData;

    private InviteViewImpl inviteController;
    private ContactActionController sharePresenter;
    /**
     * Mirrors the block state last drawn by `setBlockedStatus`. `toggleBlocked` asks the presenter
     * for its opposite.
     */
    private boolean blocked;
    /**
     * Null until the presenter's first `showProfile` call. Most click handlers and callbacks read
     * it without a check, so they must only be reachable after a profile has loaded.
     */
    private IProfileViewModel profileModel;
    private ContactProfilePresenter profilePresenter;
    /**
     * Starts as an empty argument set so getters work before `setArguments`. `setArguments`
     * replaces it when a bundle is given, and `showProfile` overwrites its contact type and id
     * with the loaded values.
     */
    private ContactProfileArgs profileArgs = new ContactProfileArgs();

    /**
     * Kept from `inflateMenu` so that `showProfile` can refresh item visibility later. It stays
     * null until the menu is first created.
     */
    private Menu optionsMenu;
    /**
     * Decides whether the edit menu item shows. `showProfile` sets it per contact type and forces
     * it true for the user's own editable profile.
     */
    private boolean editable = false;

    private View callHistoryCard;
    private View unknownContactCard;
    private View saveToContactsCard;

    private RecyclerView phoneRecyclerView;
    private RecyclerView emailRecyclerView;
    private RecyclerView addressRecyclerView;
    private RecyclerView contactDatesRecyclerView;

    private PhoneNumberSection phoneSection;
    private EmailSection emailSection;
    private ContactAddressSection addressSection;
    private ContactDatesSection contactDatesSection;

    /**
     * Number of "my" side taken from the call or text history card. `showContactInfo` passes it as
     * the caller-ID hint for a call through the service; when it is null, the call starts without
     * one.
     */
    private String lastUsedNumber;
    private CallbackCallerIdPresenter callPresenter;
    /**
     * Set while the avatar shared-element transition is in flight so repeated taps are ignored.
     * The exit callback clears it at the transition's end.
     */
    private boolean transitionRunning;

    /**
     * Tells the presenter the opposite of the current state, logs it, and then redraws the card.
     * The redraw flips `blocked` itself, so the final check reads the new state. For example,
     * starting from `blocked` = true, it sends setBlocked(false), draws UNBLOCKED, `blocked`
     * becomes false, and focus is announced. Nothing happens when `checkAppPermissions` returns
     * false.
     */
    private void toggleBlocked() {
        if (AppUtil.checkAppPermissions(getContext())) {
            profilePresenter.setBlocked(!blocked);
            ContactAnalytics.logBlockCaller(getBlockSourceName(), !blocked);
            // The status is derived from the old `blocked` value. Because `hasPhoneNumbers`
            // returns false and neither UNBLOCKED nor BLOCKED is INVISIBLE, `setBlockedStatus`
            // always shows the card and updates `blocked` here.
            setBlockedStatus(blocked ? EBlockedNumberStatus.UNBLOCKED : EBlockedNumberStatus.BLOCKED);
            if (!blocked) {
                blockCallerCard.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
        }
    }

    /**
     * Starts the import check for a device contact. The guards skip the call before a profile has
     * loaded, after a successful copy has hidden the button, and without app permissions. The
     * presenter answers through `dismissDialog`, `showNoPhoneNumbers`, `clearDetails` or
     * `showEmptyState`.
     */
    private void copyToGlipContacts() {
        if (profileModel == null) {
            return;
        }
        // `showCopySuccess` hides this button, so this check also blocks a second copy while the
        // success text is still shown.
        if (copyToGlipButton.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!AppUtil.checkAppPermissions(getContext())) {
            return;
        }
        showProgressDialog();
        profilePresenter.checkCanImportDeviceContact(profileModel.getContactId());
        ContactAnalytics.logContactProfileButtonClick(profileModel.getType(), "copy to fabrikam cloud", profileModel.getIsUserHasRegisteredEmail());
    }

    /**
     * Opens a `ContactSourceDialog` for the stored number and calls `createNewContact` on it. The
     * "create new contact" row is wired to this method.
     */
    private void startSmsFlow() {
        if (phoneNumber == null) {
            return;
        }
        ContactSourceDialog dialogFragment = new ContactSourceDialog(requireContext(), phoneNumber, getContactProfileScreenName());
        dialogFragment.createNewContact();
    }

    /**
     * Builds a contact model from the loaded profile and launches the resolvable profile intent
     * for the device. It logs DEVICE as the source.
     */
    private void saveToDeviceContacts() {
        ContactModel contactData = ContactIntentBuilder.fromProfileViewModel(profileModel);
        ContactNavigator.startResolvableProfileIntent(requireContext(), contactData);
        ContactAnalytics.logCreateNewContactSource(getContactProfileScreenName(), EContactSourceType.DEVICE);
    }

    /**
     * Opens group settings for the group in the arguments. It only acts when the activity is a
     * `ProfileHostView`; `canOpenSettings` also requires a group id and type before the menu item
     * is shown.
     */
    private void openSettings() {
        if (getLifecycleActivity() instanceof ProfileFragment.ProfileHostView) {
            GroupActions.openGroupSettings(getLifecycleActivity(), profileArgs.getGroupId(), profileArgs.getGroupType(), false);
            ContactAnalytics.logContactProfileButtonClick(profileModel.getType(), "settings", profileModel.getIsUserHasRegisteredEmail());
        }
    }

    /**
     * Dials through the device only when the caller has not asked to skip and the device can place
     * phone calls. Otherwise it does nothing. The number is prefixed as a "tel:" URI.
     */
    private void callNumber(String numberToCall, boolean skipHandleMakeCallIssue) {
        if (!skipHandleMakeCallIssue && DeviceUtils.canMakePhoneCalls(getContext())) {
            String tel = "tel:" + numberToCall;
            DeviceUtils.dial(getContext(), tel);
        }
    }

    /**
     * RC_TEXT history is drawn straight from the arguments. Other types need a non-zero history id
     * and load asynchronously through a `CallHistoryPresenter`, which reports to
     * `showCallHistory`. A null type means there is no history card.
     */
    private void loadCallHistory(long contactId, ECallHistoryType historyType, String phoneNumber) {
        if (historyType == null) {
            return;
        }
        if (historyType == ECallHistoryType.RC_TEXT) {
            showTextMessageHistory();
        } else {
            if (contactId == 0) {
                return;
            }
            CallHistoryPresenter presenter = new CallHistoryPresenter(contactId, historyType, this, phoneNumber);
            presenter.loadHistory();
        }
    }

    /**
     * Inflates the profile layout, binds every card and the three list sections, and starts the
     * loads. The order matters: `profilePresenter` is created here and only when the activity is a
     * `ProfileHostView`. Later handlers that call the presenter depend on that.
     */
    @Nullable
    @Override
    protected View createFallbackView(LayoutInflater inflater, @Nullable ViewGroup container,
                                      @Nullable Bundle savedInstanceState) {
        View fallbackView = inflater.inflate(R.layout.profile_fragment, container, false);

        callHistoryCard = fallbackView.findViewById(R.id.profile_call_history_card_view);
        unknownContactCard = fallbackView.findViewById(R.id.profile_unknown_contact_card_view);
        saveToContactsCard = fallbackView.findViewById(R.id.profile_save_to_contacts_card_view);
        fallbackView.findViewById(R.id.create_new_contact_container).setOnClickListener(this::onCreateNewContactClick);
        fallbackView.findViewById(R.id.add_to_existing_contact_container).setOnClickListener(this::onAddToExistingClick);
        fallbackView.findViewById(R.id.save_to_contacts_container).setOnClickListener(this::onSaveToContactsClick);

        FragmentActivity activity = getLifecycleActivity();
        // The highlight number is given to the presenter before the profile load starts, so it is
        // in place for the first result.
        if (activity instanceof ProfileFragment.ProfileHostView) {
            String highlightPhoneNumber = profileArgs.getCallHistoryPhoneNumber();
            profilePresenter = new ContactProfilePresenter(profileArgs.getContactId(), this);
            if (!TextUtils.isEmpty(highlightPhoneNumber)) {
                profilePresenter.setHighlightPhoneNumber(highlightPhoneNumber);
            }
            ProfileFragment.ProfileHostView host = (ProfileFragment.ProfileHostView) activity;
            host.onContactUpdated();
            // `handleCallHistory` loads the profile, either by caller or plainly.
            // `loadCallHistory` then fills the history card.
            handleCallHistory(profileArgs.getCallerId(), profileArgs.getCallHistoryType());
            loadCallHistory(profileArgs.getCallHistoryId(), profileArgs.getCallHistoryType(), highlightPhoneNumber);
        }

        phoneRecyclerView = fallbackView.findViewById(R.id.profile_phone_recyclerview);
        // Each list uses a layout manager that refuses vertical scrolling, with nested scrolling
        // off, so the rows lay out at full height inside the outer scrolling page.
        phoneRecyclerView.setLayoutManager(new ProfileFragment.NonScrollingLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        phoneRecyclerView.setNestedScrollingEnabled(false);
        createGroupCard = fallbackView.findViewById(R.id.profile_create_glip_group_card_view);
        createGroupCard.setOnClickListener(this::onCreateGroupClick);
        createGroupCard.setVisibility(View.GONE);
        emailRecyclerView = fallbackView.findViewById(R.id.profile_email_recyclerView);
        emailRecyclerView.setLayoutManager(new ProfileFragment.NonScrollingLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        emailRecyclerView.setNestedScrollingEnabled(false);
        emailSection = new EmailSection(getContext(), this, false);
        addressRecyclerView = fallbackView.findViewById(R.id.profile_address_recyclerView);
        addressRecyclerView.setLayoutManager(new ProfileFragment.NonScrollingLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        addressRecyclerView.setNestedScrollingEnabled(false);
        addressSection = new ContactAddressSection(getContext(), this);
        // The contact-dates list exists only on Android Q and later. On older versions
        // `contactDatesRecyclerView` and `contactDatesSection` stay null, and `populateProfile`
        // only touches them behind a null check or on a Q-only branch.
        if (isAtLeastQ()) {
            contactDatesRecyclerView = fallbackView.findViewById(R.id.profile_data_recyclerView);
            contactDatesRecyclerView.setLayoutManager(new ProfileFragment.NonScrollingLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            contactDatesSection = new ContactDatesSection(this);
        }
        headshotPresenter = new HeadshotPresenter(this);
        // Requests the headshot at the large size for the id from the arguments, independently of
        // the profile load.
        headshotPresenter.fetchHeadshotUrl(profileArgs.getContactId(), LARGE_AVATAR_SIZE);
        callPresenter = new CallbackCallerIdPresenter(requireContext(), this);

        phoneEmailCard = fallbackView.findViewById(R.id.profile_phone_email_card_view);
        phoneSection = new PhoneNumberSection(getContext(), this);
        otherInfoCard = fallbackView.findViewById(R.id.profile_other_info_cardview);

        copyToGlipCard = fallbackView.findViewById(R.id.profile_copy_to_glip_contact_card_view);
        copyToGlipCard.setOnClickListener(this::onCopyToGlipClick);
        copyToGlipText = fallbackView.findViewById(R.id.copy_to_glip_contact_text);
        // The copy label is a format string filled with the app name resource.
        copyToGlipText.setText(getString(R.string.copy_to_ixlevan_contacts, getString(R.string.app_name)));
        copyToGlipButton = fallbackView.findViewById(R.id.copy_to_glip_contact_button);
        copyToGlipButton.setText(ContactUtil.getCopyIcon());
        blockCallerCard = fallbackView.findViewById(R.id.profile_block_caller_card_view);
        blockCallerCard.setOnClickListener(this::onBlockCallerClick);
        blockNumberText = blockCallerCard.findViewById(R.id.block_number_text);
        blockNumberIcon = blockCallerCard.findViewById(R.id.block_number_icon);
        quickContactsCard = fallbackView.findViewById(R.id.profile_quick_contacts_card_view);
        bottomPaddingView = fallbackView.findViewById(R.id.bottom_padding_view);
        contactSourceCard = fallbackView.findViewById(R.id.profile_contact_source_card_view);
        contactSourceCard.setFocusable(true);
        inviteCard = fallbackView.findViewById(R.id.profile_contact_invite_card_view);
        inviteController = new InviteViewImpl(getBaseActivity(), this);
        sharePresenter = new ContactActionController(getBaseActivity(), this);
        sharePresenter.setInviteHelper(inviteController);

        return fallbackView;
    }

    /**
     * SMS counts as enabled only when both the profile's SMS feature is ENABLE and the account
     * holds the SMS_SEND permission. It reads `profileModel`, so it needs a loaded profile.
     */
    private boolean isSmsEnabled() {
        return profileModel.getFeatureSmsStatus() == EProfileStatus.ENABLE && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND);
    }

    /**
     * The settings menu needs a host activity, a conversation origin, a non-zero group id and a
     * non-null group type. Any missing piece hides the item.
     */
    private boolean canOpenSettings() {
        return getLifecycleActivity() instanceof ProfileFragment.ProfileHostView
                && profileArgs.isFromConversation()
                && profileArgs.getGroupId() != 0
                && profileArgs.getGroupType() != null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflateMenu(menu, inflater);
        updateMenuItems(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_edit) {
            editContact();
            return true;
        }
        if (itemId == R.id.menu_settings) {
            openSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void inflateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_profile, menu);
        menu.findItem(R.id.menu_edit).setIcon(DrawableUtils.createFontIconDrawable(getContext(), R.string.icon_detail_edit, R.color.colorNeutralF01));
        menu.findItem(R.id.menu_settings).setIcon(DrawableUtils.createFontIconDrawable(getContext(), R.string.icon_settings_group, R.color.colorNeutralF01));
        optionsMenu = menu;
    }

    /**
     * Called from `onCreateOptionsMenu` and again at the end of `showProfile`. The null check
     * covers `showProfile` running before the menu has been inflated.
     */
    private void updateMenuItems(Menu menu) {
        if (menu != null) {
            menu.findItem(R.id.menu_edit).setVisible(editable);
            // `isMyProfile` reads `profileModel`, so this line needs a loaded profile whenever the
            // menu exists.
            menu.findItem(R.id.menu_settings).setVisible(canOpenSettings() && !isMyProfile());
        }
    }

    /**
     * Compares the loaded contact id with the signed-in user's id.
     */
    private boolean isMyProfile() {
        return profileModel.getContactId() == CommonProfileInformation.getUserId();
    }

    /**
     * Analytics label for the block toggle, chosen from the history type in the arguments. RC_CALL
     * and RC_VOICEMAIL get their own labels, and null or any other type falls back to "profile".
     */
    private String getBlockSourceName() {
        if (profileArgs.getCallHistoryType() == null) {
            return "profile";
        }
        switch (profileArgs.getCallHistoryType()) {
            case RC_CALL:
                return "call log details";
            case RC_VOICEMAIL:
                return "voicemail log details";
            default:
                return "profile";
        }
    }

    /**
     * Analytics screen name for the two contact-creation flows, checked in order: the two provider
     * contact types from the arguments first, then a guest profile. Anything else gets the generic
     * fallback.
     */
    private String getContactProfileScreenName() {
        if (profileArgs.getContactType() == EContactType.MICROSOFT) {
            return "Microsoft Contact Profile";
        } else if (profileArgs.getContactType() == EContactType.GOOGLE) {
            return "Google Contact Profile";
        } else if (profileModel.isGuestPerson()) {
            return "Guests Contact Profile";
        }
        return "No contact profile screen";
    }

    /**
     * Opens a `ContactSourceDialog` for the stored number and calls `addToExistingContact` on it.
     * The "add to existing" row is wired to this method.
     */
    private void startCallFlow() {
        if (phoneNumber == null) {
            return;
        }
        ContactSourceDialog dialogFragment = new ContactSourceDialog(requireContext(), phoneNumber, getContactProfileScreenName());
        dialogFragment.addToExistingContact();
    }

    /**
     * `hasPhoneNumbers` always returns false here, so only an INVISIBLE status hides the block
     * card.
     */
    private boolean isNumberHidden(EBlockedNumberStatus blockStatus) {
        return (blockStatus == EBlockedNumberStatus.INVISIBLE || hasPhoneNumbers());
    }

    /**
     * Decides whether the text action shows. There must be a textable number, and SMS or pager
     * must be enabled. Personal and GAL contacts need nothing more; other contacts also need
     * message sending to be off. For example, a company contact with messaging enabled
     * (`smsEnabled` true) never shows it.
     */
    private boolean canShowSendAction(boolean smsEnabled) {
        boolean hasPhone = (isSmsEnabled() || isPagerFeatureEnabled()) && profilePresenter.hasTextableNumber();
        return (profileModel.getIsPersonalContact() || profileModel.getIsGALContact()) ? hasPhone : (!smsEnabled && hasPhone);
    }

    /**
     * Pseudo users never get video. Everyone else follows the profile's video feature status.
     */
    private boolean isVideoEnabled(IProfileViewModel profileModel) {
        if (!profileModel.isPseudoUser()) {
            return profileModel.getFeatureVideoStatus() == EProfileStatus.ENABLE;
        }
        return false;
    }

    /**
     * Only the six listed source types show the source card. Any other type hides it and returns
     * before the icon and label lookups.
     */
    private void showContactSource(EContactType contactType) {
        if (contactType == EContactType.DEVICE
                || contactType == EContactType.CLOUD
                || contactType == EContactType.GOOGLE
                || contactType == EContactType.MICROSOFT
                || contactType == EContactType.GOOGLE_DIRECTORY
                || contactType == EContactType.MICROSOFT_GAL) {
            contactSourceCard.setVisibility(View.VISIBLE);
        } else {
            contactSourceCard.setVisibility(View.GONE);
            return;
        }

        ImageView sourceIcon = contactSourceCard.findViewById(R.id.sourceIcon);
        TextView sourceLabel = contactSourceCard.findViewById(R.id.sourceLabel);
        EContactSourceType sourceType = ContactUtil.toSourceType(contactType);
        sourceIcon.setBackground(ContactSourceHelper.getContactSourceIcon(requireContext(), sourceType));
        sourceLabel.setText(ContactSourceHelper.getContactSourceName(requireContext(), sourceType, false));
        // The content description joins the "source" word and the visible label, so a screen
        // reader reads them as one phrase on the focusable card.
        contactSourceCard.setContentDescription(getString(R.string.source) + ", " + sourceLabel.getText());
    }

    private void showCopyError(String message) {
        dismissProgressDialog();
        DialogUtils.showDialogWithText(getContext(),
                getString(R.string.copy_to_ixlevan_contacts_error_title, getString(R.string.dynamic_brand_name)), message);
    }

    /**
     * Shows the copied state: the card stops taking clicks and the button is hidden, which also
     * makes `copyToGlipContacts` ignore later taps. After `HIDE_DELAY_MS` the profile is reloaded.
     */
    private void showCopySuccess() {
        dismissProgressDialog();
        copyToGlipCard.setClickable(false);
        copyToGlipButton.setVisibility(View.GONE);
        copyToGlipText.setText(R.string.copyed_to_ixlevan_contacts);
        // Posting through the button ties the delayed reload to that view's handler.
        copyToGlipButton.postDelayed(this::hideCopyToGlipCard, HIDE_DELAY_MS);
    }

    /**
     * Snackbars go through the host activity. Without a `ProfileHostView` host the message is
     * silently dropped.
     */
    private void showMessage(@StringRes int res, SnackbarUtils.SnackbarType type) {
        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof ProfileFragment.ProfileHostView) {
            ProfileFragment.ProfileHostView host = (ProfileFragment.ProfileHostView) activity;
            host.showSnackbar(res, type);
        }
    }

    /**
     * Fills the direction label and its "to/from" connector for one history entry. The fax cases
     * set only the direction label, and unlisted types leave both labels unchanged.
     */
    private void setCallTypeLabels(ECallResultType resultType, TextView directionView, TextView directionWayView) {
        switch (resultType) {
            case INCOMMINGCALL:
                directionView.setText(requireContext().getString(R.string.incoming_call));
                directionWayView.setText(requireContext().getString(R.string.to));
                break;
            case OUTGOINGCALL:
                directionView.setText(requireContext().getString(R.string.outgoing_call));
                directionWayView.setText(requireContext().getString(R.string.from));
                break;
            case MISSEDCALL:
                directionView.setText(requireContext().getString(R.string.call_missedcall));
                directionWayView.setText(requireContext().getString(R.string.to));
                break;
            case VOICEMAIL:
                directionView.setText(requireContext().getString(R.string.voicemail));
                directionWayView.setText(requireContext().getString(R.string.to));
                break;
            // Fax entries keep whatever connector text the layout already holds.
            case INBOUND_FAX:
                directionView.setText(requireContext().getString(R.string.inbound_fax));
                break;
            case OUTBOUND_FAX:
                directionView.setText(requireContext().getString(R.string.outbound_fax));
                break;
            case FAILED_OUTBOUND_FAX:
                directionView.setText(requireContext().getString(R.string.failed_fax));
                break;
            default:
                break;
        }
    }

    /**
     * Builds a two-member list, the signed-in user first and then this contact, and opens the
     * group or team selector with it. It needs a loaded profile with at least one email; the
     * contact's first email is used.
     */
    private void createGroupWithContact() {
        IProfileViewModel model = profileModel;
        if (model != null && model.getEmailAddresses().size() >= 1) {
            ArrayList<Contact> contacts = new ArrayList<>();
            contacts.add(new Contact(CommonProfileInformation.getUserId(), MyProfileInformation.getHeadShotUrl(192),
                    MyProfileInformation.getUserAvatarName(), CommonProfileInformation.getUserDisplayName(),
                    AvatarColorPalette.getColor2(requireContext(), MyProfileInformation.getHeadshotColor()),
                    CommonProfileInformation.getUserEmail()));
            // The size check above already ensures an email exists, so this always takes the first
            // email's data.
            String email = profileModel.getEmailAddresses() != null && profileModel.getEmailAddresses().size() > 0
                    ? profileModel.getEmailAddresses().get(0).getData() : "";
            contacts.add(new Contact(profileModel.getContactId(), profileModel.getPhotoUriWithSize(192), profileModel.getInitialsAvatarName(),
                    profileModel.getDisplayName(), AvatarColorPalette.getColor2(requireContext(), profileModel.getHeadshotColor()), email));
            ContactNavigator.startCreateGroupOrTeamSelector(getLifecycleActivity(), contacts);
        }
    }

    /**
     * Fills every detail card from the model and records which sections have data in `flag`. That
     * word then decides whether the phone/email card and the other-info card show. The parameter
     * shadows the `profileModel` field; the lines that use `this.profileModel` read the same
     * object, because `showProfile` stores it first.
     */
    private void populateProfile(IProfileViewModel profileModel) {
        ArrayList<IPhoneNumberItemViewModel> phones = profileModel.getPhoneNumberViewModels();
        ArrayList<IEmailAddress> emails = profileModel.getEmailAddresses();
        ArrayList<IContactAddress> addresses = profileModel.getContactAddresses();

        // The lists are sorted in place by contact type before being given to the sections, so the
        // sections and the first-phone pick below see the sorted order.
        ContactLabelSorter.sortPhoneNumberViewModels(profileModel.getType(), phones);
        ContactLabelSorter.sortEmails(profileModel.getType(), emails);
        ContactLabelSorter.sortAddresses(profileModel.getType(), addresses);

        phoneSection.updateNumbers(profileModel.getType(), phones);
        // The pager status controls how the phone rows behave.
        phoneSection.setProfileStatus(this.profileModel.getFeaturePagerStatus());
        emailSection.updateEmails(profileModel.getType(), emails);
        addressSection.setAddresses(profileModel.getType(), addresses);

        // Starts with no bits set; each section that renders sets its bit.
        int flag = FLAG_NONE;

        if (!phones.isEmpty()) {
            flag |= FLAG_PHONE;
            // The "unknown contact" card, with its create/add rows, shows only for unknown or
            // pseudo contacts, and only when the user may edit personal contacts. That is also the
            // only place `phoneNumber` is set.
            if ((EContactType.UNKNOWN == profileArgs.getContactType() || profileModel.isPseudoUser()) && MyProfileInformation.hasPersonalContactsPermission()) {
                phoneNumber = phones.get(0).getLocalCanonical();
                unknownContactCard.setVisibility(View.VISIBLE);
            } else {
                unknownContactCard.setVisibility(View.GONE);
            }
        }

        if (profileModel.isGuestPerson()) {
            saveToContactsCard.setVisibility(View.VISIBLE);
        }

        if (!emails.isEmpty()) {
            flag |= FLAG_EMAIL;
        }

        if (!addresses.isEmpty()) {
            flag |= FLAG_ADDRESS;
        }

        boolean isRCO = CommonProfileInformation.getUserTypeForTeamDescription() == EUserTypeForTeamDescription.RCO;
        // Public fields are hidden only for a guest whose type is not DEVICE or one of the two
        // provider types, when the signed-in user is not RCO. For example, a non-RCO user viewing
        // a guest of type GLIP gets `isPublicFields` false, and the other-info card stays hidden.
        boolean isPublicFields = isRCO
                || profileModel.getType() == EContactType.DEVICE
                || profileModel.getType() == EContactType.GOOGLE
                || profileModel.getType() == EContactType.MICROSOFT
                || !profileModel.isGuestPerson();

        TextView aboutTitle = otherInfoCard.findViewById(R.id.profile_about_title);
        if (isPublicFields) {
            if (!TextUtils.isEmpty(profileModel.getFirstName())) {
                aboutTitle.setText(String.format(getString(R.string.about_s), profileModel.getFirstName()));
            } else {
                aboutTitle.setText(String.format(getString(R.string.about_s), profileModel.getDisplayName()));
            }
            aboutTitle.setVisibility(View.VISIBLE);
        } else {
            aboutTitle.setVisibility(View.GONE);
        }

        View companyView = otherInfoCard.findViewById(R.id.company);
        TextView companyDataView = companyView.findViewById(R.id.companyDataView);
        if (isPublicFields && !TextUtils.isEmpty(profileModel.getCompany()) && !profileModel.isPseudoUser()) {
            companyView.setVisibility(View.VISIBLE);
            companyView.setTag(profileModel.getCompany());
            // The method reference captures the tag value that was just set, so the copy menu
            // copies the displayed company text.
            ViewExtensions.setCopyContextMenuLazy(companyView, companyView.getTag()::toString);
            companyDataView.setText(profileModel.getCompany());
            flag |= FLAG_COMPANY;
        } else {
            companyView.setVisibility(View.GONE);
        }

        View departmentView = otherInfoCard.findViewById(R.id.department);
        TextView departmentDataView = departmentView.findViewById(R.id.departmentDataView);
        if (isPublicFields && !TextUtils.isEmpty(profileModel.getDepartment()) && !profileModel.isPseudoUser()) {
            departmentView.setVisibility(View.VISIBLE);
            departmentView.setTag(profileModel.getDepartment());
            ViewExtensions.setCopyContextMenuLazy(departmentView, departmentView.getTag()::toString);
            departmentDataView.setText(profileModel.getDepartment());
            flag |= FLAG_DEPARTMENT;
        } else {
            departmentView.setVisibility(View.GONE);
        }

        // Office Name
        View officeView = otherInfoCard.findViewById(R.id.office);
        TextView officeDataView = officeView.findViewById(R.id.officeNameView);
        // Office visibility is decided by the model's own rule rather than an emptiness check.
        if (isPublicFields && this.profileModel.shouldShowOfficeName()) {
            officeView.setVisibility(View.VISIBLE);
            officeView.setTag(profileModel.getOfficeName());
            ViewExtensions.setCopyContextMenuLazy(officeView, officeView.getTag()::toString);
            officeDataView.setText(profileModel.getOfficeName());
            flag |= FLAG_OFFICE;
        } else {
            officeView.setVisibility(View.GONE);
        }

        View websiteView = otherInfoCard.findViewById(R.id.website);
        TextView websiteDataView = websiteView.findViewById(R.id.websiteDataView);
        if (isPublicFields && !TextUtils.isEmpty(profileModel.getWebPage())) {
            websiteView.setVisibility(View.VISIBLE);
            websiteView.setTag(profileModel.getWebPage());
            websiteView.setOnClickListener(v -> openWebPage(profileModel, v));
            ViewExtensions.setCopyContextMenuLazy(websiteView, websiteView.getTag()::toString);
            websiteDataView.setText(profileModel.getWebPage());
            flag |= FLAG_WEBSITE;
        } else {
            websiteView.setVisibility(View.GONE);
        }

        // `&&` binds tighter than `||`, so this reads (public and below Q) or not DEVICE. The else
        // branch is therefore reached only for DEVICE contacts on Q and later, where the dates
        // list was created. For example, a DEVICE contact on Q uses the dates list; a CLOUD
        // contact on Q uses the single birthday row.
        if (isPublicFields && !isAtLeastQ() || profileModel.getType() != EContactType.DEVICE) {
            View birthdayView = otherInfoCard.findViewById(R.id.birthday);
            TextView birthdayDataView = birthdayView.findViewById(R.id.birthdayDateView);
            String birthDay = DateUtils2.toBirthdayString(profileModel.getBirthday());
            if (!TextUtils.isEmpty(birthDay)) {
                birthdayView.setVisibility(View.VISIBLE);
                long millis = DateUtils2.parseMillis(birthDay);
                // `parseMillis` returning 0 means the string could not be parsed; the raw birthday
                // text is then shown unformatted.
                if (millis != 0) {
                    birthDay = DurationFormatter.formatBirthday(millis);
                }
                birthdayView.setTag(birthDay);
                ViewExtensions.setCopyContextMenuLazy(birthdayView, birthdayView.getTag()::toString);
                birthdayDataView.setText(birthDay);
                flag |= FLAG_BIRTHDAY;
            } else {
                birthdayView.setVisibility(View.GONE);
            }
            if (contactDatesRecyclerView != null) {
                contactDatesRecyclerView.setVisibility(View.GONE);
            }
        } else {
            // The single birthday row is hidden here, and the list is shown only when dates exist.
            // With no dates, `FLAG_BIRTHDAY` stays clear.
            otherInfoCard.findViewById(R.id.birthday).setVisibility(View.GONE);
            if (!profileModel.getContactDates().isEmpty()) {
                contactDatesRecyclerView.setVisibility(View.VISIBLE);
                flag |= FLAG_BIRTHDAY;
                contactDatesSection.updateItems(profileModel.getContactDates());
            }
        }

        View notesView = otherInfoCard.findViewById(R.id.notes);
        TextView notesDataView = notesView.findViewById(R.id.notesDataView);
        if (isPublicFields && !TextUtils.isEmpty(profileModel.getNotes())) {
            notesView.setVisibility(View.VISIBLE);
            notesView.setTag(profileModel.getNotes());
            ViewExtensions.setCopyContextMenuLazy(notesView, notesView.getTag()::toString);
            notesDataView.setText(profileModel.getNotes());
            flag |= FLAG_NOTES;
        } else {
            notesView.setVisibility(View.GONE);
        }

        // The card shows when either the phone bit or the email bit is set, and is hidden when
        // neither is. For example, flag 0x2, email only, shows it.
        if ((flag & FLAG_PHONE) == FLAG_PHONE || (flag & FLAG_EMAIL) == FLAG_EMAIL) {
            if ((flag & FLAG_PHONE) == FLAG_PHONE && (flag & FLAG_EMAIL) == FLAG_EMAIL) {
                phoneEmailCard.setVisibility(View.VISIBLE);
            } else {
                phoneEmailCard.setVisibility(View.VISIBLE);
            }
        } else {
            phoneEmailCard.setVisibility(View.GONE);
        }

        // The other-info card shows only for public fields with at least one of the listed
        // sections present. Address counts here even though address rows live in their own list.
        if (isPublicFields
                && ((flag & FLAG_COMPANY) == FLAG_COMPANY
                || (flag & FLAG_DEPARTMENT) == FLAG_DEPARTMENT
                || (flag & FLAG_BIRTHDAY) == FLAG_BIRTHDAY
                || (flag & FLAG_ADDRESS) == FLAG_ADDRESS
                || (flag & FLAG_NOTES) == FLAG_NOTES
                || (flag & FLAG_WEBSITE) == FLAG_WEBSITE
                || (flag & FLAG_OFFICE) == FLAG_OFFICE)) {
            otherInfoCard.setVisibility(View.VISIBLE);
        } else {
            otherInfoCard.setVisibility(View.GONE);
        }

        // Drawn last, so the block card and favorite switch reflect the same model as the rest of
        // the page.
        setBlockedStatus(profileModel.getPhoneNumberBlockedStatus());
        updateFavoriteSwitch(profileModel);
    }

    private boolean isPagerFeatureEnabled() {
        return profileModel.getFeaturePagerStatus() == EProfileStatus.ENABLE;
    }

    private boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Routes the edit to the editor for the contact's origin: the device editor by raw id, the
     * cloud editor for CLOUD and the two provider types, or the own-profile editor. Any other type
     * opens nothing but is still logged.
     */
    private void editContact() {
        if (profileModel.getType() == EContactType.DEVICE) {
            ContactNavigator.editDeviceContact(requireContext(), profileModel.getRawContactId());
        } else if (profileModel.getType() == EContactType.CLOUD || profileModel.getType() == EContactType.GOOGLE
                || profileModel.getType() == EContactType.MICROSOFT) {
            ContactNavigator.startEditCloudContact(requireContext(), profileModel.getContactId());
        } else if (profileModel.isMyProfileAndEditable()) {
            //launch a edit profile view
            ContactNavigator.startEditProfile(requireContext(), profileArgs.getContactId(), true, "Contacts");
        }
        ContactAnalytics.logContactProfileButtonClick(profileModel.getType(), "edit contact", profileModel.getIsUserHasRegisteredEmail());
    }

    /**
     * HIDDEN removes the row. A REGISTERED status shows a grey, non-clickable label naming the
     * first name. Any other status shows an active invite link that calls `onInviteClick`. Each
     * case sets its own tip for the info icon.
     */
    private void updateInviteRow() {
        EInviteStatus inviteStatus = profileModel.getInviteStatus();
        if (inviteStatus != EInviteStatus.HIDDEN) {
            inviteCard.setVisibility(View.VISIBLE);
            TextView inviteLabel = inviteCard.findViewById(R.id.inviteLabel);
            String tip;
            if (inviteStatus == EInviteStatus.REGISTERED) {
                inviteLabel.setText(getString(R.string.someone_on_ixlevan, profileModel.getFirstName()));
                tip = getString(R.string.profile_invite_register_tip);
                inviteLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorNeutralF06));
                inviteCard.setClickable(false);
            } else {
                inviteLabel.setText(R.string.invite_to_ixlevan);
                inviteLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorInteractiveF01));
                inviteCard.setOnClickListener(this::onInviteClick);
                tip = getString(R.string.profile_invite_unregister_tip);
            }
            View inviteIcon = inviteCard.findViewById(R.id.inviteIcon);
            String message = tip;
            // `message` is copied into a variable that is effectively final so the lambda can
            // capture it.
            inviteIcon.setOnClickListener(v -> showInfoBubble(message, inviteIcon, v));
        } else {
            inviteCard.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the quick-contacts row only when the model says the favorite can be set, then syncs
     * the switch to the stored favorite state. Tapping the whole row forwards to the switch, and
     * the accessibility text joins the label with the on/off text.
     */
    private void updateFavoriteSwitch(IProfileViewModel profileViewModel) {
        quickContactsCard.setVisibility(profileViewModel.getCloudFavoriteSettable() ? View.VISIBLE : View.GONE);
        Switch favoriteSwitch = quickContactsCard.findViewById(R.id.add_2_favorite_switch);
        ViewGroup addToFavorite = quickContactsCard.findViewById(R.id.add2favorite);
        addToFavorite.setOnClickListener(v -> {
            performSwitchClick(favoriteSwitch, v);
        });
        favoriteSwitch.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info != null) {
                    CharSequence value;
                    if (favoriteSwitch.isChecked()) {
                        value = favoriteSwitch.getTextOn();
                    } else {
                        value = favoriteSwitch.getTextOff();
                    }
                    info.setText(favoriteSwitch.getText() + ", " + value);
                }
            }
        });
        // The listener is removed before `setChecked` so that setting the stored state does not
        // fire `onFavoriteChanged` and send it back to the presenter. It is re-attached
        // afterwards.
        favoriteSwitch.setOnCheckedChangeListener(null);
        favoriteSwitch.setChecked(profileViewModel.getCloudFavoriteStatus());
        favoriteSwitch.setText(profileViewModel.getCloudFavoriteStatus() ? R.string.remove_from_quick_contacts : R.string.add_to_quick_contacts);
        favoriteSwitch.setOnCheckedChangeListener(this::onFavoriteChanged);
    }

    /**
     * Positive-button handler of the copy warning dialog. It re-checks permissions, shows progress
     * and asks the presenter to import the device contact.
     */
    private void deleteFromCloud(DialogInterface dialog, int which) {
        if (!AppUtil.checkAppPermissions(getContext())) {
            return;
        }
        showProgressDialog();
        profilePresenter.importDeviceContact(profileModel.getContactId());
    }

    private void onCreateNewContactClick(View view) {
        startSmsFlow();
    }

    private void onAddToExistingClick(View view) {
        startCallFlow();
    }

    private void onSaveToContactsClick(View view) {
        saveToDeviceContacts();
    }

    private void onCreateGroupClick(View view) {
        createGroupWithContact();
    }

    private void onCopyToGlipClick(View view) {
        copyToGlipContacts();
    }

    private void onBlockCallerClick(View view) {
        toggleBlocked();
    }

    /**
     * Assumes the profile has at least one email; the first one is invited through the share
     * controller.
     */
    private void onScheduleMeetingConfirm(DialogInterface dialog, int which) {
        String email = profileModel.getEmailAddresses().get(0).getData();
        sharePresenter.inviteByEmail(email);
        ContactAnalytics.logProfileVideoAction("Schedule a meeting");
    }

    private void onEditConfirm(DialogInterface dialog, int which) {
        editContact();
    }

    private static void onCancelClick(DialogInterface dialog, int which) {

    }

    private void hideCopyToGlipCard() {
        profilePresenter.loadProfile(false);
        AccessibilityUtils.sendFocusEvents(copyToGlipCard);
    }

    /**
     * Selector callback: invites the chosen email and logs the path by invite source. It returns
     * null as the `kotlin.Unit` result the Kotlin callback type expects.
     */
    private kotlin.Unit onInviteEmailSelected(ArrayList emailAddresses, Integer position) {
        showProgressBar();
        inviteController.inviteContacts(ContactUtil.fromEmail(((IEmailAddress) emailAddresses.get(position)).getData()));
        trackInviteOrMessageClick();
        // Returning null rather than `Unit.INSTANCE` is accepted by the Java-side caller of this
        // callback.
        return null;
    }

    private kotlin.Unit onInvitePhoneSelected(ArrayList phoneNumbers, Integer position) {
        showProgressBar();
        inviteController.inviteContacts(ContactUtil.fromPhoneNumber(((IPhoneNumberItemViewModel) phoneNumbers.get(position)).getLocalCanonical()));
        return null;
    }

    /**
     * Opens the chosen email's contact through the person scheme, via `setDefaultPhoneId`.
     */
    private kotlin.Unit onMessageEmailSelected(ArrayList emailAddresses, Integer position) {
        long contactId = ((IEmailAddress) emailAddresses.get(position)).getContactId();
        setDefaultPhoneId(contactId);
        return null;
    }

    private void openWebPage(IProfileViewModel profileModel, View v) {
        String webpage = profileModel.getWebPage();
        if (!webpage.startsWith("http://") && !webpage.startsWith("https://")) {
            webpage = "http://" + webpage;
        }
        ChromeLauncher.openInChromeIfExists(getContext(), webpage);
    }

    /**
     * Starts the invite flow from the invite row. The presenter answers with `showEmailAddresses`
     * or `showPhoneNumbers`, and both hide the progress bar.
     */
    private void onInviteClick(View view) {
        showProgressBar();
        ContactAnalytics.logContactProfileButtonClick(profileArgs.getContactType(), "invite to Northwind", profileModel.getIsUserHasRegisteredEmail());
        profilePresenter.addEmailSelection(ProfileInviteData.InviteSource.INVITE_ROW);
    }

    private static void resetAlpha(View inviteIcon) {
        inviteIcon.setAlpha(1);
    }

    /**
     * The bubble is built once, on the first tap, with that tap's message and dismiss listener,
     * and is reused on later taps. The icon is dimmed to 0.4 while it is shown, and dismissing
     * restores full alpha.
     */
    private void showInfoBubble(String message, View inviteIcon, View anchor) {
        if (infoTipBubble == null) {
            infoTipBubble = new TooltipWindow(requireContext(), message);
            infoTipBubble.setOnDismissListener(() -> resetAlpha(inviteIcon));
        }
        ContactAnalytics.logContactProfileButtonClick(profileArgs.getContactType(), "info icon", profileModel.getIsUserHasRegisteredEmail());
        inviteIcon.setAlpha(.4f);
        infoTipBubble.showBelow(anchor, TooltipWindow.Alignment.CENTER, 0, 0);
    }

    /**
     * Clicking the switch toggles it and fires its checked-change listener, just as a direct tap
     * would.
     */
    private static void performSwitchClick(Switch favoriteSwitch, View v) {
        favoriteSwitch.performClick();
    }

    private void onFavoriteChanged(CompoundButton compoundButton, boolean checked) {
        profilePresenter.setFavorite(checked);
        ContactAnalytics.logAddQuickAccessToggle(checked);
    }

    /**
     * A null history type loads the profile plainly. Otherwise it loads by the caller's log id.
     */
    private void handleCallHistory(long logMetaId, ECallHistoryType callHistoryType) {
        if (callHistoryType == null) {
            profilePresenter.loadProfile(false);
        } else {
            profilePresenter.loadProfileByCaller(logMetaId);
        }
    }

    /**
     * Logs the invite path only for MESSAGE and INVITE_ROW sources. VIDEO or other sources log
     * nothing.
     */
    private void trackInviteOrMessageClick() {
        switch (profilePresenter.getEmailController().getSource()) {
            case MESSAGE:
                ContactAnalytics.logInvitePathOnly("profile-Message");
                break;
            case INVITE_ROW:
                ContactAnalytics.logInvitePathOnly("profile-Invite to Northwind");
                break;
            default:
                break;
        }
    }

    /**
     * Free users in a free account get a tip bubble instead of a call. Everyone else hands the
     * call to the presenter with the contact type.
     */
    public void showPhoenixTips(View view) {
        if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            if (phoneTipBubble == null) {
                phoneTipBubble = new TooltipWindow(requireContext(), getString(R.string.phoenix_phone_tips_content));
            }
            phoneTipBubble.showBelow(view, TooltipWindow.Alignment.CENTER, 0, 0);
            PhoenixEventTracker.trackPhoneIconTapped();
        } else {
            profilePresenter.callContact(profileArgs.getContactType());
        }
    }

    // update data from presenter

    @Override
    public void showEmailAddresses(ArrayList<IEmailAddress> emailAddresses) {
        // Presenter callback with the invite candidates: it clears progress and opens a selector.
        // The title resource is chosen from the list by `InviteListMapper` and formatted with the
        // display name. Picking a row goes to `onInviteEmailSelected`.
        hideProgressBar();
        @StringRes int title = InviteListMapper.getInviteMessage(emailAddresses);
        ProfileDataSelectorDialog selectorDialog = new ProfileDataSelectorDialog(requireContext(), InviteListMapper.toInviteItems(emailAddresses, requireContext()),
                R.string.invite_contact, getString(title, profileModel.getDisplayName()),
                R.string.invite,
                position -> onInviteEmailSelected(emailAddresses, position));
        selectorDialog.show();
    }

    /**
     * Logs the SMS tap, checks app permissions, then opens the SMS conversation for the given
     * E.164 number.
     */
    @Override
    public void showTitle(String e164PhoneNumber) {
        ContactAnalytics.logContactProfileButtonClick(profileArgs.getContactType(), "SMS", profileModel.getIsUserHasRegisteredEmail());
        if (!AppUtil.checkAppPermissions(getContext())) {
            return;
        }
        SmsConversationHelper.requestContactsAndOpenByNumbers(getLifecycleActivity(), e164PhoneNumber, "", false);
    }

    /**
     * When the presenter starts an email selection it logs and waits for the selector. Otherwise
     * an unregistered person is offered a scheduled meeting, and a registered person is passed to
     * `onContactRemoved` with the contact id.
     */
    public void startVideo() {
        boolean started = profilePresenter.addEmailSelection(ProfileInviteData.InviteSource.VIDEO);
        if (started) {
            ContactAnalytics.logContactProfileButtonClick(profileArgs.getContactType(), "video", profileModel.getIsUserHasRegisteredEmail());
            showProgressBar();
        } else if (!profileModel.isPersonRegistered()) {
            new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.schedule_a_meeting)
                    .setMessage(R.string.schedule_prompt)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.schedule, this::onScheduleMeetingConfirm)
                    .show();
        } else {
            profilePresenter.onContactRemoved(profileArgs.getContactId());
        }
    }

    /**
     * Logs the message tap in both branches. Without an email selection it opens the person scheme
     * for the contact id straight away.
     */
    public void startMessage() {
        boolean started = profilePresenter.addEmailSelection(ProfileInviteData.InviteSource.MESSAGE);
        if (started) {
            ContactAnalytics.logContactProfileButtonClick(profileArgs.getContactType(), "message", profileModel.getIsUserHasRegisteredEmail());
            showProgressBar();
        } else {
            ContactAnalytics.logContactProfileButtonClick(profileArgs.getContactType(), "message", profileModel.getIsUserHasRegisteredEmail());
            setDefaultPhoneId(profileArgs.getContactId());
        }
    }

    /**
     * Clears progress and offers an edit dialog naming the contact. Confirming runs `editContact`.
     */
    @Override
    public void showLoadingIndicator() {
        hideProgressBar();
        new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.edit_contact)
                .setMessage(getString(R.string.profile_edit_dialog_message, profileModel.getDisplayName()))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.edit, this::onEditConfirm)
                .show();
    }

    /**
     * The bottom margin is applied only when the favorite row is settable and the type supports
     * quick contacts. Calls before a profile has loaded are ignored.
     */
    @Override
    public void setBottomPadding(int bottomPadding) {
        if (profileModel == null) {
            return;
        }
        if (profileModel.getCloudFavoriteSettable() && ContactUtil.supportsQuickContacts(profileModel.getType())) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomPaddingView.getLayoutParams();
            params.setMargins(0, 0, 0, bottomPadding);
            bottomPaddingView.setLayoutParams(params);
        }
    }

    @Override
    public void setBlockedStatus(EBlockedNumberStatus blockedStatus) {
        // Any status other than UNBLOCKED, except INVISIBLE, is drawn as blocked and sets
        // `blocked` true.
        if (!isNumberHidden(blockedStatus)) {
            if (blockedStatus == EBlockedNumberStatus.UNBLOCKED) {
                blockCallerCard.setVisibility(View.VISIBLE);
                blockNumberText.setText(R.string.block_number);
                blockNumberIcon.setText(R.string.icon_blocked_number);
                blocked = false;
            } else {
                blockCallerCard.setVisibility(View.VISIBLE);
                blockNumberText.setText(R.string.unblock_number);
                blockNumberIcon.setText(R.string.icon_unblock_number);
                blocked = true;
            }
        } else {
            blockCallerCard.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the presenter to start a text to this contact, passing the contact type.
     */
    public void addToQuickContacts() {
        profilePresenter.textContact(profileArgs.getContactType());
    }

    /**
     * Shows a fixed dialog saying the contact could not be added to quick contacts.
     */
    @Override
    public void hideEditButton() {
        DialogUtils.showDialogWithResIds(getContext(), R.string.unable_to_add_to_quick_contacts, R.string.unable_to_add_to_quick_contacts_message);
    }

    /**
     * Draws the latest history entry, the first in the list. An empty list leaves the card hidden.
     * The presenter for this is created only for a non-null, non-text history type, which the
     * switch below depends on.
     */
    @Override
    public void showCallHistory(ICallHistoryViewModel viewModel) {
        if (viewModel.getCallHistory().size() <= 0) {
            return;
        }

        callHistoryCard.setVisibility(View.VISIBLE);
        // After the first `inflate` the stub is replaced in the hierarchy, so a later call finds
        // null and reuses the inflated views.
        ViewStub callHistoryStub = callHistoryCard.findViewById(R.id.stub_profile_call_history);
        if (callHistoryStub != null) {
            callHistoryStub.inflate();
        }
        TextView callDateView = callHistoryCard.findViewById(R.id.call_date_text_view);
        TextView callDirectionView = callHistoryCard.findViewById(R.id.call_direction_text_view);
        TextView callDirectionWayView = callHistoryCard.findViewById(R.id.call_direction_way_text_view);
        TextView callTimeView = callHistoryCard.findViewById(R.id.call_time_text_view);
        TextView callDurationView = callHistoryCard.findViewById(R.id.call_duration_text_view);
        TextView callNumberView = callHistoryCard.findViewById(R.id.call_number_text_view);

        ICallHistoryInfo callHistoryInfo = viewModel.getCallHistory().get(0);
        long startTime = 0;
        // Call and fax entries carry a start time as a string to parse; voicemail carries millis.
        // Other types keep 0, and the date and time labels are then left untouched.
        switch (profileArgs.getCallHistoryType()) {
            case RC_CALL:
            case RC_FAX:
                startTime = DateUtils2.parseMillis(callHistoryInfo.getCallStartTime());
                break;
            case RC_VOICEMAIL:
                startTime = callHistoryInfo.getVoicemailStartTime();
                break;
            default:
                break;
        }
        // Faxes show no duration and do not update `lastUsedNumber`.
        if (profileArgs.getCallHistoryType() != ECallHistoryType.RC_FAX) {
            callDurationView.setText(" " + String.format(callDurationView.getContext().getString(R.string.number_in_bracket),
                    DurationFormatter.formatDuration(callHistoryInfo.getDuration(), callDurationView.getContext())));
            lastUsedNumber = callHistoryInfo.getLastUsedNumber();
        }
        setCallTypeLabels(callHistoryInfo.getHistoryType(), callDirectionView, callDirectionWayView);
        // Without a last-used number the connector and number labels are hidden. Otherwise the
        // formatted number is shown with the "me" suffix.
        if (TextUtils.isEmpty(callHistoryInfo.getLastUsedNumber())) {
            callDirectionWayView.setVisibility(View.GONE);
            callNumberView.setVisibility(View.GONE);
        } else {
            callNumberView.setText(requireContext().getString(R.string.suffix_me, PhoneNumberUtil2.getInstance().format(callHistoryInfo.getLastUsedNumber())));
            callDirectionWayView.setVisibility(View.VISIBLE);
            callNumberView.setVisibility(View.VISIBLE);
        }

        if (startTime != 0) {
            callDateView.setText(DurationFormatter.formatDate(startTime, true, getContext()));
            callTimeView.setText(DurationFormatter.formatTime(startTime, getContext()));
        }
    }

    /**
     * Fills the history card for a text thread from the arguments alone. Both numbers must be
     * present; otherwise nothing is shown. The user's own number becomes `lastUsedNumber` for
     * later calls.
     */
    private void showTextMessageHistory() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof ProfileFragment.ProfileHostView) {
            // Only the text stub is inflated here, so the same card can hold either the call
            // layout or the text layout.
            if (TextUtils.isEmpty(profileArgs.getMyTextMsgPhoneNumber()) || TextUtils.isEmpty(profileArgs.getOtherTextMsgPhoneNumber())) {
                return;
            }
            ViewStub textMsgStub = callHistoryCard.findViewById(R.id.stub_profile_text_msg_history);
            if (textMsgStub != null) {
                textMsgStub.inflate();
            }
            TextView messageBetweenView = callHistoryCard.findViewById(R.id.message_between_text_view);
            TextView lastMsgView = callHistoryCard.findViewById(R.id.last_msg_text_view);
            callHistoryCard.setVisibility(View.VISIBLE);
            messageBetweenView.setText(
                    PhoneNumberUtil2.getInstance().format(profileArgs.getMyTextMsgPhoneNumber()) +
                            getString(R.string.and_conjunction) +
                            PhoneNumberUtil2.getInstance().format(profileArgs.getOtherTextMsgPhoneNumber()));
            lastUsedNumber = profileArgs.getMyTextMsgPhoneNumber();
            lastMsgView.setText(getString(R.string.last_message_time, DurationFormatter.formatDate(profileArgs.getLastTextMsgTime(), true, getContext()) + ", " +
                    DurationFormatter.formatTime(profileArgs.getLastTextMsgTime(), getContext())));
        }
    }

    /**
     * Shows an informational dialog about blocking with a single OK button and no action.
     */
    @Override
    public void showDefaultState() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.block_number_dialog_title)
                .setMessage(R.string.block_number_dialog_content)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Field dialog result: the callback caller-ID field goes to the call presenter, and every
     * other field goes to the profile presenter.
     */
    @Override
    public void onConfirmed(AbstractField field) {
        if (field.getId() == FieldId.CALLBACK_CALLER_ID) {
            callPresenter.onCallerIdSelected(field);
        } else {
            profilePresenter.onItemClick(field);
        }
    }

    @Override
    public void onCancelled(AbstractField field) {

    }

    /**
     * Shows the quick-contacts snackbar, green when added and a warning when removed. For an RCO
     * user, an add also switches the copy card to its success state.
     */
    @Override
    public void setActionsEnabled(boolean isEnabled, boolean isRCO) {
        showMessage(isEnabled ? R.string.added_to_quick_contacts : R.string.removed_to_quick_contacts,
                isEnabled ? SnackbarUtils.SnackbarType.SUCCESS : SnackbarUtils.SnackbarType.WARNING);
        if (isEnabled && isRCO) {
            showCopySuccess();
        }
    }

    @Override
    public void setEmailAdapter(RecyclerView.Adapter adapter) {
        emailRecyclerView.setAdapter(adapter);
    }

    /**
     * Opens the action sheet only when the email controller holds at least one email; otherwise it
     * only clears progress. The flags choose which video and schedule actions appear.
     */
    @Override
    public void setCallActionsVisible(boolean video, boolean schedule1) {
        hideProgressBar();
        ArrayList<IEmailAddress> emails = profilePresenter.getEmailController().getEmails();
        if (emails != null && !emails.isEmpty()) {
            ContactActionController.ActionInfo info = new ContactActionController.ActionInfo(profilePresenter.getEmailController().getEmails(), profileModel.getDisplayName(), profilePresenter.getEmailController().getMatchedRegisteredPerson());
            sharePresenter.showActionSheet(video, schedule1, info, getChildFragmentManager());
        }
    }

    @Override
    public void setAddressAdapter(RecyclerView.Adapter adapter) {
        addressRecyclerView.setAdapter(adapter);
    }

    /**
     * Reports the copy failure in the error dialog, using the brand-name message.
     */
    @Override
    public void clearDetails() {
        showCopyError(getString(R.string.copy_to_ixlevan_contacts_error, getString(R.string.dynamic_brand_name)));
    }

    /**
     * Starts a one-to-one meeting with the given contact id through the video router. It is
     * skipped when `VideoFeatureAccess` returns no router.
     */
    @Override
    public void setContactId(long contactId) {
        hideProgressBar();
        ContactAnalytics.logContactProfileButtonClick(profileArgs.getContactType(), "video", profileModel.getIsUserHasRegisteredEmail());
        MeetingLauncher router = VideoFeatureAccess.getRouter();
        if (router != null) {
            router.start1v1Meeting(getBaseActivity(), contactId, "Profile", true);
        }
    }

    /**
     * Repeats the device-contact import for the loaded contact id without a confirmation dialog.
     */
    @Override
    public void showErrorState() {
        profilePresenter.importDeviceContact(profileModel.getContactId());
    }

    /**
     * Starts a profile call carrying the caller ID chosen through `callPresenter`.
     */
    @Override
    public void showCallFallback(@NonNull String phoneNumber, @NonNull String callerId) {
        CallLauncher.startProfileCallWithExtra(this, phoneNumber, "", callerId);
    }

    /**
     * The invite selector for phone numbers. The title switches to the plural text when more than
     * one number is offered.
     */
    @Override
    public void showPhoneNumbers(ArrayList<IPhoneNumberItemViewModel> phones) {
        hideProgressBar();
        @StringRes int title = R.string.profile_invite_sms_single_content;
        if (phones.size() > 1) {
            title = R.string.profile_invite_sms_multiple_content;
        }
        ProfileDataSelectorDialog selectorDialog = new ProfileDataSelectorDialog(requireContext(), InviteListMapper.toPhoneItems(phones),
                R.string.invite_contact, getString(title, profileModel.getDisplayName()), R.string.invite,
                position -> onInvitePhoneSelected(phones, position));
        selectorDialog.show();
    }

    /**
     * Reports invalid values for the copy in the same error dialog as other copy failures.
     */
    @Override
    public void showNoPhoneNumbers() {
        showCopyError(getString(R.string.copy_to_ixlevan_invalid_values));
    }

    /**
     * Main presenter callback. It stores the model, updates the arguments, sets up the header and
     * action buttons through the host, then fills the cards, the invite row, the menu and the
     * tracking crumb. The header block runs only under a `ProfileHostView` host, while
     * `populateProfile` and the steps after it always run.
     */
    @Override
    public void showProfile(IProfileViewModel profileData) {
        avatarData = new ProfileAvatarView.ProfilePhoto();
        profileModel = profileData;
        profileArgs.setContactType(profileData.getType());
        // Requests the options menu; `onCreateOptionsMenu` then inflates it and reads `editable`.
        setHasOptionsMenu(true);

        boolean isCreateGroupEnabled = profileData.getFeatureCreateGroupStatus() == EProfileStatus.ENABLE;
        createGroupCard.setVisibility(isCreateGroupEnabled ? View.VISIBLE : View.GONE);

        FragmentActivity hostActivity = getLifecycleActivity();
        if (hostActivity instanceof ProfileFragment.ProfileHostView) {
            ProfileFragment.ProfileHostView host = (ProfileFragment.ProfileHostView) hostActivity;
            host.onInviteRequested();
            host.setDisplayName(profileData.getDisplayName());
            boolean isRCO = CommonProfileInformation.getUserTypeForTeamDescription() == EUserTypeForTeamDescription.RCO;
            // Same public-fields rule as in `populateProfile`. The job title is shown only for
            // public fields and non-pseudo users.
            boolean isPublicFields = isRCO || profileData.getType() == EContactType.DEVICE
                    || profileData.getType() == EContactType.GOOGLE
                    || profileData.getType() == EContactType.MICROSOFT
                    || !profileData.isGuestPerson();
            if (isPublicFields && !profileData.isPseudoUser()) {
                host.setJobTitle(profileData.getJobTitle());
            }
            if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
                host.setCustomStatus(profileData.getCustomStatus());
            } else {
                host.setCustomStatus(null);
            }

            boolean hasPresence = profileData.hasPresence();
            profileArgs.setContactId(profileData.getContactId());
            Uri avatarUri = null;
            Uri largeAvatarUri = null;
            // Device contacts use provider photo URIs from the raw contact id and get a large
            // display photo. They also show the copy card unless the account is Phoenix. Cloud and
            // the two provider types get only a thumbnail, and none of these URIs is set when the
            // 192-pixel photo string is empty.
            if (profileData.getType() == EContactType.DEVICE) {
                if (!TextUtils.isEmpty(profileData.getPhotoUriWithSize(192))) {
                    avatarUri = ContactUtils.getPhotoUri(profileData.getRawContactId());
                    largeAvatarUri = ContactUtils.getDisplayPhotoUri(profileData.getRawContactId());
                }
                if (!RcAccountUtils.isPhoenixAccount()) {
                    copyToGlipCard.setVisibility(View.VISIBLE);
                }
                editable = MyProfileInformation.hasPersonalContactsPermission();
            } else if (profileData.getType() == EContactType.CLOUD) {
                if (!TextUtils.isEmpty(profileData.getPhotoUriWithSize(192))) {
                    avatarUri = ContactUtils.getPhotoUri(profileData.getRawContactId());
                }
                editable = MyProfileInformation.hasPersonalContactsPermission();
            } else if (profileData.getType() == EContactType.GOOGLE || profileData.getType() == EContactType.MICROSOFT) {
                if (!TextUtils.isEmpty(profileData.getPhotoUriWithSize(192))) {
                    avatarUri = ContactUtils.getPhotoUri(profileData.getRawContactId());
                }
                editable = true;
            } else {
                // All other types parse the server photo URLs at 192 and at `LARGE_AVATAR_SIZE`,
                // and are never editable here.
                avatarUri = Uri.parse(profileData.getPhotoUriWithSize(192));
                largeAvatarUri = Uri.parse(profileData.getPhotoUriWithSize(LARGE_AVATAR_SIZE));
                hasPresence = profileData.hasPresence();
                editable = false;
            }
            showContactSource(profileData.getType());

            boolean canSendMessage = profileData.getFeatureMessageStatus() == EProfileStatus.ENABLE && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY);
            host.setMessageActionVisible(canSendMessage);
            host.setVideoActionVisible(isVideoEnabled(profileData));
            host.setTextActionVisible(canShowSendAction(canSendMessage));

            // `&&` binds tighter than `||`, so a free user in a free account always gets the call
            // action. Others need the call feature enabled, the OVERALL_CALLING permission and at
            // least one phone number.
            boolean canMakeCall = (PhoenixAccountHelper.isFreeUserInFreeAccount() || profileData.getFeatureCallStatus() == EProfileStatus.ENABLE
                    && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)
                    && profileData.getPhoneNumberViewModels().size() > 0);
            host.setContactType(profileArgs.getContactType());
            host.setCallActionVisible(canMakeCall);

            // Pseudo users get the pseudo avatar; everyone else gets the avatar type mapped from
            // the contact type.
            AvatarType avatarType = profileData.isPseudoUser() ? AvatarType.PSEUDO_AVATAR : ContactUtils.getAvatarType(profileArgs.getContactType());
            this.avatarData.setAvatarType(avatarType);
            this.avatarData.setThumbUri(avatarUri);
            this.avatarData.setAbbreviationText(profileData.getInitialsAvatarName());
            this.avatarData.setColorIndex(profileData.getHeadshotColor());
            this.avatarData.setPreviewUri(largeAvatarUri);
            host.setAvatar(this.avatarData);

            if (hasPresence) {
                host.showPresence(profileData.getContactRemoteId(), profileData.isDeactivatedUser());
            }
        }
        if (profileModel.isFederatedContact()) {
            ContactAnalytics.logFederatedContactsViewed();
        }
        // Runs after the per-type assignments, so the user's own editable profile stays editable
        // even for a type set to false above.
        if (profileModel.isMyProfileAndEditable()) {
            editable = true;
        }
        // Populates after `profileModel` is stored, because `populateProfile` and
        // `updateInviteRow` read the field.
        populateProfile(profileData);
        updateInviteRow();
        updateMenuItems(optionsMenu);
        publishCrumb(getCrumb());
    }

    /**
     * Only a favorite result carries a large avatar URL. It replaces the preview URI and re-sends
     * the avatar to the host; non-favorites change nothing.
     */
    @Override
    public void setFavorite(boolean isFavorite, String avatarLargeUrl) {
        if (isFavorite) {
            FragmentActivity hostActivity = getLifecycleActivity();
            if (hostActivity instanceof ProfileFragment.ProfileHostView) {
                ProfileFragment.ProfileHostView host = (ProfileFragment.ProfileHostView) hostActivity;
                avatarData.setPreviewUri(Uri.parse(avatarLargeUrl));
                host.setAvatar(avatarData);
            }
        }
    }

    /**
     * Builds a geo query URI with the raw address text appended and hands it to the launcher
     * helper.
     */
    @Override
    public void onAddressClicked(String address) {
        String url = "geo:0,0?q=" + address;
        ChromeLauncher.openInChromeIfExists(getContext(), url);
    }

    /**
     * Shows a field dialog with this fragment as the callback, so the result returns through
     * `onConfirmed` or `onCancelled`.
     */
    @Override
    public void setFieldValue(FieldItem fieldItem) {
        DialogFragmentLauncher.showFieldDialog(getParentFragmentManager(), fieldItem, this);
    }

    /**
     * Finishes the host activity, but only while the fragment is attached.
     */
    @Override
    public void hideContent() {
        if (isAdded()) {
            requireActivity().finish();
        }
    }

    @Override
    public void setPhoneAdapter(RecyclerView.Adapter adapter) {
        phoneRecyclerView.setAdapter(adapter);
    }

    /**
     * Crumbs are published only after a profile has loaded, because `getCrumb` chooses its label
     * from the loaded state.
     */
    @Override
    public void publishCrumb(TrackingEvent event) {
        if (profileModel != null) {
            super.publishCrumb(event);
        }
    }

    @Override
    public void setContactDatesAdapter(RecyclerView.Adapter adapter) {
        contactDatesRecyclerView.setAdapter(adapter);
    }

    /**
     * Shows the copy success state together with a "copied to the cloud" snackbar.
     */
    @Override
    public void showEmptyState() {
        showCopySuccess();
        showMessage(R.string.copied_to_the_cloud, SnackbarUtils.SnackbarType.SUCCESS);
    }

    /**
     * Logs the call tap. A call through the service uses `lastUsedNumber` as the caller-ID hint
     * when there is one, and otherwise starts without it. A non-service call goes to the device
     * dialer unless the caller asks to skip.
     */
    @Override
    public void showContactInfo(String phoneNumber, String dialNumber, boolean skipNativeCall, boolean isRcCall) {
        ContactAnalytics.logContactProfileButtonClick(profileArgs.getContactType(), "call", profileModel.getIsUserHasRegisteredEmail());
        if (isRcCall) {
            // With a caller ID, the call presenter fetches the available caller IDs first; the
            // choice comes back through `onConfirmed`.
            String callerId = lastUsedNumber;
            if (callerId == null) {
                CallLauncher.startProfileCall(this, phoneNumber, "");
            } else {
                callPresenter.fetchCallerIds(phoneNumber, callerId);
            }
        } else {
            callNumber(dialNumber, skipNativeCall);
        }
    }

    /**
     * A single email opens its contact directly. Two or more open a selector whose choice goes to
     * `onMessageEmailSelected`.
     */
    @Override
    public void showAdditionalEmails(ArrayList<IEmailAddress> emails) {
        hideProgressBar();
        if (emails.size() == 1) {
            setDefaultPhoneId(emails.get(0).getContactId());
            return;
        }
        ProfileDataSelectorDialog selectorDialog = new ProfileDataSelectorDialog(requireContext(), InviteListMapper.toInviteItems(emails, requireContext()),
                R.string.message, getString(R.string.select_an_email_address), R.string.start,
                position -> onMessageEmailSelected(emails, position));
        selectorDialog.show();
    }

    /**
     * Tracking event for the current contact type. A GLIP type is split by the guest flag. A null
     * type or one not listed returns null.
     */
    @Override
    public TrackingEvent getCrumb() {
        if (profileArgs.getContactType() != null) {
            switch (profileArgs.getContactType()) {
                case GLIP:
                    return profileModel != null && profileModel.isGuestPerson() ? new TrackingEvent("Contacts", "Guests Contact Profile") : new TrackingEvent("Contacts", "Fabrikam Contact Profile");
                case DEVICE:
                    return new TrackingEvent("Contacts", "Device Contact Profile");
                case CLOUD:
                    return new TrackingEvent("Contacts", "Cloud Contact Profile");
                case CALL_QUEUE:
                    return new TrackingEvent("Contacts", "Call Queue Contact Profile");
                case ANNOUNCEMENT:
                    return new TrackingEvent("Contacts", "Announcement Only Contact Profile");
                case MESSAGE_ONLY:
                    return new TrackingEvent("Contacts", "Message Only Contact Profile");
                case LIMITED:
                    return new TrackingEvent("Contacts", "Limited Contact Profile");
                case SHARED_LINE_GROUP:
                    return new TrackingEvent("Contacts", "Shared Line Contact Profile");
                case PAGING_GROUP:
                    return new TrackingEvent("Contacts", "Paging Contact Profile");
                case UNKNOWN:
                    return new TrackingEvent("Contacts", "Unknown Contact Profile");
                case RC_COMPANY:
                    return new TrackingEvent("Contacts", "NW Company Contact Profile");
                case MICROSOFT:
                    return new TrackingEvent("Contacts", "Microsoft Contact Profile");
                case GOOGLE:
                    return new TrackingEvent("Contacts", "Google Contact Profile");
                case GOOGLE_DIRECTORY:
                    return new TrackingEvent("Contacts", "Google Directory Contact Profile");
                case MICROSOFT_GAL:
                    return new TrackingEvent("Contacts", "Microsoft Directory Contact Profile");
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Shows a list-field dialog. With touch exploration on, 0 is passed in place of the cancel
     * text resource.
     */
    @Override
    public void observeValidation(ListField<kotlin.Pair<Boolean, String>> field) {
        DialogFragmentLauncher.showListFieldDialog(getParentFragmentManager(), field, 0, AccessibilityUtils.isTouchExplorationEnabled(requireContext()) ? 0 : R.string.cancel_capital, this);
    }

    /**
     * Rebuilds `profileArgs` from the new bundle. A null bundle keeps the previous or default
     * arguments.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            profileArgs = new ContactProfileArgs(args);
        }
    }

    @Override
    public void resetBottomPadding() {
        setBottomPadding(0);
    }

    /**
     * Asks before importing the device contact: "yes" runs `deleteFromCloud` and "no" does
     * nothing.
     */
    @Override
    public void dismissDialog() {
        dismissProgressDialog();
        new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.copy_to_ixlevan_contacts, getString(R.string.app_name)))
                .setMessage(R.string.copy_to_ixlevan_contacts_warning)
                .setPositiveButton(R.string.yes, this::deleteFromCloud)
                .setNegativeButton(R.string.no, ProfileFragment::onCancelClick)
                .show();
    }

    /**
     * Clears progress and opens the person scheme URI for the given id, with this fragment passed
     * to `SchemeHandler2`.
     */
    @Override
    public void setDefaultPhoneId(long id) {
        hideProgressBar();
        SchemeHandler2.handle(requireActivity(), SchemeUtil.buildUri("person:", id), this);
    }

    /**
     * Opens an email URI built from the given string through the scheme handler, then logs the
     * email tap.
     */
    @Override
    public void showMessage(String phoneNumber) {
        SchemeHandler2.handle(getLifecycleActivity(), SchemeUtil.buildEmailUri(phoneNumber), null);
        ContactAnalytics.logContactProfileButtonClick(profileArgs.getContactType(), "email", profileModel.getIsUserHasRegisteredEmail());
    }

    /**
     * Clears progress and runs the chosen action-sheet entry through the share controller.
     */
    @Override
    public void onItemSelected(int index, String serverDefaultPhone) {
        hideProgressBar();
        sharePresenter.performAction(index, "SOURCE_PROFIlE");
    }

    /**
     * Opens the avatar in the media preview with a shared-element transition. It needs a loaded
     * avatar with at least one of the thumbnail or preview URIs, and it ignores taps while a
     * transition is running.
     */
    public void onAvatarClick(View v) {
        if (avatarData == null || transitionRunning) {
            return; // action isn't valid if avatar is not ready
        }
        String avatarPathUrl = avatarData.getThumbUri() == null ? null : avatarData.getThumbUri().toString();
        String previewPathUrl = avatarData.getPreviewUri() == null ? null : avatarData.getPreviewUri().toString();
        if (TextUtils.isEmpty(avatarPathUrl) && TextUtils.isEmpty(previewPathUrl)) {
            return; // action isn't valid if "small/large url" are not ready
        } else {
            transitionRunning = true;
        }
        // The exit callback clears `transitionRunning` when the shared-element transition ends,
        // which re-enables avatar taps.
        getLifecycleActivity().setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                transitionRunning = false;
            }
        });
        ArrayList<MediaItem> list = new ArrayList<>();
        list.add(new MediaItem(profileArgs.getContactId(), profileModel.getDisplayName(), previewPathUrl, avatarPathUrl));
        MediaSource source = new ProfileMediaSource(profileArgs.getContactId());
        source.setMediaItems(list);
        // The contact id becomes the transition name, so the preview can match the shared element
        // for this contact.
        v.setTransitionName(Long.toString(profileArgs.getContactId()));
        GalleryLauncher.startMediaPreview(getLifecycleActivity(), source, 0, v);
        ContactAnalytics.logAvatarClick(profileArgs.getContactType());
    }

    /**
     * Always false here, so `isNumberHidden` depends on the INVISIBLE status alone.
     */
    @Override
    public boolean hasPhoneNumbers() {
        return false;
    }

    /**
     * Disables vertical scrolling, so each list sizes to all its rows and the enclosing page does
     * the scrolling.
     */
    private static class NonScrollingLinearLayoutManager extends LinearLayoutManager {
        NonScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * Contract the host activity must implement to receive header, action-button, avatar and
     * snackbar updates. Every use in the fragment is guarded by an instanceof check, so a
     * different host receives none of these updates.
     */
    interface ProfileHostView extends ProfileListener {
        void setTextActionVisible(boolean enabled);

        void setCustomStatus(String customStatus);

        void setJobTitle(String title);

        void showSnackbar(@StringRes int res, SnackbarUtils.SnackbarType type);

        void setAvatar(ProfileAvatarView.ProfilePhoto avatarData);

        void setDisplayName(String title);

        void setVideoActionVisible(boolean enabled);

        void setCallActionVisible(boolean enabled);

        void setMessageActionVisible(boolean enabled);

        void setContactType(EContactType contactType);

        void showPresence(long extendedId, boolean isDeactivated);
    }
}
