/*
 * Shows a chat conversation with a message list, a text input bar and an attachment menu, and
 * sends text, gallery images, camera shots and locations through the repository held in a shared
 * SDK context. onCreate gets that context from a headless fragment and builds a TaskTimer that
 * fetches the latest messages while the chat is visible. onResume registers adapterObserver on the
 * message store, which replays each store change on the RecyclerView adapter on the UI thread and
 * then adjusts scrolling and the synthetic system message. Sends go through sendCallback, which
 * holds the timer and reloads afterwards, while fetchCallback and reloadCallback reschedule it.
 * onPause undoes the registrations and stores scroll position and draft text for onResume to
 * restore, and the nested ChatStyle holds colours, fonts, sizes and icons, filled by applyDefaults
 * and merged with copyFrom.
 */
package com.mitanix.dimelosdk.main;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.FileDownloadTask;
import common.GalleryAdapter;
import common.GalleryLoader;
import common.ImageSelection;
import com.selvedex.widgets.recyclerview.SpacingItemDecoration;
import c0.TaskTimer;
import common.TintHelper;
import common.TypefaceHolder;
import common.UriUtils;

import com.mitanix.dimelosdk.helpers.BitmapHelper;
import com.mitanix.dimelosdk.helpers.RetainedFragment;
import com.mitanix.dimelosdk.utilities.Utils;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import res.Colors;
import res.Dimens;
import res.Drawables;
import res.Ids;
import res.Layouts;
import app.resources5.StringResources;

import chat.Attachment;
import chat.AttachmentStore;
import chat.Location;
import chat.Message2;
import chat.MessageAction;

import maps.util.FeatureFlags2;
import base.FileDownloadListener;
import com.selvedex.uikit.utils.Logger2;
import anim.Animations;
import fetch.CachedImage;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements FileDownloadListener so a download started in openAttachment reports back through
 * onFileDownloaded.
 */
public class Chat extends Fragment implements FileDownloadListener {

    /**
     * Static, so one flag is shared by every Chat instance: set when an attachment open starts and
     * cleared only in onResume, which blocks further taps from opening another viewer until this
     * screen resumes.
     */
    private static Boolean attachmentOpening = false;
    /**
     * Static and created lazily on the first failed direct open, then reused for later downloads;
     * it is dismissed in onActivityResult when a request-5 result arrives with a code other than
     * -1.
     */
    private static ProgressDialog progressDialog;

    /**
     * Created on the first initAttachmentPicker call and reloaded on later ones; it fills the
     * horizontal gallery strip and reports selections into pendingAttachments.
     */
    private GalleryLoader attachmentPicker;
    /**
     * Selected gallery items in selection order; each element is either a String file path or a
     * Uri, which sendClickListener tells apart with instanceof. Created in onViewCreated and
     * nulled in onDestroyView.
     */
    private ArrayList<Object> pendingAttachments;

    private RecyclerView messagesView;
    private ChatAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private FloatingActionButton fabButton;
    private EditText input;
    /**
     * Periodic poller: its task loads the latest messages while the chat is visible and otherwise
     * reschedules. Stopped in onPause, paused and resumed around each send, and checked with
     * isStopped in onResume to decide whether to load at once.
     */
    private TaskTimer loader;
    /**
     * SDK context read from the retained fragment in onCreate; its repository holds the messages,
     * drafts, pending sends and the system message slot. Null after onDestroy, which
     * isActivityGone checks before async callbacks touch it.
     */
    private ChatSdk.SdkContext mitanixHolder;
    private RecyclerView attachmentsView;
    /**
     * Main-thread handler and the one pending delayed task used by postUiUpdate; removing the old
     * task before queuing a new one means a burst of updates leads to a single pending-message
     * flush 500 ms after the last update.
     */
    Handler handler;
    Runnable scrollRunnable;
    /**
     * Style shared with the adapter; created by getStyle or onViewCreated and cleared in
     * onDestroy.
     */
    private ChatStyle style;
    private View inputBar;
    /**
     * True while the send icon shows its active tint; updateSendButton animates only when this
     * flag changes and enables the send button exactly when it is true.
     */
    private boolean sendIconShown = false;
    /**
     * Layout-manager state captured in onPause and consumed once by restoreScrollState, which then
     * sets it back to null so a later call leaves the position alone.
     */
    private Parcelable savedScrollState;
    /**
     * Set when onViewCreated restores a saved scroll position, so the next full refresh in
     * adapterObserver.onChanged does not jump to the last message; that refresh clears it again.
     */
    private boolean suppressAutoScroll;

    /**
     * Hides the soft keyboard using the input field's window token, and does nothing without a
     * view; the attachment toggle calls it before sliding the menu up so keyboard and menu are not
     * both on screen.
     */
    private void hideKeyboard() {
        if (getView() != null) {
            InputMethodManager manager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /**
     * Looks up a headless RetainedFragment by a fixed tag and adds one if absent, committing with
     * commitAllowingStateLoss so the add does not throw after the activity state was saved. Its
     * data is filled from ChatSdk.getOrCreate only when empty, so an existing context object is
     * reused rather than replaced, and mitanixHolder is then read back from it. onCreate calls
     * this first because everything else depends on mitanixHolder.
     */
    private void setupRetainedFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        RetainedFragment fragment = (RetainedFragment) fm.findFragmentByTag("mitanix_internal_retained_fragment");
        if (fragment == null) {
            fragment = new RetainedFragment();
            fm.beginTransaction()
                    .add(fragment, "mitanix_internal_retained_fragment")
                    .commitAllowingStateLoss();
        }

        if (fragment.getData() == null) {
            fragment.setData(ChatSdk.getOrCreate(getActivity()).context);
        }

        mitanixHolder = (ChatSdk.SdkContext) fragment.getData();
    }

    /**
     * Resolves a gallery Uri to a file path by reading the MediaStore DATA column of the first
     * matching row. When the query has no rows, or that column holds null, it falls back to
     * uri.getPath(), so a Uri with no MediaStore entry yields its raw path component.
     */
    private String getImagePath(Uri uri) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

        Cursor cursor = MediaStore.Images.Media.query(getActivity().getContentResolver(),
                uri, projection);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(projection[1]);
            String path = cursor.getString(column_index);
            cursor.close();
            return path == null ? uri.getPath() : path;
        }

