/*
 * Drives a contact-picking screen built around one token field. onCreate inflates the layout, and
 * initViews wires the field's editor action, input filter, text watcher, touch listener and token
 * listener. Each text change re-filters suggestions through performFilter and recomputes
 * inputValid, and invalidating the options menu then enables or disables the next item to match. A
 * submit from the menu or the keyboard action goes through onSubmit, which sets the submitting
 * flag that blocks all touch input until stopSubmitting or enableTouch clears it. A keyboard
 * visibility listener keeps a flag that decides whether the delayed step after each resume reopens
 * the keyboard.
 */
package com.selvedex.contacts.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.StringRes;

import app.startup.ActivityAsyncInitAspect;

import aldanix.AldaNix;

import com.attofficeathand.android.R;
import com.selvedex.common.banner.BannerController;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.listview.MaxHeightScrollView;
import com.selvedex.widgets.tokenautocomplete.Contact;
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView;
import com.selvedex.widgets.utils.AccessibilityUtils;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Base screen for picking contacts as tokens in a single field. Subclasses supply the layout,
 * react to each token the user removes through onContactAdded (its person is deselected), and filter suggestions in
 * onFilterText.
 */
public abstract class AbstractInputActivity extends AbstractBaseActivity implements TokenCompleteTextView.TokenListener<Contact> {
    private static final String TAG = "AbstractInputActivity";
    /**
     * Static join point for onCreate, built once when the class loads and handed to
     * ActivityAsyncInitAspect at the start of each onCreate.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    /** characters that act as token separators */
    private static final char[] TOKEN_SEPARATORS = new char[]{' ', ',', ';'};

    /** used to store completion text */
    private CharSequence completionText = "";

    /**
     * Looked up in initViews, so it is null until onCreate has run.
     */
    protected MaxHeightScrollView toolbarScrollView;

    /** enter valid content or not */
    private boolean inputValid = false;

    /** while true, touch events are swallowed */
    private boolean submitting = false;

    /**
     * The token field. Every token query and edit here goes through it, so nothing may use it
     * before initViews has run in onCreate.
     */
    protected ContactsAutoCompleteView autoCompleteView;

    /** used to record keyboard show or hide */
    private boolean keyboardShown = false;

    protected int getLayoutId() {
        return getLayoutResId();
    }

    /**
     * Default rule: the input is valid once at least one token is present. updateInputState caches
     * the answer in inputValid, and subclasses may override it.
     */
    protected boolean isInputValid() {
        return hasContacts();
    }

    /**
     * Also hides the keyboard, so no keyboard stays over the screen while touches are blocked.
     */
    protected void startSubmitting() {
        submitting = true;
        KeyboardUtil.hideKeyboardFromWindow(this, autoCompleteView.getWindowToken());
    }

    protected void stopSubmitting() {
        submitting = false;
    }

    protected final boolean isSubmitting() {
        return submitting;
    }

    protected abstract void onContactAdded(Contact contact);

    /**
     * The token is removed only when a contact is given; a null contact leaves the field
     * untouched.
     */
    protected void updateContactToken(Contact contact) {
        if (contact != null) {
            autoCompleteView.removeObjectSync(contact);
        }
    }

    @StringRes
    public int getHintRes() {
        return R.string.members;
    }

