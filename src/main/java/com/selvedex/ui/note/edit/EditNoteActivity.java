/*
 * Edits an existing note by extending the create-note screen: the intent supplies the model id and
 * a force-edit flag, the presenter loads the note model, and when the model is ready the title is
 * filled in. If the note has a body file path, editing starts at once; otherwise the note is
 * requested again by id, and onNoteLoaded, when called, resumes the same path. Starting editing
 * loads the body into the editor on a background task and asks the presenter for a lock, whose
 * callback calls startEditing. Saving builds a NoteUpdateRequest from the editor, and the lock is
 * released in onStop.
 */
package com.selvedex.ui.note.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.tracking.ScreenTrackable;
import com.selvedex.core.IItemNote;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.ui.app.AppHelper;
import com.selvedex.ui.app.callback.CheckAuthCodeCallbackWrapper;
import com.selvedex.ui.note.NoteTracking;
import com.selvedex.ui.note.create.CreateNoteActivity;
import com.selvedex.ui.note.create.NoteUpdateRequest;
import com.selvedex.uikit.executor.ThreadPool;
import com.selvedex.uikit.utils.AlertDialogs;
import com.selvedex.uikit.utils.DisplayUtil;
import com.selvedex.uikit.utils.HtmlConverter;
import com.selvedex.uikit.utils.HtmlUtil;
import com.selvedex.uikit.utils.Logger;
import com.ixlevan.pal.impl.PalFactoryImpl;

import java.io.File;

/**
 * Activity for editing a note.
 */
public class EditNoteActivity extends CreateNoteActivity implements ScreenTrackable, EditNoteView {
    private static final String TAG = "EditNoteActivity";

    /**
     * Read from the model_id extra; 0 when the extra is missing.
     */
    private long noteModelId;
    private IItemNote note;
    private EditNotePresenter presenter;
    /**
     * From the force_edit extra, default false, and passed unchanged to presenter.startEditing.
     */
    private boolean forceEdit;
    /**
     * Guards acquireEditLock so the content load and lock request happen at most once per activity
     * instance, even if onNoteLoaded arrives several times.
     */
    private boolean editStarted = false; // set once editing of the loaded note has been started
    /**
     * Held in a field while the lock request is pending; when it fires it calls beginEditing.
     */
    private IModelReadyCallback pendingReadyCallback;
    /**
     * Non-null only after a restore, and while set the loaded note's title and body are not
     * written over the restored views. It is cleared after the first non-empty content delivery.
     */
    private Bundle savedInstanceState;

    private IModelReadyCallback modelReadyCallback;

