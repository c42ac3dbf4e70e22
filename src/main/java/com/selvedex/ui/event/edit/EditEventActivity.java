/*
 * Edits an existing event by reusing the create-event screen. The launching intent supplies the
 * model id, the presenter loads the event and calls back onItemEventLoaded, and that callback
 * builds the field list and its adapter. On the done menu item the form is checked, the title and
 * field values are written into the presenter's model, and the presenter saves it, answering with
 * onSaveSuccess or onSaveFailed. If the presenter reports the item deleted, a dialog ends the
 * screen with an edit status of -1.
 */
package com.selvedex.ui.event.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.analytics.page.ScreenInfo;
import com.selvedex.analytics.screen.ScreenTrackable;
import com.selvedex.core.EventDataModel;
import com.selvedex.core.GroupType;
import com.selvedex.core.IItemEvent;
import com.selvedex.ui.app.AppHelper;
import com.selvedex.ui.event.create.CreateEventActivity;
import com.selvedex.ui.event.create.EventAdapter;
import com.selvedex.uikit.base.field.BaseField;
import com.selvedex.uikit.base.field.FieldAdapter;
import com.selvedex.uikit.base.field.ViewCallback;
import com.selvedex.uikit.utils.KeyboardUtils;

public class EditEventActivity
        extends CreateEventActivity
        implements ScreenTrackable, ItemEventCallback, FieldAdapter.ActionListener,
        ViewCallback {
    private final EditEventPresenter presenter = new EditEventPresenter(this);
    private long modelId;
    private EventAdapter adapter;
    private IItemEvent eventItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // modelId comes from the "model_id" extra read in readIntent, and it stays 0 if that extra
        // or the intent is missing.
        presenter.loadEvent(modelId);
        initViews();
        // Giving the root view focus in touch mode keeps the focus off the form fields when the
        // screen opens.
        getRootView().setFocusableInTouchMode(true);
        getRootView().requestFocus();
    }

    // Fields are created once the event has been loaded.
    @Override
    protected void setupFields() {

    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);

        // With no intent, the superclass reading still runs, but source, group type and model id
        // keep their previous values.
        if (intent == null) {
            return;
        }
        source = intent.getStringExtra("source");
        groupType = (GroupType) intent.getSerializableExtra("group_type");

        modelId = intent.getLongExtra("model_id", 0L);
    }

    @Override
    public void bindItems(BaseField fields) {
        this.fields.bindField(presenter.getEventModel(), fields);
    }

    @Override
    public void onItemEventLoaded(IItemEvent item) {
        this.eventItem = item;
        mTitle = eventItem.getText();
        // The steps run in this order so the adapter is built from the fields the presenter just
        // created. This activity is wired in as view callback, item click, change and action
        // listener before the list receives the adapter.
        prepareFields();
        fields = presenter.createFields(this);
        fields.setViewCallback(this);
        fields.setItemClickListener(this);
        adapter = new EventAdapter(fields);
        adapter.setChangeListener(this);
        adapter.setActionListener(this);
        fieldList.setAdapter(adapter);
    }

    @Override
    public void onSaveSuccess() {
        hideLoading();
        finish();
    }

    @Override
    public void onSaveFailed() {
        hideLoading();
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.save_event_failed))
                .setMessage(getString(R.string.save_event_failed_message))
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    @Override
    public void onItemDeleted() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.event_is_delete))
                .setMessage(getString(R.string.this_item_has_been_deleted))
                .setPositiveButton(getString(R.string.ok), EditEventActivity::dismissDialog)
                .setOnDismissListener(this::finishWithEditCancelled)
                .show();
    }

    private static void dismissDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    /**
     * Serves as the dismiss listener, so the screen closes with edit_status -1 however the
     * deleted-item dialog goes away, by its OK button or otherwise.
     */
    private void finishWithEditCancelled(DialogInterface dialog) {
        Intent intent = new Intent();
        intent.putExtra("edit_status", -1);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            KeyboardUtils.hideKeyboard(this, fieldList.getWindowToken());
            saveEvent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops without feedback if validation fails or AppHelper.checkNetwork reports no network.
     * Otherwise the title is copied first, and all-day times are synced before the fields write
     * into the model. The loading indicator stays until a save callback hides it.
     */
    private void saveEvent() {
        if (!validateForm()) {
            return;
        }

        if (!AppHelper.checkNetwork(this)) {
            return;
        }

        EventDataModel model = presenter.getEventModel();
        model.setTitle(mTitle);
        syncAllDayTimes();
        fields.applyModel(model);
        presenter.save(model);

        showLoading();
    }

    @Override
    public ScreenInfo getTrackingPage() {
        return new ScreenInfo("Event", "Edit Event");
    }
}
