/*
 * Edits an existing event by reusing the create-event screen. It reads the event id from the
 * intent, and onCreate builds an EditEventPresenter that loads the event by that id while a
 * loading state shows. Once loaded, onEventReady builds the field list on the presenter's shared
 * model and wraps it in a NameFieldAdapter. Each field edit is written straight into that model.
 * The done menu validates the input, copies the title into the model, applies the fields and
 * saves. The presenter then reports success (the screen closes), failure (an error dialog) or
 * deletion (a dialog, then the RESULT_DELETED result).
 */
package com.selvedex.message.events.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.core.EGroupType;
import com.selvedex.core.EventDataModel;
import com.selvedex.core.IItemEvent;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.message.events.create.CreateEventActivity;
import com.selvedex.message.events.create.NameFieldAdapter;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.base.field.FieldValueListener;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.KeyboardUtil;

public class EditEventActivity extends CreateEventActivity implements EditEventView, FieldValueListener {

    /**
     * Intent key for the event's long id; readIntentExtras falls back to 0 when it is absent.
     */
    public static final String EXTRA_MODEL_ID = "model_id";
    public static final String EDIT_STATUS = "edit_status";
    /**
     * Sent both as the activity result code and as the EDIT_STATUS extra when the edited event
     * turns out to be deleted.
     */
    public static final int RESULT_DELETED = -1;
    private long modelId;
    private EditEventPresenter presenter;
    /**
     * The loaded event as delivered by onEventReady.
     */
    private IItemEvent event;
    private NameFieldAdapter adapter;

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        if (intent == null) {
            return;
        }
        source = intent.getStringExtra("source");
        groupType = EnumExtras.getEnumExtra(intent, EGroupType.class, "group_type");
        modelId = intent.getLongExtra(EXTRA_MODEL_ID, 0);
    }

    /**
     * Left empty because the field list can only be built after the event has loaded; onEventReady
     * builds it through the presenter.
     */
    @Override
    protected void setupFieldAdapter() {
        //do nothing
    }

    @Override
    public void onSaveFailed() {
        hideProgress();
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.save_event_failed))
                .setMessage(getString(R.string.save_event_failed_message))
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    @Override
    public void onEditSuccess() {
        hideProgress();
        finish();
    }

    @Override
    public void onEventReady(IItemEvent event) {
        this.event = event;
        this.title = event.getText();
        hideLoading();
        // An existing field list is kept, and only a missing one is built from the presenter's
        // model.
        if (fields == null) fields = presenter.createAdapter(this);
        fields.setChangeListener(this);
        fields.attachListener(this);
        this.adapter = new NameFieldAdapter(fields);
        adapter.setOnFieldChangedListener(this);
        adapter.setNameListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            KeyboardUtil.hideKeyboardFromWindow(this, recyclerView.getWindowToken());
            saveEvent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing unless validation and the app permission check both pass. Otherwise the title
     * and all fields are written into the presenter's model before saveModel, and the progress
     * shown here stays until onEditSuccess or onSaveFailed hides it.
     */
    private void saveEvent() {
        if (validateInput() && AppUtil.checkAppPermissions(this)) {
            EventDataModel model = presenter.getEventModel();
            model.setTitle(title);
            clampAllDayTimes();
            fields.applyFields(model);
            presenter.saveModel(model);
            showProgress();
        }
    }


    @Override
    public void onEventDeleted() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.event_is_delete))
                .setMessage(getString(R.string.this_item_has_been_deleted))
                .setPositiveButton(getString(R.string.ok), null)
                .setOnDismissListener(di -> onDeleteDismissed(di))
                .show();
    }

    /**
     * Puts RESULT_DELETED in both the result code and the EDIT_STATUS extra, so the caller can
     * check either one, and then closes the screen.
     */
    private void onDeleteDismissed(DialogInterface di) {
        Intent intent = new Intent();
        intent.putExtra(EDIT_STATUS, RESULT_DELETED);
        setResult(RESULT_DELETED, intent);
        finish();
    }

    @Override
    public void onFieldValueChanged(AbstractField field) {
        fields.applyField(presenter.getEventModel(), field);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new EditEventPresenter(this);
        this.presenter.initialize(modelId);
        showLoading();
        this.getRootLayout().setFocusableInTouchMode(true);
        this.getRootLayout().requestFocus();
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Event", "Edit Event");
    }
}
