/*
 * Lets the user view and edit an existing note, building on the create-note screen. onCreate asks
 * the presenter to load the note by model id. When the note is ready, handleNoteLoaded either
 * fetches it again (if its body file path is empty) or calls loadNoteForEdit. loadNoteForEdit
 * reads the HTML body on a background pool and initialises the group's note controller, whose
 * ready callback starts editing. The presenter reports lock, load and save outcomes back through
 * the EditNoteView methods. loadStarted stops the body being loaded twice, and savedState stops
 * restored text from being overwritten.
 */
package com.selvedex.message.notes.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.notes.launcher.NotesAnalytics;

import com.attofficeathand.android.R;
import com.selvedex.core.IItemNote;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.message.notes.create.CreateNoteActivity;
import com.selvedex.message.notes.create.NoteDraft;
import com.selvedex.uikit.executors.BgThreadPoolExecutor;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.FileUtils;
import com.selvedex.uikit.utils.HtmlTextUtils;
import com.selvedex.uikit.utils.Logger2;
import com.ixlevan.pal.impl.PalFactoryImpl;

import java.io.File;

/**
 * Activity for viewing / editing an existing note.
 */
public class EditNoteActivity extends CreateNoteActivity implements EditNoteView {
    private static final String TAG = "EditNoteActivity";
    /**
     * Intent extra holding the id of the note to open; a missing extra reads as 0.
     */
    public static final String EXTRA_MODEL_ID = "model_id";
    /**
     * Intent extra whose value beginEditing passes as the second argument of the presenter's
     * startEditing.
     */
    public static final String EXTRA_FORCE_EDIT = "force_edit";
    private EditNotePresenter presenter;
    private long modelId;
    private boolean forceEdit;
    /**
     * Set by the first loadNoteForEdit call, so later calls from handleNoteLoaded or
     * onItemNoteLoaded do nothing.
     */
    private boolean loadStarted = false;
    /**
     * Non-null after the activity is recreated; while set, the loaded title and HTML are not
     * pushed into the views, and onNoteContentLoaded clears it.
     */
    private Bundle savedState;
    private IItemNote note;
    private IModelReadyCallback initReadyCallback;
    private IModelReadyCallback editReadyCallback;

    /**
     * True when the body file path is null or empty; handleNoteLoaded then fetches the note
     * instead of reading a body file.
     */
    private boolean isBodyMissing(IItemNote note) {
        return note.getBodyFilePath() == null || note.getBodyFilePath().isEmpty();
    }

    /**
     * Resolves the body as the documents path of the body file path plus ".html" (body path "n1"
     * reads "n1.html") and reads it on the background pool. The editor's base URL is set to a file
     * URL of the documents folder.
     */
    public void loadNoteContent(IItemNote note) {
        final String path = PalFactoryImpl.getInstance().getFileStorageProvider()
                .getDocumentsPath(note.getBodyFilePath() + ".html");
        String documentPath = "file:///" + PalFactoryImpl.getInstance().getFileStorageProvider().getDocumentsPath("") + File.separator;
        // The task reports back later through onNoteContentLoaded on the main thread, so
        // setBaseUrl below runs before the HTML arrives.
        new LoadNoteContentTask().executeOnExecutor(BgThreadPoolExecutor.getInstance(), path);
        contentEditor.setBaseUrl(documentPath);
    }

    /**
     * Loads the body first, then initialises the note controller for groupId; editing begins only
     * when that controller reports ready.
     */
    private void loadNoteForEdit() {
        if (loadStarted) {
            return;
        }
        loadStarted = true;

        loadNoteContent(note);

        editReadyCallback =
                new IModelReadyCallback() {
                    @Override
                    public void onReady() {
                        beginEditing();
                    }
                };
        presenter.initNoteController(groupId, CallbackWrappers.wrapModelReady(editReadyCallback, this));
    }

    /**
     * Shows the loading state and asks the presenter to initialise the detail controller for
     * modelId; handleNoteLoaded runs when it is ready.
     */
    private void loadNoteById() {
        initReadyCallback = new IModelReadyCallback(){

            @Override
            public void onReady() {
                handleNoteLoaded();
            }
        };
        showLoading();
        presenter.initDetailController(modelId, this, initReadyCallback);
    }

    /**
     * A null note from the detail controller ends the flow here. A missing body is fetched, and
     * the result comes back through onItemNoteLoaded, which also ends in loadNoteForEdit.
     */
    private void handleNoteLoaded() {
        note = presenter.getCurrentNote();
        if (note != null) {
            // Only a fresh start sets the title, so a title restored after recreation is kept.
            if (savedState == null) {
                setNoteText(note.getText());
            }

            if (isBodyMissing(note)) {
                presenter.fetchNoteById(note.getId());
            } else {
                //when body is not missing, we still need to load the content for edit.
                loadNoteForEdit();
            }
        }
    }

    /**
     * Besides enabling save, this refreshes the options menu and hides the loading indicator,
     * ending the loading state.
     */
    @Override
    protected void enableSave() {
        super.enableSave();

        //update the menu items.
        invalidateOptionsMenu();
        hideLoading();
    }

    /**
     * Only a draft counts as new; saveNote uses this to decide whether a permission-checked save
     * goes ahead.
     */
    @Override
    protected boolean isNewNote() {
        return note != null && note.isDraft();
    }

