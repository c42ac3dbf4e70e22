/*
 * A screen for writing a new note, with a plain title field and a rich HTML editor backed by a web
 * view. Setup in onCreate runs in a fixed order, because the later steps use views and intent
 * values prepared by the earlier ones. Focus and soft-keyboard events keep the formatting toolbar
 * and the title state in step with whether the editor is being used. A save builds an update
 * request and hands it to the note model manager, and the two listener callbacks close the screen
 * or report the failure. Leaving with unsaved edits asks first, and destroying the screen without
 * a deliberate exit saves a silent draft.
 */
package com.selvedex.ui.note.create;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.tracking.ScreenTrackable;
import com.selvedex.core.GroupType;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.ui.app.AppHelper;
import com.selvedex.ui.app.config.ActivityConfigOption;
import com.selvedex.uikit.base.IconDrawableFactory;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.AlertDialogs;
import com.selvedex.uikit.utils.DeviceUtils;
import com.selvedex.uikit.utils.KeyboardUtils;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.uikit.utils.NoteContentUtil;
import com.selvedex.widgets.layout.ObservableRichEditorView;
import com.selvedex.widgets.view.SoftKeyboardMonitorView;

import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

public class CreateNoteActivity extends AbstractBaseActivity implements ScreenTrackable, NoteSaveListener {

    private static final String TAG = "CreateNoteActivity";

    protected String source;
    protected GroupType groupType;
    protected long groupId;

    protected EditText titleEditView;
    protected ObservableRichEditorView contentView;

    protected ViewGroup editTools;
    private SoftKeyboardMonitorView inputMethodView;
    /**
     * Keeps the toolbar buttons and the editor's current formatting in step once bind has been
     * called.
     */
    private EditToolsController editToolsController = new EditToolsController();

    /**
     * Only tracks whether the title is treated as shown; hideNoteTitle and showNoteTitle change
     * this flag.
     */
    private boolean titleViewVisible = true;
    private boolean editorFocused = false;
    /**
     * Set once the user leaves on purpose or a save succeeds, so onDestroy does not save a second,
     * automatic draft.
     */
    protected boolean exiting = false;

    protected String mTitle = "";
    /**
     * Baseline HTML for change detection; it stays empty here, so any non-null editor HTML other
     * than "" counts as a change.
     */
    protected String savedHtml = "";
    /**
     * The done action stays disabled until the editor reports its initial load.
     */
    private boolean contentLoaded = false;

    private final NoteModelManager noteModelManager = new NoteModelManager(this);
    private IModelReadyCallback modelReadyCallback;

    @Override
    protected int getAppBarLayoutId() {
        return R.layout.base_app_bar_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait; tablets may rotate.
        boolean isPad = DeviceUtils.isTablet(this);
        if (!isPad) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.create_note_activity);
        setConfigOption(new ActivityConfigOption(1));

        // The intent must be read before initNoteModel, which needs groupId, and contentView must
        // exist before the web settings, edit tools and title editor use it.
        readIntent(getIntent());
        initContentView();
        configureWebSettings(contentView.getSettings());
        initEditTools();
        initTitleEditor();
        initNoteModel();
        initContentListeners();
        initSoftKeyboardMonitor();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        MenuItem doneMenu = menu.findItem(R.id.menu_done);
        doneMenu.setIcon(IconDrawableFactory.createIconDrawable(this, R.string.icon_done));
        // Enabled only with a non-blank title and a loaded editor; the title watcher invalidates
        // the menu so this check runs again while typing.
        doneMenu.setEnabled(hasTitle() && contentLoaded);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            KeyboardUtils.hideSoftKeyboard(this, titleEditView.getWindowToken());
            saveNote(false, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        confirmExit(false);
    }

