/*
 * Collects a note title and an HTML body from a rich editor, then hands them to NoteCreator, which
 * creates the note through a controller and reports back through onNoteCreated or
 * onNoteCreateFailed. onCreate runs its setup in a fixed order: intent extras and the saved title
 * first, then the editor, its WebView settings, the toolbar, the title field, the controller and
 * finally the listeners, because later steps use views found by earlier ones. Focus on the editor
 * and keyboard visibility decide whether the toolbar shows. Done is enabled only once a trimmed
 * title exists and the editor has loaded. Back presses go through an exit dialog, and onDestroy
 * saves a draft if changes remain and no exit is already under way.
 */
package com.selvedex.message.notes.create;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.attofficeathand.android.R;
import com.selvedex.common.banner.BannerController;
import com.selvedex.core.EGroupType;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.HtmlTextUtils;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.ResourceUtils;
import com.selvedex.uikit.utils.ScreenUtils;
import com.selvedex.widgets.layout.ObservableRichEditorView;
import com.selvedex.widgets.view.SoftKeyboardMonitorView;

import java.util.List;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aldanix.AldaNix;

import app.startup.ActivityAsyncInitAspect;

import app.crumb.ModelProvider;

import drawable.DrawableUtils;

/**
 * Activity for creating new notes with a title and a rich text editor.
 * <p>
 * Provides:
 * </p>
 * <ul>
 * <li>Rich text editor with formatting tools</li>
 * <li>Title editing</li>
 * <li>Group context from the launching intent</li>
 * <li>Draft saving of unsaved changes</li>
 * <li>Keyboard management</li>
 * </ul>
 */
public class CreateNoteActivity extends AbstractBaseActivity implements CreateNoteView, ModelProvider {

    // Intent extra and saved-state keys
    public static final String EXTRA_NOTE_TITLE = "note_title";
    /**
     * Read with getLongExtra and a default of 0, so a launch without this extra initializes the
     * controller with group 0.
     */
    public static final String EXTRA_GROUP_ID = "group_id";
    /**
     * Decoded by EnumExtras.getEnumExtra into groupType.
     */
    public static final String EXTRA_GROUP_TYPE = "group_type";
    public static final String EXTRA_SOURCE = "source";

    private static final String LOG_TAG = "CreateNoteActivity";
    private static final String ENTER_LABEL = "Enter";

    // Core components
    private NoteCreator noteCreator;

    // UI components
    protected ObservableRichEditorView contentEditor;
    protected EditText titleEditText;
    protected ViewGroup editToolsContainer;

    // State management
    private boolean titleVisible = true;
    /**
     * Tracks the content editor's focus. Keyboard events and showEditTools do nothing while it is
     * false, so the toolbar can only appear for the body editor and never for the title field.
     */
    private boolean editorHasFocus = false;
    private EditorToolbar editorToolbar;
    /**
     * Set just before a deliberate exit, either a discard or a successful create, so that
     * autoSaveDraft in onDestroy does not save the note a second time.
     */
    protected boolean isExiting = false;

    // Callback notified when the note controller is ready
    private IModelReadyCallback modelReadyCallback;


    static {
        // Runs once when the class loads, so onCreateJoinPoint is built before any onCreate call
        // needs it.
        preClinit();
    }

    @Override
    public CrumbModel getModel() {
        // Returns a fresh CrumbModel with fixed labels on every call.
        return new CrumbModel("Messages", "New Note");
    }

