/*
 * A token input field whose tokens are Contact objects, each drawn as an inflated
 * ContactChipLayout with an avatar, a name and an optional selection mark. Styling comes from XML
 * attributes read once in the constructor and applied whenever getViewForObject builds a chip.
 * Tokens split only on the NUL character, no contact is made from bare typed text, and a contact
 * equal to an existing token is ignored. Several token listeners can be registered, and the base
 * class receives a single relay that passes each event to all of them.
 */
package com.selvedex.widgets.tokenautocomplete;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.selvedex.widgets.image.AvatarView;
import com.selvedex.widgets.utils.AccessibilityUtils;
import com.tokenautocomplete.CharacterTokenizer;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.resources4.ViewIds;
import app.resources4.LayoutIds;
import app.resources4.StringRes2;
import app.resources4.StyleableRes;

import ui.font.TextIconDrawable;

public class ContactsAutoCompleteView extends TokenCompleteTextView<Contact> {

    /**
     * Pixel size read from the textSize attribute, used for both the chip text and the mark icon.
     */
    private int textSize;

    private int selectedMarkColor;

    private int countSpanColor;

    /**
     * Holds the markColor attribute and is used as the mark icon's text color.
     */
    private int markPadding;

    @DrawableRes
    private int selectableBackgroundRes;

    /**
     * Both background resource ids stay 0 when their attribute is missing, and getViewForObject
     * treats 0 as no background to apply.
     */
    private int unselectableBackgroundRes;

    /** Each screen part that set a token listener (the screen and its contact picker) hears every token. */
    private final List<TokenListener<Contact>> tokenListeners = new ArrayList<>();


    public ContactsAutoCompleteView(Context context) {
        this(context, null);
    }

