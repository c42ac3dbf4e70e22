/*
 * Shows one note read-only in a WebView and offers edit and delete actions from the toolbar menu.
 * newInstance stores the note id, group id, source and group type as arguments, and onCreate reads
 * them back. onViewCreated then asks the presenter to load the note, and the presenter calls back
 * through the ItemNoteDetailView methods to set the title, fill the WebView with HTML and refresh
 * the menu. Editing first asks the presenter for the lock status. Deleting goes through a
 * confirmation dialog, a loading indicator and the presenter, and its outcome arrives in
 * onDeleteResult.
 */
package com.selvedex.message.notes.detail;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.notes.launcher.NoteLauncher;
import app.notes.launcher.NotesAnalytics;

import com.attofficeathand.android.R;
import com.selvedex.common.scheme.SchemeHandler2;
import com.selvedex.core.EGroupType;
import com.selvedex.core.ENoteDeleteStatus;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.uikit.base.fragment.AbstractBaseFragment;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.ScreenUtils;
import com.ixlevan.pal.impl.PalFactoryImpl;

import java.io.File;

import drawable.DrawableUtils;

/**
 * Class: ItemNoteDetailFragment
 * Description: This is the fragment to contain the detail information of Note
 */
public class ItemNoteDetailFragment extends AbstractBaseFragment implements ItemNoteDetailView {

    private static final String TAG = "ItemNoteDetailFragment";
    /**
     * Bundle keys shared by newInstance and onCreate; each value only round-trips when both sides
     * use the same constant.
     */
    private static final String ARG_MODEL_ID = "model_id";
    private static final String ARG_GROUP_ID = "group_id";
    private static final String ARG_GROUP_TYPE = "group_type";
    private static final String ARG_SOURCE = "source";

    /**
     * Built at field initialisation with this fragment as its view, so the presenter and both of
     * its controllers exist before onCreate runs.
     */
    private ItemNoteDetailPresenter presenter = new ItemNoteDetailPresenter(this);
    /**
     * modelId and groupId stay 0 when the fragment has no arguments.
     */
    private long modelId;
    private long groupId;
    private WebView webView;
    protected EGroupType groupType;
    protected String source;