    @Override
    protected int getAppBarLayoutId() {
        return R.layout.base_app_bar_view;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Combines the static join point with this instance and the bundle so the aspect's
        // onPreCreate can run before super.onCreate does any work.
        JoinPoint onCreate_join_point_0 = Factory.makeJP(
                onCreateJoinPoint, this, this, savedInstanceState);
        ActivityAsyncInitAspect.aspectOf().onPreCreate(
                onCreate_join_point_0, savedInstanceState);
        super.onCreate(savedInstanceState);

        // Initialize core components
        noteCreator = new NoteCreator(this);
        // Created here with no views; it is bound to the container and editor later, in
        // initEditTools.
        editorToolbar = new EditorToolbar();

        // Smartphones use a fixed portrait orientation
        if (!ResourceUtils.getBoolean2(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Set up UI
        setContentView(R.layout.create_note_activity);
        addBanner(new BannerController(AldaNix.bannerDurationB));

        // Initialize components
        readIntentExtras(getIntent());
        // Only noteTitle is restored, and it acts as the baseline that hasUnsavedChanges compares
        // the title field against.
        restoreState(savedInstanceState);
        // Must run before configureWebSettings, initEditTools and initTitleView, because each of
        // them dereferences contentEditor.
        initEditorView();
        configureWebSettings(contentEditor.getSettings());
        initEditTools();
        initTitleView();

        // Initialize the note controller
        initModel();
        // Registered after initEditTools, because the focus handler calls showEditTools and
        // hideEditTools, which read editToolsContainer.
        initEditorListeners();
        initSoftKeyboardListener();
    }

    /**
     * Initializes the note controller for the group of this note
     */
    private void initModel() {
        // The ready callback does nothing when the controller finishes initializing. NoteCreator
        // wraps it together with this activity before passing it to the controller.
        modelReadyCallback = new IModelReadyCallback() {
            @Override
            public void onReady() {
            }
        };

        // Use NoteCreator to initialize the Controller
        noteCreator.initController(groupId, this, modelReadyCallback);
    }

    private void initSoftKeyboardListener() {
        softKeyboardMonitor = findViewById(R.id.input_method_view);
        softKeyboardMonitor.setSoftKeyboardStatusChangeListener(new SoftKeyboardMonitorView.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isShow) {
                Logger2.debug(LOG_TAG, "(CreateNoteActivity.java:296) onSoftKeyboardStatusChanged " + ("IsShow: " + isShow));
                // Keyboard changes are ignored unless the body editor has focus, so opening the
                // keyboard for the title never reveals the toolbar.
                if (!editorHasFocus) {
                    return;
                }
                if (isShow) {
                    showEditTools();
                } else {
                    hideEditTools();
                    // After the toolbar is hidden, focus is requested for the R.id.note view once
                    // the keyboard closes.
                    findViewById(R.id.note).requestFocus();
                }
            }

            @Override
            public void onHeightMeasured(int height) {

            }
        });
    }

    /**
     * Restore activity state from saved instance
     */
    private void restoreState(Bundle savedInstanceState) {
        // On a first launch the bundle is null, and noteTitle keeps its "" initializer.
        if (savedInstanceState == null) return;
        noteTitle = savedInstanceState.getString(EXTRA_NOTE_TITLE, "");
    }

