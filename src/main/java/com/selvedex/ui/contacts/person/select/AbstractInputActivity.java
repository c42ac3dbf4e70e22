/*
 * Base screen for entering people as tokens in an autocomplete field, with a Next menu action that
 * is enabled only when there is something to submit. Each edit of the field passes the current
 * completion text to onCompletionTextChanged, which calls the subclass's filterContacts only when
 * that text has changed. Typing a separator at the end of the text can turn the text into a token
 * through performCompletion. Adding or removing a token refreshes the cached hasInput flag from
 * canComplete() and invalidates the menu, which then reads that flag. Subclasses supply
 * filterContacts and deselectContact, and may override completion, canComplete and submit.
 */
package com.selvedex.ui.contacts.person.select;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.attofficeathand.android.R;
import com.selvedex.ui.app.config.ActivityConfigOption;
import com.selvedex.ui.contacts.ContactUtils;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.KeyboardUtils;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.widgets.utils.DeviceUtils;
import com.selvedex.widgets.listview.MaxHeightScrollView;
import com.selvedex.widgets.tokenautocomplete.Contact;
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView;
import com.selvedex.widgets.tokenautocomplete.TokenCompleteTextView;

import java.util.List;

/**
 * Abstract class for input selector activity
 */

public abstract class AbstractInputActivity extends AbstractBaseActivity
        implements TokenCompleteTextView.TokenListener {

    /**
     * Characters that end the current entry when typed at the end of the text: space, comma and
     * semicolon.
     */
    private static final char[] SEPARATORS = {' ', ',', ';'};
    protected MaxHeightScrollView toolbarScrollView;

    protected ContactsAutoCompleteView contactsView;

    /**
     * Last text handed to filterContacts. It starts empty, so an empty field does not trigger a
     * first filter.
     */
    private CharSequence completionText = "";

    /**
     * Cached result of canComplete(). It is refreshed only by updateOptionsMenu, and is read by
     * both menu callbacks and by onEditorAction.
     */
    private boolean hasInput = false;
    /**
     * While true, dispatchTouchEvent swallows every touch on the screen. hideKeyboard sets it and
     * only allowTouch clears it.
     */
    private boolean touchBlocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindViews, which looks up the toolbar scroll view and the
        // autocomplete field by id.
        setContentView(getContentLayoutId());

        addConfigOption(new ActivityConfigOption(1));
        bindViews();

        // The keyboard opens 1000 ms after creation rather than at once.
        DeviceUtils.showKeyboardDelayed(contactsView,
                1000L);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_select_menu, menu);
        menu.findItem(R.id.menu_next).setEnabled(hasInput);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // updateOptionsMenu calls invalidateOptionsMenu, which leads here, so the Next item always
        // follows the latest hasInput.
        menu.findItem(R.id.menu_next).setEnabled(hasInput);
        return true;
    }

    public CharSequence getCompletionText() {
        return completionText;
    }

    private void bindViews() {
        toolbarScrollView = findViewById(R.id.toolbar_scroll_view);
        contactsView = findViewById(R.id.persons_auto_complete_view);
        contactsView.setHint(getHintResId());
        contactsView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        contactsView.setDuplicatesAllowed(false);
        contactsView.setCollapseAllowed(false);
        contactsView.setOnEditorActionListener(this::onEditorAction);
        // The filter acts only on a single separator inserted at the end of the text (dend equals
        // the text length) while completion is enabled. It then runs performCompletion and returns
        // "" so the separator is dropped. Returning null keeps the input as typed. Example: typing
        // "," after "ann" completes "ann" and no comma appears, but a comma typed in the middle of
        // the text is kept.
        contactsView.setFilters(new InputFilter[] {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (source.length() == 1 && contactsView.getText().toString().length() == dend
                                && isSeparator(source.charAt(0)) && isCompletionEnabled()) {
                            performCompletion();
                            return "";
                        } else {
                            return null;
                        }
                    }
                }
        });
        contactsView.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // The field's completion text, not the whole text, drives filtering. The menu is
                // then refreshed, because canComplete can depend on that text.
                onCompletionTextChanged(contactsView.getCurrentCompletionText());
                updateOptionsMenu();
            }
        });
        contactsView.setOnTouchListener(this::onContactsViewTouch);
        contactsView.setTokenListener(this);

        contactsView.requestFocus();
    }

    private boolean onContactsViewTouch(View view, MotionEvent event) {
        // Stops the app bar container from taking over touches that start in the field. Returning
        // false lets the field still handle the event.
        getAppBarContainer().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    private boolean isSeparator(char c) {
        for (char separator : SEPARATORS) {
            if (c == separator) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must run after anything that changes the tokens or the typed text, or the Next item keeps
     * its old enabled state.
     */
    protected final void updateOptionsMenu() {
        hasInput = canComplete();
        invalidateOptionsMenu();
    }

    /**
     * Besides hiding the keyboard, this blocks all touch input until allowTouch() is called.
     */
    protected final void hideKeyboard() {
        touchBlocked = true;
        KeyboardUtils.hideKeyboard(this, contactsView.getWindowToken());
    }

    protected final void allowTouch() {
        touchBlocked = false;
    }

    protected boolean canComplete() {
        return hasSelectedContacts();
    }

    /**
     * GO hides the keyboard and submits only when hasInput is set. Returning false leaves the
     * action unconsumed.
     */
    protected boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO
                || actionId == R.integer.members_edit_ime_action_id) {
            KeyboardUtils.hideKeyboard(view.getContext(), view.getWindowToken());
            if (hasInput) {
                KeyboardUtils.hideKeyboard(this, contactsView.getWindowToken());
                submit();
            }
        }
        return false;
    }

    @Override
    public void onTokenRemoved(Object object) {
        onContactRemoved((Contact) object);
    }

    public void onContactRemoved(Contact contact) {
        updateOptionsMenu();
    }

    @Override
    public void onTokenAdded(Object object) {
        onContactAdded((Contact) object);
    }

    public void onContactAdded(Contact contact) {
        // A newly added token is passed to the subclass's deselectContact before the menu is
        // refreshed.
        deselectContact(contact);
        updateOptionsMenu();
    }

    protected abstract void deselectContact(Contact contact);

    /**
     * The text in input has changed
     */
    protected void onCompletionTextChanged(String completionText) {
        // TextUtils.equals also treats two nulls as equal. Repeated callbacks with the same text
        // therefore cause no new search.
        if (!TextUtils.equals(this.completionText, completionText)) {
            String message = "CompletionText: " + completionText;
            Logger.d("AbstractInputActivity",
                    "(AbstractInputActivity.java:200) performFilter "+message);
            this.completionText = completionText;
            filterContacts(completionText);
        }
    }

    protected abstract void filterContacts(String completionText);

    protected void performCompletion() {
        // Some activities alter this behavior
    }

    /**
     * Off by default, so the separator filter passes every character through unless a subclass
     * enables completion.
     */
    protected boolean isCompletionEnabled() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Short-circuits: when touches are blocked, it returns true without passing the event to
        // any view.
        return touchBlocked || super.dispatchTouchEvent(event);
    }

    /**
     * The base version only hides the keyboard, which also blocks touch. Subclasses add the actual
     * result handling.
     */
    protected void submit() {
        hideKeyboard();
    }

    /* Options menu callback */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // With no parent intent, Home behaves like Back and is consumed here. Otherwise it
                // falls through to the superclass for up navigation.
                if (getParentActivityIntent() == null) {
                    onBackPressed();
                    return true;
                }
                break;
            }
            // Next hides the keyboard and submits, then still falls through to the superclass's
            // return value.
            case R.id.menu_next: {
                KeyboardUtils.hideKeyboard(this, contactsView.getWindowToken());
                submit();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getAppBarLayoutId() {
        return R.layout.email_contact_selector_app_bar_view;
    }

    protected int getContentLayoutId() {
        return R.layout.contacts_invite_method_content_view;
    }

    // Helper methods
    protected long[] getSelectedIds() {
        return ContactUtils.toIds(getContacts());
    }

    protected boolean hasSelectedContacts() {
        List<Contact> contacts = getContacts();
        // A null list and an empty list both count as no selection.
        return contacts != null && contacts.size() > 0;
    }

    protected void replaceCompletionWith(Contact contact) {
        contactsView.replaceCompletion(getCompletionText(),
                contact);
    }

    protected void removeContact(Contact contact) {
        if (contact != null) {
            contactsView.removeObject(contact);
        }
    }

    private List<Contact> getContacts() {
        return contactsView.getObjects();
    }

    protected Contact getContactAt(int index) {
        List<Contact> contacts =
                getContacts();
        // An index at or past the end gives null instead of throwing.
        if (contacts != null && contacts.size() > index) {
            return contacts.get(index);
        } else {
            return null;
        }
    }

    public void setHintText(String text) {
        contactsView.setHint(text);
    }

    public int getHintResId() {
        return R.string.members;
    }
}
