// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout, not served): content with a header and footer, no drag.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean noMoreData;
    private float headerHeight = 100;
    private float footerHeight = 60;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int h = isEdge(child) ? MeasureSpec.makeMeasureSpec(px(header != null && child == header.getView() ? headerHeight : footerHeight), MeasureSpec.EXACTLY) : heightMeasureSpec;
            child.measure(widthMeasureSpec, h);
        }
        setMeasuredDimension(width, height);
    }

    private boolean isEdge(View child) {
        return (header != null && child == header.getView()) || (footer != null && child == footer.getView());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                int top = state == RefreshState.Refreshing ? 0 : -h;
                child.layout(0, top, w, top + h);
            } else if (footer != null && child == footer.getView()) {
                int top = state == RefreshState.Loading ? height - h : height;
                child.layout(0, top, w, top + h);
            } else {
                child.layout(0, 0, w, h);
            }
        }
    }

    private RefreshLayout setEdge(RefreshInternal old, RefreshInternal edge) {
        if (old != null) removeView(old.getView());
        addView(edge.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        edge.onInitialized(this, px(edge == header ? headerHeight : footerHeight), px(edge == header ? headerHeight : footerHeight) * 2);
        return this;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        if (header != null) header.onStateChanged(this, old, newState);
        if (footer != null) footer.onStateChanged(this, old, newState);
        requestLayout();
    }

    @Override public RefreshLayout setHeaderHeight(float dp) { headerHeight = dp; requestLayout(); return this; }
    @Override public RefreshLayout setFooterHeight(float dp) { footerHeight = dp; requestLayout(); return this; }
    /**
     * These four settings are dropped in this stub and only return the layout, whereas
     * SmartRefreshLayout stores the insets, trigger rates and over-scroll-drag flag and uses them
     * in its layout and drag handling.
     */
    @Override public RefreshLayout setHeaderInsetStart(float dp) { return this; }
    @Override public RefreshLayout setFooterInsetStart(float dp) { return this; }
    @Override public RefreshLayout setHeaderTriggerRate(float rate) { return this; }
    @Override public RefreshLayout setFooterTriggerRate(float rate) { return this; }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        RefreshHeader old = this.header;
        this.header = header;
        return setEdge(old, header);
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        RefreshFooter old = this.footer;
        this.footer = footer;
        enableLoadMore = true;
        setEdge(old, footer);
        footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override public RefreshLayout setEnableRefresh(boolean enabled) { enableRefresh = enabled; return this; }
    @Override public RefreshLayout setEnableLoadMore(boolean enabled) { enableLoadMore = enabled; return this; }
    @Override public RefreshLayout setEnableOverScrollDrag(boolean enabled) { return this; }
    @Override public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; return this; }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = true;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override public RefreshLayout finishRefresh() { return finishRefresh(0); }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (state != RefreshState.Refreshing) return;
            int wait = header != null ? header.onFinish(this, true) : 0;
            setState(RefreshState.RefreshFinish);
            postDelayed(() -> setState(RefreshState.None), Math.max(wait, 0));
        }, delayed);
        return this;
    }

    @Override public RefreshLayout finishLoadMore() { return finishLoadMore(0); }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (state != RefreshState.Loading) return;
            int wait = footer != null ? footer.onFinish(this, true) : 0;
            setState(RefreshState.LoadFinish);
            postDelayed(() -> setState(RefreshState.None), Math.max(wait, 0));
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) return false;
        // The state jumps straight to Refreshing, and onRefresh runs on the caller's thread before
        // this returns. SmartRefreshLayout instead animates the header open and only calls the
        // listener once that animation ends.
        setState(RefreshState.Refreshing);
        if (header != null) header.onStartAnimator(this, px(headerHeight), px(headerHeight) * 2);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || state != RefreshState.None) return false;
        setState(RefreshState.Loading);
        if (footer != null) footer.onStartAnimator(this, px(footerHeight), px(footerHeight) * 2);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override public RefreshState getState() { return state; }
    @Override public ViewGroup getLayout() { return this; }
    @Override public RefreshLayout getRefreshLayout() { return this; }
}