    /**
     * Creates a new instance of ItemNoteDetailFragment.
     *
     * @param groupId it's the group Id of the note.
     * @param modelId it's the note's Id
     * @param source the source passed on to analytics and the note editor
     * @param groupType the type of the note's group
     * @return ItemNoteDetailFragment.
     */
    public static ItemNoteDetailFragment newInstance(long groupId, long modelId, String source, EGroupType groupType) {
        ItemNoteDetailFragment fragment = new ItemNoteDetailFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_GROUP_ID, groupId);
        args.putLong(ARG_MODEL_ID, modelId);
        args.putString(ARG_SOURCE, source);
        // The group type goes through EnumExtras, so onCreate must read it with
        // EnumExtras.getEnumArgument under the same key.
        EnumExtras.putEnumArgument(args, ARG_GROUP_TYPE, groupType);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Must run after createFallbackView has assigned webView, because every line here dereferences
     * it.
     */
    private void setupWebView() {
        WebSettings settings = webView.getSettings();

        configureWebSettings(settings);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // onPageFinished can arrive after the fragment is detached, and applyTextColor
                // calls requireContext, which throws when there is no context.
                if (isActive()) {
                    applyTextColor();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the WebView's own navigation, so the note page is never
                // replaced; the URL is routed only while the fragment is active and is dropped
                // otherwise.
                if (isActive()) {
                    SchemeHandler2.route(getLifecycleActivity(), url, null);
                }

                return true;
            }

            // This overload is called only on API 24 and above, while older devices use the String
            // overload above, so both route the same way.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
                if (isActive()) {
                    SchemeHandler2.route(getLifecycleActivity(), request.getUrl().toString(), null);
                }

                return true;
            }

        });

        webView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorNeutralB01));
    }

    /**
     * Sets the body text colour by running JavaScript in the loaded page, which relies on
     * configureWebSettings enabling JavaScript.
     */
    private void applyTextColor() {
        int color = ContextCompat.getColor(requireContext(), R.color.colorNeutralF06);
        // Masking with 0xffffff drops the alpha byte, which leaves a CSS-style hex value; for
        // example 0xFF333333 becomes "#333333".
        String hexColor = "#" + Integer.toHexString(color & 0xffffff);

        webView.loadUrl("javascript:document.body." +
                "style.setProperty(\"color\", \"" + hexColor + "\");");
    }

    @Override // Fragment
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults of 0 and null.
        if (getArguments() != null) {
            modelId = getArguments().getLong(ARG_MODEL_ID);
            groupId = getArguments().getLong(ARG_GROUP_ID);
            groupType = EnumExtras.getEnumArgument(getArguments(), EGroupType.class, ARG_GROUP_TYPE);
            source = getArguments().getString(ARG_SOURCE);
        }
    }

    @Nullable
    @Override // AbstractBaseFragment
    protected View createFallbackView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the inflated view is returned to the base fragment rather
        // than added to the container here.
        View view = inflater.inflate(R.layout.item_note_detail_fragment, container, false);
        webView = view.findViewById(R.id.note_content_view);

        setupWebView();

        return view;
    }

    @Override // Fragment
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.item_detail_menu_action, menu);
        menu.findItem(R.id.menu_edit).setIcon(
                DrawableUtils.getIconDrawable(getContext(),
                        R.string.icon_detail_edit, R.color.colorHeaderIconMa));
        // Visibility comes from the presenter each time the menu is built, so it is re-evaluated
        // after updateOptionsMenu invalidates the menu.
        menu.findItem(R.id.menu_delete).setVisible(presenter.canDeleteNote());
    }

    @Override // Fragment
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Deletion only starts from the dialog's positive button, through onDeleteConfirmed;
        // cancel just dismisses the dialog.
        if (itemId == R.id.menu_delete) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.delete_note)
                    .setMessage(R.string.delete_note_msg)
                    .setPositiveButton(R.string.delete, ItemNoteDetailFragment.this::onDeleteConfirmed)
                    .setNegativeButton(R.string.cancel, null).show();
        } else if (itemId == R.id.menu_edit) {
            if (AppUtil.checkAppPermissions(getContext())) {
                // only open the editor when nobody else holds the note's lock, or that lock has expired
                ENoteLockStatus status = checkLockStatus();
                // NO_OCCUPIED opens the editor with false as the last argument and EXPIRE with
                // true; OCCUPIED opens nothing because checkLockStatus has already shown the
                // restriction dialog.
                if (status == ENoteLockStatus.NO_OCCUPIED) {
                    NoteLauncher.startEditNote(getLifecycleActivity(), modelId, groupId, source, groupType, false);
                } else if (status == ENoteLockStatus.EXPIRE) {
                    NoteLauncher.startEditNote(getLifecycleActivity(), modelId, groupId, source, groupType, true);
                }
            }
        }
        return true;
    }

    @Override // Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The menu is enabled before permissions are known; updateOptionsMenu can later turn it
        // off.
        setHasOptionsMenu(true);
        // Loading starts only once the view exists, because the presenter's callbacks write into
        // webView and the activity title.
        presenter.loadNote(modelId, groupId);
    }

    @Override // ItemNoteDetailView
    public void updateOptionsMenu(boolean hasDeletePermission, boolean hasEditPermission) {
        // The edit permission alone decides whether the fragment shows a menu; the delete item's
        // visibility is recomputed in onCreateOptionsMenu after the invalidate below.
        setHasOptionsMenu(hasEditPermission);
        getLifecycleActivity().invalidateOptionsMenu();
    }

    @Override // ItemNoteDetailView
    public void onDeleteResult(ENoteDeleteStatus status, String lockerName) {
        // The loading indicator shown by deleteNote is hidden before every outcome is handled.
        hideLoading3();
        switch (status) {
            case NOTE_DELETE_SUCCESS:
                finish();
                break;
            case NOTE_DELETE_LOCKED_BY_OTHER:
                // lockerName fills the placeholder in the message format string.
                DialogUtils.showDialogWithText(getContext(), getString(R.string.cannot_delete_note),
                        String.format(getString(R.string.cannot_delete_note_msg), lockerName));
                break;
            case NOTE_DELETE_FAIL:
                DialogUtils.showDialogWithResIds(getContext(), R.string.delete_note_failed, R.string.delete_note_failed_msg);
                break;
        }
    }

    /**
     * The signature matches DialogInterface.OnClickListener so it can be passed as a method
     * reference; dialog and which are not used.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteNote();
    }

    private void deleteNote() {
        // Permissions and delete rights are checked again when the dialog is confirmed, not only
        // when the menu was built.
        if (AppUtil.checkAppPermissions(getContext())) {
            if (presenter.canDeleteNote()) {
                showLoading3();
                // The deletion is tracked before the request is sent, so it is counted whatever
                // the result.
                NotesAnalytics.trackNoteDeleted(source, groupType);
                presenter.deleteNote();
            }
        }
    }

    @Override // ItemNoteDetailView
    public void showNoteContent(String content) {
        // The documents directory becomes the base URL, so relative references in the note HTML
        // resolve to files under it; setAllowFileAccess in configureWebSettings permits loading
        // them.
        String cssdir = "file:///" + PalFactoryImpl.getInstance().getFileStorageProvider().getDocumentsPath("")
                + File.separator;
        Logger2.d(TAG, "Cssdir: " + cssdir);
        webView.loadDataWithBaseURL(cssdir, content, "text/html", "utf-8", "");
    }

    @Override
    public void showTitle(String noteTitle) {
        getLifecycleActivity().setTitle(noteTitle);
    }

    @Override // ItemNoteDetailView
    public void showEditRestricted(String lockerName) {
        DialogUtils.showDialogWithText(getContext(), getString(R.string.cannot_edit),
                String.format(getString(R.string.cannot_edit_msg), lockerName));
    }

    /**
     * This has a side effect: when the lock status is OCCUPIED, the presenter also shows the
     * edit-restricted dialog.
     */
    public ENoteLockStatus checkLockStatus() {
        return presenter.checkNoteLock();
    }

    /**
     * Called from setupWebView before any content is loaded; it uses requireContext, so the
     * fragment must be attached.
     */
    public void configureWebSettings(WebSettings settings) {
        // applyTextColor needs JavaScript to inject the text colour.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);

        settings.setAppCacheEnabled(true);

        // fit to width
        settings.setUseWideViewPort(true);
        // Combined with the wide viewport, the page opens zoomed out to fit the screen width.
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        // don't show zoom buttons
        settings.setDisplayZoomControls(false);

        // Force dark mode when:
        // 1. current theme is dark mode
        // 2. force dark mode feature is supported
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)
                && ScreenUtils.isSystemDarkMode(requireContext())) {
            // Dark rendering is forced only when the WebView supports it and the system is in dark
            // mode; otherwise the default rendering stays.
            WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON);
        }
    }
}
