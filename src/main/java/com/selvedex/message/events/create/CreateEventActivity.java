/*
 * Screen for creating a calendar event from a list of editable fields. Field clicks open date,
 * time or list dialogs. Their confirmations return through onConfirmed, which routes each field to
 * a handler that keeps related fields consistent. For example, the start and end stay ordered,
 * all-day toggles which time fields can be edited, and repeat choices enable their ending fields.
 * Each handler writes its result back with replaceField, and the adapter is then notified. Done is
 * enabled only once a title exists. Saving validates the input, fills an EventDataModel and hands
 * it to the presenter, which reports back through onCreateSucceeded or onCreateFailed.
 */
package com.selvedex.message.events.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import drawable.DrawableUtils;
import aldanix.AldaNix;
import app.crumb.ModelProvider;
import com.selvedex.message.events.GroupNavigator;
import app.startup.ActivityAsyncInitAspect;

import com.attofficeathand.android.R;
import com.selvedex.common.banner.BannerController;
import com.selvedex.core.EGroupType;
import com.selvedex.core.EventDataModel;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.ActivityTracker;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.message.tasks.TaskHelper;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher;
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.base.field.DateField;
import com.selvedex.uikit.base.field.DurationField;
import com.selvedex.uikit.base.field.FieldActionListener;
import com.selvedex.uikit.base.field.FieldAdapter;
import com.selvedex.uikit.base.field.FieldId;
import com.selvedex.uikit.base.field.FieldItem;
import com.selvedex.uikit.base.field.SwitchField;
import com.selvedex.uikit.os.DateFormatObservable;
import com.selvedex.uikit.utils.DateUtils2;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.uikit.utils.ResourceUtils;

