/*
 * Implements a GIF search panel: a text box, a results list, a progress bar and a tip line for
 * errors or empty results. Each keystroke posts a delayed message to SearchHandler, which calls
 * search once typing pauses for 500 ms; the keyboard action key searches at once. GifSearchManager
 * runs the requests and reports back through onGifResult, which drops results for anything but the
 * current query. Child views are looked up in onFinishInflate, so the layout must be inflated
 * before open, search or close run. setOnGifLoadListener must be called before open or search,
 * because both read the rating from that listener.
 */
package com.selvedex.message.messages.conversation.gifphy;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.IGiphyData;
import com.selvedex.core.IGiphyMobileUrlData;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.icon.FontIconTextView;
import com.selvedex.widgets.recyclerview.SpacingItemDecoration;
import com.selvedex.widgets.utils.AccessibilityUtils;

import java.lang.ref.WeakReference;

import giphy.GiphyResponse;
import giphy.GiphyResult;

public class GifInputView extends LinearLayout implements GifSearchCallback, GifListAdapter.OnGifClickListener {
    private static final String TAG = "GifInputView";

    public interface GifLoadListener {
        void onGifSelected(IGiphyData giphyData);

        void onVisibilityChanged(boolean visible);

        String getRating();
    }

    private FontIconTextView backButton;
    private FontIconTextView clearButton;
    private EditText searchInput;

    private RecyclerView giflList;
    private ProgressBar searchProgress;
    private GifSearchManager gifSearchManager;
    private GifLoadListener gifLoadListener;
    private TextView tipView;

    private static final int SEARCH_DELAY_MS = 500; // ms pause in between keystrokes
    private static final int MESSAGE_SEARCH = 0x10;
    private String currentQuery = "";
    /**
     * The handler reaches this view only through a weak reference, so a pending delayed search
     * does not keep a discarded view in memory.
     */
    private Handler handler = new SearchHandler(this);

    public GifInputView(Context context) {
        super(context);
    }

