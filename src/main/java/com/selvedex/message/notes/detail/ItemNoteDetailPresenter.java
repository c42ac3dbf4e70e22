/*
 * Loads one note for the detail screen and reports it to an ItemNoteDetailView, which it also
 * hands to both controllers it creates. loadNote starts both controllers. When the detail
 * controller is ready, the title is shown. The body is then either read from its HTML file or,
 * when there is no body path yet, requested with getNoteById, whose result comes back through
 * onItemNoteDataUpdateSuccess and reads the file at that point. The file is read and parsed on a
 * background executor and delivered only while the view is still active. The presenter also works
 * out the lock status for editing and passes delete requests and results between the note
 * controller and the view.
 */
package com.selvedex.message.notes.detail;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.selvedex.core.ENoteActionStatus;
import com.selvedex.core.ENoteDeleteStatus;
import com.selvedex.core.IItemNote;
import com.selvedex.core.IItemNoteDetailDelegate;
import com.selvedex.core.IItemNoteDetailUiController;
import com.selvedex.core.IItemNoteUiController;
import com.selvedex.core.IItemNoteViewModelDelegate;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.uikit.executors.BgThreadPoolExecutor;
import com.selvedex.uikit.utils.FileUtils;
import com.selvedex.uikit.utils.Logger2;
import com.ixlevan.pal.impl.PalFactoryImpl;

import java.lang.ref.WeakReference;

/**
 * Class: ItemNoteDetailPresenter
 * Description: Loads the detail of one note and passes it to the corresponding view.
 */
public class ItemNoteDetailPresenter extends IItemNoteDetailDelegate {

    public static final String TAG = "ItemNoteDetailPresenter";

    /**
     * Receives note-level callbacks, of which only the delete result is passed on to the view.
     */
    private IItemNoteViewModelDelegate viewModelDelegate;
    private IItemNoteDetailUiController detailController;
    private IItemNoteUiController noteController;
    private final ItemNoteDetailView view;
    /**
     * Stays null until the detail controller reports ready or an update succeeds; deleteNote and
     * getLockStatus read it.
     */
    private IItemNote note;
    /**
     * Set by loadNote and used to ignore update notices for other notes.
     */
    private long noteId;
    private IModelReadyCallback readyCallback;

    /**
     * Initializes an instance of ItemNoteDetailPresenter.
     *
     * @param view ItemNoteDetailView
     */
    public ItemNoteDetailPresenter(ItemNoteDetailView view) {
        this.view = view;
        viewModelDelegate = new NoteViewModelDelegate();
        if (detailController == null) {
            // This presenter, as an IItemNoteDetailDelegate, is passed to the detail controller
            // together with the view.
            detailController = ControllerFacade.createItemNoteDetailUi(this, view);
        }
        if (noteController == null) {
            noteController = ControllerFacade.createItemNoteUi(viewModelDelegate, view);
        }
    }

    @Override
    public void onItemNoteDataHasUpdate(long itemNoteId) {
        // Before loadNote runs, noteId is 0, so notices for any nonzero id are ignored.
        if (itemNoteId != noteId) {
            Logger2.i(TAG, "Invalid note: " + itemNoteId);
            return;
        }

        if (detailController != null) {
            // Asks for the note again; the reply arrives in onItemNoteDataUpdateSuccess or
            // onItemNoteDataUpdateFail.
            detailController.getNoteById(itemNoteId);
        }
    }

    @Override
    public void onItemNoteDataUpdateSuccess(IItemNote iItemNote) {
        note = iItemNote;
        view.hideProgress();
        // The controller is re-initialised with the fresh note before the title and body are
        // refreshed from it.
        detailController.initController(note);
        view.showTitle(note.getText());
        loadNoteContent(note.getBodyFilePath());
    }

    @Override
    public void onItemNoteDataUpdateFail() {
        view.hideProgress();
    }

    @Override
    public void onItemPermissionQueried(boolean hasEditPermission) {
        // The delete permission is read from the controller at the moment the edit permission
        // arrives, and both go to the view together.
        view.updateOptionsMenu(detailController.isDeletePermission(), hasEditPermission);
    }

    @Override
    public void onItemNoteEditCallback() {
        // do nothing
    }

    /**
     * Static, and holds the view through a WeakReference, so a pending read does not keep the
     * fragment reachable.
     */
    private static class NoteContentLoadTask extends AsyncTask<String, Void, String> {
        private WeakReference<ItemNoteDetailView> viewRef;

        public NoteContentLoadTask(ItemNoteDetailView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the full file path built by loadNoteContent.
            String fileContent = FileUtils.readFileToString(params[0]);
            String noteBody = com.selvedex.message.itemdetail.NoteBodyParser.parse(fileContent);
            return noteBody;
        }

        @Override
        protected void onPostExecute(String noteContent) {
            super.onPostExecute(noteContent);
            // A null or empty result is dropped without hiding the progress indicator.
            if (!TextUtils.isEmpty(noteContent)) {
                ItemNoteDetailView view = viewRef.get();
                // The read can finish after the screen has gone, so content is shown only when the
                // view is still referenced and active.
                if (view != null && view.isActive()) {
                    view.hideProgress();
                    view.showNoteContent(noteContent);
                } else {
                    Logger2.e(TAG, "UI is released.");
                }
            }
        }
    }