    private boolean isTokenSeparator(char c) {
        for (char c2 : TOKEN_SEPARATORS) {
            if (c2 == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Off by default, so the input filter keeps separators as ordinary text unless a subclass
     * returns true.
     */
    protected boolean isSeparatorHandlingEnabled() {
        return false;
    }

    protected void onSeparatorEntered() {
    }

    /**
     * Called from the text watcher after every edit. An override must call super, since the stored
     * completion text is only updated here.
     */
    @CallSuper
    protected void performFilter(String completionText) {
        // onFilterText runs only when the completion text actually changes. Repeated edits that leave
        // the same text do not filter again.
        if (!TextUtils.equals(this.completionText, completionText)) {
            Logger2.info(TAG, "(AbstractInputActivity.java:223) performFilter " + "CompletionText: " + completionText);
            this.completionText = completionText;
            onFilterText(completionText);
        }
    }

    protected abstract void onFilterText(String str);

    public CharSequence getCompletionText() {
        return completionText;
    }

    /**
     * Relies on completionText matching the field, which holds after each text change has run
     * performFilter.
     */
    protected void replaceCompletionWithContact(Contact contact) {
        autoCompleteView.replaceTextWithToken(getCompletionText(), contact);
    }

    /**
     * Ids come out in token order. With no tokens the result is an empty array, not null.
     */
    protected long[] getContactIds() {
        return ContactUtils.getContactIds(getContacts());
    }

    private List<Contact> getContacts() {
        return autoCompleteView.getObjects();
    }

    protected boolean hasContacts() {
        List<Contact> objects = getContacts();
        return objects != null && objects.size() > 0;
    }

    protected boolean hasContactItems() {
        return hasContacts();
    }

    protected void enableTouch() {
        stopSubmitting();
    }

    public ContactsAutoCompleteView getMContactsAutoCompleteView() {
        return autoCompleteView;
    }

    /**
     * Runs after every text change and after each token add or remove. invalidateOptionsMenu makes
     * onPrepareOptionsMenu run again and copy inputValid onto the next item.
     */
    protected final void updateInputState() {
        inputValid = isInputValid();
        invalidateOptionsMenu();
    }

    /**
     * Returns null when the token list is missing or i is past its end; for example, with two
     * tokens, i = 2 gives null.
     */
    protected Contact getContactAt(int i) {
        List<Contact> contacts = getContacts();
        if (contacts == null || contacts.size() <= i) {
            return null;
        }
        return contacts.get(i);
    }

    public void setHintText(String hint) {
        this.autoCompleteView.setHint(hint);
    }

    @Override
    protected int getAppBarLayoutId() {
        return R.layout.email_contact_selector_app_bar_view;
    }

    /**
     * setContentView must have run first, since both views are found in the inflated layout.
     */
    private void initViews() {
        this.toolbarScrollView = (MaxHeightScrollView) findViewById(R.id.toolbar_scroll_view);
        this.autoCompleteView = (ContactsAutoCompleteView) findViewById(R.id.persons_auto_complete_view);
        this.autoCompleteView.setHint(getHintRes());
        this.autoCompleteView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        this.autoCompleteView.allowCollapse(false);
        this.autoCompleteView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return AbstractInputActivity.this.onEditorAction(textView, i, keyEvent);
            }
        });
        this.autoCompleteView.setFilters(new InputFilter[]{new InputFilter() {
            // Returning null keeps the typed text, and returning an empty string drops it. A
            // separator is swallowed only when all four hold: a single char, inserted at the end
            // (dend equals the current length), a separator, and handling enabled. For example,
            // typing ',' after "ann" (length 3, dend 3) calls onSeparatorEntered and the comma
            // never appears, while a comma typed mid-text or pasted with other text is kept.
            public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
                // a single separator typed at the end is swallowed when the subclass handles separators
                if (charSequence.length() != 1 || AbstractInputActivity.this.autoCompleteView.getText().toString().length() != i4 || !AbstractInputActivity.this.isTokenSeparator(charSequence.charAt(0)) || !AbstractInputActivity.this.isSeparatorHandlingEnabled()) {
                    return null;
                }
                AbstractInputActivity.this.onSeparatorEntered();
                return "";
            }
        }});
        this.autoCompleteView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Both steps run on every edit, so inputValid and the next item follow the text
                // with no other call needed.
                AbstractInputActivity.this.performFilter(AbstractInputActivity.this.autoCompleteView.currentCompletionText());
                AbstractInputActivity.this.updateInputState();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.autoCompleteView.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return AbstractInputActivity.this.onAutoCompleteTouch(view, motionEvent);
            }
        });
        this.autoCompleteView.setTokenListener(this);
    }

    /**
     * Stops the root container and its parents from intercepting the rest of this gesture, so the
     * field keeps the touch sequence. Returning false lets the field still handle the event
     * itself.
     */
    private boolean onAutoCompleteTouch(View view, MotionEvent motionEvent) {
        getRootContainer().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static part for an onCreate that takes a Bundle named savedInstanceState and
     * returns void, which each onCreate call turns into a join point.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("AbstractInputActivity.java", AbstractInputActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.selvedex.contacts.base.AbstractInputActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 64);
    }

    private void setKeyboardShown(boolean z) {
        this.keyboardShown = z;
    }

    /**
     * Skips when the keyboard is already up or the activity was destroyed during the resume delay.
     * Focusing the field first gives the keyboard a target.
     */
    private void showKeyboardIfHidden() {
        if (!this.keyboardShown && !isDestroyed()) {
            this.autoCompleteView.requestFocus();
            KeyboardUtil.showKeyboard(this.autoCompleteView.getContext(), this.autoCompleteView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_select_menu, menu);
        // The initial enabled state comes from inputValid, and onPrepareOptionsMenu repeats this
        // after each invalidation.
        menu.findItem(R.id.menu_next).setEnabled(this.inputValid);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_next).setEnabled(this.inputValid);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Only id 16908332 and menu_next are handled here. For 16908332 with no parent activity
        // intent, back navigation runs and the event is consumed. With a parent intent, or for
        // menu_next after onSubmit, the call still falls through to super.
        if (itemId != 16908332) {
            if (itemId == R.id.menu_next) {
                KeyboardUtil.hideKeyboardFromWindow(this, this.autoCompleteView.getWindowToken());
                onSubmit();
            }
        } else if (getParentActivityIntent() == null) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    protected boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // For action 2 or the members action, the keyboard is hidden in every case, but a submit
        // happens only when inputValid is true. Returning false reports the action as not
        // consumed.
        if (i == 2 || i == R.integer.members_edit_ime_action_id) {
            KeyboardUtil.hideKeyboardFromWindow(textView.getContext(), textView.getWindowToken());
            if (this.inputValid) {
                KeyboardUtil.hideKeyboardFromWindow(this, this.autoCompleteView.getWindowToken());
                onSubmit();
            }
        }
        return false;
    }

    /**
     * An override should call super or startSubmitting itself; otherwise touches are not blocked
     * during the submit.
     */
    protected void onSubmit() {
        startSubmitting();
    }

    @Override
    public void onTokenRemoved(Contact contact) {
        onContactAdded(contact);
        updateInputState();
    }

    @Override
    public void onTokenAdded(Contact contact) {
        updateInputState();
    }

    @Override
    public void onTokenIgnored(Contact contact) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // While submitting, true is returned without calling super, so no view receives the event.
        return this.submitting || super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts its own check after 500 ms. showKeyboardIfHidden guards against the
        // keyboard already showing or the activity being destroyed by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public final void run() {
                AbstractInputActivity.this.showKeyboardIfHidden();
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The aspect's pre-create hook runs before super.onCreate, with a join point built from
        // the static part and the saved state.
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, bundle);
        ActivityAsyncInitAspect.aspectOf().onPreCreate(joinPoint, bundle);
        super.onCreate(bundle);
        // The content must be set before initViews, which finds its views in it. The focus delay
        // and keyboard listener come after, since both use the field.
        setContentView(getContentLayoutId());
        addBannerController(new BannerController(AldaNix.DEFAULT));
        initViews();
        AccessibilityUtils.postFocusWithDelay(this.autoCompleteView, 1000L);
        // Keeps keyboardShown current for showKeyboardIfHidden, which reads it after each resume.
        KeyboardUtil.addVisibilityListener(this, visible -> setKeyboardShown(visible));
    }
}
