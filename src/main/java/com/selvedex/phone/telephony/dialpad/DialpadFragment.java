/*
 * Runs an on-screen phone keypad with a digits field whose layout and behaviour depend on an entry
 * mode read from the fragment arguments: plain dialing, call transfer, a VoIP active call or a
 * native active call. A key press arrives in onKeyPressedChanged, goes to handleDialKey, plays a
 * DTMF tone, tells the KeypadListener and is replayed into the EditText. DigitsWatcher then
 * reformats the text and refreshes the delete, contact and add-contact buttons. The typed number
 * is handed to a DialpadHost on pause and read back when the view is rebuilt, unless a call or
 * transfer was just started. A DialpadPresenter, absent in native-call mode, supplies formatting,
 * caller IDs and transfer checks and answers through the DialpadView2 callbacks.
 */
package com.selvedex.phone.telephony.dialpad;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.phone.telephony.ICallerIdItem;
import com.selvedex.foundation.contacts.ContactAnalytics;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.contacts.common.ContactSourceDialog;
import com.selvedex.phone.telephony.activecall.widgets.ActiveCallControlButton;
import com.selvedex.phone.telephony.dialpad.callerId.CallerIdsDialogFragment;
import com.selvedex.phone.telephony.dialpad.widgets.DialpadKeyButton;
import com.selvedex.phone.telephony.dialpad.widgets.DialpadSlidingRelativeLayout;
import com.selvedex.phone.telephony.dialpad.widgets.DialpadView;
import com.selvedex.phone.telephony.dialpad.widgets.DigitsEditText;
import com.selvedex.phone.telephony.page.HomePhonePageFragment;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.settings.base.AppSharedPreferences;
import com.selvedex.uikit.utils.EnumUtil;
import com.selvedex.uikit.utils.IntentUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.fab.FabSpeedDial;
import com.selvedex.widgets.utils.AccessibilityUtils;
import app.debug.ui.DebugNavigator;
import app.ui.helpers.CallerIdTitleKt;
import call.launcher.CallAnalyticsTracker;
import call.launcher.CallLauncher;
import drawable.DrawableUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The fragment is its own listener for keypad presses, hardware keys, clicks, long clicks and
 * caller-ID picks. Through DialpadView2 it receives the presenter's answers in isViewReady,
 * updateVoiceMailButton and updateTransferButton.
 */