    public ContactsAutoCompleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsAutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.ContactsAutoCompleteView, defStyleAttr, 0);
        if (typedArray != null) {
            if (typedArray.hasValue(StyleableRes.ContactsAutoCompleteView_selectableBackground)) {
                selectableBackgroundRes = typedArray.getResourceId(StyleableRes.ContactsAutoCompleteView_selectableBackground, 0);
            }
            if (typedArray.hasValue(StyleableRes.ContactsAutoCompleteView_unselectableBackground)) {
                unselectableBackgroundRes = typedArray.getResourceId(StyleableRes.ContactsAutoCompleteView_unselectableBackground, 0);
            }
            // The default of 14 is in pixels, because getDimensionPixelSize returns pixels.
            textSize = typedArray.getDimensionPixelSize(StyleableRes.ContactsAutoCompleteView_textSize, 14);
            markPadding = typedArray.getColor(StyleableRes.ContactsAutoCompleteView_markColor, Color.BLACK);
            selectedMarkColor = typedArray.getColor(StyleableRes.ContactsAutoCompleteView_selectedMarkColor, Color.WHITE);
            countSpanColor = typedArray.getColor(StyleableRes.ContactsAutoCompleteView_countSpanColor, Color.BLACK);
            // recycle returns the TypedArray to the system pool, so it must not be read after this
            // line.
            typedArray.recycle();
        }

        // NUL is the only split character and the separator, so commas, spaces and other typed
        // characters do not close a token.
        setTokenizer(new CharacterTokenizer(
                Collections.singletonList('\0'),
                "\0"
        ));
    }

    /**
     * Mirrors the style given to the base class so getViewForObject can read it back.
     */
    private TokenClickStyle tokenClickStyle;

    /**
     * Removes every token and the typed text.
     */
    public void resetView() {
        // Each removal is synchronous, so every token is gone before the typed text is cleared.
        for (Contact contact : getObjects()) {
            removeObjectSync(contact);
        }
        clearCompletionText();
    }

    @Override
    public void setTokenClickStyle(TokenClickStyle style) {
        super.setTokenClickStyle(style);
        tokenClickStyle = style;
    }

    /**
     * Only focus is switched off, so tokens can still be changed from code.
     */
    public void setReadOnly(boolean readOnly) { setFocusable(!readOnly); setFocusableInTouchMode(!readOnly); }

    public TokenClickStyle getTokenClickStyle() {
        return tokenClickStyle;
    }

    @Override
    public String currentCompletionText() {
        return super.currentCompletionText();
    }

    /**
     * Replaces the typed text with the contact's token.
     */
    public void replaceTextWithToken(CharSequence text, Contact contact) {
        // The current completion text is cleared before the contact is added, so the typed
        // fragment does not remain next to the new chip.
        clearCompletionText();
        addObjectSync(contact);
    }

    /**
     * Removes, on the view's queue, the tokens shown now: a single-choice picker clears the last pick and then adds the new
     * one at once, which stays.
     */
    @Override
    public void clearAsync() {
        List<Contact> shown = new ArrayList<>(getObjects());
        post(() -> {
            for (Contact contact : shown) removeObjectSync(contact);
        });
    }

    @Override
    protected View getViewForObject(Contact contact) {

        // Passing false keeps the chip unattached. The parent only supplies layout parameters.
        ContactChipLayout contactChip = (ContactChipLayout) LayoutInflater.from(getContext())
                .inflate(LayoutIds.contact_chip, (ViewGroup) getParent(), false);

        // background
        if (!contact.isSelectable() && unselectableBackgroundRes != 0) {
            // Reached only for an unselectable contact when an unselectable background is set. An
            // unselectable contact without one falls through to the selectable background.
            contactChip.setBackgroundResource(unselectableBackgroundRes);
        } else if (selectableBackgroundRes != 0) {
            contactChip.setBackgroundResource(selectableBackgroundRes);
        }

        // selected mark
        if (getTokenClickStyle() == TokenCompleteTextView.TokenClickStyle.Select) {
            // The mark is built only if the click style is Select when the chip is created, so
            // chips made before setTokenClickStyle(Select) carry no mark.
            TextIconDrawable markDrawable = new TextIconDrawable(getContext(), StringRes2.selectedMarkIcon);
            markDrawable.setTextSize(textSize);
            markDrawable.setTextColor(markPadding);
            contactChip.setSelectedMarkDrawable(markDrawable, selectedMarkColor);
        }

        // avatar
        bindAvatar((AvatarView) contactChip.findViewById(ViewIds.avatarView), contact);

        // text
        applyTextStyle(((TextView) contactChip.findViewById(ViewIds.nameText)), TextUtils.isEmpty(contact.getName()) ? contact.getEmail() : contact.getName());

        // content description
        bindContentDescription(contactChip, contact);
        return contactChip;
    }

    private void bindAvatar(AvatarView avatarView, Contact contact) {
        avatarView.setAvatarImage(contact.getAvatarType(), contact.getAvatarUrl(), contact.getInitials(), contact.getColorIndex());
    }

    private void bindContentDescription(ContactChipLayout chipLayout, Contact contact) {
        // A selectable chip announces its name. Any other chip announces the
        // unselectableContactDescription string, formatted with the name after
        // AccessibilityUtils.spaceOutDigits.
        chipLayout.setContentDescription(contact.isSelectable() ? contact.getName() : String.format(chipLayout.getContext().getString(StringRes2.unselectableContactDescription), AccessibilityUtils.spaceOutDigits(contact.getName())));
    }

    /**
     * Chip text uses this field's own text colors and textSize in pixels. The caller passes the
     * name, or the email when the name is null or empty.
     */
    private void applyTextStyle(TextView textView, String text) {
        textView.setTextColor(getTextColors());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);
    }

    protected int getCountSpanColor() {
        return countSpanColor;
    }

    @Override
    public void setTokenListener(TokenListener<Contact> listener) {
        // Null removes every registered listener, and a listener already in the list is not added
        // twice.
        if (listener == null) {
            tokenListeners.clear();
        } else if (!tokenListeners.contains(listener)) {
            tokenListeners.add(listener);
        }
        // Each call hands the base class a fresh relay. The relay reads tokenListeners when an
        // event fires, so listeners registered later are heard too.
        super.setTokenListener(new TokenListener<Contact>() {
            @Override
            public void onTokenAdded(Contact token) {
                // Iterating over a copy lets a listener register or clear listeners inside its own
                // callback without breaking the loop.
                for (TokenListener<Contact> l : new ArrayList<>(tokenListeners)) l.onTokenAdded(token);
            }

            @Override
            public void onTokenRemoved(Contact token) {
                for (TokenListener<Contact> l : new ArrayList<>(tokenListeners)) l.onTokenRemoved(token);
            }

            @Override
            public void onTokenIgnored(Contact token) {
                for (TokenListener<Contact> l : new ArrayList<>(tokenListeners)) l.onTokenIgnored(token);
            }
        });
    }

    @Override
    protected Contact defaultObject(String completionText) {
        // No Contact is created from bare completion text, because null is returned for any input.
        return null;
    }

    @Override
    public boolean shouldIgnoreToken(Contact token) {
        // contains goes through Contact.equals, so duplicates are judged by the few fields it
        // compares and not by name.
        return getObjects().contains(token);
    }

}