    public GifInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GifInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindSearchView() {
        searchInput = (EditText) findViewById(R.id.gif_search_view);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentQuery = s.toString();
                // Delay and then search
                handler.removeMessages(MESSAGE_SEARCH);
                handler.sendEmptyMessageDelayed(MESSAGE_SEARCH, SEARCH_DELAY_MS);
                updateClearButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnEditorActionListener(
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    currentQuery = v.getText().toString();
                    // Any pending delayed search is dropped because the action key searches right
                    // away; with empty text nothing is searched.
                    handler.removeMessages(MESSAGE_SEARCH);
                    if (!TextUtils.isEmpty(currentQuery)) {
                        search();
                        // In landscape the keyboard is hidden after a search so the results are
                        // not covered.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            KeyboardUtil.hideKeyboardFromWindow(getContext(), searchInput.getWindowToken());
                        }
                    }
                    // Returning false leaves the editor's default action handling in place.
                    return false;
                }
            });
    }

    private void onBackClicked(View v) {
        close();
    }

    private void onClearClicked(View v) {
        // The clear button closes the panel when the text is already empty; otherwise it empties
        // the text, which fires the watcher and so schedules a delayed search for the empty query.
        if (TextUtils.isEmpty(searchInput.getText())) {
            close();
        } else {
            searchInput.setText("");
            clearButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Callback for gif load action.
     */
    @Override
    public void onGifResult(String query, GiphyResult result) {
        // Results for a query the user has since changed are ignored, so a slow earlier request
        // cannot replace newer results.
        if (!currentQuery.equals(query)) {
            return;
        }
        Logger2.debug(TAG, new StringBuffer().append("(GifInputView.java:242) updateData ").append("Key: " + query).toString());
        // The progress bar is hidden for every result that matches, including errors.
        searchProgress.setVisibility(GONE);

        GiphyResponse gifData = result.getResponse();
        // A missing response is shown as a network error and the list is cleared.
        if (gifData == null) {
            tipView.setVisibility(VISIBLE);
            tipView.setText(R.string.network_error_try_again_later);
            hideResults();
        } else if (gifData.gifList != null && !gifData.gifList.isEmpty()) {
            tipView.setVisibility(GONE);
            showGifs(gifData);
        } else if (!TextUtils.isEmpty(query)) {
            tipView.setVisibility(VISIBLE);
            tipView.setText(R.string.no_gif_result);
            hideResults();
        }
    }

    public void close() {
        // Emptying the text also sets currentQuery to "" through the watcher, so the next open
        // loads the trending list.
        searchInput.setText("");
        KeyboardUtil.hideKeyboardFromWindow(getContext(), searchInput.getWindowToken());
        setVisibility(false);
    }

    private void hideResults() {
        giflList.setVisibility(View.GONE);
        // Removing the adapter lets showProgressIfEmpty treat the list as empty, so the next
        // request shows the progress bar.
        giflList.setAdapter(null);
    }

    @Override
    public void onGifClick(GiphyResponse.GifItem gifItem) {
        gifLoadListener.onGifSelected(toGiphyData(gifItem));
    }

    public IGiphyData toGiphyData(GiphyResponse.GifItem gifItem) {
        GiphyResponse.GifImage origin;
        GiphyResponse.GifImage preview;

        // The mobile rendition supplies the full URL and size; the preview rendition supplies the
        // URL and file size shown before it loads.
        origin = gifItem.gifImages.getMobile();
        IGiphyMobileUrlData mobileUrlData = new IGiphyMobileUrlData(
                origin.getUrl(),
                origin.getWidth(),
                origin.getHeight());

        preview = gifItem.gifImages.getPreview();
        String uri = preview.getUrl();
        return new IGiphyData(gifItem.name, uri, gifItem.id, preview.getSize(), mobileUrlData);
    }

    public boolean isPanelVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The manager's cancel also drops its callback, so no request result reaches this view
        // after it leaves the window.
        gifSearchManager.cancel();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindSearchView();
        giflList = (RecyclerView) findViewById(R.id.gif_recycle_view);
        searchProgress = (ProgressBar) findViewById(R.id.gif_search_progress);
        tipView = (TextView) findViewById(R.id.gif_tip);
        giflList.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.gif_item_divider)));
        gifSearchManager = new GifSearchManager();
        gifSearchManager.setCallback(this);

        backButton = (FontIconTextView) findViewById(R.id.btn_back);
        backButton.setText(R.string.icon_back);
        backButton.setOnClickListener(this::onBackClicked);
        AccessibilityUtils.setButtonAccessibilityDelegate(backButton);

        clearButton = (FontIconTextView) findViewById(R.id.btn_search_clear);
        clearButton.setText(R.string.icon_cancel);
        clearButton.setOnClickListener(this::onClearClicked);
        AccessibilityUtils.setButtonAccessibilityDelegate(clearButton);
        // The clear button starts hidden to match the empty starting query.
        clearButton.setVisibility(View.INVISIBLE);
    }

    private void updateClearButton() {
        if (TextUtils.isEmpty(currentQuery)) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows this view. Without a query it loads the trending gif list.
     */
    public void open() {
        Logger2.info(TAG, new StringBuffer().append("(GifInputView.java:188) open ").append("Enter").toString());
        setVisibility(true);
        // When a query is still present, the results already on screen are kept and no new request
        // is made.
        if (TextUtils.isEmpty(currentQuery)) {
            gifSearchManager.setRating(gifLoadListener.getRating());
            gifSearchManager.loadTrending();
            showProgressIfEmpty();
        }

        searchInput.requestFocus();
        if (AccessibilityUtils.isTouchExplorationEnabled(getContext())) {
            AccessibilityUtils.postFocusWithDefaultDelay(searchInput);
        }

        // The keyboard is shown 100 ms after focus is requested.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(getContext(), searchInput);
            }
        }, 100);
    }

    public void search() {
        showProgressIfEmpty();
        gifSearchManager.setRating(gifLoadListener.getRating());
        giflList.setVisibility(View.VISIBLE);
        // The query comes from the text box, not from currentQuery, so it matches what the user
        // sees when the delayed message fires.
        gifSearchManager.search(searchInput.getText().toString());
    }

    public void setOnGifLoadListener(GifLoadListener searchListener) {
        gifLoadListener = searchListener;
    }

    private void showGifs(GiphyResponse gifData) {
        giflList.setVisibility(VISIBLE);
        // Each result gets a new adapter because GifListAdapter keeps the response it was built
        // with.
        giflList.setAdapter(new GifListAdapter(gifData, (GifListAdapter.OnGifClickListener) this));
    }

    /**
     * This private boolean overload both switches the view between VISIBLE and GONE and tells the
     * listener, when one is set.
     */
    private void setVisibility(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
        if (gifLoadListener != null) {
            gifLoadListener.onVisibilityChanged(visible);
        }
    }

    private void showProgressIfEmpty() {
        // Nothing changes while the progress bar is already showing.
        if (searchProgress.getVisibility() == VISIBLE) {
            return;
        }

        GifListAdapter adapter = (GifListAdapter) giflList.getAdapter();
        // The progress bar appears only when there are no results, so existing GIFs stay visible
        // without a spinner while a new search runs.
        if (adapter == null || adapter.getItemCount() == 0) {
            searchProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the looper of the thread that built the view; a message that arrives after the view
     * has been collected is ignored.
     */
    private static class SearchHandler extends Handler {
        WeakReference<GifInputView> viewRef;

        public SearchHandler(GifInputView inputView) {
            viewRef = new WeakReference<>(inputView);
        }

        @Override
        public void handleMessage(Message msg) {
            GifInputView gifInputView = viewRef.get();
            if (gifInputView == null) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_SEARCH:
                    gifInputView.search();
                    break;
            }
        }
    }
}
