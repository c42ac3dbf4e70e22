/*
 * Inline GIF picker panel with a search field, a result grid, and back and clear buttons. Each
 * keystroke restarts a 500 ms delayed message on RefreshHandler, which then calls search; the
 * keyboard's editor action searches at once instead. GifPresenter fetches results and reports back
 * through onSearchResult. Results whose key no longer matches the current text are dropped; the
 * rest show gifs, an error tip or a no-result tip. setOnGifLoadListener must be called before open
 * or search, since both read the API key from the listener; it also receives the chosen gif and
 * visibility changes.
 */
package com.selvedex.ui.messages.conversation.gifphy;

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

import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.c_2;
import com.attofficeathand.android.R;
import com.selvedex.core.IGiphyData;
import com.selvedex.core.IGiphyMobileUrlData;
import com.selvedex.ui.messages.conversation.gifphy.model.GifList;
import com.selvedex.ui.messages.conversation.gifphy.model.GifResult;
import com.selvedex.uikit.utils.KeyboardUtils;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.widgets.icon.FontIconTextView;
import com.selvedex.widgets.recyclerview.ItemSpacingDecoration;
import com.selvedex.widgets.utils.DeviceUtils;

import java.lang.ref.WeakReference;

public class GifInputView extends LinearLayout implements GifAdapter.Listener, GifSearchCallback {
    private EditText searchView;
    private FontIconTextView clearButton;
    private RecyclerView recyclerView;
    private FontIconTextView backButton;
    private TextView tipView;
    private ProgressBar progressBar;
    /**
     * Created in every constructor, so it exists before onFinishInflate attaches the text watcher
     * that posts to it.
     */
    private Handler mHandler;
    private GifPresenter gifPresenter;
    /**
     * Latest query text, updated on every change and compared with each result's key.
     */
    private String searchText = "";
    /**
     * The only message code RefreshHandler acts on.
     */
    private static final int MSG_REQUEST_DATA = 16;

    public interface GifLoadListener {
        String getApiKey();

        void onGifChosen(IGiphyData data);

        void onVisibilityChanged(boolean visible);
    }

    public GifInputView(Context context) {
        super(context);
        mHandler = new RefreshHandler(this);
    }