        return uri.getPath();
    }

    /**
     * Treats the conversation as empty when there are no messages or when the only message is the
     * synthetic system message. For example [] and [system] both count as empty while [system,
     * reply] does not; the single-message case relies on a non-null selected message being that
     * one stored message.
     */
    private boolean isConversationEmpty() {
        return mitanixHolder.repository.getMessages().isEmpty()
                || mitanixHolder.repository.getMessages().size() == 1 && hasSystemMessage();
    }

    /**
     * The menu counts as open when its translationY is exactly 0 and as closed at any other
     * offset; this hides it if open and returns whether anything was closed, or false when there
     * is no view.
     */
    private boolean closeAttachmentMenuIfOpen() {
        if (getView() == null) {
            return false;
        }
        View menu = getView().findViewById(Ids.attachmentMenu);
        if (menu.getTranslationY() == 0.0f) {
            hideAttachmentMenu(menu);
            return true;
        }
        return false;
    }

    /**
     * Guard for callbacks that can arrive after teardown: true when onDestroy has cleared
     * mitanixHolder or the activity is detached or finishing.
     */
    private boolean isActivityGone() {
        return mitanixHolder == null || getActivity() == null || getActivity().isFinishing();
    }

    /**
     * The message store's selected message is the slot for the synthetic system message, so a
     * non-null selection means one is in the list.
     */
    private boolean hasSystemMessage() {
        return mitanixHolder.repository.getMessageStore().getSelectedMessage() != null;
    }

    /**
     * Replays an insertion from the message store on the adapter and keeps the bottom in view. The
     * target index is clamped to the last adapter position when queued: with 10 items an insert at
     * 9 of 1 gives 9, and an insert at 3 of 2 gives 5.
     */
    private void notifyItemsInserted(final int positionStart, final int itemCount) {

        final int index = (positionStart + itemCount > mAdapter.getItemCount() - 1)
                ? mAdapter.getItemCount() - 1
                : positionStart + itemCount;

        Runnable post;

        // One new row is the usual case of a single sent or received message. When the chat is not
        // visible the list jumps to the end; when visible it scrolls only if the clamped index is
        // still the last position when the runnable runs.
        if (itemCount == 1) {
            post = new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemInserted(positionStart);

                    if (!isChatVisible()) {
                        messagesView.scrollToPosition(mAdapter.getItemCount() - 1);
                        return;
                    }

                    if (index == mAdapter.getItemCount() - 1) {
                        messagesView.scrollToPosition(index);
                        Message2 message = mitanixHolder.repository.getMessages().get(index);
                        // Attachment and location rows are taller, so after bringing the row into
                        // view the list moves down by half its measured height, or by 0 when the
                        // row has no view yet.
                        if (message.hasAttachments() || message.hasLocation()) {
                            View lastItemView = mLayoutManager.findViewByPosition(index);
                            messagesView.scrollBy(0, lastItemView == null ? 0 : lastItemView.getHeight() / 2);
                        }
                    }
                }
            };
        } else {
            // Several rows at once, or a zero-count notice from updateSystemMessage: the range is
            // announced and, if the index is the last position, the layout scrolls to it with an
            // offset of the row height, or 0 when not laid out.
            post = new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemRangeInserted(positionStart, itemCount);
                    if (index == mAdapter.getItemCount() - 1) {
                        View view = mLayoutManager.findViewByPosition(index);
                        mLayoutManager.scrollToPositionWithOffset(index, view == null ? 0 : view.getHeight());
                    }
                }
            };
        }

        postUiUpdate(post, true);
    }

    /**
     * Removals only notify the adapter; no scrolling follows.
     */
    private void notifyItemsRemoved(final int positionStart, final int itemCount) {
        postUiUpdate(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
        }, false);
    }

    /**
     * Posts straight through runOnUiThread with no activity guard, so the fragment must be
     * attached since getActivity() is dereferenced; updateSystemMessage calls it before its
     * finer-grained notice.
     */
    private void notifyDataSetChangedOnUi() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fetches the newest 20 messages through fetchCallback, which also reschedules the poller;
     * used by the timer task, after each send and on resume.
     */
    private void loadLatestMessages() {
        mitanixHolder.repository.fetchLatestMessages(20, fetchCallback);
    }

    /**
     * Applies the position saved in onPause once; called in onResume and right after launching the
     * location, camera and gallery pickers.
     */
    private void restoreScrollState() {
        if (savedScrollState != null) {
            mLayoutManager.onRestoreInstanceState(savedScrollState);
            savedScrollState = null;
        }
    }

    /**
     * Central path for adapter updates from store callbacks. When the RecyclerView is computing
     * layout the runnable is posted to the main looper instead, because RecyclerView rejects
     * adapter notifications during a layout pass; otherwise runOnUiThread runs it at once on the
     * UI thread or queues it from another thread.
     */
    private void postUiUpdate(final Runnable post, final boolean scrollDown) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Skips everything after teardown, since post and the delayed task dereference
                // mitanixHolder and the views.
                if (isActivityGone()) {
                    return;
                }

                // checkService runs before every posted update, ahead of the adapter notice.
                ChatSdk.getInstance().checkService();
                boolean shouldScroll = scrollDown;

                post.run();
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }

                // Debounce: each update cancels the previous delayed task, so with updates at 0,
                // 200 and 400 ms only the task queued at 400 ms runs, at 900 ms.
                if (scrollRunnable != null) {
                    handler.removeCallbacks(scrollRunnable);
                }

                // Sends pending messages once the list has settled
                scrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task can outlive the view and stops once getView() returns
                        // null after onDestroyView.
                        if (getView() == null) {
                            return;
                        }

                        // Pending sends are flushed only while the user can see the chat and the
                        // user store reports at least one waiting.
                        if (isChatVisible() && mitanixHolder.repository.getUserStore().getPendingCount() > 0) {
                            mitanixHolder.repository.sendPendingMessages();
                        }

                        // A null field marks that no delayed task is pending.
                        scrollRunnable = null;
                    }
                };

                handler.postDelayed(scrollRunnable, 500);
            }
        };

        if (messagesView.isComputingLayout()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Sends quick-reply or typed text with optional postback and detail data. Emptiness is judged
     * after removing CR and LF characters and trimming, but the original string, line breaks
     * included, is what gets sent: a value of only spaces and line breaks is dropped, while text
     * ending in a line break is sent with it.
     */
    private void sendTextMessage(String message, String postback, String detailData) {
        String txt = message.replaceAll("\\r|\\n", "").trim();
        if (txt.equals("")) {
            return;
        }

        String data = null;

        ChatSdk.getInstance().checkService();

        // Encodes with the platform default charset and decodes as UTF-8; on Android, whose
        // default charset is UTF-8, the result equals the input.
        try {
            data = new String(message.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        mitanixHolder.repository.sendTextMessage(data, postback, detailData, sendCallback);
    }

    /**
     * Passes the action's text, postback and metadata to sendTextMessage, so the same emptiness
     * rule applies.
     */
    private void sendMessageFromData(MessageAction data) {
        sendTextMessage(data.text, data.postback, data.metadata);
    }

    /**
     * Picks the tint for an attachment-menu icon. With no open colour configured it looks up a
     * colour resource by name in the host app's package; getIdentifier returns 0 when none exists
     * and the icon is then shown untinted. A configured colour wins over the resource.
     */
    private void tintAttachmentIcon(ImageView imageView, @DrawableRes int item) {
        if (getStyle().attachmentIconOpenColor == ChatStyle.COLOR_NOT_SET) {
            int colorId = getResources().getIdentifier("mitanix_bottom_sheet_icons_enabled_color", "color", getContext().getPackageName());
            if (colorId != 0) {
                imageView.setImageDrawable(TintHelper.getTintedDrawableWithColorRes(imageView.getContext(), item, colorId));
            } else {
                imageView.setImageDrawable(TintHelper.getDrawable(imageView.getContext(), item));
            }
            return;
        }
        imageView.setImageDrawable(TintHelper.getTintedDrawable(imageView.getContext(), item, getStyle().attachmentIconOpenColor));
    }

    /**
     * Same order as tintAttachmentIcon for the send icon's active state: configured
     * sendIconActiveColor, else a colour resource found by name, else the plain drawable.
     */
    private void tintSendIcon(ImageView imageView, @DrawableRes int resId) {
        if (getStyle().sendIconActiveColor == ChatStyle.COLOR_NOT_SET) {
            int colorId = getResources().getIdentifier("mitanix_send_button_enabled_color", "color", getContext().getPackageName());
            if (colorId != 0) {
                imageView.setImageDrawable(TintHelper.getTintedDrawableWithColorRes(imageView.getContext(), resId, colorId));
            } else {
                imageView.setImageDrawable(TintHelper.getDrawable(imageView.getContext(), resId));
            }
            return;
        }
        imageView.setImageDrawable(TintHelper.getTintedDrawable(imageView.getContext(), resId, getStyle().sendIconActiveColor));
    }

    /**
     * When FeatureFlags2.isEnabled is false the attachment button is hidden, so the menu cannot be
     * opened from it.
     */
    private void setupAttachmentButton(View rootView) {
        final View buttonAttachment = rootView.findViewById(Ids.attachmentButton);
        if (FeatureFlags2.isEnabled(rootView.getContext())) {
            buttonAttachment.setOnClickListener(attachmentToggleListener);
        } else {
            buttonAttachment.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes which attachment options are offered each time the menu opens or storage
     * permission is granted. The storage check short-circuits, so the permission is requested only
     * when FeatureFlags2.getForceEnabled is true; the gallery FAB, gallery button and gallery
     * strip depend on it, the camera and location buttons on their own flags.
     */
    private void updatePermissionButtons(View rootView) {
        boolean canUseExternalStorage = FeatureFlags2.getForceEnabled() && MitanixPermission.requestPermissionFromFragment(this,
                MitanixPermission.Permission.WRITE_EXTERNAL_STORAGE);
        boolean cameraEnabled = FeatureFlags2.isCameraEnabled(rootView.getContext());
        boolean mapsEnabled = FeatureFlags2.isMapsEnabled(rootView.getContext());

        setupOptionButton(rootView, Ids.galleryFab, canUseExternalStorage, galleryClickListener);
        setupOptionButton(rootView, Ids.galleryButton, canUseExternalStorage, galleryClickListener);
        setupOptionButton(rootView, Ids.cameraButton, cameraEnabled, cameraClickListener);
        setupOptionButton(rootView, Ids.locationButton, mapsEnabled, locationClickListener);

        setupAttachmentsList(rootView, canUseExternalStorage);
    }

    /**
     * An activity result goes back to the fragment that started the activity, so when this chat is
     * nested the parent starts it and receives the result; codes 2, 3, 4 and 5 match the branches
     * in onActivityResult.
     */
    private void startActivityForResultSafe(Intent intent, int requestCode) {
        if (getParentFragment() != null) {
            getParentFragment().startActivityForResult(intent, requestCode);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Asks the timer for its next run; a no-op after onDestroy has cleared loader.
     */
    private void reloadIfNeeded() {
        if (loader != null) {
            loader.scheduleNext();
        }
    }

    /**
     * Stops the timer; onResume sees it stopped and triggers an immediate load.
     */
    private void pauseLoader() {
        loader.stop();
    }

    /**
     * Shows and wires the button when enabled, hides it otherwise; a hidden button keeps any
     * listener set on an earlier call.
     */
    private void setupOptionButton(View rootView, int resId, Boolean enabled, View.OnClickListener click) {
        View actionButton = rootView.findViewById(resId);
        if (enabled) {
            actionButton.setOnClickListener(click);
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the attachment menu: with storage access it holds the gallery strip and takes the full
     * attachmentMenuHeight dimension, otherwise it shrinks to the options bar's height. In the
     * storage case the picker is created or reloaded and the strip gets a horizontal
     * LinearLayoutManager.
     */
    private void setupAttachmentsList(View rootView, boolean canUseExternalStorage) {
        View v = rootView.findViewById(Ids.attachmentMenu);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (canUseExternalStorage) {
            initAttachmentPicker();
            attachmentsView.setNestedScrollingEnabled(true);
            attachmentsView.setHasFixedSize(true);
            disableItemAnimations();

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            attachmentsView.setLayoutManager(layoutManager);
            params.height = getContext().getResources().getDimensionPixelSize(Dimens.attachmentMenuHeight);
        } else {
            params.height = rootView.findViewById(Ids.attachmentOptionsBar).getLayoutParams().height;
        }
        v.setLayoutParams(params);
    }

    /**
     * Keeps the synthetic system message in step with emptiness. Without force it returns when
     * state already matches, meaning empty with a system message or non-empty without one; for
     * example [system] plus a new reply gives isEmpty false while a system message exists, so it
     * goes on to remove it.
     */
    private void updateSystemMessage(boolean force) {
        boolean isEmpty = isConversationEmpty();
        if (isEmpty == hasSystemMessage() && !force) {
            return;
        }

        // Nothing changes until the repository reports it has loaded, so an empty list before the
        // first load gets no system message.
        if (!mitanixHolder.repository.isLoaded()) {
            return;
        }

        // Remove the previous system message if it exists
        Message2 systemMessage = mitanixHolder.repository.getMessageStore().getSelectedMessage();
        int pos = mitanixHolder.repository.getMessageStore().getSelectedPosition();
        // isEmpty was computed before this removal, so a forced refresh on [system] removes the
        // old message and, if system text exists, adds a fresh one.
        if (systemMessage != null) {
            mitanixHolder.repository.getMessageStore().removeMessage(systemMessage);
            systemMessage = null;
            notifyDataSetChangedOnUi();
            notifyItemsRemoved(pos, 0);
        }

        // Add a new system message if the conversation is empty and there is a system text
        if (isEmpty) {
            // The new message is appended, so its position is the last index; without system text
            // nothing is added and the slot is cleared below.
            if (mitanixHolder.repository.getAttachmentStore().getSystemText() != null) {
                systemMessage = new Message2(mitanixHolder.repository.getAttachmentStore().getSystemText(), null, null, null, "system");
                mitanixHolder.repository.getMessageStore().addMessage(systemMessage);
                pos = mitanixHolder.repository.getMessages().size() - 1;
                notifyDataSetChangedOnUi();
                notifyItemsInserted(pos, 0);
            }
        }

        // Records the message and position; after a removal with nothing re-added this stores null
        // with the old position.
        mitanixHolder.repository.getMessageStore().setSelectedMessage(systemMessage, pos);
    }

    /**
     * Sends an action as a text message without the url check that handleMessageAction applies.
     */
    void sendMessage(MessageAction message) {
        sendMessageFromData(message);
    }

    /**
     * Actions of type url open their link in any app that handles ACTION_VIEW and are not sent to
     * the conversation; every other type is sent as text. When no app can open the link the
     * exception is caught and only logged.
     */
    void handleMessageAction(MessageAction message) {
        if (message.type.equals("url")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.url)));
            } catch (ActivityNotFoundException e) {
                Logger2.log("Please configure your deeplink (AndroidManifest)");
            }
            return;
        }

        sendMessageFromData(message);
    }

    /**
     * Opens an attachment once per visit, the static flag blocking repeat taps until onResume
     * clears it. Images open in AttachmentActivity; other files go to any app that views their
     * MIME type.
     */
    void openAttachment(View view, Attachment attachment) {
        if (attachmentOpening) {
            return;
        }

        attachmentOpening = true;
        if (getActivity() == null) return;

        if (!attachment.isImage()) {
            // The URL handed to the viewer, and to the download fallback, carries the ChatSdk
            // token as a jwt query parameter.
            String url = attachment.url + "?jwt=" + ChatSdk.getInstance().getToken();
            Uri path = Uri.parse(url);
            Intent openFile = new Intent(Intent.ACTION_VIEW);
            openFile.setDataAndType(path, attachment.mimeType);

            try {
                // startActivity throws ActivityNotFoundException when nothing handles the type;
                // any exception here leads to the download path.
                startActivity(openFile);
            } catch (Exception e) {
                // No viewer installed: download the file and share it instead
                String[] task = {url, attachment.fileName};
                // The dialog is indeterminate and not cancelable, so it stays until
                // onActivityResult dismisses it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(
                            ChatSdk.getInstance().getLocalizedString(getActivity(), "loading", StringResources.loading));
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                }
                // Showing a dialog on a finishing activity can fail with a bad window token, so
                // show is skipped then while the download still starts.
                if (!getActivity().isFinishing()) {
                    progressDialog.show();
                }
                // The task receives the URL and file name and reports to onFileDownloaded through
                // this fragment as listener.
                new FileDownloadTask(getActivity(), this).execute(task);
            }
        } else {

            Intent intent = new Intent(getActivity(), AttachmentActivity.class);
            Bundle b = new Bundle();

            // Bundle.putBinder exists from API 18, so older devices get no custom title font; the
            // Typeface travels wrapped in a TypefaceHolder because a Typeface cannot be put in a
            // Bundle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                b.putBinder("navigationBarTitleFont", new TypefaceHolder(style.navigationBarTitleFont));
            }

            b.putString("dataURL", attachment.url);
            b.putString("fileName", attachment.fileName);
            b.putInt("navigationBarTitleColor", style.navigationBarTitleColor);
            b.putInt("navigationBarItemTintColor", style.navigationBarItemTintColor);

            intent.putExtras(b);
            startActivity(intent);
        }
    }

    /**
     * Creates a style with no refresh action on first use, so it can be customised before the view
     * exists; onViewCreated later merges defaults under those values.
     */
    public ChatStyle getStyle() {
        if (style == null) {
            style = new ChatStyle(null);
        }
        return style;
    }

    /**
     * Slides the menu down and resets the attachment button to its closed colour; does nothing
     * without a view.
     */
    void hideAttachmentMenu(View view) {
        if (getView() == null) {
            return;
        }

        Animations.slideDown(view);
        ((ImageView) getView().findViewById(Ids.attachmentButton)).setImageDrawable(TintHelper.getTintedDrawable(getActivity(), style.attachmentIconRes, getStyle().attachmentIconClosedColor));
    }

    /**
     * The first call builds the loader and hooks its two callbacks; later calls only reload its
     * content, as after a new camera capture in onActivityResult.
     */
    void initAttachmentPicker() {
        if (attachmentPicker == null) {
            attachmentPicker = new GalleryLoader(this, new GalleryLoader.Callback() {
                @Override
                public void onAdapterReady(@NonNull GalleryAdapter adapter) {
                    if (getView() == null) {
                        return;
                    }

                    // The adapter is installed once; later readiness reports refresh the installed
                    // one.
                    if (attachmentsView.getAdapter() == null) {
                        attachmentsView.setAdapter(adapter);
                    } else {
                        attachmentsView.getAdapter().notifyDataSetChanged();
                    }
                }
            });

            attachmentPicker.setSelectionListener(new ImageSelection.Listener() {
                @Override
                public void onItemRemoved(Object item, boolean isCloseIcon) {
                    pendingAttachments.remove(item);

                    if (!isCloseIcon) {
                        updateSendButton();
                    }
                }

                @Override
                public void onItemAdded(Object item) {
                    // A repeated add of the same item is ignored, so the list holds no duplicates.
                    if (pendingAttachments.contains(item)) {
                        return;
                    }
                    pendingAttachments.add(item);
                    updateSendButton();
                }
            });

        } else {
            attachmentPicker.reload();
        }
    }

    /*
        Returns whether this chat is currently visible to the user, including the visibility of parent fragments
     */
    boolean isChatVisible() {
        boolean isVisibleToUser;
        boolean isPageVisible;

        // Only the direct parent is consulted; further ancestors are not checked.
        if (getParentFragment() == null) {
            isVisibleToUser = getUserVisibleHint();
            isPageVisible = isVisible();
        } else {
            isVisibleToUser = getUserVisibleHint() && getParentFragment().getUserVisibleHint();
            isPageVisible = isVisible() && getParentFragment().isVisible();
        }

        return isPageVisible && isVisibleToUser;
    }

    /**
     * On becoming visible it closes the attachment menu, stays pinned to the last message if that
     * message was fully visible, and reconsiders stack-from-end; becoming invisible changes
     * nothing.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            closeAttachmentMenuIfOpen();
            if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                messagesView.scrollToPosition(mAdapter.getItemCount() - 1);
            }

            // Stack-from-end is turned on only when it is off and the first child is not at
            // listTopOffset; in every other case, including when it was already on, it is turned
            // off. With an offset of 16 px, a first child at y = -40 turns it on and one at
            // exactly 16 turns it off.
            if (mAdapter.getItemCount() > 0) {
                View topView = mLayoutManager.getChildAt(0);
                if (topView != null && !mLayoutManager.getStackFromEnd()
                        && topView.getY() != getContext().getResources().getDimensionPixelSize(Dimens.listTopOffset)) {
                    mLayoutManager.setStackFromEnd(true);
                } else {
                    mLayoutManager.setStackFromEnd(false);
                }
            }
        }
    }

    /**
     * Wrapper for closing the menu; the result tells the caller whether it was open and is now
     * closing.
     */
    public boolean closeAttachmentMenu() {
        return closeAttachmentMenuIfOpen();
    }

    /**
     * Loads up to count messages between the two timestamps through fetchCallback, which calls
     * this to keep paging while pending messages exist.
     */
    void loadMessagesBefore(long beforeFrom, long beforeTo, int count) {
        mitanixHolder.repository.fetchMessages(count, beforeFrom, beforeTo, fetchCallback);
    }

    /**
     * Loads the newest count messages through reloadCallback, which only refreshes the system
     * message and reschedules; onResume uses it for an empty store.
     */
    void loadMessages(int count) {
        mitanixHolder.repository.fetchLatestMessages(count, reloadCallback);
    }

    /**
     * Pull-to-refresh path: fetches count older messages, also through reloadCallback.
     */
    void refreshMessages(int count) {
        mitanixHolder.repository.fetchOlderMessages(count, reloadCallback);
    }

    /**
     * Shares a downloaded file with ACTION_SEND, passing the Uri both as data and as EXTRA_STREAM;
     * request code 5 brings the result back to onActivityResult, where the progress dialog is
     * handled.
     */
    @Override
    public void onFileDownloaded(Uri uri) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setData(uri);
        i.putExtra(Intent.EXTRA_STREAM, uri);
        startActivityForResultSafe(i, 5);
    }

    /**
     * Turns off change animations on the gallery strip so a selection change rebinds a cell in
     * place without a cross-fade; the animator may be null, which is checked.
     */
    void disableItemAnimations() {
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) attachmentsView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
    }

    /**
     * Slides the menu up and tints the attachment button with its open colour.
     */
    void showAttachmentMenu(View view) {
        if (getView() == null) {
            return;
        }

        Animations.slideUp(view);
        ImageView imageView = (ImageView) getView().findViewById(Ids.attachmentButton);
        tintAttachmentIcon(imageView, style.attachmentIconRes);
    }

    /**
     * Location picker, launched only when the permission check returns true; after a later grant
     * onRequestPermissionsResult calls this listener again with a null view, which it never reads.
     * The helper activity gets param 2 and request code 3, answered in onActivityResult by sending
     * the pending place.
     */
    private final View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MitanixPermission.requestPermissionFromFragment(Chat.this, MitanixPermission.Permission.LOCATION)) {
                Bundle b = new Bundle();
                Intent mapIntent = new Intent(getActivity(), StartAndValidateAttachmentProvider.class);
                b.putInt("param", 2);
                mapIntent.putExtras(b);
                startActivityForResultSafe(mapIntent, 3);
                restoreScrollState();
            }
        }
    };
    /**
     * Camera: same pattern with the camera permission, param 0 and request code 4;
     * onActivityResult then reads the captured image from Utils.
     */
    private final View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MitanixPermission.requestPermissionFromFragment(Chat.this, MitanixPermission.Permission.CAMERA)) {
                Bundle b = new Bundle();
                b.putInt("param", 0);
                Intent mapIntent = new Intent(getActivity(), StartAndValidateAttachmentProvider.class);
                mapIntent.putExtras(b);
                startActivityForResultSafe(mapIntent, 4);
                restoreScrollState();
            }
        }
    };
    /**
     * Gallery: no permission check here because the gallery entry points are shown only when
     * storage access passed in updatePermissionButtons; param 1, request code 2.
     */
    private final View.OnClickListener galleryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle b = new Bundle();
            Intent galleryIntent = new Intent(getActivity(), StartAndValidateAttachmentProvider.class);
            b.putInt("param", 1);
            galleryIntent.putExtras(b);
            startActivityForResultSafe(galleryIntent, 2);
            restoreScrollState();
        }
    };
    /**
     * The menu counts as hidden at any non-zero translation, so a tap either opens it, hiding the
     * keyboard first and recomputing the options, which may request storage permission, or closes
     * it.
     */
    private final View.OnClickListener attachmentToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getView() == null) {
                return;
            }

            View view = getView().findViewById(Ids.attachmentMenu);
            if (view.getTranslationY() != 0f) {
                hideKeyboard();
                showAttachmentMenu(view);
                updatePermissionButtons(getView());
            } else {
                hideAttachmentMenu(view);
            }
        }
    };
    /**
     * One tap can send both typed text and an attachment. Text is sent only if something remains
     * after removing line breaks and trimming, and the field and stored draft are then cleared.
     */
    private final View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            byte[] data = null;
            boolean messageIsEmpty = input.getText().toString().replaceAll("\\r|\\n", "").trim().equals("");
            if (!messageIsEmpty) {
                ChatSdk.getInstance().checkService();
                String txt = null;
                try {
                    txt = new String(input.getText().toString().getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                input.setText("");

                mitanixHolder.repository.sendTextMessage(txt, null, null, sendCallback);
                mitanixHolder.repository.getUserStore().clearDraft();
            }

            // The first selected item is read: a String element is a file path and any other
            // element is treated as a Uri. Errors while decoding a Uri are swallowed and leave
            // bitmap null.
            if (!pendingAttachments.isEmpty()) {
                Object selected = pendingAttachments.get(0);

                Bitmap bitmap = null;
                boolean isFile = selected instanceof String;

                if (isFile) {
                    String imagePath = (String) selected;
                    bitmap = BitmapHelper.decodeFile(imagePath);
                    data = BitmapHelper.readFileBytes(imagePath);
                } else {
                    try {
                        bitmap = BitmapHelper.decodeUri(getActivity(), (Uri) selected);
                        data = BitmapHelper.readUriBytes(getActivity(), (Uri) selected);
                    } catch (Exception e) {
                    }
                }
                // The selection is cleared before the null check, so a failed decode still empties
                // the picker and then only logs.
                clearPendingAttachments();

                if (bitmap == null) {
                    Logger2.log("Cannot sendMessage: No image found for path or uri: " + selected);
                    return;
                }

                closeAttachmentMenuIfOpen();
                // For a Uri, the path sent alongside the image comes from UriUtils.getPath; the
                // CachedImage carries both the decoded bitmap and the raw bytes.
                mitanixHolder.repository.sendAttachment(new CachedImage(bitmap, data), isFile ? (String) selected : UriUtils.getPath(getActivity(), (Uri) selected), sendCallback);
            }

        }
    };

    /**
     * Pull-to-refresh, also run by the adapter through the Runnable handed to it in onViewCreated;
     * loads 20 older messages.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshMessages(20);
        }
    };

    /**
     * Any change reported by the attachment store forces a system-message refresh, so changed
     * system text replaces the old message even when emptiness is the same; the error argument is
     * not read.
     */
    private final AttachmentStore.Listener pageListener = new AttachmentStore.Listener() {
        @Override
        public void onChanged(String error) {
            updateSystemMessage(true);
        }
    };

    /**
     * Registered on the message store in onResume and removed in onPause. Each method replays the
     * store's notice on mAdapter through postUiUpdate so the RecyclerView changes on the UI
     * thread, then re-checks the system message.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Full refresh: after notifyDataSetChanged the list jumps to the last message unless a
            // restored scroll position is being kept.
            final Runnable runOnUIThread = new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();

                    if (!suppressAutoScroll && mAdapter.getItemCount() > 0) {
                        final int index = mAdapter.getItemCount() - 1;
                        messagesView.scrollToPosition(index);
                        Message2 message = mitanixHolder.repository.getMessages().get(index);
                        // For attachment and location rows the extra downward scroll is half the
                        // row height; when the row is not laid out yet, a fixed 100 px scroll is
                        // tried 50 ms later if the list still exists.
                        if (message.hasAttachments() || message.hasLocation()) {
                            View lastItemView = mLayoutManager.findViewByPosition(index);
                            if (lastItemView == null) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (messagesView != null) {
                                            messagesView.scrollBy(0, 100);
                                        }
                                    }
                                }, 50);
                            } else {
                                messagesView.scrollBy(0, lastItemView.getHeight() / 2);
                            }
                        }
                    }
                    // Cleared after the first full refresh, so only that one refresh keeps the
                    // restored position.
                    suppressAutoScroll = false;
                }
            };

            postUiUpdate(runOnUIThread, true);
            updateSystemMessage(false);

            // Turns stack-from-end back on when the first child sits at or above listTopOffset,
            // the counterpart of the scroll listener in onViewCreated that turns it off below that
            // offset.
            if (mAdapter.getItemCount() > 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View topView = mLayoutManager.getChildAt(0);
                        if (topView != null) {
                            int topOffset = getContext().getResources().getDimensionPixelSize(Dimens.listTopOffset);
                            if (!mLayoutManager.getStackFromEnd() && topView.getY() <= topOffset) {
                                mLayoutManager.setStackFromEnd(true);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, final int itemCount) {

            // The index is the last adapter position when the change arrives; the runnable scrolls
            // only if that is still the last position when it runs, and single-row changes get the
            // same half-height nudge as inserts.
            final int index = mAdapter.getItemCount() - 1;

            Runnable post;

            if (itemCount == 1) {
                post = new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyItemRangeChanged(positionStart, itemCount);
                        if (index == mAdapter.getItemCount() - 1) {
                            messagesView.scrollToPosition(index);
                            Message2 message = mitanixHolder.repository.getMessages().get(index);
                            if (message.hasAttachments() || message.hasLocation()) {
                                View lastItemView = mLayoutManager.findViewByPosition(index);
                                messagesView.scrollBy(0, lastItemView == null ? 0 : lastItemView.getHeight() / 2);
                            }
                        }
                    }
                };
            } else {
                post = new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyItemRangeChanged(positionStart, itemCount);
                        if (index == mAdapter.getItemCount() - 1) {
                            View view = mLayoutManager.findViewByPosition(index);
                            mLayoutManager.scrollToPositionWithOffset(index, view == null ? 0 : view.getHeight());
                        }
                    }
                };
            }

            postUiUpdate(post, true);
            updateSystemMessage(false);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Insert notices are forwarded only when the fragment was created without arguments;
            // with arguments this notice is ignored.
            if (getArguments() == null) {
                notifyItemsInserted(positionStart, itemCount);
                updateSystemMessage(false);
            }
        }

        @Override
        public void onItemRangeMoved(final int fromPosition, final int toPosition, int itemCount) {

            // The moved row is also marked changed so it is rebound at its new position; no
            // scrolling follows.
            Runnable post = new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemMoved(fromPosition, toPosition);
                    mAdapter.notifyItemChanged(toPosition);
                }
            };

            postUiUpdate(post, false);
            updateSystemMessage(false);
        }

        // Removals are forwarded without scrolling.
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemsRemoved(positionStart, itemCount);
            updateSystemMessage(false);
        }
    };

    /**
     * Callback for paged fetches. ChatSdk.onStop is called when a fetch starts and ChatSdk.onStart
     * when it fails or ends without further paging, and the timer is rescheduled at those same
     * points.
     */
    private final ConversationController.MessagesCallback fetchCallback = new ConversationController.MessagesCallback() {
        @Override
        public void onStart() {
            ChatSdk.getInstance().onStop();
        }

        @Override
        public void onError(ChatClient.ErrorResponse error) {
            if (isActivityGone()) return;
            ChatSdk.getInstance().onStart();
            reloadIfNeeded();
        }

        @Override
        public void onMessagesLoaded(List<Message2> serverMessages, long startTime, long start, boolean noMoreMessagesToLoad) {
            if (isActivityGone()) return;

            updateSystemMessage(false);
            // While pending messages exist, the final flag is true and the page has at least one
            // message, it fetches up to 20 messages between startTime and the first message's
            // date; that fetch reports back here, so paging repeats until one condition fails.
            if (mitanixHolder.repository.getUserStore().getPendingCount() > 0 && noMoreMessagesToLoad && serverMessages != null && !serverMessages.isEmpty()) {
                Message2 firstMessage = serverMessages.get(0);
                loadMessagesBefore(startTime, firstMessage.date, 20);
            } else {
                // With no newer messages in the store and the chat nested in a parent, pending
                // messages are sent right away when the chat is visible.
                if (!mitanixHolder.repository.getMessageStore().hasNewerMessages() && getParentFragment() != null) {
                    if (mitanixHolder.repository.getUserStore().getPendingCount() > 0) {
                        if (isChatVisible()) {
                            mitanixHolder.repository.sendPendingMessages();
                        }
                    }
                }

                ChatSdk.getInstance().onStart();
                reloadIfNeeded();
            }
        }

        @Override
        public void onFinished() {
        }
    };

    /**
     * Used for full loads and pull-to-refresh; it leaves ChatSdk start and stop alone, refreshing
     * only the system message and rescheduling the timer.
     */
    private final ConversationController.MessagesCallback reloadCallback = new ConversationController.MessagesCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(ChatClient.ErrorResponse error) {
            if (isActivityGone()) return;
            reloadIfNeeded();
        }

        @Override
        public void onMessagesLoaded(List<Message2> messages, long start, long end, boolean delete) {
            if (isActivityGone()) return;
            updateSystemMessage(false);
            reloadIfNeeded();
        }

        @Override
        public void onFinished() {
        }
    };

    /**
     * Wraps every send: the timer is paused when a send starts and resumed when it ends, so
     * polling is held for the send's duration.
     */
    private final ConversationController.ResultCallback<Void> sendCallback = new ConversationController.ResultCallback<Void>() {
        @Override
        public void onStart() {
            if (loader != null) {
                loader.pause();
            }
        }

        @Override
        public void onError(Message2 message, ChatClient.ErrorResponse error) {
            // Any error status other than -3 reloads the newest messages; with -3 only the timer
            // resumes.
            if (error.status != -3) {
                loadLatestMessages();
            }

            if (loader != null) {
                loader.resume();
            }

            ChatSdk.getInstance().checkService();
        }

        @Override
        public void onSuccess(Void result) {
            if (getActivity() != null) {
                // Ignore successes if the activity is destroyed
                loadLatestMessages();
            }

            // The timer resumes whether or not the activity is still there.
            if (loader != null) {
                loader.resume();
            }
        }

        @Override
        public void onFinished() {
        }
    };

    /**
     * Handles results from the pickers and the share intent, sliding the menu down first whenever
     * the view exists. With resultCode -1, Activity.RESULT_OK, code 2 sends the gallery image
     * cached by StartAndValidateAttachmentProvider with its MediaStore path, code 4 sends the
     * camera capture and code 3 the pending place; a non-OK result for code 5 dismisses the
     * download dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (getView() != null) {
            hideAttachmentMenu(getView().findViewById(Ids.attachmentMenu));
        }

        if (resultCode == -1) {
            if (requestCode == 2 || requestCode == 4) {
                if (requestCode == 2) {
                    sendAttachment(StartAndValidateAttachmentProvider.getCachedImage(), getImagePath(data.getData()));
                } else {
                    // Bitmap and path are both taken from Utils before clearCapture runs, and this
                    // CachedImage carries null bytes, unlike the gallery path.
                    Bitmap bitmap = Utils.getCapturedBitmap();
                    String filePath = Utils.getCapturedImagePath();
                    Utils.clearCapture(getActivity());
                    initAttachmentPicker();

                    sendAttachment(new CachedImage(bitmap, null), filePath);
                }
            } else if (requestCode == 3) {
                // takePendingPlace hands over the place chosen in the helper activity, which is
                // sent as a location message.
                Location place = StartAndValidateAttachmentProvider.takePendingPlace();
                mitanixHolder.repository.sendLocation(place, sendCallback);
            }
        } else if (requestCode == 5) {
            progressDialog.dismiss();
        }

    }

    /**
     * Sends an image with its path through sendCallback, which holds the timer and reloads
     * afterwards.
     */
    void sendAttachment(CachedImage image, String path) {
        mitanixHolder.repository.sendAttachment(image, path, sendCallback);
    }

    void bindHolder(ChatSdk.SdkContext holder) {
    }

    /**
     * Order matters: the retained fragment supplies mitanixHolder before the timer task and the
     * repository sync can use it. The timer is built only while loader is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupRetainedFragment();

        if (loader == null) {
            loader = new TaskTimer(new Runnable() {
                @Override
                public void run() {
                    // If the timer fires after detachment the chat unregisters from ChatSdk;
                    // isChatVisible is then false for a fragment that is not added, so the task
                    // reschedules.
                    if (getActivity() == null) {
                        ChatSdk.getInstance().unregisterChat(Chat.this, "onCreate");
                    }

                    if (isChatVisible()) {
                        loadLatestMessages();
                    } else {
                        reloadIfNeeded();
                    }
                }
            });
        }

        // syncMessages runs only when the context and its repository exist.
        if (mitanixHolder != null && mitanixHolder.repository != null) {
            mitanixHolder.repository.syncMessages();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view.
        ChatSdk.getInstance().checkService();

        return inflater.inflate(Layouts.chat, container, false);
    }

    /**
     * Drops references to the SDK context, timer, input and style; later async callbacks find null
     * and return early through isActivityGone or their own null checks.
     */
    @Override
    public void onDestroy() {
        ChatSdk.getInstance().checkService();

        mitanixHolder = null;
        loader = null;
        input = null;
        style = null;

        super.onDestroy();
    }

    /**
     * Unregisters from ChatSdk, detaches both adapters so the RecyclerViews release them, and
     * clears view-bound fields; the next onViewCreated rebuilds them.
     */
    @Override
    public void onDestroyView() {
        if (ChatSdk.getInstance() != null) {
            ChatSdk.getInstance().unregisterChat(this, "onDestroyView");
        }

        messagesView.setAdapter(null);
        if (attachmentsView != null) {
            attachmentsView.setAdapter(null);
            attachmentsView = null;
        }
        messagesView = null;
        mAdapter = null;
        mLayoutManager = null;
        attachmentPicker = null;
        pendingAttachments = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        ChatSdk.getInstance().unregisterChat(this, "onDetach");
    }

    /**
     * Registration follows visibility: hidden fragments unregister and shown ones register, with a
     * label naming the lifecycle method.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            ChatSdk.getInstance().unregisterChat(this, "onHiddenChanged");
        } else {
            ChatSdk.getInstance().registerChat(this, "onHiddenChanged");
        }
    }

    /**
     * Reverse of onResume: receiver off, timer stopped, unregistered, scroll state kept for
     * restoreScrollState, store listeners removed and pending messages flushed. The draft is
     * written after super.onPause from the current input text, or cleared when the field is empty,
     * and onResume puts it back.
     */
    @Override
    public void onPause() {
        if (getActivity() != null) {
            ChatSdk.getInstance().disableReceiver(getActivity().getApplicationContext());
        }

        pauseLoader();
        ChatSdk.getInstance().unregisterChat(this, "onPause");

        savedScrollState = mLayoutManager.onSaveInstanceState();
        mitanixHolder.repository.getMessageStore().unregisterObserver(adapterObserver);
        mitanixHolder.repository.getAttachmentStore().removeListener(pageListener);
        mitanixHolder.repository.sendPendingMessages();

        super.onPause();

        // Save the state automatically
        if (!input.getText().toString().isEmpty()) {
            mitanixHolder.repository.getUserStore().saveDraft(input.getText().toString());
        } else {
            mitanixHolder.repository.getUserStore().clearDraft();
        }
    }

    /**
     * Applies the style to the list, input bar, send icon and attachment buttons, and is run as
     * the style's refresh action. The list background stays untouched while unset. The input's
     * background must be a GradientDrawable, since it is cast and recoloured.
     */
    void applyStyle() {
        if (style.listBackgroundColor != ChatStyle.COLOR_NOT_SET) {
            messagesView.setBackgroundColor(style.listBackgroundColor);
        }

        View rootView = getView();

        if (rootView != null) {
            inputBar.setBackgroundColor(style.inputBarColor);

            ImageView sendButton = (ImageView) rootView.findViewById(Ids.sendIcon);
            sendButton.setContentDescription(ChatSdk.getInstance().getLocalizedString(
                    getActivity(), "send_message_image", StringResources.sendMessageImage));
            sendButton.setImageDrawable(TintHelper.getTintedDrawable(sendButton.getContext(), Drawables.sendButtonIcon, getStyle().sendIconInactiveColor));

            EditText editText = (EditText) rootView.findViewById(Ids.messageInput);
            GradientDrawable drawable = (GradientDrawable) editText.getBackground();
            drawable.setColor(style.inputBarColor);
            editText.setBackground(drawable);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.inputTextSize);

            View view = rootView.findViewById(Ids.attachmentOptionsBar);
            view.setBackgroundColor(style.inputBarColor);

            ImageView attachButton = (ImageView) getView().findViewById(Ids.attachmentButton);
            attachButton.setContentDescription(ChatSdk.getInstance().getLocalizedString(
                    getActivity(), "select_attachment_img", StringResources.selectAttachmentImg));

            ImageView galleryButton = (ImageView) getView().findViewById(Ids.galleryButton);
            ImageView cameraButton = (ImageView) getView().findViewById(Ids.cameraButton);
            ImageView locationButton = (ImageView) getView().findViewById(Ids.locationButton);

            galleryButton.setContentDescription(ChatSdk.getInstance().getLocalizedString(
                    getActivity(), "select_from_album_img", StringResources.selectFromAlbumImg));
            cameraButton.setContentDescription(ChatSdk.getInstance().getLocalizedString(
                    getActivity(), "select_from_camera_img", StringResources.selectFromCameraImg));
            locationButton.setContentDescription(ChatSdk.getInstance().getLocalizedString(
                    getActivity(), "select_from_map_img", StringResources.selectFromMapImg));

            // The gallery button follows the open-colour rule of tintAttachmentIcon, while the
            // attachment, camera and location buttons take the closed colour.
            tintAttachmentIcon(galleryButton, Drawables.galleryButtonIcon);

            attachButton.setImageDrawable(TintHelper.getTintedDrawable(getActivity(), style.attachmentIconRes, style.attachmentIconClosedColor));

            cameraButton.setImageDrawable(TintHelper.getTintedDrawable(rootView.getContext(), Drawables.cameraButtonIcon, style.attachmentIconClosedColor));
            locationButton.setImageDrawable(TintHelper.getTintedDrawable(rootView.getContext(), Drawables.locationButtonIcon, style.attachmentIconClosedColor));
        }
    }

    /**
     * The request code is treated as an ordinal of MitanixPermission.Permission, so it must match
     * how the request was issued; a code outside the enum range throws. On a grant, camera and
     * location re-run their listeners with a null view and storage recomputes the menu buttons;
     * denials and empty results do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MitanixPermission.Permission permission = MitanixPermission.Permission.values()[requestCode];
        if (Boolean.valueOf(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            switch (permission) {
                case CAMERA:
                    cameraClickListener.onClick(null);
                    break;
                case LOCATION:
                    locationClickListener.onClick(null);
                    break;
                case WRITE_EXTERNAL_STORAGE:
                    updatePermissionButtons(getView());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Restores what onPause undid; attachmentOpening is reset so attachments can be opened again
     * after returning from a viewer. When the timer was stopped, an empty store loads the newest
     * 20 through reloadCallback and a non-empty one through fetchCallback.
     */
    @Override
    public void onResume() {
        super.onResume();

        attachmentOpening = false;

        if (getActivity() != null) {
            ChatSdk.getInstance().enableReceiver(getActivity().getApplicationContext());
        }

        ChatSdk.getInstance().registerChat(this, "onResume");
        mitanixHolder.repository.getMessageStore().registerObserver(adapterObserver);
        mitanixHolder.repository.getAttachmentStore().addListener(pageListener);

        if (loader.isStopped()) {
            if (mitanixHolder.repository.getMessages().size() == 0) {
                loadMessages(20);
            } else {
                loadLatestMessages();
            }
        }

        restoreScrollState();

        // Restore the state automatically
        if (mitanixHolder.repository.getUserStore().getDraft() != null) {
            input.setText(mitanixHolder.repository.getUserStore().getDraft());
            // The cursor goes after the restored draft so typing continues at its end.
            input.setSelection(input.getText().length());
        }

        // Stack-from-end is switched off when the first child sits exactly at listTopOffset.
        if (mAdapter.getItemCount() > 0) {
            View topView = mLayoutManager.getChildAt(0);
            if (topView != null) {
                int topOffset = getContext().getResources().getDimensionPixelSize(Dimens.listTopOffset);
                if (topView.getY() == topOffset && mLayoutManager.getStackFromEnd()) {
                    mLayoutManager.setStackFromEnd(false);
                }
            }
        }
    }

    /**
     * The position is saved only when the last message is not fully visible; a chat scrolled to
     * the bottom is left to auto-scroll after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mLayoutManager != null && mAdapter != null) {
            if (mLayoutManager.findLastCompletelyVisibleItemPosition() != mAdapter.getItemCount() - 1) {
                outState.putParcelable("mitanix_chat_scroll_position", mLayoutManager.onSaveInstanceState());
            }
        }
    }

    /**
     * Wires the view: send and attachment buttons, gallery strip spacing, input height cap,
     * message list, style, adapter, scroll restore, keyboard mode, scroll listener and FAB.
     * mitanixHolder from onCreate must already be set, since the adapter is built over the
     * repository's messages.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // MapsInitializer runs only when the maps flag is on, with the application context.
        if (FeatureFlags2.isMapsEnabled(rootView.getContext().getApplicationContext())) {
            MapsInitializer.initialize(rootView.getContext().getApplicationContext());
        }
        rootView.findViewById(Ids.sendButton).setOnClickListener(sendClickListener);

        fabButton = (FloatingActionButton) rootView.findViewById(Ids.galleryFab);

        attachmentsView = (RecyclerView) rootView.findViewById(Ids.galleryList);
        attachmentsView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(Dimens.attachmentSpacing)));

        setupAttachmentButton(rootView);

        pendingAttachments = new ArrayList<>();
        inputBar = rootView.findViewById(Ids.inputBar);
        input = (EditText) rootView.findViewById(Ids.messageInput);

        // Caps the input at one fifth of the display height minus the bar's own extra height.
        // Example: a 1920 px display, a 120 px bar and a 96 px field give 384 - 24 = 360 px.
        int fixedHeight = inputBar.getHeight() - input.getHeight();
        int maxHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 5 - fixedHeight;
        input.setMaxHeight(maxHeight);

        // Every text change recomputes the send button state.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        messagesView = (RecyclerView) rootView.findViewById(Ids.messageList);
        messagesView.setHasFixedSize(false);

        // The list starts stacked from the end so a short conversation sits at the bottom; the
        // scroll listener and adapterObserver switch this off and on as the first child moves
        // relative to listTopOffset.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setStackFromEnd(true);

        messagesView.setLayoutManager(mLayoutManager);

        Runnable runOnStyleRefresh = new Runnable() {
            @Override
            public void run() {
                applyStyle();
            }
        };

        // A style customised earlier through getStyle is merged over defaults: a fresh default
        // style takes the set values copyFrom handles, then the result is copied back, so values
        // left at COLOR_NOT_SET, 0 or null end up with defaults. Example: a host that set only
        // inputBarColor keeps that colour and gets defaults elsewhere. The refresh action then
        // runs once, calling applyStyle.
        if (style != null) {
            ChatStyle override = new ChatStyle(runOnStyleRefresh);

            override.applyDefaults(getContext(), getResources());

            override.copyFrom(style);
            style.copyFrom(override);
            style.setRefreshAction(runOnStyleRefresh);
            style.runRefreshAction();
        } else {
            // Without a prior style a new one gets defaults and stores the refresh action, which
            // is not run here.
            style = new ChatStyle(runOnStyleRefresh);
            style.applyDefaults(getContext(), getResources());
        }

        // The adapter receives the repository's message list and a Runnable it can run to trigger
        // refreshListener.
        mAdapter = new ChatAdapter(this, mitanixHolder, style, mitanixHolder.repository.getMessages(), new Runnable() {
            @Override
            public void run() {
                refreshListener.onRefresh();
            }
        });
        messagesView.setAdapter(mAdapter);
        // No item animator on the message list, so notices redraw rows without animation.
        messagesView.setItemAnimator(null);
        // A position saved in onSaveInstanceState is restored, and suppressAutoScroll keeps the
        // next full refresh from jumping to the bottom.
        if (savedInstanceState != null) {
            Parcelable savedState = savedInstanceState.getParcelable("mitanix_chat_scroll_position");
            if (savedState != null) {
                mLayoutManager.onRestoreInstanceState(savedState);
                suppressAutoScroll = true;
            }
        }

        // Keep the keyboard state when the view is restored
        if (savedInstanceState != null) {
            // ADJUST_RESIZE in both branches lets the list shrink above the keyboard.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        updateSystemMessage(false);

        // On any scroll that leaves the first child below listTopOffset, stack-from-end is turned
        // off; the full-refresh observer turns it back on when the first child returns to or above
        // that offset.
        messagesView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mAdapter.getItemCount() > 0) {
                    View topView = mLayoutManager.getChildAt(0);
                    if (topView != null) {
                        int topOffset = getContext().getResources().getDimensionPixelSize(Dimens.listTopOffset);
                        if (topView.getY() > topOffset && mLayoutManager.getStackFromEnd()) {
                            mLayoutManager.setStackFromEnd(false);
                        }
                    }
                }
            }
        });

        // setBackgroundTintList exists on View from API 21; older devices go through ViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fabButton.setBackgroundTintList(ColorStateList.valueOf(style.fabColor));
        } else {
            ViewCompat.setBackgroundTintList(fabButton, ColorStateList.valueOf(style.fabColor));
        }

        // If fabIconRes names no resource the default FAB icon is used; the icon colour is then
        // applied as a colour filter.
        try {
            fabButton.setImageResource(style.fabIconRes);
        } catch (Resources.NotFoundException e) {
            fabButton.setImageResource(Drawables.fabIcon);
        }
        fabButton.setColorFilter(style.fabIconColor);
    }

    /** Free text may be sent unless the newest message is a picker that does not allow it. */
    void updateSendButton(boolean enabled) {
        // Example: with enabled false and a select message last, the button is disabled; any other
        // last message, an empty list or enabled true enables it.
        ArrayList<Message2> messages = mitanixHolder.repository.getMessages();
        boolean pickerShown = !messages.isEmpty() && messages.get(messages.size() - 1).isSelect();
        if (getView() != null) {
            getView().findViewById(Ids.sendButton).setEnabled(enabled || !pickerShown);
        }
    }

    /**
     * Drives the send icon from the input length and pending attachments: it turns to the active
     * tint with an animated change when there is text or an attachment, and back to the inactive
     * tint when both are gone. The animation runs only on a state change, so typing the first
     * character turns it active and deleting the last one with nothing selected turns it inactive.
     */
    void updateSendButton() {
        if (getView() == null) {
            return;
        }

        final int count = input.getText().length();
        final View sendButton = getView().findViewById(Ids.sendButton);
        final ImageView sendIcon = (ImageView) getView().findViewById(Ids.sendIcon);

        if (pendingAttachments.size() > 0) {
            if (!sendIconShown) {
                Animations.animateChange(sendButton, new Runnable() {
                    @Override
                    public void run() {
                        tintSendIcon(sendIcon, Drawables.sendButtonIcon);
                    }
                });
                sendIconShown = true;
            }
        } else if (pendingAttachments.size() == 0) {
            if (count > 0) {
                if (!sendIconShown) {
                    Animations.animateChange(sendButton, new Runnable() {
                        @Override
                        public void run() {
                            tintSendIcon(sendIcon, Drawables.sendButtonIcon);
                        }
                    });
                    sendIconShown = true;
                }
            } else if (sendIconShown) {
                Animations.animateChange(sendButton, new Runnable() {
                    @Override
                    public void run() {
                        sendIcon.setImageDrawable(TintHelper.getTintedDrawable(sendIcon.getContext(), Drawables.sendButtonIcon, getStyle().sendIconInactiveColor));
                    }
                });
                sendIconShown = false;
            }
        }

        // The button is enabled exactly when the active icon is shown, overriding any state set by
        // updateSendButton(boolean).
        sendButton.setEnabled(sendIconShown);
    }

    /**
     * Requires the picker to exist; it does whenever items are pending, because only its selection
     * listener adds them.
     */
    void clearPendingAttachments() {
        pendingAttachments.clear();
        attachmentPicker.clearSelection();
        updateSendButton();
    }

    /**
     * Registers with ChatSdk when the chat becomes user-visible and unregisters otherwise, before
     * the base class records the hint.
     */
    @Override
    public void setUserVisibleHint(boolean newVal) {
        if (newVal) {
            ChatSdk.getInstance().registerChat(this, "setUserVisibleHint");
        } else {
            ChatSdk.getInstance().unregisterChat(this, "setUserVisibleHint");
        }

        super.setUserVisibleHint(newVal);
    }

    void setInputBarVisible(boolean isVisible) {
        if (isVisible) {
            hideKeyboard();
            closeAttachmentMenuIfOpen();
        }
        inputBar.setVisibility(isVisible ? View.GONE : View.VISIBLE);

    }

    /**
     * Mutable style holder for the chat screen. Colours use COLOR_NOT_SET, sizes and icon
     * resources 0, and objects null as their unset value; copyFrom copies only set values, and
     * refreshAction is the hook that re-applies the style to a live view.
     */
    public static class ChatStyle {

        /**
         * Sentinel for an unset colour, checked by copyFrom, getTintedDrawable and the tint
         * methods of Chat.
         */
        public static final int COLOR_NOT_SET = -2;
        public Typeface navigationBarTitleFont;
        public Typeface titleFont;
        public Typeface subtitleFont;
        public Typeface dateFont;
        public Typeface bodyFont;
        public Typeface timestampFont;
        public Typeface inputFont;
        public Typeface systemFont;
        public Typeface headerFont;
        public Typeface buttonFont;
        public Typeface carouselFont;
        public Typeface linkFont;
        public SimpleDateFormat dateFormat;
        // Colour slots that SupportActivity sets under these names; nothing in the tree shows which drawn
        // colour each one is, so the chat keeps its default colours.
        public int b, c, p, q, r, B, I, J, L, O;
        @ColorInt
        public int listBackgroundColor = COLOR_NOT_SET;
        @ColorInt
        public int inputBarColor = COLOR_NOT_SET;
        @ColorInt
        public int titleColor = COLOR_NOT_SET;
        @ColorInt
        public int subtitleColor = COLOR_NOT_SET;
        @ColorInt
        public int toolbarColor = COLOR_NOT_SET;
        @ColorInt
        public int dateColor = COLOR_NOT_SET;
        @ColorInt
        public int timeColor = COLOR_NOT_SET;
        /**
         * Tint colours for the location and camera icons, set only through setLocationIcon and
         * setCameraIcon.
         */
        private int locationIconColor = COLOR_NOT_SET;
        private int cameraIconColor = COLOR_NOT_SET;
        @ColorInt
        public int galleryIconColor = COLOR_NOT_SET;
        @ColorInt
        public int textColor = COLOR_NOT_SET;
        @ColorInt
        public int hintColor = COLOR_NOT_SET;
        @ColorInt
        public int sentBubbleColor = COLOR_NOT_SET;
        @ColorInt
        public int receivedBubbleColor = COLOR_NOT_SET;
        @ColorInt
        public int systemBubbleColor = COLOR_NOT_SET;
        @ColorInt
        public int systemTextColor = COLOR_NOT_SET;
        @ColorInt
        public int linkColor = COLOR_NOT_SET;
        @ColorInt
        public int dividerColor = COLOR_NOT_SET;
        @ColorInt
        public int avatarBorderColor = COLOR_NOT_SET;
        @ColorInt
        public int timestampColor = COLOR_NOT_SET;
        @ColorInt
        public int namesColor = COLOR_NOT_SET;
        @ColorInt
        public int titleBarColor = COLOR_NOT_SET;
        @ColorInt
        public int disabledColor = COLOR_NOT_SET;
        @ColorInt
        public int errorColor = COLOR_NOT_SET;
        @ColorInt
        public int warningColor = COLOR_NOT_SET;
        @ColorInt
        public int linkTextColor = COLOR_NOT_SET;
        @ColorInt
        public int dateSeparatorColor = COLOR_NOT_SET;
        @ColorInt
        public int unreadColor = COLOR_NOT_SET;
        @ColorInt
        public int pendingColor = COLOR_NOT_SET;
        @ColorInt
        public int pendingIconColor = COLOR_NOT_SET;
        @ColorInt
        public int navigationBarTitleColor = COLOR_NOT_SET;
        @ColorInt
        public int navigationBarItemTintColor = COLOR_NOT_SET;
        /**
         * Sizes are pixel values from applyDefaults; 0 means unset for copyFrom.
         */
        public int bubbleCornerRadius = 0;
        public int avatarSize = 0;
        public int titleTextSize = 0;
        public int subtitleTextSize = 0;
        public int timestampTextSize = 0;
        public int bubbleSpacing = 0;
        public int inputTextSize = 0;
        public int fabElevation = 0;
        public int fabMargin = 0;
        public int inputHeight = 0;
        public int sendButtonSize = 0;
        /**
         * Insets default to null, meaning unset.
         */
        public Insets bubbleInsets = null;
        public Insets timestampInsets = null;
        public Insets avatarInsets = null;
        public Insets titleInsets = null;
        public Insets subtitleInsets = null;
        public Insets attachmentInsets = null;
        public Insets carouselInsets = null;
        public Insets buttonInsets = null;
        public Insets fabInsets = null;
        public Insets inputInsets = null;
        public Insets sendInsets = null;
        public int toolbarHeight = 0;
        public int dateSeparatorHeight = 0;
        public int dividerHeight = 0;
        public int contentPadding = 0;
        public int attachmentSpacing = 0;
        public int carouselSpacing = 0;
        /**
         * Copied by copyFrom whatever its value.
         */
        public boolean keepInputOnSend = true;
        /**
         * Drawable resources for the attachment button and FAB; onViewCreated falls back to
         * Drawables.fabIcon when fabIconRes names no resource.
         */
        public int attachmentIconRes = Drawables.attachButtonIcon;
        public int fabIconRes = Drawables.fabIcon;
        @ColorInt
        private int attachmentIconClosedColor = COLOR_NOT_SET;
        @ColorInt
        private int attachmentIconOpenColor = COLOR_NOT_SET;
        /**
         * Send icon colours: the active one falls back to a named resource in tintSendIcon, the
         * inactive one is used as stored.
         */
        @ColorInt
        private int sendIconActiveColor = COLOR_NOT_SET;
        @ColorInt
        private int sendIconInactiveColor = COLOR_NOT_SET;
        @ColorInt
        public int fabColor = COLOR_NOT_SET;
        @ColorInt
        public int fabIconColor = COLOR_NOT_SET;

        /**
         * Per-icon resource and tint switch read by the getXIcon methods; each setter fills one of
         * these together with its colour field.
         */
        private final DrawableSpec locationIcon = new DrawableSpec();
        private final DrawableSpec cameraIcon = new DrawableSpec();
        private final DrawableSpec galleryIcon = new DrawableSpec();
        private final DrawableSpec attachmentIcon = new DrawableSpec();
        private final DrawableSpec sendIcon = new DrawableSpec();
        private final DrawableSpec closeIcon = new DrawableSpec();

        @ColorInt
        public int attachmentIconTint = COLOR_NOT_SET;
        /**
         * Tint for the send icon, set through setSendIcon.
         */
        private int sendIconTint = COLOR_NOT_SET;
        @ColorInt
        public int closeIconTint = COLOR_NOT_SET;

        /**
         * Runs applyStyle once bound in onViewCreated; null for styles made by getStyle until
         * then.
         */
        Runnable refreshAction;

        ChatStyle(Runnable runnable) {
            setRefreshAction(runnable);
        }

        /**
         * Loads colours, sizes and insets from the library's resources and resets fonts and the
         * date format to null; it overwrites unconditionally, so it runs on a fresh style before
         * custom values are merged in. The six icons get their default drawable and colour through
         * their setters, which also turn tinting on.
         */
        void applyDefaults(Context context, Resources resources) {
            listBackgroundColor = ContextCompat.getColor(context, Colors.listBackground);
            inputBarColor = ContextCompat.getColor(context, Colors.inputBar);
            titleColor = ContextCompat.getColor(context, Colors.title);
            subtitleColor = ContextCompat.getColor(context, Colors.subtitle);
            toolbarColor = ContextCompat.getColor(context, Colors.toolbar);
            dateColor = ContextCompat.getColor(context, Colors.date);
            timeColor = ContextCompat.getColor(context, Colors.time);
            sendIconInactiveColor = ContextCompat.getColor(context, Colors.sendIconInactive);
            attachmentIconClosedColor = ContextCompat.getColor(context, Colors.attachmentIconClosed);


            setGalleryIcon(Drawables.defaultGalleryIcon, ContextCompat.getColor(context, Colors.galleryIcon));
            setAttachmentIcon(Drawables.defaultAttachmentIcon, ContextCompat.getColor(context, Colors.attachmentIcon));
            setCloseIcon(Drawables.defaultCloseIcon, ContextCompat.getColor(context, Colors.closeIcon));
            setLocationIcon(Drawables.defaultLocationIcon, ContextCompat.getColor(context, Colors.locationIcon));
            setSendIcon(Drawables.defaultSendIcon, ContextCompat.getColor(context, Colors.sendIcon));
            setCameraIcon(Drawables.defaultCameraIcon, ContextCompat.getColor(context, Colors.cameraIcon));

            linkFont = null;
            titleFont = null;
            subtitleFont = null;
            inputFont = null;
            systemFont = null;
            headerFont = null;
            buttonFont = null;
            dateFont = null;
            bodyFont = null;
            carouselFont = null;
            timestampFont = null;
            dateFormat = null;

            new TypedValue();
            fabColor = ContextCompat.getColor(context, Colors.fab);
            fabIconColor = ContextCompat.getColor(context, Colors.fabIcon);
            textColor = ContextCompat.getColor(context, Colors.text);
            hintColor = ContextCompat.getColor(context, Colors.hint);
            sentBubbleColor = ContextCompat.getColor(context, Colors.sentBubble);
            receivedBubbleColor = ContextCompat.getColor(context, Colors.receivedBubble);
            systemBubbleColor = ContextCompat.getColor(context, Colors.systemBubble);
            systemTextColor = ContextCompat.getColor(context, Colors.systemText);
            linkColor = ContextCompat.getColor(context, Colors.link);
            dividerColor = ContextCompat.getColor(context, Colors.divider);
            avatarBorderColor = ContextCompat.getColor(context, Colors.avatarBorder);
            timestampColor = ContextCompat.getColor(context, Colors.timestamp);
            namesColor = ContextCompat.getColor(context, Colors.names);
            titleBarColor = ContextCompat.getColor(context, Colors.titleBar);
            disabledColor = ContextCompat.getColor(context, Colors.disabled);
            errorColor = ContextCompat.getColor(context, Colors.error);
            linkTextColor = ContextCompat.getColor(context, Colors.linkText);
            dateSeparatorColor = ContextCompat.getColor(context, Colors.dateSeparator);
            unreadColor = ContextCompat.getColor(context, Colors.unread);
            // pendingIconColor and pendingColor receive the same resource colour.
            pendingIconColor = pendingColor = ContextCompat.getColor(context, Colors.pending);
            warningColor = ContextCompat.getColor(context, Colors.warning);
            navigationBarTitleColor = ContextCompat.getColor(context, Colors.navigationBarTitle);
            navigationBarItemTintColor = ContextCompat.getColor(context, Colors.navigationBarItemTint);
            // getDimension returns pixels and the cast truncates, so 10.7 px becomes 10.
            toolbarHeight = (int) resources.getDimension(Dimens.toolbarHeight);
            bubbleCornerRadius = (int) resources.getDimension(Dimens.bubbleCornerRadius);
            avatarSize = (int) resources.getDimension(Dimens.avatarSize);
            titleTextSize = (int) resources.getDimension(Dimens.titleTextSize);
            subtitleTextSize = (int) resources.getDimension(Dimens.subtitleTextSize);
            timestampTextSize = (int) resources.getDimension(Dimens.timestampTextSize);
            bubbleSpacing = (int) resources.getDimension(Dimens.bubbleSpacing);
            inputTextSize = (int) resources.getDimension(Dimens.inputTextSize);
            fabElevation = (int) resources.getDimension(Dimens.fabElevation);
            fabMargin = (int) resources.getDimension(Dimens.fabMargin);
            inputHeight = (int) resources.getDimension(Dimens.inputHeight);
            sendButtonSize = (int) resources.getDimension(Dimens.sendButtonSize);
            attachmentSpacing = (int) resources.getDimension(Dimens.attachmentSpacing);
            carouselSpacing = (int) resources.getDimension(Dimens.carouselSpacing);
            dateSeparatorHeight = (int) resources.getDimension(Dimens.dateSeparatorHeight);
            dividerHeight = (int) resources.getDimension(Dimens.dividerHeight);
            contentPadding = (int) resources.getDimension(Dimens.contentPadding);
            bubbleInsets = new Insets((int) resources.getDimension(Dimens.bubbleInsetLeft), (int) resources.getDimension(Dimens.bubbleInsetTop), (int) resources.getDimension(Dimens.bubbleInsetRight), (int) resources.getDimension(Dimens.bubbleInsetBottom));
            timestampInsets = new Insets((int) resources.getDimension(Dimens.timestampInsetLeft), (int) resources.getDimension(Dimens.timestampInsetTop), (int) resources.getDimension(Dimens.timestampInsetRight), (int) resources.getDimension(Dimens.timestampInsetBottom));
            avatarInsets = new Insets((int) resources.getDimension(Dimens.avatarInsetLeft), (int) resources.getDimension(Dimens.avatarInsetTop), (int) resources.getDimension(Dimens.avatarInsetRight), (int) resources.getDimension(Dimens.avatarInsetBottom));
            titleInsets = new Insets((int) resources.getDimension(Dimens.titleInsetLeft), (int) resources.getDimension(Dimens.titleInsetTop), (int) resources.getDimension(Dimens.titleInsetRight), (int) resources.getDimension(Dimens.titleInsetBottom));
            subtitleInsets = new Insets((int) resources.getDimension(Dimens.subtitleInsetLeft), (int) resources.getDimension(Dimens.subtitleInsetTop), (int) resources.getDimension(Dimens.subtitleInsetRight), (int) resources.getDimension(Dimens.subtitleInsetBottom));
            inputInsets = new Insets((int) resources.getDimension(Dimens.inputInsetLeft), (int) resources.getDimension(Dimens.inputInsetTop), (int) resources.getDimension(Dimens.inputInsetRight), (int) resources.getDimension(Dimens.inputInsetBottom));
            sendInsets = new Insets((int) resources.getDimension(Dimens.sendInsetLeft), (int) resources.getDimension(Dimens.sendInsetTop), (int) resources.getDimension(Dimens.sendInsetRight), (int) resources.getDimension(Dimens.sendInsetBottom));
            attachmentInsets = new Insets((int) resources.getDimension(Dimens.attachmentInsetLeft), (int) resources.getDimension(Dimens.attachmentInsetTop), (int) resources.getDimension(Dimens.attachmentInsetRight), (int) resources.getDimension(Dimens.attachmentInsetBottom));
            carouselInsets = new Insets((int) resources.getDimension(Dimens.carouselInsetLeft), (int) resources.getDimension(Dimens.carouselInsetTop), (int) resources.getDimension(Dimens.carouselInsetRight), (int) resources.getDimension(Dimens.carouselInsetBottom));
            buttonInsets = new Insets((int) resources.getDimension(Dimens.buttonInsetLeft), (int) resources.getDimension(Dimens.buttonInsetTop), (int) resources.getDimension(Dimens.buttonInsetRight), (int) resources.getDimension(Dimens.buttonInsetBottom));
            fabInsets = new Insets((int) resources.getDimension(Dimens.fabInsetLeft), (int) resources.getDimension(Dimens.fabInsetTop), (int) resources.getDimension(Dimens.fabInsetRight), (int) resources.getDimension(Dimens.fabInsetBottom));
        }

        /**
         * Tinted when the icon's tint switch is on, otherwise the plain drawable; every icon
         * getter below follows this pattern with its own colour field.
         */
        public Drawable getSendIcon(Context context) {
            if (sendIcon.tintApplied) {
                return getTintedDrawable(context, sendIcon.resId, sendIconTint);
            }
            return getPlainDrawable(context, sendIcon.resId);
        }

        /**
         * True while the resource is the library's default send icon; the other isXDefault methods
         * compare the same way.
         */
        public boolean isSendIconDefault() {
            return sendIcon.resId == Drawables.defaultSendIcon;
        }

        public Drawable getCameraIcon(Context context) {
            if (cameraIcon.tintApplied) {
                return getTintedDrawable(context, cameraIcon.resId, cameraIconColor);
            }
            return getPlainDrawable(context, cameraIcon.resId);
        }

        public boolean isCameraIconDefault() {
            return cameraIcon.resId == Drawables.defaultCameraIcon;
        }

        public int getAttachmentIconTint() {
            return attachmentIconTint;
        }

        public Drawable getCloseIcon(Context context) {
            if (closeIcon.tintApplied) {
                return getTintedDrawable(context, closeIcon.resId, closeIconTint);
            }
            return getPlainDrawable(context, closeIcon.resId);
        }

        public boolean isCloseIconDefault() {
            return closeIcon.resId == Drawables.defaultCloseIcon;
        }

        public Drawable getGalleryIcon(Context context) {
            if (galleryIcon.tintApplied) {
                return getTintedDrawable(context, galleryIcon.resId, galleryIconColor);
            }
            return getPlainDrawable(context, galleryIcon.resId);
        }

        public boolean isGalleryIconDefault() {
            return galleryIcon.resId == Drawables.defaultGalleryIcon;
        }

        public Drawable getAttachmentIcon(Context context) {
            if (attachmentIcon.tintApplied) {
                return getTintedDrawable(context, attachmentIcon.resId, attachmentIconTint);
            }
            return getPlainDrawable(context, attachmentIcon.resId);
        }

        public boolean isAttachmentIconDefault() {
            return attachmentIcon.resId == Drawables.defaultAttachmentIcon;
        }

        public Drawable getLocationIcon(Context context) {
            if (locationIcon.tintApplied) {
                return getTintedDrawable(context, locationIcon.resId, locationIconColor);
            }
            return getPlainDrawable(context, locationIcon.resId);
        }

        public boolean isLocationIconDefault() {
            return locationIcon.resId == Drawables.defaultLocationIcon;
        }

        /**
         * DrawableCompat.wrap lets setTint work on every API level the compat library supports.
         */
        private Drawable getPlainDrawable(Context context, @DrawableRes int resourceId) {
            return DrawableCompat.wrap(ContextCompat.getDrawable(context, resourceId));
        }

        /**
         * A COLOR_NOT_SET tint leaves the drawable untinted.
         */
        private Drawable getTintedDrawable(Context context, @DrawableRes int resourceId, int tint) {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, resourceId));
            if (tint != ChatStyle.COLOR_NOT_SET) {
                DrawableCompat.setTint(drawable, tint);
            }
            return drawable;
        }

        /**
         * Each icon setter stores the resource, switches tinting on and records the tint colour.
         */
        public void setSendIcon(@DrawableRes int resourceId, int tint) {
            sendIcon.resId = resourceId;
            sendIcon.tintApplied = true;
            sendIconTint = tint;
        }

        public void setCloseIcon(@DrawableRes int resourceId, int tint) {
            closeIcon.resId = resourceId;
            closeIcon.tintApplied = true;
            closeIconTint = tint;
        }

        public void setCameraIcon(@DrawableRes int resourceId, int tint) {
            cameraIcon.resId = resourceId;
            cameraIcon.tintApplied = true;
            cameraIconColor = tint;
        }

        public void setGalleryIcon(@DrawableRes int resourceId, int tint) {
            galleryIcon.resId = resourceId;
            galleryIcon.tintApplied = true;
            galleryIconColor = tint;
        }

        public void setAttachmentIcon(@DrawableRes int resourceId, int tint) {
            attachmentIcon.resId = resourceId;
            attachmentIcon.tintApplied = true;
            attachmentIconTint = tint;
        }

        public void setLocationIcon(@DrawableRes int resourceId, int tint) {
            locationIcon.resId = resourceId;
            locationIcon.tintApplied = true;
            locationIconColor = tint;
        }

        /** The bubbles and cards use the default bubble shapes; the drawables below are those shapes in the style's colours. */
        public boolean hasTextBubble() {
            return true;
        }

        public boolean hasRoundedBubble() {
            return true;
        }

        /**
         * Card, system card and map bubble count as rounded only with a positive corner radius;
         * text, rounded and user bubbles report true in every case.
         */
        public boolean hasRoundedCard() {
            return bubbleCornerRadius > 0;
        }

        public boolean hasRoundedSystemCard() {
            return bubbleCornerRadius > 0;
        }

        public boolean hasMapCardBubble() {
            return bubbleCornerRadius > 0;
        }

        public boolean hasUserBubble() {
            return true;
        }

        /**
         * Cards share the received-bubble colour.
         */
        public int getCardBackgroundColor() {
            return receivedBubbleColor;
        }

        /**
         * All bubble drawables come from bubble: received colour for text, card, agent image and
         * map, system colour for image cards, sent colour for the user's text.
         */
        public Drawable getTextDrawable(Context context) {
            return bubble(receivedBubbleColor);
        }

        public Drawable getCardDrawable(Context context) {
            return bubble(receivedBubbleColor);
        }

        public Drawable getAgentImageDrawable(Context context) {
            return bubble(receivedBubbleColor);
        }

        public Drawable getImageCardDrawable(Context context) {
            return bubble(systemBubbleColor);
        }

        public Drawable getMapDrawable(Context context) {
            return bubble(receivedBubbleColor);
        }

        public Drawable getUserTextDrawable(Context context) {
            return bubble(sentBubbleColor);
        }

        /**
         * A new GradientDrawable per call with the style's corner radius, so each view gets its
         * own instance and recolouring one leaves the others alone.
         */
        private Drawable bubble(@ColorInt int color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(bubbleCornerRadius);
            drawable.setColor(color);
            return drawable;
        }

        /**
         * Set by the constructor and again in onViewCreated to bind applyStyle.
         */
        void setRefreshAction(Runnable runnable) {
            this.refreshAction = runnable;
        }

        /**
         * Does nothing while no action is bound.
         */
        public void runRefreshAction() {
            if (refreshAction != null) {
                refreshAction.run();
            }
        }

        /**
         * Setters for the private send and attachment icon colours, which Chat reads through
         * getStyle and the tint methods.
         */
        public void setSendIconInactiveColor(@ColorInt int color) {
            this.sendIconInactiveColor = color;
        }

        public void setSendIconActiveColor(@ColorInt int color) {
            this.sendIconActiveColor = color;
        }

        public void setAttachmentIconClosedColor(@ColorInt int color) {
            this.attachmentIconClosedColor = color;
        }

        public void setAttachmentIconOpenColor(@ColorInt int color) {
            this.attachmentIconOpenColor = color;
        }

        /**
         * Overlays another style onto this one field by field: colours copy unless COLOR_NOT_SET,
         * sizes and icon resources unless 0, fonts, insets and the date format unless null.
         * Example: a source inputBarColor of COLOR_NOT_SET leaves this style's value, a source
         * bubbleCornerRadius of 12 replaces it. A new field must be added here to take part in the
         * merge.
         */
        void copyFrom(ChatStyle style) {
            if (style.navigationBarTitleColor != COLOR_NOT_SET)
                this.navigationBarTitleColor = style.navigationBarTitleColor;
            if (style.navigationBarItemTintColor != COLOR_NOT_SET)
                this.navigationBarItemTintColor = style.navigationBarItemTintColor;
            if (style.listBackgroundColor != COLOR_NOT_SET)
                this.listBackgroundColor = style.listBackgroundColor;
            if (style.inputBarColor != COLOR_NOT_SET)
                this.inputBarColor = style.inputBarColor;
            if (style.titleColor != COLOR_NOT_SET) this.titleColor = style.titleColor;
            if (style.subtitleColor != COLOR_NOT_SET)
                this.subtitleColor = style.subtitleColor;
            if (style.toolbarColor != COLOR_NOT_SET) this.toolbarColor = style.toolbarColor;
            if (style.dateColor != COLOR_NOT_SET) this.dateColor = style.dateColor;
            if (style.timeColor != COLOR_NOT_SET) this.timeColor = style.timeColor;

            if (style.sendIconInactiveColor != COLOR_NOT_SET)
                this.sendIconInactiveColor = style.sendIconInactiveColor;
            if (style.sendIconActiveColor != COLOR_NOT_SET)
                this.sendIconActiveColor = style.sendIconActiveColor;

            if (style.attachmentIconClosedColor != COLOR_NOT_SET)
                this.attachmentIconClosedColor = style.attachmentIconClosedColor;
            if (style.attachmentIconOpenColor != COLOR_NOT_SET)
                this.attachmentIconOpenColor = style.attachmentIconOpenColor;

            if (style.fabColor != COLOR_NOT_SET) this.fabColor = style.fabColor;

            if (style.galleryIcon.resId != 0)
                this.galleryIcon.resId = style.galleryIcon.resId;
            if (style.attachmentIcon.resId != 0)
                this.attachmentIcon.resId = style.attachmentIcon.resId;
            if (style.closeIcon.resId != 0)
                this.closeIcon.resId = style.closeIcon.resId;

            if (style.galleryIconColor != COLOR_NOT_SET)
                this.galleryIconColor = style.galleryIconColor;
            if (style.attachmentIconTint != COLOR_NOT_SET)
                this.attachmentIconTint = style.attachmentIconTint;
            if (style.closeIconTint != COLOR_NOT_SET)
                this.closeIconTint = style.closeIconTint;

            // Tint switches copy unconditionally, so the source decides whether each icon is
            // tinted.
            this.galleryIcon.tintApplied = style.galleryIcon.tintApplied;
            this.attachmentIcon.tintApplied = style.attachmentIcon.tintApplied;
            this.closeIcon.tintApplied = style.closeIcon.tintApplied;

            if (style.locationIcon.resId != 0)
                this.locationIcon.resId = style.locationIcon.resId;
            if (style.sendIcon.resId != 0) this.sendIcon.resId = style.sendIcon.resId;
            if (style.cameraIcon.resId != 0) this.cameraIcon.resId = style.cameraIcon.resId;

            if (style.locationIconColor != COLOR_NOT_SET)
                this.locationIconColor = style.locationIconColor;
            if (style.sendIconTint != COLOR_NOT_SET)
                this.sendIconTint = style.sendIconTint;
            if (style.cameraIconColor != COLOR_NOT_SET)
                this.cameraIconColor = style.cameraIconColor;

            this.locationIcon.tintApplied = style.locationIcon.tintApplied;
            this.sendIcon.tintApplied = style.sendIcon.tintApplied;
            this.cameraIcon.tintApplied = style.cameraIcon.tintApplied;

            if (style.navigationBarTitleFont != null)
                this.navigationBarTitleFont = style.navigationBarTitleFont;
            if (style.inputFont != null) this.inputFont = style.inputFont;
            if (style.systemFont != null) this.systemFont = style.systemFont;
            if (style.headerFont != null) this.headerFont = style.headerFont;
            if (style.buttonFont != null) this.buttonFont = style.buttonFont;
            if (style.linkFont != null) this.linkFont = style.linkFont;
            if (style.titleFont != null) this.titleFont = style.titleFont;
            if (style.subtitleFont != null) this.subtitleFont = style.subtitleFont;
            if (style.dateFont != null) this.dateFont = style.dateFont;
            if (style.bodyFont != null) this.bodyFont = style.bodyFont;
            if (style.carouselFont != null) this.carouselFont = style.carouselFont;
            if (style.timestampFont != null) this.timestampFont = style.timestampFont;
            if (style.dateFormat != null) this.dateFormat = style.dateFormat;

            if (style.hintColor != COLOR_NOT_SET) this.hintColor = style.hintColor;
            if (style.sentBubbleColor != COLOR_NOT_SET)
                this.sentBubbleColor = style.sentBubbleColor;
            if (style.receivedBubbleColor != COLOR_NOT_SET)
                this.receivedBubbleColor = style.receivedBubbleColor;
            if (style.avatarBorderColor != COLOR_NOT_SET)
                this.avatarBorderColor = style.avatarBorderColor;
            if (style.timestampColor != COLOR_NOT_SET) this.timestampColor = style.timestampColor;
            if (style.namesColor != COLOR_NOT_SET) this.namesColor = style.namesColor;
            if (style.titleBarColor != COLOR_NOT_SET) this.titleBarColor = style.titleBarColor;
            if (style.disabledColor != COLOR_NOT_SET) this.disabledColor = style.disabledColor;
            if (style.errorColor != COLOR_NOT_SET) this.errorColor = style.errorColor;
            if (style.linkTextColor != COLOR_NOT_SET) this.linkTextColor = style.linkTextColor;
            if (style.dateSeparatorColor != COLOR_NOT_SET)
                this.dateSeparatorColor = style.dateSeparatorColor;
            if (style.unreadColor != COLOR_NOT_SET) this.unreadColor = style.unreadColor;
            if (style.pendingColor != COLOR_NOT_SET) this.pendingColor = style.pendingColor;
            if (style.pendingIconColor != COLOR_NOT_SET)
                this.pendingIconColor = style.pendingIconColor;
            if (style.warningColor != COLOR_NOT_SET) this.warningColor = style.warningColor;
            if (style.systemBubbleColor != COLOR_NOT_SET)
                this.systemBubbleColor = style.systemBubbleColor;
            if (style.systemTextColor != COLOR_NOT_SET)
                this.systemTextColor = style.systemTextColor;
            if (style.linkColor != COLOR_NOT_SET) this.linkColor = style.linkColor;
            if (style.dividerColor != COLOR_NOT_SET) this.dividerColor = style.dividerColor;
            if (style.fabIconColor != COLOR_NOT_SET) this.fabIconColor = style.fabIconColor;
            if (style.textColor != COLOR_NOT_SET) this.textColor = style.textColor;

            if (style.toolbarHeight != 0) this.toolbarHeight = style.toolbarHeight;
            if (style.bubbleCornerRadius != 0) this.bubbleCornerRadius = style.bubbleCornerRadius;
            if (style.avatarSize != 0) this.avatarSize = style.avatarSize;
            if (style.titleTextSize != 0) this.titleTextSize = style.titleTextSize;
            if (style.subtitleTextSize != 0) this.subtitleTextSize = style.subtitleTextSize;
            if (style.timestampTextSize != 0) this.timestampTextSize = style.timestampTextSize;
            if (style.bubbleSpacing != 0) this.bubbleSpacing = style.bubbleSpacing;
            if (style.fabElevation != 0) this.fabElevation = style.fabElevation;
            if (style.fabMargin != 0) this.fabMargin = style.fabMargin;
            if (style.inputHeight != 0) this.inputHeight = style.inputHeight;
            if (style.sendButtonSize != 0) this.sendButtonSize = style.sendButtonSize;
            if (style.inputTextSize != 0) this.inputTextSize = style.inputTextSize;
            if (style.attachmentSpacing != 0) this.attachmentSpacing = style.attachmentSpacing;
            if (style.carouselSpacing != 0) this.carouselSpacing = style.carouselSpacing;
            if (style.dateSeparatorHeight != 0)
                this.dateSeparatorHeight = style.dateSeparatorHeight;
            if (style.dividerHeight != 0) this.dividerHeight = style.dividerHeight;
            if (style.contentPadding != 0) this.contentPadding = style.contentPadding;

            if (style.bubbleInsets != null) this.bubbleInsets = style.bubbleInsets;
            if (style.timestampInsets != null) this.timestampInsets = style.timestampInsets;
            if (style.avatarInsets != null) this.avatarInsets = style.avatarInsets;
            if (style.titleInsets != null) this.titleInsets = style.titleInsets;
            if (style.subtitleInsets != null) this.subtitleInsets = style.subtitleInsets;
            if (style.inputInsets != null) this.inputInsets = style.inputInsets;
            if (style.sendInsets != null) this.sendInsets = style.sendInsets;
            if (style.attachmentInsets != null) this.attachmentInsets = style.attachmentInsets;
            if (style.carouselInsets != null) this.carouselInsets = style.carouselInsets;
            if (style.buttonInsets != null) this.buttonInsets = style.buttonInsets;
            if (style.fabInsets != null) this.fabInsets = style.fabInsets;
            // keepInputOnSend also copies unconditionally, unlike the other settings.
            this.keepInputOnSend = style.keepInputOnSend;

        }

        /**
         * Resource id 0 means unset; tinting is on by default.
         */
        private static class DrawableSpec {
            @DrawableRes
            private int resId = 0;
            private boolean tintApplied = true;
        }

        /**
         * Immutable left, top, right and bottom offsets in pixels.
         */
        public static class Insets {
            public final int left;
            public final int top;
            public final int right;
            public final int bottom;

            public Insets(int left, int top, int right, int bottom) {
                this.left = left;
                this.top = top;
                this.right = right;
                this.bottom = bottom;
            }
        }
    }

}