    public EditNoteActivity() {
        presenter = new EditNotePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.note).requestFocus();
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    protected void loadNote() {
        modelReadyCallback = new IModelReadyCallback() {
            @Override
            public void onReady() {
                EditNoteActivity.this.onNoteModelReady();
            }
        };

        showLoading();
        // The result arrives through modelReadyCallback, which calls onNoteModelReady; the loading
        // indicator shown here is hidden in onLoadingFinished or showLoadFailedDialog.
        presenter.loadNote(noteModelId, this, modelReadyCallback);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent == null) {
            return;
        }
        noteModelId = intent.getLongExtra("model_id", 0L);
        forceEdit = intent.getBooleanExtra("force_edit", false);
    }

    @Override
    public void onBackPressed() {
        handleBack(true);
    }

    @Override
    protected void handleSave(boolean isOpen, boolean isAutoSave) {
        // Auto-saves apply only to drafts; a non-draft note, or one not loaded yet (isDraft is
        // false while note is null), is left untouched.
        if (isAutoSave && !isDraft()) {
            return;
        }
        // Nothing changed, so the screen closes without sending a request.
        if (!hasEdits()) {
            finish();
            return;
        }

        // When offline, or when canSaveNote rejects the input, the method returns without saving
        // and the screen stays open.
        if (AppHelper.isOnline(this)) {
            if (canSaveNote()) {
                // Save the note
                NoteUpdateRequest request = new NoteUpdateRequest();
                // The editor's HTML is converted to the storage format, the reverse direction of
                // the conversion in onNoteContentLoaded.
                request.setBody(HtmlConverter.toStorage(noteEditor.getHtml()));
                request.setText(String.valueOf(titleEditText.getText()));
                request.setOpen(isOpen);
                request.setGroupId(groupId);
                presenter.saveNote(note, request);
                NoteTracking.trackNoteSaved(noteIdentifier, sourceName);
                closeAfterSave();
            }
        }
    }

    @Override
    protected void applyEditorPadding() {
        // Left and right get 6dp, top and bottom 4dp, each converted to pixels for the current
        // screen density.
        noteEditor.setPadding(
                DisplayUtil.dip2px(this, 6.0F),
                DisplayUtil.dip2px(this, 4.0F),
                DisplayUtil.dip2px(this, 6.0F),
                DisplayUtil.dip2px(this, 4.0F));
    }

    private void onNoteModelReady() {
        note = presenter.getNote();
        if (note == null) {
            return;
        }
        // On a restore the title view already holds the user's text, so the stored title is not
        // written over it.
        if (savedInstanceState == null) {
            setNoteTitle(note.getText());
        }
        // Null and empty body paths both mean there is nothing to load into the editor, so the
        // note is fetched again by id and acquireEditLock is reached later through onNoteLoaded.
        if (hasNoBodyFile(note)) {
            presenter.getNoteById(note.getId());
        } else {
            acquireEditLock();
        }
    }

    private void acquireEditLock() {
        if (editStarted) {
            return;
        }
        editStarted = true;
        // The content load starts before the lock request, so the editor fills in even while the
        // lock is still pending or is refused.
        loadEditorContent(note);
        pendingReadyCallback = new IModelReadyCallback() {
            @Override
            public void onReady() {
                beginEditing();
            }
        };
        // The callback is wrapped with CheckAuthCodeCallbackWrapper together with this activity
        // before it reaches the presenter; when it fires, beginEditing passes the note and
        // forceEdit to startEditing.
        presenter.acquireLock(groupId, CheckAuthCodeCallbackWrapper.wrap(pendingReadyCallback, this));
    }

    private boolean hasNoBodyFile(IItemNote note) {
        return note.getBodyFilePath() == null || note.getBodyFilePath().isEmpty();
    }

    @Override
    protected boolean isDraft() {
        return note != null && note.isDraft();
    }

    public void beginEditing() {
        presenter.startEditing(note, forceEdit);
    }

    public void setNoteTitle(String title) {
        mTitle = title;
        titleEditText.setText(mTitle);
    }

    @Override
    public void onNoteLoaded(IItemNote note) {
        // Replaces the note reference; once editing has started acquireEditLock returns at once,
        // so later reloads, such as those from onNoteUpdated, only swap the model.
        this.note = note;
        acquireEditLock();
    }

    public void loadEditorContent(IItemNote note) {
        // For a body path of notes/a, the file passed to the task is the documents path of
        // notes/a.html.
        String filePath = PalFactoryImpl.getInstance()
                .getFileStorageProvider()
                .getDocumentsPath(note.getBodyFilePath() + ".html");
        String rootPath = "file:///"
                + PalFactoryImpl.getInstance()
                .getFileStorageProvider()
                .getDocumentsPath("") + File.separator;
        (new LoadNoteContentTask()).executeOnExecutor(ThreadPool.getExecutor(), filePath);
        // base path for resources loaded by the editor's web view
        noteEditor.setBaseUrl(rootPath);
    }

    /**
     * Async task to load note content
     */
    private class LoadNoteContentTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return loadContent(params);
        }

        @Override
        protected void onPostExecute(String content) {
            deliverContent(content);
        }

        protected String loadContent(String... params) {
            if (params.length > 0) {
                // Only the first parameter is used: it goes through HtmlUtil.stripHtml and the
                // result reaches onNoteContentLoaded via onPostExecute. With no parameters the
                // task yields an empty string, which onNoteContentLoaded ignores.
                return HtmlUtil.stripHtml(params[0]);
            }
            return "";
        }

        protected void deliverContent(String content) {
            onNoteContentLoaded(content);
        }
    }

    /**
     * Notified when note content loaded
     *
     * @param content note content
     */
    private void onNoteContentLoaded(String content) {
        Logger.d(TAG, "(EditNoteActivity.java:183) onNoteContentLoaded " + "Enter");
        // Empty content returns early, leaving savedInstanceState set and the editor unchanged.
        if (TextUtils.isEmpty(content)) {
            Logger.d(TAG, "(EditNoteActivity.java:185) onNoteContentLoaded " + "NoteContent is empty");
            return;
        }
        // Round-trips the text through the storage format into editor HTML.
        this.content = HtmlConverter.toEditorHtml(HtmlConverter.toStorage(content));
        if (savedInstanceState == null) {
            noteEditor.setHtml(this.content);
            // content is replaced by the HTML as the editor reports it, rather than by the
            // converted input.
            this.content = noteEditor.getHtml();
        }
        // Cleared so the restore-time guards here and in onNoteModelReady apply only once.
        savedInstanceState = null;
    }

    @Override
    protected void onLoadingFinished() {
        super.onLoadingFinished();
        invalidateOptionsMenu();
        hideLoading();
    }

    @Override
    public void showLoadFailedDialog() {
        hideLoading();
        // The only button closes the screen, since there is no note content to edit.
        new AlertDialog.Builder(this)
                .setTitle(R.string.cannot_load_note_content)
                .setMessage(R.string.cannot_load_note_content_msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onSaveSucceeded() {
        saved = true;
        hideSavingProgress();
        finish();
    }

    @Override
    public void onSaveFailed() {
        hideSavingProgress();

        int contentId = R.string.save_note_failed_msg;
        AlertDialogs.showDialog(EditNoteActivity.this, R.string.save_note_failed, contentId);
    }

    @Override
    public void onNoteUpdated(long noteId) {
        // Updates for other notes, or updates arriving before the note has loaded, are ignored; a
        // matching update fetches the note again by id.
        if (note == null || noteId != note.getId()) {
            return;
        }
        presenter.getNoteById(noteId);
    }

    @Override
    public void showCannotEditDialog() {
        // Falls back to the generic another_user string when the presenter has no lock creator
        // name; the name fills the placeholder in cannot_edit_msg.
        String lockCreatorName = presenter.getLockCreatorName();
        if (TextUtils.isEmpty(lockCreatorName)) {
            lockCreatorName = getString(R.string.another_user);
        }
        // Both the OK button and any other dismissal finish the activity, so the user cannot stay
        // on this screen once the dialog closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.cannot_edit))
                .setMessage(String.format(getString(R.string.cannot_edit_msg), lockCreatorName))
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
                });
        builder.show();
    }

    @Override
    protected void onStop() {
        // Runs on every stop, including when the activity only moves to the background.
        presenter.releaseLock(note);
        super.onStop();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Note", "Edit Note");
    }
}