    private void loadNoteContent(String noteBodyUrl) {
        // The body path gets a ".html" suffix before it is resolved; for example "abc" is passed
        // as getDocumentsPath("abc.html").
        String noteFilePath = PalFactoryImpl.getInstance().getFileStorageProvider()
                .getDocumentsPath(noteBodyUrl + ".html");

        // read the note body file in the background
        new NoteContentLoadTask(view).executeOnExecutor(BgThreadPoolExecutor.getInstance(),
                noteFilePath);
    }

    /**
     * With no lock creator name, or a lock held by this user, the result is NO_OCCUPIED; another
     * user's lock is EXPIRE when it is older than five hours, and OCCUPIED otherwise, including
     * when note is still null.
     */
    private ENoteLockStatus getLockStatus() {
        if (!TextUtils.isEmpty(detailController.getLockCreatorName())) {
            if (note == null || !note.isLockedByMyself()) {
                // 5 * 60 * 60 * 1000 = 18,000,000 ms; a lock created 6 hours ago gives 21,600,000
                // and is EXPIRE, while one created 4 hours ago gives 14,400,000 and stays
                // OCCUPIED.
                if (note != null && (System.currentTimeMillis() - note.getLockCreateTime() > (5 * 60 * 60 * 1000))) { // lock is expired
                    return ENoteLockStatus.EXPIRE;
                } else {
                    return ENoteLockStatus.OCCUPIED;
                }
            } else {
                return ENoteLockStatus.NO_OCCUPIED;
            }
        } else {

            return ENoteLockStatus.NO_OCCUPIED;
        }
    }

    /**
     * Checks the note's lock status and tells the view when another user holds the lock.
     */
    public ENoteLockStatus checkNoteLock() {
        ENoteLockStatus status = getLockStatus();
        // Only OCCUPIED shows the restriction dialog; EXPIRE is returned without any message.
        if (status == ENoteLockStatus.OCCUPIED) {
            view.showEditRestricted(detailController.getLockCreatorName());
        }
        return status;
    }

    /**
     * delete the current note
     */
    public void deleteNote() {
        // The outcome arrives later through NoteViewModelDelegate.onItemNoteDeleteCallback, which
        // passes it to view.onDeleteResult.
        noteController.deleteNote(note);
    }

    /**
     * check whether user can delete the current note.
     *
     * @return true if user can delete current note, otherwise false.
     */
    public boolean canDeleteNote() {
        return detailController.isDeletePermission();
    }

    /**
     * initialize the note with given id.
     */
    public void loadNote(long noteIdIn, long groupId) {
        // Stored before the controllers start so that onItemNoteDataHasUpdate can filter by it.
        noteId = noteIdIn;

        readyCallback = new IModelReadyCallback() {
            @Override
            public void onReady() {
                note = detailController.getNote();
                if (note != null) {
                    view.showTitle(note.getText());
                    view.onPermissionUpdated();
                    // With no body path, the note is fetched first, and its body is read in
                    // onItemNoteDataUpdateSuccess.
                    if (TextUtils.isEmpty(note.getBodyFilePath())) {
                        Logger2.d(TAG, "Request note, date: " + note.getDate());
                        detailController.getNoteById(note.getId());
                    } else {
                        Logger2.d(TAG, "Read note content, date: " + note.getDate());
                        loadNoteContent(note.getBodyFilePath());
                    }
                    // The edit permission is queried in both branches; the answer arrives in
                    // onItemPermissionQueried.
                    detailController.queryEditPermission();
                } else {
                    Logger2.e(TAG, "Note is null.");
                }
            }
        };

        detailController.initControllerById(noteIdIn, CallbackWrappers.wrapModelReady(readyCallback, view));

        // noteController, which deleteNote uses, is started for the note's group; nothing runs
        // when it reports ready.
        noteController.initControllerById(groupId, CallbackWrappers.wrapModelReady(new IModelReadyCallback() {
            @Override
            public void onReady() {
                // do nothing.
            }
        }, view));
    }

    /**
     * An inner class so it can reach the presenter's view; of all these callbacks, only the delete
     * result does anything.
     */
    private class NoteViewModelDelegate extends IItemNoteViewModelDelegate {
        @Override
        public void onItemNoteCreateCallback(ENoteActionStatus eNoteActionStatus) {
            // do nothing.
        }

        @Override
        public void onItemNoteUpdateCallback(ENoteActionStatus eNoteActionStatus) {
            // do nothing.
        }

        @Override
        public void onItemNoteDeleteCallback(ENoteDeleteStatus eNoteDeleteStatus, String name) {
            // Passes on the delete outcome and the name of the lock holder, if any.
            view.onDeleteResult(eNoteDeleteStatus, name);
        }

        @Override
        public void onItemNoteLockCallback(ENoteActionStatus eNoteActionStatus, boolean canEdit) {
            // do nothing.
        }

        @Override
        public void onItemNoteUnlockCallback(ENoteActionStatus eNoteActionStatus) {
            // do nothing.
        }

        @Override
        public void onItemNotesListDataUpdate() {
            // do nothing.
        }

        @Override
        public void onGroupUpdate() {
            // do nothing.
        }
    }
}
