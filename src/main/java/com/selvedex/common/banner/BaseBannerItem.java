/*
 * Base banner that inflates its layout on the first show and reports each real visibility change
 * to a listener. show2 inflates the view once, using the given container's context, runs
 * onViewCreated, then turns the item visible. hide turns it back, and both notify only when the
 * state actually changes. Items are equal by class and id, and they compare so that higher
 * priority sorts first.
 */
package com.selvedex.common.banner;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvedex.uikit.base.activity.ActivityHost;

import java.util.Objects;

public abstract class BaseBannerItem implements BannerItem, Comparable<BaseBannerItem> {
    protected final ActivityHost activity;
    private BannerItemListener listener;
    private boolean visible;
    private int priority;
    @Nullable
    private View view;
    private final @NonNull
    String itemId;
    private ViewGroup container;

    protected BaseBannerItem(ActivityHost activity, ViewGroup container, @NonNull String itemId) {
        // An empty id is rejected because equality and hashing rely on it alone.
        if (TextUtils.isEmpty(itemId)) {
            throw new IllegalArgumentException("The banner item id must not be null or empty");
        }
        this.activity = activity;
        this.container = container;
        this.itemId = itemId;
        visible = false;
    }

    /** The host, as the banner items read it. */
    protected final ActivityHost getMBannerHostView() {
        return activity;
    }

    @Override
    public final void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(@NonNull BaseBannerItem banneritem) {
        // The arguments are swapped so higher priority comes first: this item at 5 against another
        // at 2 gives Integer.compare(2, 5) = -1, placing this item earlier.
        return Integer.compare(banneritem.getPriority(), getPriority());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The same class is required, so two different subclasses sharing an id are still unequal.
        if (o == null || getClass() != o.getClass()) return false;
        BaseBannerItem itemBase = (BaseBannerItem) o;
        return itemId.equals(itemBase.itemId);
    }

    @Override
    @NonNull
    public final String getId() {
        return itemId;
    }

    @Override
    @Nullable
    public View getView() {
        return view;
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemId);
    }

    public final int getPriority() {
        return priority;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void hide() {
        // An item that is already hidden sends no callback, so the listener never gets a repeated
        // false.
        if (!visible)
            return;

        visible = false;
        if (listener != null)
            listener.onVisibilityChanged(this, false);
    }

    protected void setListener(BannerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isActive() {
        // False when no host was given.
        return activity != null && activity.isActive();
    }

    @CallSuper
    public void show2() {
        // Inflation happens even when the item is already visible, so the view exists before any
        // listener callback. Each item inflates its view only once.
        if (view == null) {
            // attachToRoot is false, so the view is not added to the container here; the
            // controller adds it when it picks this item.
            view = LayoutInflater.from(container.getContext()).inflate(getLayoutResId(), container, false);
            onViewCreated(view);
        }
        if (visible)
            return;

        visible = true;
        if (listener != null)
            listener.onVisibilityChanged(this, true);
    }

    /**
     * Hook that runs once, right after inflation and before the item turns visible.
     */
    protected void onViewCreated(@NonNull View view) {
    }

    @LayoutRes
    public abstract int getLayoutResId();

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