    /**
     * Reads optional intent extras from the launching intent.
     *
     * @param intent launching intent.
     */
    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        if (intent == null) return;

        modelId = intent.getLongExtra(EXTRA_MODEL_ID, 0);
        forceEdit = intent.getBooleanExtra(EXTRA_FORCE_EDIT, false);
    }

    /**
     * Presenter callback after a fetch succeeds: it replaces the held note, and loadStarted keeps
     * the load from running twice.
     */
    @Override
    public void onItemNoteLoaded(IItemNote note) {
        this.note = note;
        loadNoteForEdit();
    }

    /**
     * Only updates to the note on screen trigger a refetch; other ids are ignored.
     */
    @Override
    public void onNoteDataUpdated(long id) {
        if (note != null && id == note.getId()) {
            presenter.fetchNoteById(id);
        }
    }

    public void beginEditing() {
        presenter.startEditing(note, forceEdit);
    }

    public void setNoteText(String text) {
        noteTitle = text;
        titleEditText.setText(noteTitle);
    }

    /**
     * Back always goes through the exit dialog instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        showExitDialog(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new EditNotePresenter(this);
        findViewById(R.id.note).requestFocus();

        // Stored before loadNoteById so handleNoteLoaded and onNoteContentLoaded can tell a fresh
        // start from a restore.
        savedState = savedInstanceState;
        loadNoteById();
    }

    /**
     * Ends edit mode for the held note on every stop; the presenter skips this while the note is
     * null.
     */
    @Override
    protected void onStop() {
        presenter.exitEditMode(note);

        super.onStop();
    }

    /**
     * A permission-checked save goes ahead only for drafts. Nothing to confirm simply finishes.
     * Otherwise app permissions and a valid title are required, and the progress dialog stays up
     * until onUpdateSucceeded or onSaveFailed.
     */
    @Override
    protected void saveNote(boolean asDraft, boolean checkPermission) {
        if (checkPermission && !isNewNote()) {
            return;
        }
        if (!needsExitConfirm()) {
            // simply finish current activity if nothing needs to be saved
            finish();
            return;
        }
        if (!AppUtil.checkAppPermissions(this) || !validateTitle()) return;

        // This local draft shadows the field; this.note below is the loaded note being updated.
        NoteDraft note = new NoteDraft();
        note.setContent(HtmlTextUtils.wrapInBody(contentEditor.getHtml()));
        note.setTitle(String.valueOf(titleEditText.getText()));
        note.setDraft(asDraft);
        note.setGroupId(groupId);

        presenter.updateNote(this.note, note);

        NotesAnalytics.trackNoteEdited(source, groupType);

        showProgressDialog();
    }

    /**
     * Reads the file at the first path on a background thread; with no path it yields an empty
     * string.
     */
    private class LoadNoteContentTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return (params != null && params.length > 0) ? FileUtils.readFileToString(params[0]) : "";
        }

        @Override
        protected void onPostExecute(String html) {
            onNoteContentLoaded(html);
        }
    }

    private void onNoteContentLoaded(String html) {
        Logger2.log(TAG, "(EditNoteActivity.java:180) onNoteContentLoaded " + "Enter");
        // Empty or null HTML leaves the editor and initialHtml unchanged.
        if (TextUtils.isEmpty(html)) {
            Logger2.log(TAG, "(EditNoteActivity.java:182) onNoteContentLoaded " + "NoteContent is empty");
            return;
        }

        // Wrapping and then stripping body tags leaves only the inner body, whether or not the
        // file already had body tags.
        initialHtml = HtmlTextUtils.stripBodyTags(HtmlTextUtils.wrapInBody(html));
        if (savedState == null) {
            contentEditor.setHtml(initialHtml);
            // Read back from the editor, so initialHtml holds the editor's own form of the loaded
            // HTML.
            initialHtml = contentEditor.getHtml();
        }
        // Cleared so that only the first content load after a restore is skipped.
        savedState = null;
    }

    /**
     * Called when saving the note failed.
     */
    @Override
    public void onSaveFailed() {
        hideProgressDialog();

        DialogUtils.showDialogWithResIds(this, R.string.save_note_failed,
                R.string.save_note_failed_msg);
    }

    /**
     * Called if this item is locked and cannot be edited.
     */
    @Override
    public void onEditLocked() {
        String lockOwner = presenter.getLockOwnerName();
        if (TextUtils.isEmpty(lockOwner)) {
            // Falls back to a generic name when the controller reports no lock owner.
            lockOwner = getString(R.string.another_user);
        }

        // Both the OK button and dismissal finish the activity, so the screen closes however this
        // dialog ends.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.cannot_edit))
                .setMessage(String.format(getString(
                        R.string.cannot_edit_msg), lockOwner))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onUpdateSucceeded() {
        isExiting = true;
        hideProgressDialog();
        finish();
    }

    /**
     * Only the OK button finishes here; this dialog has no dismiss listener.
     */
    @Override
    public void onLoadFailed() {
        hideLoading();

        new AlertDialog.Builder(this).setTitle(R.string.cannot_load_note_content)
                .setMessage(R.string.cannot_load_note_content_msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Note", "Edit Note");
    }
}
