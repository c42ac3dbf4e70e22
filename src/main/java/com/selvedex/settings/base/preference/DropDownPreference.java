/*
 * A preference row that opens a hidden spinner when clicked and keeps three parallel lists
 * (adapter titles, values and summary labels) indexed by item position. Items come from XML arrays
 * at construction or from the add methods. A pick made in the spinner first goes through the
 * preference's change listener and then through selectItem, which asks the optional selection
 * listener, moves the spinner, records the position and shows that item's label as the summary; a
 * refused pick moves the spinner back. Binding moves the single spinner into the current row's
 * content container.
 */
package com.selvedex.settings.base.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.attofficeathand.android.R;
import app.resources3.ResourceIds2;

import java.util.ArrayList;

public class DropDownPreference extends Preference {

    public static interface OnSelectionListener {
        boolean shouldSelect( int position, Object value );
    }

    /**
     * Parallel to the adapter and labels: index i in each describes the same item, so every add
     * and remove touches all three.
     */
    private final ArrayList<Object> values = new ArrayList<>();

    /**
     * Summary text shown once an item is selected; when an item's summary is empty, its title is
     * stored instead.
     */
    private final ArrayList<String> labels = new ArrayList<>();

    private final ArrayAdapter<String> adapter;

    private final Spinner spinner;

    /**
     * -1 until an item is selected; compared with spinner positions to skip picks of the already
     * selected item.
     */
    private int selectedIndex = -1;

    private OnSelectionListener selectionListener;

    private final Context context;

    public DropDownPreference(Context context) {
        this(context, null);
    }

    public DropDownPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        this.setIconSpaceReserved(false);
        adapter = new ArrayAdapter<>(context, R.layout.common_spinner_dropdown_item);
        // The spinner stays invisible, so only its dropdown is seen when the row's click opens it.
        spinner = new AppCompatSpinner(context, null, androidx.appcompat.R.attr.spinnerStyle, -1, context.getTheme());
        spinner.setVisibility(View.INVISIBLE);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Programmatic setSelection from selectItem also arrives here; by then
                // selectedIndex already matches, so the change listener is not run a second time.
                if (position == selectedIndex) {
                    return;
                }

                // The change listener receives the raw value; if it refuses, the spinner returns
                // to the previous item, or is left as it is when nothing was selected yet.
                if (DropDownPreference.this.callChangeListener(values.get(position))) {
                    selectItem(position, true);
                } else {
                    // revert selection
                    if (selectedIndex > -1) {
                        selectPosition(selectedIndex);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Not persisted, so the selection lives only in this object and callers restore it with
        // selectValue or selectPosition.
        this.setPersistent(false);

        // Styleable indices 0, 1 and 2 are read as entries, entry values and summaries; items are
        // added only when both entries and values exist, and summaries, if present, are read at
        // the same index as each entry.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds2.dropDownPreference);
        CharSequence[] entries = a.getTextArray(0);
        CharSequence[] entryValues = a.getTextArray(1);
        CharSequence[] summaries = a.getTextArray(2);
        if (entries != null && entryValues != null) {
            for (int i = 0; i < entries.length; i++) {
                if (summaries != null && summaries.length > 0) {
                    addItemWithSummary(entries[i].toString(), summaries[i].toString(), entryValues[i]);
                } else {
                    addItem(entries[i].toString(), entryValues[i]);
                }
            }
        }
        a.recycle();
    }

    private void selectItem(int position, boolean changedPersisting) {
        // Only the user path, with changedPersisting true, skips the current index; selectPosition
        // re-applies it, refreshing the summary and dependents.
        if (changedPersisting && position == selectedIndex) {
            return;
        }
        Object item = values.get(position);

        if (selectionListener != null) {
            // A false answer leaves the spinner, the index and the summary unchanged.
            if (!selectionListener.shouldSelect(position, item)) {
                return;
            }
        }

        spinner.setSelection(position);
        // keep the index in sync with what the spinner actually selected
        selectedIndex = spinner.getSelectedItemPosition();
        setSummary(labels.get(position));
        // Dependent preferences are told to disable themselves when the selected value is null.
        notifyDependencyChange(item == null);
        notifyChanged();
    }

    public void addItem(int entryResId, Object value) {
        addItem(context.getResources().getString(entryResId), value);
    }

    /**
     * Adds one item from a DropDownOption, taking its title, value and summary, with the title
     * used when the summary is empty.
     */
    public void addOption(DropDownOption option) {
        adapter.add(option.getTitle());
        values.add(option.getValue());
        if (TextUtils.isEmpty(option.getSummary())) {
            labels.add(option.getTitle());
        } else {
            labels.add(option.getSummary());
        }
    }

    public void addItem(String title, Object value) {
        addItemWithSummary(title, null, value);
    }

    public void addItemWithSummary(String title, String titleSummary, Object value) {
        adapter.add(title);
        values.add(value);
        String itemSummary = titleSummary;
        if (TextUtils.isEmpty(itemSummary)) {
            itemSummary = title;
        }
        labels.add(itemSummary);
    }

    public void clearItems() {
        adapter.clear();
        values.clear();
        labels.clear();
    }

    public boolean containsValue(Object value) {
        return values.contains(value);
    }

    /**
     * Drops the first item whose value equals the argument from all three lists, and does nothing
     * when no value matches.
     */
    public void removeValue(Object value) {
        int index = -1;
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).equals(value)) {
                index = i;
                break;
            }
        }

        if (index < 0) {
            return;
        }

        String adapterValue = adapter.getItem(index);
        adapter.remove(adapterValue);
        values.remove(index);
        labels.remove(index);
    }

    public void selectPosition(int index) {
        selectItem(index, false);
    }

    public void selectValue(Object value) {
        // Matches with equals; an unknown value is ignored and the current selection stays.
        int index = values.indexOf(value);
        if (index > -1) {
            selectPosition(index);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View itemView = holder.itemView;
        // The row view can be recreated, so the single spinner is detached from any earlier parent
        // before it is added to the new row's content container.
        if (!itemView.equals(spinner.getParent())) {
            if (spinner.getParent() != null) {
                ((ViewGroup) spinner.getParent()).removeView(spinner);
            }

            ViewGroup layout = itemView.findViewById(R.id.vgPreferenceContent);
            // One pixel wide and centred vertically, so the dropdown anchors to the row while the
            // spinner takes up almost no space.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            layout.addView(spinner, params);
        }

    }

    @Override
    protected void onClick() {
        // A click on the row opens the spinner's dropdown list.
        spinner.performClick();
    }
}
