/*
 * Holds a list field's choices and which one is selected. allItems keeps every choice set by the
 * caller, items is the subset not hidden by value, and selectedIndex points into items. Each
 * change to the hidden set or to the choices rebuilds items and then repairs the index. Hiding and
 * unhiding keep the selection by value, while setListItems keeps it only by position.
 */
package com.selvedex.uikit.base.field;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.selvedex.uikit.base.dialogfragment.ListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * A field whose value is picked from a list of choices; the selected choice's caption is what the
 * field shows, its value what the form reads.
 */
public class FieldItem extends LabeledField {
    private final boolean renderInVertical;
    private final boolean showLabel;
    /**
     * The choices currently offered; selectedIndex and getItem count against this array, not
     * allItems.
     */
    private ListItem[] items = new ListItem[0];
    private ListItem[] allItems = items;
    /**
     * Values hidden by addValue; because this is a set, adding a value twice has no further
     * effect.
     */
    private final HashSet<String> hiddenValues = new HashSet<>();
    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;
    private String message;

    public FieldItem(FieldId id, @StringRes int titleResId, boolean isMandatory, boolean isRenderInVertical,
                     @StringRes int labelResId, boolean showLabel) {
        super(id, titleResId, isMandatory, true, labelResId);
        this.renderInVertical = isRenderInVertical;
        this.showLabel = showLabel;
    }

    public FieldItem(FieldId id, @StringRes int titleResId, boolean isMandatory, boolean isRenderInVertical,
                     String labelText, boolean showLabel) {
        super(id, titleResId, isMandatory, true, labelText);
        this.renderInVertical = isRenderInVertical;
        this.showLabel = showLabel;
    }

    public boolean isRenderInVertical() {
        return renderInVertical;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    @StringRes
    public int getTitleResId() {
        return getStringResId();
    }

    public void setOptions(String[] captions, String[] values) {
        // values must be at least as long as captions, or the loop throws
        // ArrayIndexOutOfBoundsException.
        ListItem[] list = new ListItem[captions.length];
        for (int i = 0; i < captions.length; i++) {
            list[i] = new ListItem(captions[i], values[i]);
        }
        setListItems(list);
    }

    public void setOptionsWithIcons(int[] icons, String[] captions, String[] values) {
        ListItem[] list = new ListItem[captions.length];
        for (int i = 0; i < captions.length; i++) {
            // A missing icon becomes 0, which loadIcon turns into no drawable.
            list[i] = new IconItem(captions[i], values[i], i < icons.length ? icons[i] : 0);
        }
        setListItems(list);
    }

    public void setListItems(ListItem[] items) {
        allItems = items;
        this.items = shownItems();
        // Keeps the index, not the value: with index 2 selected, a new list of 5 keeps index 2 on
        // whatever choice is third, and a new list of 2 clears it to -1.
        if (selectedIndex >= this.items.length) {
            selectedIndex = -1;
        }
    }

    /**
     * Hides the choice with this value until clearValues.
     */
    public void addValue(String value) {
        hiddenValues.add(value);
        reselect();
    }

    /**
     * Keeps the choice with this value listed, but it can't be picked.
     */
    public void disableOption(String value) {
        for (int i = 0; i < allItems.length; i++) {
            ListItem item = allItems[i];
            if (item.getValue().equals(value)) {
                // Rebuilds the choice with enabled false and copies its other properties. Every
                // choice with this value is replaced in the same array that setListItems was
                // given, so a caller holding that array sees the change.
                allItems[i] = new ListItem(item.getCaption(), value, item.isChecked(), item.getColorRes(), false, item.getSummary());
            }
        }
        setListItems(allItems);
    }

    public void clearValues() {
        hiddenValues.clear();
        reselect();
    }

    private void reselect() {
        // Example: values a, b, c with b selected at index 1; hiding a gives items b, c, and
        // setValue moves the index to 0. Hiding b itself leaves no match, so the selection becomes
        // -1.
        String selected = getValue();
        items = shownItems();
        setValue(selected);
    }

    private ListItem[] shownItems() {
        ArrayList<ListItem> shown = new ArrayList<>();
        for (ListItem item : allItems) {
            if (!hiddenValues.contains(item.getValue())) {
                shown.add(item);
            }
        }
        return shown.toArray(new ListItem[0]);
    }

    public List<? extends Serializable> getItems() {
        // A fixed-size list backed by items, so elements can be replaced through it but not added
        // or removed.
        return Arrays.asList(items);
    }

    public int getChoiceCount() {
        return items.length;
    }

    public ListItem getItem(int position) {
        return items[position];
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * The choice the user picked last.
     */
    public int getActivatedItem() {
        return selectedIndex;
    }

    /**
     * The selected choice's value, or null when nothing is selected.
     */
    public String getValue() {
        // The bounds check keeps a stale index from throwing; a stale index reads as no selection.
        return selectedIndex >= 0 && selectedIndex < items.length ? items[selectedIndex].getValue() : null;
    }

    /**
     * Selects the choice with this value; an unknown value clears the selection.
     */
    public void setValue(String value) {
        selectedIndex = -1;
        for (int i = 0; i < items.length; i++) {
            // A null value matches nothing, so setValue(null) clears the selection.
            if (items[i].getValue().equals(value)) {
                selectedIndex = i;
                break;
            }
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getDisplayText(Context context) {
        // Empty text, not null, when nothing is selected.
        return selectedIndex >= 0 && selectedIndex < items.length ? items[selectedIndex].getCaption() : "";
    }

    /**
     * A choice shown with a drawable.
     */
    private static class IconItem extends ListItem {
        @DrawableRes
        private final int iconRes;

        IconItem(String caption, String value, @DrawableRes int iconRes) {
            super(caption, value);
            this.iconRes = iconRes;
        }

        @Override
        public Drawable loadIcon(Context context) {
            return iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes);
        }
    }
}