public class DialpadFragment extends Fragment implements
        DialpadView2,
        DialpadKeyButton.OnPressedListener,
        View.OnKeyListener,
        View.OnClickListener,
        View.OnLongClickListener,
        CallerIdsDialogFragment.Listener {

    /**
     * Stores the entry mode as its enum name; readArguments parses it back and falls back to
     * DIALPAD when the key is absent.
     */
    protected static final String ARG_DIALPAD_SOURCE = "ARG_DIALPAD_SOURCE";
    protected static final String PRE_ENTERED_NUMBER_ARG = "PRE_ENTERED_DIALER_NUMBER";

    public static final String TAG = "DialpadFragment";

    /**
     * Delay before hideContactRunnable re-evaluates the contact button. updateActionButtons
     * cancels any pending run before posting a new one, so fast typing leaves at most one run
     * queued.
     */
    private static final long HIDE_CONTACT_DELAY_MS = 300;
    private static final int TONE_STREAM = AudioManager.STREAM_DTMF;
    /**
     * ToneGenerator volumes run from 0 to 100, so 80 is a fairly loud level on the DTMF stream.
     */
    private static final int TONE_VOLUME = 80;
    /**
     * Passed as the tone duration. ToneGenerator.startTone treats a negative duration as "play
     * until stopTone", so a tone lasts exactly as long as the key is held.
     */
    private static final int NO_VALUE = -1;

    /**
     * Resolved in resolveHost from the activity or the parent fragment. It keeps the dialed number
     * while this fragment's view does not exist and is told when the dialpad is shown or hidden.
     */
    public interface DialpadHost {
        String getDialedNumber();

        void saveDialedNumber(String number);

        void onDialpadShown();

        void onDialpadHidden();

        void notifyDialpadHidden(boolean dialed);
    }

    /**
     * Optional observer, set through setKeypadListener, that gets each keypad digit on press and a
     * signal on each key release.
     */
    public interface KeypadListener {
        void onDigitDialed(@NonNull String digit);

        void onPressReleased();
    }

    protected DialpadHost host;

    private Button contactButton;
    private Button addContactButton;
    private Button deleteButton;
    private EditText digitsEdit;

    private ToneGenerator toneGenerator;
    private boolean dtmfToneEnabled;
    /**
     * Keys currently held down. A tone is stopped only when the last held key is released, and a
     * long press on zero turns into '+' only while zero is still in this set.
     */
    private final HashSet<View> pressedViews = new HashSet<>(12);

    private boolean animateOnShow;
    private int slideInDuration;
    /**
     * True only when onCreate ran without saved state; onResume uses it once to run the show logic
     * and to take the first user id.
     */
    private boolean firstResume;

    private DialpadPresenter presenter;
    private DialpadEntryPoint dialpadMode;
    private DialpadView dialpadView;
    private FabSpeedDial floatingActionButton;

    private String preEnteredNumber;
    private KeypadListener keypadListener;
    /**
     * Set when a call or transfer is launched so that onPause stores an empty number in the host
     * instead of the digits just used. onPause clears it again.
     */
    private boolean actionPending;

    private ActiveCallControlButton askFirstButton;
    private ActiveCallControlButton transferNowButton;
    /**
     * Voicemail number reported by updateVoiceMailButton; the voicemail button transfers to it
     * rather than to the typed digits.
     */
    private String transferNumber;
    private ActiveCallControlButton toVoicemailButton;

    /**
     * Last number sent for transfer checks, so repeated text events with unchanged digits do not
     * re-query the presenter.
     */
    private String lastNumber;

    /**
     * User id seen on the previous resume; a change triggers refreshPresenter to reload the
     * default caller ID.
     */
    private String lastUserId;

    private ClipboardChangeListener clipboardListener;

    /**
     * Registered in onAttach and removed in onDetach. Each clipboard change re-runs the button
     * visibility logic.
     */
    private class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {

        @Override
        public void onPrimaryClipChanged() {
            updateActionButtons();
        }
    }

    private boolean isDigitsEmpty() {
        return digitsEdit.length() == 0;
    }

    /**
     * True when the character left of the caret is a formatting separator. For example, "(555) 1"
     * with the caret after the space returns true, and with the caret after the 1 it returns
     * false.
     */
    private boolean isCursorAfterSeparator() {
        final List<Character> numberSeparators = Arrays.asList('(', ')', ' ', '-');
        final int selectionStart = digitsEdit.getSelectionStart();
        return selectionStart > 0 && numberSeparators.contains(digitsEdit.getText().charAt(selectionStart - 1));
    }

    /**
     * Shared path for keypad presses and delete. It does nothing while the view is slid away
     * (translationY not 0) or has no view, so taps during the slide animation are dropped.
     */
    private void handleDialKey(int keyCode) {
        if (getView() == null || getView().getTranslationY() != 0) {
            return;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                playTone(ToneGenerator.TONE_DTMF_0, NO_VALUE);
                notifyDigitPressed("0");
                break;
            case KeyEvent.KEYCODE_1:
                playTone(ToneGenerator.TONE_DTMF_1, NO_VALUE);
                notifyDigitPressed("1");
                break;
            case KeyEvent.KEYCODE_2:
                playTone(ToneGenerator.TONE_DTMF_2, NO_VALUE);
                notifyDigitPressed("2");
                break;
            case KeyEvent.KEYCODE_3:
                playTone(ToneGenerator.TONE_DTMF_3, NO_VALUE);
                notifyDigitPressed("3");
                break;
            case KeyEvent.KEYCODE_4:
                playTone(ToneGenerator.TONE_DTMF_4, NO_VALUE);
                notifyDigitPressed("4");
                break;
            case KeyEvent.KEYCODE_5:
                playTone(ToneGenerator.TONE_DTMF_5, NO_VALUE);
                notifyDigitPressed("5");
                break;
            case KeyEvent.KEYCODE_6:
                playTone(ToneGenerator.TONE_DTMF_6, NO_VALUE);
                notifyDigitPressed("6");
                break;
            case KeyEvent.KEYCODE_7:
                playTone(ToneGenerator.TONE_DTMF_7, NO_VALUE);
                notifyDigitPressed("7");
                break;
            case KeyEvent.KEYCODE_8:
                playTone(ToneGenerator.TONE_DTMF_8, NO_VALUE);
                notifyDigitPressed("8");
                break;
            case KeyEvent.KEYCODE_9:
                playTone(ToneGenerator.TONE_DTMF_9, NO_VALUE);
                notifyDigitPressed("9");
                break;
            case KeyEvent.KEYCODE_POUND:
                playTone(ToneGenerator.TONE_DTMF_P, NO_VALUE);
                notifyDigitPressed("#");
                break;
            case KeyEvent.KEYCODE_STAR:
                playTone(ToneGenerator.TONE_DTMF_S, NO_VALUE);
                notifyDigitPressed("*");
                break;
        }
        // Runs for every accepted key, delete included, before the text is edited.
        getView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        // A plain backspace after a separator would only remove the separator, and the formatter
        // would put it back. deleteLastDigit instead walks left to the nearest digit. Every other
        // key, and a delete with a selection, is replayed into the EditText so
        // DialerDigitsKeyListener handles it.
        if (keyCode == KeyEvent.KEYCODE_DEL && !digitsEdit.hasSelection() && isCursorAfterSeparator()) {
            deleteLastDigit();
        } else {
            final KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            digitsEdit.onKeyDown(keyCode, event);
        }
        // The cursor is hidden when the caret sits at the end with no selection, which is the
        // normal state while typing on the keypad. A tap on the field shows it again.
        final int length = digitsEdit.length();
        if (length == digitsEdit.getSelectionStart() && length == digitsEdit.getSelectionEnd()) {
            digitsEdit.setCursorVisible(false);
        }
    }

    /**
     * Guarded because it can be called before onCreateView has created digitsEdit.
     */
    public void clearDigits() {
        if (digitsEdit != null) {
            digitsEdit.getText().clear();
        }
    }

    /**
     * Completion callback passed to CallLauncher. Only on success are the digits wiped, and the
     * host is told the dialpad is hidden with dialed set to false.
     */
    private void onClearConfirmed(boolean success) {
        if (success) {
            clearDigits();
            setDialpadHidden(false);
        }
    }

    /**
     * Logs the item title in lower case, then opens a ContactSourceDialog with the current text
     * for either the create or the add-to-existing item. It returns true only for those two ids,
     * so any other item is left unconsumed.
     */
    private boolean onContactMenuItemClick(CharSequence text, MenuItem item) {
        ContactAnalytics.logDialPadAddToContactsAction(item.getTitle().toString().toLowerCase());

        boolean consume = false;
        if (item.getItemId() == R.id.menu_create_contact) {
            new ContactSourceDialog(
                    requireContext(),
                    text.toString(),
                    "dial-pad").createNewContact();
            consume = true;
        } else if (item.getItemId() == R.id.menu_add_to_existing_contact) {
            new ContactSourceDialog(
                    requireContext(),
                    text.toString(),
                    "dial-pad").addToExistingContact();
            consume = true;
        }
        return consume;
    }

    /**
     * Paste hook for DigitsEditText. Only paste is taken over; cut and copy return false.
     */
    private final class ClipCallback implements DigitsEditText.ClipCallback {

        @Override
        public boolean cut() {
            return false;
        }

        @Override
        public boolean copy() {
            return false;
        }

        @Override
        public boolean paste() {
            pasteFromClipboard();
            return true;
        }

        /**
         * The whole field is replaced, not inserted at the caret. The presenter first tries to
         * pull a number out of the clipboard text, and the raw text is used when that gives
         * nothing. The result is formatted and the caret moved to the end.
         */
        private void pasteFromClipboard() {
            final String clipboardText = IntentUtils.getClipboardText(requireContext());
            String number;
            if (!TextUtils.isEmpty(clipboardText)) {
                number = presenter.extractNumberFromClipText(clipboardText);
            } else {
                number = null;
            }
            if (TextUtils.isEmpty(number)) {
                number = clipboardText;
            }
            number = presenter.formatPhoneNumber(number);
            digitsEdit.setText(number);
            digitsEdit.setSelection(digitsEdit.getText().length());
            CallAnalyticsTracker.trackDialPadButtonTapped("Paste");
        }
    }

    /**
     * Called after every edit, including its own replace.
     */
    private class DigitsWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            if (dialpadMode == DialpadEntryPoint.DIALPAD) {
                final String input = editable.toString();
                final String formatted = presenter.formatPhoneNumber(input);
                // editable.replace fires afterTextChanged again. This equality check ends that
                // loop once the text is already in formatted form, and it also avoids needless
                // caret jumps.
                if (!TextUtils.equals(input, formatted)) {
                    editable.replace(0, editable.length(), formatted);
                }
            }
            if (dialpadMode == DialpadEntryPoint.TRANSFER) {
                updateTransferEnabled(editable.toString());
            }
            // Applies to every mode, so the cursor disappears whenever the field becomes empty.
            if (isDigitsEmpty()) {
                digitsEdit.setCursorVisible(false);
            }
            updateActionButtons();
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    }

    /**
     * The pre-entered number may be null; it is stored under its own key and read in
     * readArguments.
     */
    public static DialpadFragment newInstance(DialpadEntryPoint dialpadMode, @Nullable String preEnteredNumber) {
        final DialpadFragment fragment = new DialpadFragment();

        final Bundle bundle = new Bundle();
        bundle.putString(ARG_DIALPAD_SOURCE, dialpadMode.name());
        bundle.putString(PRE_ENTERED_NUMBER_ARG, preEnteredNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A number already set through setPreEnteredNumber wins over the argument, because the
     * argument is read only while the field is still null. A null bundle leaves dialpadMode unset.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey(ARG_DIALPAD_SOURCE)) {
                dialpadMode = EnumUtil.parseEnum(DialpadEntryPoint.class,
                        bundle.getString(ARG_DIALPAD_SOURCE));
            } else {
                dialpadMode = DialpadEntryPoint.DIALPAD;
            }
            if (preEnteredNumber == null) {
                preEnteredNumber = bundle.getString(PRE_ENTERED_NUMBER_ARG, null);
            }
        }
    }

    /**
     * The loop requires every id to be a DialpadKeyButton in the layout; setupDialpadView calls
     * this only when R.id.one exists.
     */
    private void setupKeyButtons(View view) {
        int[] buttonIds = new int[] {
                R.id.one,
                R.id.two,
                R.id.three,
                R.id.four,
                R.id.five,
                R.id.six,
                R.id.seven,
                R.id.eight,
                R.id.nine,
                R.id.star,
                R.id.zero,
                R.id.pound
        };

        for (int buttonId : buttonIds) {
            ((DialpadKeyButton) view.findViewById(buttonId)).setOnPressedListener(this);
        }

        // Long-pressing zero inputs a '+' symbol; not offered during a native active call.
        if (dialpadMode != DialpadEntryPoint.NATIVE_ACTIVE_CALL) {
            view.findViewById(R.id.zero).setOnLongClickListener(this);
        }
    }

    /**
     * Checks run in order: native-call mode never plays tones, then the system DTMF setting read
     * in onResume, then silent or vibrate ringer, then a generator that failed to build in
     * onStart.
     */
    private void playTone(int tone, int durationMs) {
        if (dialpadMode == DialpadEntryPoint.NATIVE_ACTIVE_CALL) {
            return;
        }
        if (!dtmfToneEnabled) {
            return;
        }
        final AudioManager audioManager = (AudioManager) getLifecycleActivity().getSystemService(Context.AUDIO_SERVICE);
        final int ringerMode = audioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            return;
        }
        if (toneGenerator == null) {
            final String message = "ToneGenerator is null, tone: " + tone;
            Logger2.error(TAG,
                    new StringBuffer().append("(DialpadFragment.java:832) playTone ").append(message).toString());
            return;
        }
        toneGenerator.startTone(tone, durationMs);
    }

    /**
     * Skips the call when tones are disabled and logs when no generator exists, for example after
     * onStop released it.
     */
    private void stopTone() {
        if (!dtmfToneEnabled) {
            return;
        }
        if (toneGenerator == null) {
            Logger2.error(TAG,
                    new StringBuffer().append("(DialpadFragment.java:846) stopTone ").append("ToneGenerator is null")
                            .toString());
            return;
        }
        toneGenerator.stopTone();
    }

    /**
     * Example: "555-" with the caret at 4. Index 3 is '-', so start falls to 3. Index 2 is '5', so
     * the range 2 to 3 is deleted, leaving "55-". If no digit lies left of the caret, nothing is
     * deleted.
     */
    private void deleteLastDigit() {
        int start = digitsEdit.getSelectionStart();
        while (start > 0 && !Character.isDigit(digitsEdit.getText().charAt(start - 1))) {
            --start;
        }
        if (start > 0) {
            digitsEdit.getText().delete(start - 1, start);
        }
    }

    /**
     * Used by long press on zero. With "5550" and the caret at 4 the trailing '0' becomes "+",
     * giving "555+". The setSelection call collapses any selection to the caret before the edit.
     */
    private void replaceLastDigit(char expected, String replaced) {
        final int start = digitsEdit.getSelectionStart();
        if (start > 0 && expected == digitsEdit.getText().charAt(start - 1)) {
            digitsEdit.setSelection(start);
            digitsEdit.getText().replace(start - 1, start, replaced);
        }
    }

    /**
     * Transfer mode never takes the stored number, so a transfer always starts from an empty
     * field, and an empty stored number leaves the field unchanged.
     */
    private void restoreNumberFromHost() {
        if (host != null) {
            String number = host.getDialedNumber();
            if (!TextUtils.isEmpty(number) && dialpadMode != DialpadEntryPoint.TRANSFER) {
                digitsEdit.setText(number);
            }
        }
    }

    /**
     * The mirror of restoreNumberFromHost: transfer digits are never written back to the host,
     * while other modes save even an empty string.
     */
    private void saveNumberToHost() {
        String number = digitsEdit.getText().toString();
        if (host != null && dialpadMode != DialpadEntryPoint.TRANSFER) {
            host.saveDialedNumber(number);
        }
    }

    private void notifyDigitPressed(String digit) {
        if (keypadListener != null) {
            keypadListener.onDigitDialed(digit);
        }
    }

    /**
     * Both items share one listener, which passes the digits field text to onContactMenuItemClick,
     * and both are made visible.
     */
    private void setupContactMenu(Menu popup) {
        final MenuItem addToContactsItem = popup.findItem(R.id.menu_create_contact);
        final MenuItem addToExistingItem = popup.findItem(R.id.menu_add_to_existing_contact);

        final CharSequence text = digitsEdit.getText();
        final MenuItem.OnMenuItemClickListener listener = item -> onContactMenuItemClick(text, item);
        addToContactsItem.setOnMenuItemClickListener(listener);
        addToContactsItem.setVisible(true);
        addToExistingItem.setOnMenuItemClickListener(listener);
        addToExistingItem.setVisible(true);
    }

    /**
     * Only offered when the profile allows changing the default caller ID. Inside
     * HomePhonePageFragment the dialog goes on this fragment's child manager, otherwise on the
     * parent's manager.
     */
    private void showCallerIdsDialog() {
        if (MyProfileInformation.canModifyDefaultCallerId()) {
            final DialogFragment fragment = CallerIdsDialogFragment.newInstance();
            if (getParentFragment() instanceof HomePhonePageFragment) {
                fragment.show(getChildFragmentManager(), "CallerIdsDialogFragment");
            } else {
                fragment.show(getParentFragmentManager(), "CallerIdsDialogFragment");
            }
        }
    }

    /**
     * Shows the number in local canonical form, or the caller-ID title when it has no usable
     * number. The content description spaces out the digits so screen readers read them one by
     * one.
     */
    @Override
    public void onCallerIdSelected(ICallerIdItem callerId) {
        final TextView callerIdTextView = dialpadView.getDefaultCallerIdText();
        String callerIdText = PhoneNumberUtil2.getInstance().toLocalCanonical(callerId.phoneNumber());
        if (TextUtils.isEmpty(callerIdText)) {
            callerIdText = CallerIdTitleKt.getCallerIdTitle(callerId, requireContext());
        }
        callerIdTextView.setText(callerIdText);
        callerIdTextView.setContentDescription(AccessibilityUtils.spaceOutDigits(callerIdText));
    }

    /**
     * Presenter answer to checkVoicemailSupport; the voicemail button is enabled only on success
     * with a non-empty number, which is stored for the later tap.
     */
    @Override
    public void updateVoiceMailButton(String number, boolean success) {
        // update voice mail number if it exists
        if (success && !TextUtils.isEmpty(number)) {
            transferNumber = number;
            toVoicemailButton.setEnabled(true);
        } else {
            toVoicemailButton.setEnabled(false);
        }
    }

    /**
     * The digit is handled before the view joins pressedViews, while the release removes it and
     * stops the tone only when no other key is still held. Two keys pressed together therefore
     * keep a tone going until both are up.
     */
    @Override
    public void onKeyPressedChanged(View view, boolean isKeyDown) {
        if (DebugNavigator.isAssertEnabled()) {
            final String message = "View: " + view + ", pressed: " + isKeyDown;
            Logger2.debug(TAG,
                    new StringBuffer().append("(DialpadFragment.java:569) onPressed ").append(message).toString());
        }
        if (isKeyDown) {
            final int resId = view.getId();
            if (resId == R.id.one) {
                handleDialKey(KeyEvent.KEYCODE_1);
            } else if (resId == R.id.two) {
                handleDialKey(KeyEvent.KEYCODE_2);
            } else if (resId == R.id.three) {
                handleDialKey(KeyEvent.KEYCODE_3);
            } else if (resId == R.id.four) {
                handleDialKey(KeyEvent.KEYCODE_4);
            } else if (resId == R.id.five) {
                handleDialKey(KeyEvent.KEYCODE_5);
            } else if (resId == R.id.six) {
                handleDialKey(KeyEvent.KEYCODE_6);
            } else if (resId == R.id.seven) {
                handleDialKey(KeyEvent.KEYCODE_7);
            } else if (resId == R.id.eight) {
                handleDialKey(KeyEvent.KEYCODE_8);
            } else if (resId == R.id.nine) {
                handleDialKey(KeyEvent.KEYCODE_9);
            } else if (resId == R.id.zero) {
                handleDialKey(KeyEvent.KEYCODE_0);
            } else if (resId == R.id.pound) {
                handleDialKey(KeyEvent.KEYCODE_POUND);
            } else if (resId == R.id.star) {
                handleDialKey(KeyEvent.KEYCODE_STAR);
            } else {
                final String message = "Unexpected onTouch(ACTION_DOWN) event from: " + view;
                Logger2.error(TAG,
                        new StringBuffer().append("(DialpadFragment.java:598) onPressed ").append(message).toString());
            }
            pressedViews.add(view);
        } else {
            if (keypadListener != null) {
                keypadListener.onPressReleased();
            }
            pressedViews.remove(view);
            if (pressedViews.isEmpty()) {
                stopTone();
            }
        }
    }

    /**
     * Wires the digits field, keys and buttons for the current mode. The field must be a
     * DigitsEditText because of the ClipCallback cast. Outside DIALPAD mode the field takes no
     * long click or touch focus, so only the keypad edits it.
     */
    private void setupDialpadView(View fragmentView) {
        dialpadView = fragmentView.findViewById(R.id.dialpad_view);
        dialpadView.setCanDigitsBeEdited(true);

        digitsEdit = dialpadView.getDigitsEdit();
        digitsEdit.setKeyListener(DialerDigitsKeyListener.INSTANCE);
        digitsEdit.setOnClickListener(this);
        digitsEdit.setOnKeyListener(this);
        if (dialpadMode == DialpadEntryPoint.DIALPAD) {
            dialpadView.setDigitsHint(getString(R.string.dialpad_hint));
            digitsEdit.setOnLongClickListener(this);
        } else {
            digitsEdit.setLongClickable(false);
            digitsEdit.setFocusableInTouchMode(false);
        }
        digitsEdit.addTextChangedListener(new DigitsWatcher());
        ((DigitsEditText) digitsEdit).setClipCallback(new ClipCallback());
        if (fragmentView.findViewById(R.id.one) != null) {
            setupKeyButtons(fragmentView);
        }
        addContactButton = dialpadView.getAddContactButton();
        if (addContactButton != null) {
            addContactButton.setOnClickListener(this);
        }
        deleteButton = dialpadView.getDeleteButton();
        if (deleteButton != null) {
            deleteButton.setOnClickListener(this);
            deleteButton.setOnLongClickListener(this);
        }
        contactButton = dialpadView.getContactButton();
        if (contactButton != null) {
            contactButton.setOnClickListener(this);
        }

        // Tapping the empty area above the keypad dismisses it through setDialpadHidden(true).
        fragmentView.findViewById(R.id.spacer_container).setOnClickListener(this);
        digitsEdit.setCursorVisible(false);

        // Update callerId text visibility
        updateCallerIdVisibility();
        // The selector arrow follows the caller-ID permission alone, independent of the mode.
        fragmentView.findViewById(R.id.caller_id_selector_indicator)
                .setVisibility(MyProfileInformation.canModifyDefaultCallerId() ? View.VISIBLE : View.GONE);

        setupActionButtons(fragmentView);
    }

    /**
     * Moves the caret to the end so further key presses append to the number.
     */
    private void restorePreEnteredNumber() {
        if (!TextUtils.isEmpty(preEnteredNumber)) {
            digitsEdit.setText(preEnteredNumber);
            digitsEdit.setSelection(digitsEdit.getText().length());
        }
    }

    public boolean shouldAnimateOnShow() {
        return animateOnShow;
    }

    /**
     * Without a host nothing happens. Focus is cleared only when dismissal follows a dial or
     * tap-out, not after a cleared call.
     */
    private void setDialpadHidden(boolean dialed) {
        if (host != null) {
            host.notifyDialpadHidden(dialed);
            if (dialed && digitsEdit != null) {
                digitsEdit.clearFocus();
            }
        }
    }

    /**
     * Updates the contact button visibility, posted with a delay of {@link #HIDE_CONTACT_DELAY_MS} ms
     */
    private Runnable hideContactRunnable = new Runnable() {
        @Override
        public void run() {
            // When no digits are shown, a preference decides whether the contact button stays
            // hidden or reappears.
            if (AppSharedPreferences.getInstance().getShouldReplaceSearchIconOnPhoneTab()) {
                contactButton.setVisibility(View.INVISIBLE);
            } else {
                contactButton.setVisibility(View.VISIBLE);
            }
        }
    };

    private void setupActionButtons(View fragmentView) {
        setupTransferButtons(fragmentView);
        // Transfer buttons are set up before the call button; each method hides its own container
        // in the modes that do not use it.
        setupCallButton(fragmentView);
    }

    /**
     * The call FAB exists only in DIALPAD mode and starts hidden; onHiddenChanged shows it when
     * the dialpad appears.
     */
    private void setupCallButton(View fragmentView) {
        final ViewGroup callButtonView = fragmentView.findViewById(R.id.dialpad_call_button_container);
        if (dialpadMode == DialpadEntryPoint.DIALPAD) {
            final ImageButton fab = fragmentView.findViewById(R.id.dialpad_floating_action_button);
            fab.setImageDrawable(DrawableUtils.getIconDrawable(requireContext(), R.string.icon_phone, R.dimen.fab_icon_larger_size, R.color.colorNeutralF01));
            fab.setOnClickListener(this);
            floatingActionButton = new FabSpeedDial(requireActivity(), callButtonView, fab);
            floatingActionButton.hide(true);
        } else {
            callButtonView.setVisibility(View.GONE);
        }
    }

    /**
     * All three transfer buttons start disabled. askFirst is enabled in updateTransferEnabled, and
     * the other two only through the presenter callbacks.
     */
    private void setupTransferButtons(View fragmentView) {
        final ViewGroup buttonsContainer = fragmentView.findViewById(R.id.dialpad_transfer_buttons_container);
        if (dialpadMode == DialpadEntryPoint.TRANSFER) {
            buttonsContainer.setVisibility(View.VISIBLE);
            askFirstButton = fragmentView.findViewById(R.id.ask_first_button);
            askFirstButton.setOnClickListener(this);
            askFirstButton.setEnabled(false);
            transferNowButton = fragmentView.findViewById(R.id.transfer_now_button);
            transferNowButton.setOnClickListener(this);
            transferNowButton.setEnabled(false);
            toVoicemailButton = fragmentView.findViewById(R.id.to_voicemail_button);
            toVoicemailButton.setOnClickListener(this);
            toVoicemailButton.setEnabled(false);
        } else {
            buttonsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null while the fragment is not attached, which several methods check before touching
     * the activity.
     */
    private FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public boolean isViewReady() {
        // The presenter can use this to skip view updates once the fragment is detached, the
        // activity is finishing or the view is gone.
        return isAdded() && getLifecycleActivity() != null && !getLifecycleActivity().isFinishing() && getView() != null;
    }

    private void updateCallerIdVisibility() {
        // The mode test comes first, so in native-call mode, where presenter is null, it is never
        // dereferenced.
        if (dialpadMode == DialpadEntryPoint.DIALPAD && !presenter.isCarrierMinutesOnly()) {
            dialpadView.findViewById(R.id.from_caller_id_container).setOnClickListener(this);
            dialpadView.setCallerIdVisibility(View.VISIBLE);
        } else {
            dialpadView.setCallerIdVisibility(View.GONE);
        }
    }

    /**
     * Transfers the call directly to the given number.
     */
    private void directTransfer(String number) {
        // The transfer runs only when the activity implements DialpadListener, and actionPending
        // then keeps the number out of the host. Analytics are logged either way.
        if (getLifecycleActivity() instanceof DialpadListener) {
            actionPending = true;
            ((DialpadListener) getLifecycleActivity()).onNumberChanged(number);
        }
        ContactAnalytics.logTransferActionTapped("Direct Transfer", true);
    }

    private void transferToVoicemail(String number) {
        // Sends the voicemail number from updateVoiceMailButton as a dial request rather than a
        // transfer.
        if (getLifecycleActivity() instanceof DialpadListener) {
            actionPending = true;
            ((DialpadListener) getLifecycleActivity()).onDialNumber(number);
        }
        ContactAnalytics.logTransferActionTapped("Voicemail", true);
    }

    /**
     * Example in DIALPAD mode: typing "5" shows delete, hides contact at once and shows
     * add-contact. Clearing the field hides delete and add-contact and queues the contact runnable
     * for 300 ms.
     */
    private void updateActionButtons() {
        if (getLifecycleActivity() == null) {
            return;
        }

        // Delete button shows once digits are entered
        final boolean showDelete =
                (dialpadMode == DialpadEntryPoint.DIALPAD
                        || dialpadMode == DialpadEntryPoint.VOIP_ACTIVE_CALL
                        || dialpadMode == DialpadEntryPoint.TRANSFER)
                        && !isDigitsEmpty();
        deleteButton.setVisibility(showDelete ? View.VISIBLE : View.INVISIBLE);

        contactButton.removeCallbacks(hideContactRunnable);
        if (dialpadMode == DialpadEntryPoint.NATIVE_ACTIVE_CALL || showDelete) {
            contactButton.setVisibility(View.INVISIBLE);
        } else {
            contactButton.postDelayed(hideContactRunnable, HIDE_CONTACT_DELAY_MS);
        }

        updateAddContactVisibility();
    }

    /**
     * Add-contact is only offered in DIALPAD mode with at least one digit.
     */
    private void updateAddContactVisibility() {
        if (dialpadMode != DialpadEntryPoint.DIALPAD) {
            addContactButton.setVisibility(View.INVISIBLE);
            return;
        }

        if (!isDigitsEmpty()) {
            addContactButton.setVisibility(View.VISIBLE);
        } else {
            addContactButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * askFirst needs exactly one active VoIP call. The presenter is asked about transfer and
     * voicemail support, and its answers come back through updateTransferButton and
     * updateVoiceMailButton. An empty number disables all three buttons.
     */
    private void updateTransferEnabled(String number) {
        if (number.equals(lastNumber)) { // Same number as before, nothing to update
            return;
        }
        lastNumber = number;
        if (!number.isEmpty()) {
            final boolean hasOneCall = VoipCallsManager.getInstance().getCallsList().size() == 1;
            askFirstButton.setEnabled(hasOneCall);
            presenter.checkTransferSupport(number);
            presenter.checkVoicemailSupport(number);
        } else {
            askFirstButton.setEnabled(false);
            transferNowButton.setEnabled(false);
            toVoicemailButton.setEnabled(false);
        }
    }

    /**
     * Returns null when detached; the menu is inflated before setupContactMenu looks up its items.
     */
    private PopupMenu createPopupMenu(View anchor) {
        final FragmentActivity activity = getLifecycleActivity();
        if (activity == null) {
            return null;
        }

        final PopupMenu popup = new PopupMenu(activity, anchor);
        final Menu popupMenu = popup.getMenu();
        popup.inflate(R.menu.dialpad_options);
        setupContactMenu(popupMenu);
        return popup;
    }

    private void showAddContactMenu() {
        final PopupMenu popup = createPopupMenu(addContactButton);
        if (popup != null) {
            popup.show();
            CallAnalyticsTracker.trackDialPadButtonTapped("Add to contacts");
        }
    }

    /**
     * Uses the application context, so the same manager serves both onAttach and onDetach for this
     * listener.
     */
    private ClipboardManager getClipboardManager() {
        final Context context = getContext();
        return context != null ? (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE) : null;
    }

    private void speakFirst(String number) {
        // "Ask first" goes to the activity as onTransferNumber, unlike direct transfer, which uses
        // onNumberChanged.
        if (getLifecycleActivity() instanceof DialpadListener) {
            actionPending = true;
            ((DialpadListener) getLifecycleActivity()).onTransferNumber(number);
        }
        ContactAnalytics.logTransferActionTapped("Speak First", true);
    }

    public void refreshPresenter() {
        // Presenter is null in native-call mode; onResume only calls this when a presenter exists.
        presenter.refreshDefaultCallerId();
    }

    //region lifecycle

    public void setAnimateOnShow(boolean animateOnShow) {
        this.animateOnShow = animateOnShow;
    }

    public void setKeypadListener(KeypadListener keypadListener) {
        this.keypadListener = keypadListener;
    }

    /**
     * Before the view exists the number is only stored and applied in onCreateView; afterwards it
     * overwrites the field at once.
     */
    public void setPreEnteredNumber(String preEnteredNumber) {
        this.preEnteredNumber = preEnteredNumber;
        if (isViewReady()) {
            restorePreEnteredNumber();
        }
    }

    public void setSlideFraction(float frac) {
        // Assumes the root view is a DialpadSlidingRelativeLayout and that the view already
        // exists.
        final DialpadSlidingRelativeLayout view = (DialpadSlidingRelativeLayout) getView();
        view.setYFraction(frac);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be resolved here, before onCreateView and onHiddenChanged use it.
        resolveHost();
        clipboardListener = new ClipboardChangeListener();
        final ClipboardManager clipboardManager = getClipboardManager();
        if (clipboardManager != null) {
            clipboardManager.addPrimaryClipChangedListener(clipboardListener);
        }
    }

    private void resolveHost() {
        // An activity host takes precedence over a parent fragment; with neither, host stays null
        // and number saving and show and hide notices are skipped.
        if (getLifecycleActivity() instanceof DialpadHost) {
            host = (DialpadHost) getLifecycleActivity();
        } else if (getParentFragment() instanceof DialpadHost) {
            host = (DialpadHost) getParentFragment();
        }
    }

    /**
     * Single click dispatcher for every view this fragment wires; unknown ids are only logged.
     */
    @Override
    public void onClick(View view) {
        final int resId = view.getId();

        if (resId == R.id.from_caller_id_container) {
            showCallerIdsDialog();
        } else if (resId == R.id.add_contact_button) {
            showAddContactMenu();
        } else if (resId == R.id.delete_button) {
            handleDialKey(KeyEvent.KEYCODE_DEL);
        } else if (resId == R.id.contact_button) {
            ContactNavigator.openContactsTab(requireActivity());
            CallAnalyticsTracker.trackDialpadContactIconTapped();
        } else if (resId == R.id.digits_edit) {
            if (!isDigitsEmpty()) {
                digitsEdit.setCursorVisible(true);
            }
        } else if (resId == R.id.dialpad_floating_action_button) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            onDialButtonPressed();
        } else if (resId == R.id.ask_first_button) {
            speakFirst(digitsEdit.getText().toString());
        } else if (resId == R.id.transfer_now_button) {
            directTransfer(digitsEdit.getText().toString());
        } else if (resId == R.id.to_voicemail_button) {
            // Uses the stored voicemail number, not the typed digits.
            transferToVoicemail(transferNumber);
        } else if (resId == R.id.spacer_container) {
            setDialpadHidden(true);
            CallAnalyticsTracker.trackDialPadDismissedByTapOut();
        } else {
            final String message = "Unexpected onClick() event from: " + view;
            Logger2.error(TAG,
                    new StringBuffer().append("(DialpadFragment.java:641) onClick ").append(message).toString());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments(getArguments());
        // Native-call mode never gets a presenter, so code reachable in that mode must check for
        // null or gate on the mode.
        if (dialpadMode != DialpadEntryPoint.NATIVE_ACTIVE_CALL) { // No presenter on Native Dialer!
            presenter = new DialpadPresenter(this);
        }
        firstResume = (savedInstanceState == null);
        slideInDuration = getResources().getInteger(R.integer.dialpad_slide_in_duration);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.dialpad_fragment, container, false);
        fragmentView.buildLayer();

        // Must run before restoring numbers, since it creates digitsEdit and attaches
        // DigitsWatcher, which formats the restored text.
        setupDialpadView(fragmentView);

        if (dialpadMode != DialpadEntryPoint.NATIVE_ACTIVE_CALL) {
            presenter.refreshDefaultCallerId();
        }

        // restore number input
        restoreNumberFromHost();
        // Runs after the host restore, so a pre-entered number replaces a saved one.
        restorePreEnteredNumber();

        return fragmentView;
    }

    @Override
    public void onDetach() {
        // Unregisters the clipboard listener registered in onAttach.
        final ClipboardManager clipboardManager = getClipboardManager();
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(clipboardListener);
        }
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Also called by onResume on the first resume, since a freshly added fragment gets no
        // hidden-changed event. Without a host nothing is shown or hidden.
        super.onHiddenChanged(hidden);

        if (host == null) {
            return;
        }

        if (!hidden) {
            if (animateOnShow) {
                dialpadView.animateShow();
            }
            if (floatingActionButton != null) {
                // The FAB is reset to hidden and then shown with the slide-in duration when
                // animating, or with zero otherwise.
                floatingActionButton.hide(false);
                floatingActionButton.show(animateOnShow ? slideInDuration : 0);
            }
            host.onDialpadShown();
            digitsEdit.requestFocus();
        } else {
            host.onDialpadHidden();
            if (floatingActionButton != null && floatingActionButton.isShown()) {
                if (animateOnShow) {
                    floatingActionButton.hideAnimated();
                } else {
                    floatingActionButton.hide(false);
                }
            }
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events on the digits field are taken. Enter dials and delete uses the
        // separator-aware path; everything else returns false and reaches the field's normal
        // handling.
        if (view.getId() == R.id.digits_edit && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                onDialButtonPressed();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                handleDialKey(KeyEvent.KEYCODE_DEL);
                return true;
            }
        }
        return false;
    }

    /**
     * Delete clears the whole number. Zero becomes '+' only if it is still held, and is then
     * dropped from pressedViews with its tone stopped. The digits field shows its cursor but
     * returns false, so the platform long-press still runs.
     */
    @Override
    public boolean onLongClick(View view) {
        final Editable digits = digitsEdit.getText();
        final int resId = view.getId();
        if (resId == R.id.delete_button) {
            digits.clear();
            return true;
        } else if (resId == R.id.zero) {
            if (pressedViews.contains(view)) {
                replaceLastDigit('0', "+");
            }
            stopTone();
            pressedViews.remove(view);
            return true;
        } else if (resId == R.id.digits_edit) {
            digitsEdit.setCursorVisible(true);
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any tone and forgets held keys, since release events may not arrive once paused.
        stopTone();
        pressedViews.clear();
        if (actionPending) { // If action pending, avoid saving number to host
            if (host != null) {
                host.saveDialedNumber("");
            }
            actionPending = false;
        } else {
            saveNumberToHost();
        }
    }

    /**
     * The DTMF preference defaults to enabled when absent and is read on every resume, so changes
     * made in system settings apply on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        pressedViews.clear();
        updateCallerIdVisibility();
        updateActionButtons();
        dtmfToneEnabled = Settings.System.getInt(getLifecycleActivity().getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
        if (firstResume) {
            onHiddenChanged(false);
        }
        // listen for event: current user changed
        if (presenter != null) {
            if (firstResume) {
                lastUserId = PhoneNumberUtil2.getInstance().getCurrentUserId();
            } else {
                final String newUserId = PhoneNumberUtil2.getInstance().getCurrentUserId();
                // A changed signed-in user reloads the default caller ID; the first resume only
                // records the id.
                if (!TextUtils.equals(lastUserId, newUserId)) {
                    lastUserId = newUserId;
                    refreshPresenter();
                }
            }
        }
        firstResume = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Created on each start; a failed constructor is logged and leaves the field null, so
        // playTone and stopTone just log until the next start.
        if (toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(TONE_STREAM, TONE_VOLUME);
            } catch (RuntimeException e) {
                final String message = "Exception caught while creating local tone generator: " + e;
                Logger2.error(TAG,
                        new StringBuffer().append("(DialpadFragment.java:367) onStart ").append(message).toString());
                toneGenerator = null;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (toneGenerator != null) {
            // Released on stop so the audio resource is not held while the screen is not visible.
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    //endregion

    private void fillFromPresenter() {
        // An empty field plus the call button fills in the last callee from the presenter instead
        // of calling.
        final String callee = presenter.getLastCalleeNumber();
        if (!TextUtils.isEmpty(callee)) {
            digitsEdit.setText(callee);
            digitsEdit.setSelection(digitsEdit.getText().length());
        }
    }

    private void onDialButtonPressed() {
        // In DIALPAD mode, the only mode with this button, a call is launched with actionPending
        // set so onPause clears the host's number, and onClearConfirmed wipes the field when
        // CallLauncher reports success.
        if (isDigitsEmpty()) {
            fillFromPresenter();
        } else {
            String number = digitsEdit.getText().toString();
            actionPending = true;
            CallLauncher.startDialpadCall(DialpadFragment.this, number, DialpadFragment.this::onClearConfirmed);
        }
    }

    @Override
    public void updateTransferButton(boolean enable) {
        // Presenter answer to checkTransferSupport for the current digits.
        transferNowButton.setEnabled(enable);
    }
}