public class CreateEventActivity extends AbstractBaseActivity implements CreateEventView,
        FieldAdapter.OnFieldChangedListener, FieldAdapter.OnFieldClickListener,
        FieldDialogCallback, FieldActionListener, ModelProvider {

    /**
     * Intent key for the source string read in readIntentExtras.
     */
    public static final String EXTRA_SOURCE = "source";

    public static final String EXTRA_GROUP_TYPE = "group_type";

    /**
     * Read with a default of 0 when the intent lacks it, and copied into the saved model.
     */
    public static final String EXTRA_GROUP_ID = "group_id";

    /**
     * Bundle key under which the whole field list is serialized, so edits survive activity
     * re-creation.
     */
    private static final String KEY_FIELDS = "FIELDS";

    protected String source;

    protected EGroupType groupType;

    protected long groupId;

    private CreateEventPresenter presenter;

    protected String title;

    /**
     * Remembers the current gap between start and end. When an edit would put the end at or before
     * the start, the other end is moved by this amount instead of the user's choice being
     * rejected.
     */
    protected long durationMillis = GroupNavigator.DEFAULT_EVENT_DURATION;

    protected CreateEventFieldList fields;

    private DateFormatObservable dateObservable;

    protected RecyclerView recyclerView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the field list here lets restoreFields reuse it, and setupFieldAdapter then skips
        // building a fresh list.
        outState.putSerializable(KEY_FIELDS, fields);
        super.onSaveInstanceState(outState);
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Event", "New Event");
    }

    private void initDateObservable() {
        if (dateObservable == null) {
            dateObservable = new DateFormatObservable(this);
        }
        CreateEventActivity activity = this;
        // Each change of the 12/24-hour setting redraws the list. onDestroy removes the
        // registration with unregisterAll.
        dateObservable.registerObserver(is24Hour -> activity.onDateFormatChanged(is24Hour));
    }

    private void onDateFormatChanged(boolean is24Hour) {
        refreshAdapter();
    }

    /**
     * Does nothing before the list and adapter exist, so a format change that arrives early is
     * harmless.
     */
    protected void refreshAdapter() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    protected void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        source = intent.getStringExtra(EXTRA_SOURCE);
        groupType = EnumExtras.getEnumExtra(intent, EGroupType.class, EXTRA_GROUP_TYPE);
        groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0);
    }

    /**
     * Must run before setupFieldAdapter, which builds a new list only when this left fields null.
     */
    private void restoreFields(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fields = (CreateEventFieldList) savedInstanceState.getSerializable(KEY_FIELDS);
        }
    }

    protected void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.field_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CreateEventActivity activity = this;
        // The listener hides the keyboard and returns false, so the touch is not consumed and the
        // list still scrolls.
        recyclerView.setOnTouchListener((view, event) -> activity.onRecyclerTouch(view, event));
    }

    private boolean onRecyclerTouch(View view, MotionEvent event) {
        KeyboardUtil.hideKeyboardFromWindow(this, recyclerView.getWindowToken());
        return false;
    }

    /**
     * Needs presenter and recyclerView set first. It reuses restored fields when present, and
     * attaches this activity as the listener either way.
     */
    protected void setupFieldAdapter() {
        if (fields == null) {
            fields = presenter.createFieldList(this);
        }
        fields.attachListener(this);

        NameFieldAdapter adapter = new NameFieldAdapter(fields);
        adapter.setOnFieldChangedListener(this);
        adapter.setNameListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFieldClicked(AbstractField field, int position) {
        onFieldClick(field, position);
    }

    /**
     * Ids not listed here do nothing beyond hiding the keyboard. All-day toggles in place, while
     * the other fields open a dialog whose result later arrives in onConfirmed or onCancelled.
     */
    @Override
    public void onFieldClick(AbstractField field, int position) {
        KeyboardUtil.hideKeyboardFromWindow(this, recyclerView.getWindowToken());
        switch (field.getId()) {
            case ALL_DAY_FIELD_ID:
                toggleAllDay((SwitchField) field);
                break;

            case START_DATE_FIELD_ID:
            case END_DATE_FIELD_ID:
            case REPEAT_ENDING_ON_FIELD_ID:
                showDatePicker((DateField) field);
                break;

            case START_TIME_FIELD_ID:
            case END_TIME_FIELD_ID:
                showTimePicker((DurationField) field);
                break;

            case REPEAT_FIELD_ID:
            case REPEAT_ENDING_TYPE_FIELD_ID:
            case REPEAT_ENDING_AFTER_FIELD_ID:
            case COLOR_FIELD_ID:
                showSelectDialog((FieldItem) field);
                break;
        }
    }

    private void showDatePicker(DateField dateField) {
        DialogFragmentLauncher.showDateDialog(getSupportFragmentManager(), dateField);
    }

    private void showTimePicker(DurationField items) {
        DialogFragmentLauncher.showTimeDialog(getSupportFragmentManager(), items);
    }

    private void showSelectDialog(FieldItem items) {
        DialogFragmentLauncher.showListDialog(getSupportFragmentManager(), items, null);
    }

    /**
     * The switch is flipped here and then fed through onConfirmed, just as a dialog confirmation
     * would be.
     */
    private void toggleAllDay(SwitchField field) {
        field.setChecked(!field.isChecked());
        onConfirmed(field);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_done);
        menuItem.setIcon(DrawableUtils.getIconDrawable(this, R.string.icon_done));
        // Done stays disabled until a non-empty title exists. onNameChanged re-evaluates this
        // through invalidateOptionsMenu.
        menuItem.setEnabled(hasTitle());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_done) {
            return super.onOptionsItemSelected(item);
        }
        KeyboardUtil.hideKeyboardFromWindow(this, recyclerView.getWindowToken());
        saveEvent();
        return true;
    }

    /**
     * Keeps the adapter's row in step with the field's editable flag after a field action.
     */
    @Override
    public void onFieldAction(AbstractField field) {
        FieldAdapter adapter = (FieldAdapter) recyclerView.getAdapter();
        adapter.notifyItemEditable(field.getId(), field.isEditable());
    }

    /**
     * The menu is invalidated only when the title actually changes, which avoids rebuilding it on
     * every identical callback.
     */
    @Override
    public void onNameChanged(String newTitle) {
        if (!newTitle.equals(title)) {
            title = newTitle;
            invalidateOptionsMenu();
        }
    }

    /**
     * Every branch ends in replaceField, either directly or inside its handler. The adapter then
     * gets a change payload: the checked state for switches, otherwise null.
     */
    @Override
    public void onConfirmed(AbstractField field) {
        FieldAdapter adapter = (FieldAdapter) recyclerView.getAdapter();
        switch (field.getId()) {
            case ALL_DAY_FIELD_ID:
                onAllDayChanged((SwitchField) field);
                break;

            case START_DATE_FIELD_ID:
                onStartDateChanged((DateField) field);
                break;

            case END_DATE_FIELD_ID:
                onEndDateChanged((DateField) field);
                break;

            case START_TIME_FIELD_ID:
                onStartTimeChanged((DurationField) field);
                break;

            case END_TIME_FIELD_ID:
                onEndTimeChanged((DurationField) field);
                break;

            case REPEAT_FIELD_ID:
                onRepeatChanged((FieldItem) field);
                break;

            case REPEAT_ENDING_TYPE_FIELD_ID:
                onRepeatEndingTypeChanged((FieldItem) field);
                break;

            case COLOR_FIELD_ID: {
                FieldItem fieldItem = (FieldItem) field;
                String[] stringArray = ResourceUtils.getStringArray(this, R.array.task_color);
                // The selected index picks an entry from the task_color array, and that entry is
                // parsed into the field's colour resource.
                fieldItem.setColorResId(
                        TaskHelper.parseColor(this, stringArray[fieldItem.getSelectedIndex()])
                );
                fields.replaceField(field);
                break;
            }

            default:
                fields.replaceField(field);
                break;
        }
        adapter.notifyItemChanged(field.getId(), getFieldValue(field));
    }

    private Object getFieldValue(AbstractField field) {
        if (field instanceof SwitchField) {
            return ((SwitchField) field).isChecked();
        }
        return null;
    }

    /**
     * Checking all-day locks both time fields and makes the end date mandatory. Unchecking unlocks
     * them again.
     */
    private void onAllDayChanged(SwitchField field) {
        FieldAdapter adapter = (FieldAdapter) recyclerView.getAdapter();

        AbstractField endDateField = (DateField) fields.findField(FieldId.END_DATE_FIELD_ID);
        DurationField startTimeField = (DurationField) fields.findField(FieldId.START_TIME_FIELD_ID);
        AbstractField endTimeField = (DurationField) fields.findField(FieldId.END_TIME_FIELD_ID);

        if (field.isChecked()) {
            endDateField.setMandatory(true);
            startTimeField.setEditable(false);
            endTimeField.setMandatory(false);
            endTimeField.setEditable(false);
        } else {
            // durationMillis can be 0 after an all-day event with equal start and end dates.
            // Resetting it to the default and rerunning the start-time logic pushes the end time
            // forward, so the timed event does not start and end at once.
            if (durationMillis == 0) {
                durationMillis = GroupNavigator.DEFAULT_EVENT_DURATION;
                onStartTimeChanged(startTimeField);
                adapter.notifyFieldChanged(startTimeField.getId());
            }
            endDateField.setMandatory(false);
            startTimeField.setEditable(true);
            endTimeField.setMandatory(true);
            endTimeField.setEditable(true);
        }

        fields.replaceField(field);
        adapter.notifyFieldChanged(endDateField.getId());
    }

    private void onStartDateChanged(DateField field) {
        FieldAdapter adapter = (FieldAdapter) recyclerView.getAdapter();
        DurationField startTimeField = (DurationField) fields.findField(FieldId.START_TIME_FIELD_ID);
        DateField endDateField = (DateField) fields.findField(FieldId.END_DATE_FIELD_ID);
        DurationField endTimeField = (DurationField) fields.findField(FieldId.END_TIME_FIELD_ID);

        // && binds tighter than ||. The end must be strictly after the start for timed events, but
        // may equal it for all-day ones.
        boolean isAllDay = ((SwitchField) fields.findField(FieldId.ALL_DAY_FIELD_ID)).isChecked();
        long startTime = field.getDateMillis() + startTimeField.getDuration();
        long endTime = endDateField.getDateMillis() + endTimeField.getDuration();

        if (!isAllDay && (endTime - startTime) <= 0 || isAllDay && (endTime - startTime) < 0) {
            // Only the end date moves; the end time keeps its offset. Example: start is day 2 at
            // 10:00, end is day 1 at 11:00, gap 1h. The new end is day 2 at 11:00, so the end date
            // becomes day 2.
            endTime = startTime + durationMillis;
            endDateField.setDateMillis(DateUtils2.getDayStart(endTime));
            fields.replaceField(endDateField);
            adapter.notifyFieldChanged(endDateField.getId());
        } else {
            // A valid range updates the remembered gap, so later corrections keep the spacing the
            // user chose.
            durationMillis = endTime - startTime;
        }
        fields.replaceField(field);
    }

    private void onEndDateChanged(DateField field) {
        FieldAdapter adapter = (FieldAdapter) recyclerView.getAdapter();
        DurationField startTimeField = (DurationField) fields.findField(FieldId.START_TIME_FIELD_ID);
        DateField startDateField = (DateField) fields.findField(FieldId.START_DATE_FIELD_ID);
        DurationField endTimeField = (DurationField) fields.findField(FieldId.END_TIME_FIELD_ID);

        boolean isAllDay = ((SwitchField) fields.findField(FieldId.ALL_DAY_FIELD_ID)).isChecked();
        long startTime = startDateField.getDateMillis() + startTimeField.getDuration();
        long endTime = field.getDateMillis() + endTimeField.getDuration();

        if (!isAllDay && (endTime - startTime) <= 0 || isAllDay && (endTime - startTime) < 0) {
            // Mirror of onStartDateChanged: the start date is pulled back to the day of end minus
            // the remembered gap.
            startTime = endTime - durationMillis;
            startDateField.setDateMillis(DateUtils2.getDayStart(startTime));
            fields.replaceField(startDateField);
            adapter.notifyFieldChanged(startDateField.getId());
        } else {
            durationMillis = endTime - startTime;
        }
        fields.replaceField(field);
    }

    /**
     * There is no all-day branch here, so equal start and end always counts as a clash. The end
     * date and end time are both recomputed. Example: start on day D at 23:30 with a 1h gap gives
     * an end of D+1 at 00:30.
     */
    private void onStartTimeChanged(DurationField field) {
        FieldAdapter adapter = (FieldAdapter) recyclerView.getAdapter();
        DateField startDateField = (DateField) fields.findField(FieldId.START_DATE_FIELD_ID);
        DateField endDateField = (DateField) fields.findField(FieldId.END_DATE_FIELD_ID);
        DurationField endTimeField = (DurationField) fields.findField(FieldId.END_TIME_FIELD_ID);

        long startTime = startDateField.getDateMillis() + field.getDuration();
        long endTime = endDateField.getDateMillis() + endTimeField.getDuration();

        if (endTime - startTime <= 0) {
            endTime = startTime + durationMillis;
            endDateField.setDateMillis(DateUtils2.getDayStart(endTime));
            endTimeField.setDuration(DateUtils2.getTimeOfDay(endTime));
            // The start date is also snapped to the start of its own day, and every changed field
            // is written back and redrawn.
            startDateField.setDateMillis(DateUtils2.getDayStart(startTime));
            fields.replaceField(startDateField);
            adapter.notifyFieldChanged(startDateField.getId());
            fields.replaceField(endTimeField);
            adapter.notifyFieldChanged(endTimeField.getId());
            fields.replaceField(endDateField);
            adapter.notifyFieldChanged(endDateField.getId());
        } else {
            durationMillis = endTime - startTime;
        }
        fields.replaceField(field);
    }

    private void onEndTimeChanged(DurationField field) {
        FieldAdapter adapter = (FieldAdapter) recyclerView.getAdapter();
        DurationField startTimeField = (DurationField) fields.findField(FieldId.START_TIME_FIELD_ID);
        DateField startDateField = (DateField) fields.findField(FieldId.START_DATE_FIELD_ID);
        DateField endDateField = (DateField) fields.findField(FieldId.END_DATE_FIELD_ID);

        long startTime = startDateField.getDateMillis() + startTimeField.getDuration();
        long endTime = endDateField.getDateMillis() + field.getDuration();

        // Mirror of onStartTimeChanged: on a clash, the start date and start time move to end
        // minus the gap.
        if ((endTime - startTime) <= 0) {
            startTime = endTime - durationMillis;
            startDateField.setDateMillis(DateUtils2.getDayStart(startTime));
            startTimeField.setDuration(DateUtils2.getTimeOfDay(startTime));
            endDateField.setDateMillis(DateUtils2.getDayStart(endTime));
            fields.replaceField(endDateField);
            adapter.notifyFieldChanged(endDateField.getId());
            fields.replaceField(startTimeField);
            adapter.notifyFieldChanged(startTimeField.getId());
            fields.replaceField(startDateField);
            adapter.notifyFieldChanged(startDateField.getId());
        } else {
            durationMillis = endTime - startTime;
        }
        fields.replaceField(field);
    }

    /**
     * Index 0 turns repeat off. That disables the ending type and resets it to index 0. The
     * cascade into onRepeatEndingTypeChanged then also disables the "after" and "on" fields.
     */
    private void onRepeatChanged(FieldItem field) {
        FieldItem endingTypeField = (FieldItem) fields.findField(FieldId.REPEAT_ENDING_TYPE_FIELD_ID);

        if (field.getSelectedIndex() > 0) {
            field.setMandatory(false);
            endingTypeField.setEditable(true);
        } else {
            field.setMandatory(true);
            endingTypeField.setEditable(false);
            endingTypeField.setSelectedIndex(0);
        }
        onRepeatEndingTypeChanged(endingTypeField);
        fields.replaceField(field);
    }

    private void onRepeatEndingTypeChanged(FieldItem field) {
        FieldItem afterField = (FieldItem) fields.findField(FieldId.REPEAT_ENDING_AFTER_FIELD_ID);
        DateField onField = (DateField) fields.findField(FieldId.REPEAT_ENDING_ON_FIELD_ID);

        // The ending type's value decides which ending input is editable. Any value other than
        // "after" or "on" disables both and resets the count to index 0.
        if ("after".equals(field.getValue())) {
            field.setMandatory(false);
            afterField.setEditable(true);
            onField.setEditable(false);
        } else if ("on".equals(field.getValue())) {
            field.setMandatory(false);
            afterField.setEditable(false);
            onField.setEditable(true);
        } else {
            field.setMandatory(true);
            afterField.setEditable(false);
            afterField.setSelectedIndex(0);
            onField.setEditable(false);
        }
        fields.replaceField(field);
    }

    @Override
    public void onCancelled(AbstractField field) {
    }

    /**
     * Stops without saving when validation or the permission check fails; validation shows its own
     * dialog.
     */
    private void saveEvent() {
        if (!validateInput() || !AppUtil.checkAppPermissions(this)) {
            return;
        }

        EventDataModel model = CreateEventPresenter.createDefaultModel();
        model.setTitle(title);
        model.setGroupId(groupId);

        // Must run before applyFields, so an all-day event is stored with zero time-of-day
        // offsets. It changes the field objects themselves.
        clampAllDayTimes();
        fields.applyFields(model);

        presenter.createEvent(model);
        // The progress dialog stays up until onCreateSucceeded or onCreateFailed closes it. The
        // START tracking call pairs with STOP on success.
        showProgressDialog();
        ActivityTracker.track(ActivityTracker.Destination.START);
    }

    protected void clampAllDayTimes() {
        DurationField startTime = (DurationField) fields.findField(FieldId.START_TIME_FIELD_ID);
        DurationField endTime = (DurationField) fields.findField(FieldId.END_TIME_FIELD_ID);
        boolean isAllDay = ((SwitchField) fields.findField(FieldId.ALL_DAY_FIELD_ID)).isChecked();
        if (isAllDay) {
            startTime.setDuration(0);
            endTime.setDuration(0);
        }
    }

    /**
     * Checks run in order, and only the first failure shows its dialog.
     */
    public boolean validateInput() {
        if (!hasTitle()) {
            showTitleRequiredDialog();
            return false;
        }
        if (!isTimeRangeValid()) {
            showStartAfterEndError();
            return false;
        }
        if (!isRepeatEndValid()) {
            showRepeatEndError();
            return false;
        }
        return true;
    }

    protected boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    /**
     * All-day events compare dates only and may start and end on the same day. Timed events need
     * start strictly before end, so 10:00 to 10:00 on one day fails.
     */
    private boolean isTimeRangeValid() {
        boolean isAllDay = ((SwitchField) fields.findField(FieldId.ALL_DAY_FIELD_ID)).isChecked();
        if (isAllDay) {
            return ((DateField) fields.findField(FieldId.START_DATE_FIELD_ID)).getDateMillis()
                    <= ((DateField) fields.findField(FieldId.END_DATE_FIELD_ID)).getDateMillis();
        }

        long startDate = ((DateField) fields.findField(FieldId.START_DATE_FIELD_ID)).getDateMillis();
        long startTime = ((DurationField) fields.findField(FieldId.START_TIME_FIELD_ID)).getDuration();
        long endDate = ((DateField) fields.findField(FieldId.END_DATE_FIELD_ID)).getDateMillis();
        long endTime = ((DurationField) fields.findField(FieldId.END_TIME_FIELD_ID)).getDuration();

        return startDate + startTime < endDate + endTime;
    }

    /**
     * The check applies only when the "ends on" date is editable and set above 0. Then the repeat
     * end may not fall before the start date.
     */
    private boolean isRepeatEndValid() {
        DateField endAfterField = (DateField) fields.findField(FieldId.REPEAT_ENDING_ON_FIELD_ID);
        if (!endAfterField.isEditable() || endAfterField.getDateMillis() <= 0) {
            return true;
        }
        return ((DateField) fields.findField(FieldId.START_DATE_FIELD_ID)).getDateMillis()
                <= ((DateField) fields.findField(FieldId.REPEAT_ENDING_ON_FIELD_ID)).getDateMillis();
    }

    @Override
    public void onCreateSucceeded() {
        hideProgressDialog();
        finish();
        ActivityTracker.track(ActivityTracker.Destination.STOP);
    }

    /**
     * The activity stays open after the failure dialog, so the user can adjust the fields and
     * press Done again.
     */
    @Override
    public void onCreateFailed() {
        dismissProgressDialog();
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.create_event_failed))
                .setMessage(getString(R.string.create_event_failed_message))
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    public void showTitleRequiredDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_required))
                .setMessage(getString(R.string.event_title_required_message))
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    public void showStartAfterEndError() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.start_time_after_end_time_error_msg))
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    public void showRepeatEndError() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.repeat_end_date_should_be_after_event_start_date))
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    /**
     * Static description of onCreate(Bundle), built once when the class loads and used to create
     * the join point passed to ActivityAsyncInitAspect.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart joinPointStaticPart;

    static {
        initJoinPoints();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The aspect's pre-create hook runs with the saved state before super.onCreate.
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointStaticPart, this, this, savedInstanceState);
        ActivityAsyncInitAspect.aspectOf().onPreCreate(joinPoint, savedInstanceState);
        super.onCreate(savedInstanceState);
        // The order that follows matters. The presenter must exist before setupFieldAdapter can
        // ask it for fields, and the layout must be set before findViewById. restoreFields must
        // come before the adapter is set up.
        presenter = new CreateEventPresenter(this);
        initDateObservable();
        setContentView(R.layout.create_event_activity);
        setBannerController(new BannerController(AldaNix.DEFAULT));
        readIntentExtras(getIntent());
        restoreFields(savedInstanceState);
        setupRecyclerView();
        setupFieldAdapter();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CreateEventActivity.java", CreateEventActivity.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.selvedex.message.events.create.CreateEventActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 74);
    }

    @Override
    protected void onDestroy() {
        // Drops the observers registered in initDateObservable so no format change reaches a
        // destroyed activity.
        if (dateObservable != null) {
            dateObservable.unregisterAll();
        }
        super.onDestroy();
    }
}