    public GifInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new RefreshHandler(this);
    }

    public GifInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new RefreshHandler(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupSearchInput();

        recyclerView = findViewById(R.id.gif_recycle_view);
        progressBar = findViewById(R.id.gif_search_progress);
        tipView = findViewById(R.id.gif_tip);

        recyclerView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.gif_item_divider)));

        // The presenter is given this view as its callback, so results arrive in onSearchResult.
        gifPresenter = new GifPresenter();
        gifPresenter.attachView(this);

        backButton = findViewById(R.id.btn_back);
        backButton.setText(R.string.icon_back);
        c_2.a(backButton, (View.OnClickListener) this::onBackClicked);
        DeviceUtils.setMinimumTouchTarget(backButton);
        clearButton = findViewById(R.id.btn_search_clear);
        clearButton.setText(R.string.icon_cancel);
        c_2.a(clearButton, (View.OnClickListener) this::onClearClicked);
        DeviceUtils.setMinimumTouchTarget(clearButton);
        clearButton.setVisibility(View.INVISIBLE);
    }

    private void onBackClicked(View view) {
        close();
    }

    private void onClearClicked(View view) {
        // With an empty field the button closes the panel. Otherwise it clears the text, which
        // also fires the text watcher and schedules a delayed search for the empty query.
        if (TextUtils.isEmpty(searchView.getText())) {
            close();
        } else {
            searchView.setText("");
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    private GifLoadListener loadListener;

    public void setOnGifLoadListener(GifLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void search() {
        // The spinner appears only when no results are currently shown. The API key is re-read on
        // every search, and the query comes from the field itself.
        showLoadingIfEmpty();
        gifPresenter.setApiKey(loadListener.getApiKey());
        recyclerView.setVisibility(VISIBLE);
        gifPresenter.searchGifs(searchView.getText().toString());
    }

    private void updateClearButton() {
        if (TextUtils.isEmpty(searchText)) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    private void setupSearchInput() {
        searchView = findViewById(R.id.gif_search_view);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change cancels the pending message and schedules a new one. For example,
                // typing "cat" with gaps under 500 ms runs a single search for "cat" 500 ms after
                // the last key.
                searchText = s.toString();
                // debounce: search once typing pauses
                mHandler.removeMessages(MSG_REQUEST_DATA);
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_DATA, 500);
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchText = v.getText().toString();
                // Drops any pending delayed search and searches immediately if the text is
                // non-empty. It returns false, so the editor's own action handling still runs.
                mHandler.removeMessages(MSG_REQUEST_DATA);
                if (!TextUtils.isEmpty(searchText)) {
                    search();

                    // The keyboard is hidden after an editor-action search only in landscape.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        KeyboardUtils.hideKeyboard(getContext(), searchView.getWindowToken());
                    }
                }
                return false;
            }
        });
    }

    public void open() {
        Logger.d("GifInputView", "(GifInputView.java:185) open Enter");

        setVisibility(true);
        // show trending
        if (TextUtils.isEmpty(searchText)) {
            gifPresenter.setApiKey(loadListener.getApiKey());
            gifPresenter.loadTrending();
            showLoadingIfEmpty();
        }
        searchView.requestFocus();
        // Tablets get an immediate keyboard request, and every device gets another one 100 ms
        // later.
        if (DeviceUtils.isTablet(getContext())) {
            DeviceUtils.showSoftKeyboard(searchView);
        }
        searchView.postDelayed(new Runnable() {
            @Override
              public void run() {
                KeyboardUtils.showKeyboard(getContext(), searchView);
            }
        }, 100);
    }

    public void close() {
        // Clearing the text also fires the watcher, which schedules a delayed empty search.
        searchView.setText("");
        // hide input keyboard
        KeyboardUtils.hideKeyboard(getContext(), searchView.getWindowToken());
        setVisibility(false);
    }

    /**
     * A private overload, separate from View.setVisibility(int), that also tells the listener when
     * one is set.
     */
    private void setVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        if (loadListener != null) loadListener.onVisibilityChanged(visible);
    }

    private void showLoadingIfEmpty() {
        // When a grid of results is already showing, it stays visible during the new search
        // instead of being replaced by the spinner.
        if (progressBar.getVisibility() != VISIBLE) {
            GifAdapter adapter = (GifAdapter) recyclerView.getAdapter();
            if (adapter == null || adapter.getItemCount() == 0) {
                progressBar.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onSearchResult(String key, GifResult gifResult) {
        // prevent old content overwrite the latest search result
        if (!searchText.equals(key)) return;
        Logger.d("GifInputView", "(GifInputView.java:233) updateData Key: " + key);
        progressBar.setVisibility(GONE);

        GifList gifList = gifResult.getGifList();
        // A null list is treated as a network failure: the error tip is shown and the grid is
        // cleared.
        if (gifList == null) {
            tipView.setVisibility(VISIBLE);
            tipView.setText(R.string.network_error_try_again_later);
            showNoResults();
        } else {
            if (gifList.gifs == null || gifList.gifs.isEmpty()) {
                // An empty list for an empty key shows nothing and leaves any previous grid in
                // place; for a non-empty key the no-result tip is shown.
                if (!TextUtils.isEmpty(key)) {
                    tipView.setVisibility(VISIBLE);
                    tipView.setText(R.string.no_gif_result);
                    showNoResults();
                }
            } else {
                tipView.setVisibility(GONE);
                showGifs(gifList);
            }
        }
    }

    private void showGifs(GifList list) {
        recyclerView.setVisibility(VISIBLE);
        // Each result set gets a fresh adapter rather than updating the old one.
        GifAdapter adapter = new GifAdapter(list, this);
        recyclerView.setAdapter(adapter);
    }

    private void showNoResults() {
        recyclerView.setVisibility(GONE);
        recyclerView.setAdapter(null);
    }

    @Override
    public void onGifSelected(GifList.Item item) {
        loadListener.onGifChosen(toGiphyData(item));
    }

    public IGiphyData toGiphyData(GifList.Item item) {
        GifList.Image image = item.media.getImage();
        // The mobile URL data combines the full image URL with the preview's width and height,
        // while the main record uses the preview URL and size.
        IGiphyMobileUrlData mobileUrl = new IGiphyMobileUrlData(image.getUrl(), item.media.preview.getWidth(), item.media.preview.getHeight());
        return new IGiphyData(item.name, item.media.preview.getUrl(), item.id, item.media.preview.getSize(), mobileUrl);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    private static class RefreshHandler extends Handler {
        /**
         * Held weakly so a pending delayed message does not keep the view alive; if the view has
         * been collected, the message is ignored.
         */
        WeakReference<GifInputView> viewRef;

        public RefreshHandler(GifInputView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            GifInputView view = viewRef.get();
            if (view == null) return;
            switch (msg.what) {
                case MSG_REQUEST_DATA:
                    view.search();
                    break;
            }
        }
    }
}