    /**
     * forceSaveNote only chooses between the save-changes and save-draft wording; either positive
     * button saves with isDraft().
     */
    protected void confirmExit(boolean forceSaveNote) {

        int title;
        int message;

        if (forceSaveNote) {
            title = R.string.save_changes;
            message = R.string.save_changes_msg;
        } else {
            title = R.string.save_draft;
            message = R.string.save_draft_msg;
        }

        // With no edits the screen closes at once; otherwise the user can save, discard and leave,
        // or cancel and stay.
        if (hasChanges()) {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(title, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveNote(isDraft(), false);
                        }
                    })
                    .setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            back();
                        }
                    })
                    .setNeutralButton(R.string.cancel, null)
                    .setCancelable(true)
                    .show();
        } else {
            back();
        }
    }

    protected boolean hasChanges() {
        // Parsed as (html non-null and html differs from savedHtml) or (title differs from
        // mTitle). For example, null HTML with title "Plan" against mTitle "" still reports a
        // change.
        return contentView.getHtml() != null && !TextUtils.equals(contentView.getHtml(), savedHtml) || !TextUtils.equals(titleEditView.getText(), mTitle);
    }

    protected boolean canSaveDraft() {
        return isDraft() || hasChanges();
    }

    protected void back() {
        // Marked before the activity finishes so that onDestroy skips the automatic draft.
        exiting = true;
        super.onBackPressed();
    }

    protected void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        source = intent.getStringExtra("source");
        // Null when the extra is missing; groupId defaults to 0.
        groupType = (GroupType) intent.getSerializableExtra("group_type");
        groupId = intent.getLongExtra("group_id", 0);
    }

    protected void initContentView() {
        contentView = (ObservableRichEditorView) findViewById(R.id.note_content_view);
        applyContentPadding();
    }

    protected void applyContentPadding() {
        contentView.setPadding(DeviceUtils.dip2px(this, 6), DeviceUtils.dip2px(this, 4), DeviceUtils.dip2px(this, 6), DeviceUtils.dip2px(this, 4));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    }

    protected void initEditTools() {
        editTools = (ViewGroup) findViewById(R.id.note_edit_tools);
        // The toolbar starts hidden and appears only while the content editor has focus.
        editTools.setVisibility(View.GONE);
        editToolsController.bind(editTools, contentView, getBaseContext());
    }

    protected void initTitleEditor() {
        titleEditView = (EditText) findViewById(R.id.titleEditView);
        titleEditView.addTextChangedListener(new TextWatcher() {
            private String lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text before each edit so that a newline insertion can be undone in
                // onTextChanged.
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A typed line break is removed from the title and moves the cursor into the content editor
                if (count == 1 && s.charAt(start) == '\n') {
                    titleEditView.setText(lastText);
                    contentView.focusEditor();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidateOptionsMenu();
            }
        });

        titleEditView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false lets the EditText still handle the touch itself, for cursor
                // placement and selection.
                return false;
            }
        });

        contentView.setEditTextTitle(getString(R.string.note_content));
        contentView.setHeadTitle(getString(R.string.note_content));
    }

    protected void initContentListeners() {
        com.appdynamics.eumagent.runtime.c_2.a(contentView, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.d(TAG, "(CreateNoteActivity.java:259) onFocusChange " + "Enter");
                // editorFocused gates the toolbar, because showEditTools and the keyboard listener
                // both check it.
                editorFocused = hasFocus;
                if (hasFocus) {
                    hideNoteTitle();
                    showEditTools();
                } else {
                    hideEditTools();
                    showNoteTitle(false);
                }
            }
        });

        contentView.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                contentView.onDecorationStateChanged();
                // Updates the toolbar's button states to match the formatting at the caret.
                editToolsController.updateDecorationStates(types);
            }
        });

        contentView.setOnInitialLoadListener(new RichEditor.AfterInitialLoadListener() {
            @Override
            public void onAfterInitialLoad(boolean isReady) {
                onContentLoaded();
            }
        });
    }

    protected void onContentLoaded() {
        contentLoaded = true;
    }

    protected void initNoteModel() {
        modelReadyCallback = new IModelReadyCallback() {
            @Override
            public void onReady() {
            }
        };
        // groupId comes from readIntent, so it is 0 if the intent had no group.
        noteModelManager.init(groupId, this, modelReadyCallback);
    }

    private void initSoftKeyboardMonitor() {
        inputMethodView = (SoftKeyboardMonitorView) findViewById(R.id.input_method_view);
        inputMethodView.setSoftKeyboardStatusChangeListener(new SoftKeyboardMonitorView.OnSoftKeyboardStatusChangeListener() {
            @Override
            public void onSoftKeyboardStatusChanged(boolean isShow) {
                Logger.d(TAG, "(CreateNoteActivity.java:305) onSoftKeyboardStatusChanged " + ("IsShow: " + isShow));
                // Keyboard changes for the title field are ignored; only editor sessions drive the
                // toolbar.
                if(!editorFocused) {
                    return;
                }

                if (isShow) {
                    showEditTools();
                } else {
                    hideEditTools();
                    // Moving focus to the note container takes it away from the editor, which
                    // fires the focus listener above and restores the title state.
                    findViewById(R.id.note).requestFocus();
                }
            }

            @Override
            public void onSoftKeyboardHeightChanged(int height) {

            }
        });
    }

    private void hideEditTools() {
        if (editTools.getVisibility() != View.GONE) {
            Logger.d(TAG, "(CreateNoteActivity.java:327) hideEditTools " + "Enter");
            editTools.setVisibility(View.GONE);
        }
    }

    private void showEditTools() {
        // Also requires editor focus, so a late keyboard event cannot show the toolbar for the
        // title field.
        if (editorFocused && editTools.getVisibility() != View.VISIBLE) {
            Logger.d(TAG, "(CreateNoteActivity.java:335) showEditTools " + "Enter");
            editTools.setVisibility(View.VISIBLE);
        }
    }

    protected void showNoteTitle(boolean force) {
        if (!titleViewVisible) {
            titleViewVisible = true;
            Logger.d(TAG, "(CreateNoteActivity.java:344) showNoteTitleView " + "Enter");
            // Only a forced show moves focus to the title and opens the keyboard; a plain show
            // just updates the flag.
            if (force) {
                titleEditView.requestFocus();
                KeyboardUtils.showSoftKeyboard(this, titleEditView);
            }
        }
    }

    protected void hideNoteTitle() {
        if (titleViewVisible) {
            Logger.d(TAG, "(CreateNoteActivity.java:354) hideNoteTitleView " + "Enter");
            titleViewVisible = false;
        }
    }

    private boolean hasTitle() {
        return !TextUtils.isEmpty(titleEditView.getText().toString().trim());
    }

    protected void saveNote(boolean asDraft, boolean silence) {
        // Stops before validation when the availability check fails, so no request is sent and no
        // progress dialog appears.
        if (!AppHelper.checkAvailability(this)) {
            return;
        }

        if (validateTitle()) {
            NoteUpdateRequest request = new NoteUpdateRequest();
            // The title is trimmed to match hasTitle, so a title made only of spaces never gets
            // here.
            request.setText(titleEditView.getText().toString().trim());
            request.setContent(NoteContentUtil.formatHtml(contentView.getHtml()));
            request.setDraft(asDraft);
            request.setIsNew(true);
            request.setSaveAsDraft(asDraft);
            request.setGroupId(groupId);
            // The progress dialog shown next is dismissed by onNoteSaved or onNoteSaveFailed.
            noteModelManager.save(request);
            showProgressDialog();
        }
    }

    protected void autoSaveOnDestroy() {
        // Saves as a draft only when there are edits and the user did not leave on purpose or
        // already save, for example when the system destroys the screen.
        if (hasChanges() && !exiting) {
            // The draft is saved only if the title passes validateTitle; with a blank title the
            // required-title alert is shown instead.
            saveNote(true, true);
        }
    }

    protected boolean validateTitle() {
        boolean validate = hasTitle();
        if (!validate) {
            AlertDialogs.showAlert(this, R.string.title_required, R.string.note_title_required_message);
        }
        return validate;
    }

    @Override
    public void onNoteSaved() {
        // exiting is set before finish so that the onDestroy that follows does not save the note
        // again.
        exiting = true;
        dismissProgressDialog();
        finish();
    }

    @Override
    public void onNoteSaveFailed() {
        dismissProgressDialog();
        AlertDialogs.showAlert(this, R.string.save_note_failed, R.string.save_note_failed_msg);
    }

    @Override
    protected void onDestroy() {
        autoSaveOnDestroy();
        super.onDestroy();
    }

    protected boolean isDraft() {
        // In this class every prompted save from confirmExit is a draft.
        return true;
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Messages", "New Note");
    }
}