    private static void preClinit() {
        Factory factory = new Factory("CreateNoteActivity.java", CreateNoteActivity.class);
        // Describes onCreate as a protected method (modifier flag 4) that takes one Bundle and
        // returns void, so the aspect can match it.
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.selvedex.message.notes.create.CreateNoteActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 86);
    }

    protected boolean isNewNote() {
        // Always returns true here. As a result, the exit dialog's positive button saves a draft
        // through saveNote(true, false), and needsExitConfirm is always true.
        return true;
    }

    private SoftKeyboardMonitorView softKeyboardMonitor;

    private void showEditTools() {
        // Does nothing if the editor is unfocused or the toolbar is already visible, which avoids
        // redundant visibility changes and duplicate log entries.
        if (!editorHasFocus || editToolsContainer.getVisibility() == View.VISIBLE) return;
        Logger2.info(LOG_TAG, "(CreateNoteActivity.java:325) showEditTools " + ENTER_LABEL);
        editToolsContainer.setVisibility(View.VISIBLE);
    }

    private void hideEditTools() {
        // Skips the call when the toolbar is already gone.
        if (editToolsContainer.getVisibility() == View.GONE) return;
        Logger2.info(LOG_TAG, "(CreateNoteActivity.java:318) hideEditTools " + ENTER_LABEL);
        editToolsContainer.setVisibility(View.GONE);
    }

    /**
     * Check if title has content
     */
    private boolean hasTitle() {
        // Trimming makes a whitespace-only title count as empty: "   " trims to "" and the method
        // returns false.
        return !TextUtils.isEmpty(titleEditText.getText().toString().trim());
    }

    private void onSaveDialogPositive(DialogInterface dialog, int which) {
        // With isNewNote returning true, this saves the note with isDraft and isShared set to
        // true.
        saveNote(isNewNote(), false);
    }

    private void onDiscardClick(DialogInterface dialog, int which) {
        finishWithoutSaving();
    }

    private void onEditorFocusChanged(View view, boolean hasFocus) {
        Logger2.debug(LOG_TAG, "(CreateNoteActivity.java:257) lambda$initEditViewListeners$3 " + ("HasFocus: " + hasFocus));
        // The new value must be stored first, because showEditTools checks editorHasFocus and
        // would otherwise see the stale state.
        editorHasFocus = hasFocus;
        if (hasFocus) {
            hideNoteTitleView();
            showEditTools();
        } else {
            hideEditTools();
            // Passing false marks the title as visible without moving focus to it or opening the
            // keyboard.
            showNoteTitleView(false);
        }
    }

    private void onDecorationChanged(String text, List styles) {
        // The editor refreshes its own decoration state first, then the toolbar re-highlights its
        // buttons from the styles the editor reported.
        contentEditor.refreshDecorationState();
        editorToolbar.updateFormatState(styles);
    }

    private void onEditorLoaded(boolean loaded) {
        // Every load callback, whatever its flag, marks the editor ready and rebuilds the menu so
        // that Done can be enabled.
        enableSave();
    }

    private static boolean onTitleTouch(View view, MotionEvent motionEvent) {
        // Stops ancestor views from intercepting this touch gesture. Returning false still lets
        // the EditText handle the event itself.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    /**
     * Configure WebView settings for rich text editing
     */
    private void configureWebSettings(WebSettings settings) {
        // Basic settings
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // File access and app cache
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        // Responsive design settings
        settings.setUseWideViewPort(true);
        // Together with a wide viewport, overview mode zooms the page out so that its content fits
        // the view's width.
        settings.setLoadWithOverviewMode(true);

        // DOM storage
        settings.setDomStorageEnabled(true);

        // Support for zoom controls
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Keeps pinch-to-zoom working but hides the on-screen zoom buttons.
        settings.setDisplayZoomControls(false);

        // Text layout
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        // Force dark rendering when supported and the app is in dark mode
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)
                && ScreenUtils.isSystemDarkMode(this)) {
            WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON);
        }
    }

    /**
     * Handle editor initial load completion
     */
    protected void enableSave() {
        // onCreateOptionsMenu reads this flag, and invalidateOptionsMenu forces the menu to be
        // rebuilt so the Done state picks it up.
        isEditorReady = true;
        invalidateOptionsMenu();
    }

    /**
     * Initialize editor content and state listeners
     */
    protected void initEditorListeners() {
        // Focus change listener for UI state management
        contentEditor.setOnFocusChangeListener((v, hasFocus) -> onEditorFocusChanged(v, hasFocus));

        // Decoration change listener to update the toolbar state
        contentEditor.setOnDecorationChangeListener((text, styles) -> onDecorationChanged(text, styles));

        // Editor load completion listener
        contentEditor.setOnInitialLoadListener(isReady -> onEditorLoaded(isReady));
    }

    /**
     * Initialize title view
     */
    protected void initTitleView() {
        titleEditText = findViewById(R.id.titleEditView);

        titleEditText.addTextChangedListener(new TextWatcher() {
            // Holds a snapshot of the text before each change, so that an inserted newline can be
            // undone.
            private String lastStr;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastStr = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matches a single typed Enter. For example, "Plan" followed by Enter becomes
                // "Plan\n"; the field is reset to "Plan" and focus moves to the body editor.
                if (count == 1 && s.charAt(start) == '\n') {
                    // setText runs the watcher again, but that replacement is never a lone
                    // newline, so the rule does not trigger twice.
                    titleEditText.setText(lastStr);
                    contentEditor.focusEditor();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every title edit rebuilds the menu, so the Done item's enabled state follows
                // hasTitle as the user types.
                invalidateOptionsMenu();
            }
        });
        titleEditText.setOnTouchListener((view, event) -> onTitleTouch(view, event));

        // Set editor titles from strings.xml
        contentEditor.setEditTextTitle(getString(R.string.note_content));
        contentEditor.setHeadTitle(getString(R.string.note_content));
    }

    /**
     * Read intent extras for context
     */
    protected void readIntentExtras(Intent intent) {
        // A null intent leaves source and groupType null and groupId at 0.
        if (intent == null) return;

        source = intent.getStringExtra(EXTRA_SOURCE);
        groupType = EnumExtras.getEnumExtra(intent, EGroupType.class, EXTRA_GROUP_TYPE);
        groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0);
    }

    /**
     * Initialize edit tools
     */
    protected void initEditTools() {
        editToolsContainer = findViewById(R.id.note_edit_tools);
        // The toolbar starts hidden and only appears through the editor-focus and keyboard paths.
        editToolsContainer.setVisibility(View.GONE);

        // attachTo needs contentEditor, so initEditorView must already have run.
        editorToolbar.attachTo(editToolsContainer, contentEditor, this);
    }

    /**
     * Initialize rich text editor
     */
    protected void initEditorView() {
        contentEditor = findViewById(R.id.note_content_view);

        // Configure editor settings
        configureEditorStyle();
    }

    /**
     * Saves unsaved changes as a draft unless the user is exiting
     */
    protected void autoSaveDraft() {
        // Skipped while exiting, because a discard or a successful create has already settled what
        // happens to the note.
        if (hasUnsavedChanges() && !isExiting) {
            saveNote(true, true);
        }
    }

    /**
     * Configure editor styling
     */
    protected void configureEditorStyle() {
        // Set editor padding
        contentEditor.setPadding(
                ResourceUtils.dpToPx(this, 6.0F), ResourceUtils.dpToPx(this, 4.0F),
                ResourceUtils.dpToPx(this, 6.0F), ResourceUtils.dpToPx(this, 4.0F));

        // Set editor colors based on theme
        contentEditor.setEditorBackgroundColor(
                ContextCompat.getColor(this, R.color.colorNeutralB01));

        contentEditor.setEditorFontColor(
                ContextCompat.getColor(this, R.color.colorNeutralF06));
    }

    /**
     * Show note title input view
     */
    protected void showNoteTitleView(boolean force) {
        // Only a hidden-to-visible change does anything, so force has an effect only when the
        // title was hidden before.
        if (!titleVisible) {
            titleVisible = true;
            Logger2.info(LOG_TAG, "(CreateNoteActivity.java:333) showNoteTitleView " + ENTER_LABEL);
            if (force) {
                // Focus title input for immediate editing
                titleEditText.requestFocus();
                KeyboardUtil.showKeyboard(CreateNoteActivity.this, titleEditText);
            }
        }
    }

    /**
     * Check if there are unsaved changes
     */
    protected boolean hasUnsavedChanges() {
        // Check content changes
        boolean contentChanged = contentEditor.getHtml() != null &&
                !TextUtils.equals(contentEditor.getHtml(), initialHtml);

        // Check title changes
        boolean titleChanged = !TextUtils.equals(titleEditText.getText(), noteTitle);

        // Either a changed body or a changed title is enough to count as unsaved.
        return contentChanged || titleChanged;
    }

    /**
     * Whether the note is new or has unsaved changes
     */
    protected boolean needsExitConfirm() {
        return isNewNote() || hasUnsavedChanges();
    }


    /**
     * Holds the EXTRA_SOURCE value from the launching intent; it stays null if the extra is
     * absent.
     */
    protected String source;

    /**
     * Save note with title and content
     */
    protected void saveNote(boolean isDraft, boolean isAutoSave) {
        // The permission check comes first, then title validation, which shows its own dialog.
        // Either failure returns before any controller call or progress dialog.
        if (!AppUtil.checkAppPermissions(this) || !validateTitle()) {
            return;
        }
        final NoteDraft noteDraft = new NoteDraft();
        noteDraft.setTitle(titleEditText.getText().toString().trim());
        noteDraft.setContent(HtmlTextUtils.wrapInBody(contentEditor.getHtml()));
        noteDraft.setDraft(isDraft);
        // Every note is created locked. Shared simply mirrors isDraft.
        noteDraft.setLocked(true);
        noteDraft.setShared(isDraft);
        noteDraft.setGroupId(groupId);
        // Creation is asynchronous. The progress dialog stays up until onNoteCreated or
        // onNoteCreateFailed hides it.
        noteCreator.createNote(noteDraft);
        showProgressDialog();
    }

    /**
     * Exit without saving
     */
    protected void finishWithoutSaving() {
        // Set before finishing so that autoSaveDraft in onDestroy skips saving.
        isExiting = true;
        // Calls the superclass directly, because this class's override would only open the exit
        // dialog again.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Passing false selects the save-draft wording.
        showExitDialog(false);
    }

    /**
     * Initialize options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        MenuItem item = menu.findItem(R.id.menu_done);
        item.setIcon(DrawableUtils.createIconDrawable(this, R.string.icon_done));

        // Done is enabled once there is a title and the editor has loaded
        item.setEnabled(hasTitle() && isEditorReady);

        // Runs after the Done item is set up, so the base class can add to the menu or adjust it.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handle options menu item clicks
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.menu_done) {
            // Hide keyboard before saving
            KeyboardUtil.hideKeyboardFromWindow(CreateNoteActivity.this, titleEditText.getWindowToken());

            // Save note logic
            saveNote(false, false);
            // Returning true marks the Done click as handled, so the base class never sees it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Save activity state
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the baseline noteTitle, not the live text of the title field.
        outState.putString(EXTRA_NOTE_TITLE, noteTitle);
    }

    @Override
    protected void onDestroy() {
        // Save a draft of unsaved changes before destroying
        autoSaveDraft();
        // The draft save runs before super.onDestroy tears the activity down.
        super.onDestroy();
    }

    /**
     * Show exit dialog with appropriate messaging
     */
    protected void showExitDialog(boolean isSave) {
        // isSave only picks the strings, and the positive button reuses the title string as its
        // label.
        int title, message;
        if (isSave) {
            title = R.string.save_changes;
            message = R.string.save_changes_msg;
        } else {
            title = R.string.save_draft;
            message = R.string.save_draft_msg;
        }

        // With no changes, the activity exits at once and no dialog is shown.
        if (hasUnsavedChanges()) {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(title, (dialog, which) -> onSaveDialogPositive(dialog, which))
                    .setNegativeButton(R.string.discard, (dialog, which) -> onDiscardClick(dialog, which))
                    .setNeutralButton(R.string.cancel, null)
                    .setCancelable(true)
                    .show();
        } else {
            // Exit directly - no unsaved changes
            finishWithoutSaving();
        }
    }

    /**
     * Validate note title
     */
    protected boolean validateTitle() {
        if (hasTitle()) {
            return true;
        }
        // Shows an explanation so the failed save is not silent; saveNote then returns without
        // saving.
        DialogUtils.showDialogWithResIds(this, R.string.title_required, R.string.note_title_required_message);
        return false;
    }

    /**
     * Baseline title. It is restored from saved state and written back to it.
     */
    protected String noteTitle = "";
    /**
     * Baseline body HTML that hasUnsavedChanges compares against.
     */
    protected String initialHtml = "";
    protected long groupId;
    protected EGroupType groupType;
    /**
     * Set by enableSave and read when building the menu.
     */
    private boolean isEditorReady = false;

    /**
     * Hide note title input view
     */
    protected void hideNoteTitleView() {
        if (titleVisible) {
            Logger2.info(LOG_TAG, "(CreateNoteActivity.java:343) hideNoteTitleView " + ENTER_LABEL);
            // Only the flag and a log entry change here.
            titleVisible = false;
        }
    }


    /**
     * Assigned once in preClinit and reused by each onCreate call.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;

    @Override
    public void onNoteCreated() {
        // Set before finish, so that onDestroy does not auto-save a second copy of the note just
        // created.
        isExiting = true;
        hideProgressDialog();
        finish();
    }

    @Override
    public void onNoteCreateFailed() {
        // The activity stays open after a failure, so the user can press Done again.
        hideProgressDialog();
        DialogUtils.showDialogWithResIds(this, R.string.save_note_failed, R.string.save_note_failed_msg);
    }
}
