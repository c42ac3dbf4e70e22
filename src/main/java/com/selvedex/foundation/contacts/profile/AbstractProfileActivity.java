/*
 * Sets up the shared profile screen. It listens to the app bar's offset, finds the avatar, puts
 * the subclass's header first in its container, and wires the toolbar so that title-size changes
 * move the header and touches reach the avatar. App-bar scrolling becomes a collapse fraction that
 * is handed to the header.
 */
package com.selvedex.foundation.contacts.profile;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.attofficeathand.android.R;
import com.selvedex.core.ECallResultType;
import com.selvedex.foundation.contacts.profile.header.AbstractProfileHeaderView;
import com.selvedex.foundation.contacts.widget.ProfileAvatarView;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Base for profile screens: a collapsing app bar with the avatar and a header that the subclass
 * supplies; the header follows the app bar's scroll offset.
 */
public abstract class AbstractProfileActivity extends AbstractBaseActivity implements AppBarLayout.OnOffsetChangedListener {
    private ProfileAvatarView avatarView;
    private AbstractProfileHeaderView headerView;

    @Override
    protected int getAppBarLayoutId() {
        return R.layout.profile_app_bar_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View appBar = getAppBar();
        // The listener is added only when the app bar is an AppBarLayout; otherwise
        // onOffsetChanged never runs and the header gets no scroll updates.
        if (appBar instanceof AppBarLayout) {
            ((AppBarLayout) appBar).addOnOffsetChangedListener(this);
        }
        avatarView = findViewById(R.id.profile_avatar);
        // createHeaderView may return null. Then nothing is added, and every later header update
        // is skipped.
        headerView = createHeaderView();
        ViewGroup headerContainer = findViewById(R.id.profile_header_container);
        if (headerView != null && headerContainer != null) {
            // Index 0 places the header before any children the container already holds.
            headerContainer.addView(headerView, 0);
        }
        ProfileToolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationContentDescription(R.string.accessibility_back);
            // The header's bounds become (x, y, x+w, y+h). For example, a 200x40 title at (16, 8)
            // gives (16, 8, 216, 48).
            toolbar.setTitleSizeChangedListener((view, w, h, x, y) -> {
                if (headerView != null) {
                    headerView.updateLayoutBounds(x, y, x + w, y + h);
                }
            });
            // Touches on the toolbar reach the avatar that it covers.
            toolbar.setOnTouchListener((view, event) -> avatarView != null && avatarView.dispatchTouchEvent(event));
        }
    }

    public View getAppBar() {
        return getAppBarView();
    }

    protected abstract AbstractProfileHeaderView createHeaderView();

    /**
     * avatarView is assigned only in onCreate, so this and the avatar methods below must be called
     * after it; they do not check for null.
     */
    public void setAvatarModel(ProfileAvatarView.ProfilePhoto photo) {
        avatarView.setAvatarImage(photo);
    }

    public void setCallResultAvatar(ECallResultType type) {
        avatarView.setAvatarImage(type);
    }

    public boolean isAvatarShown() {
        return avatarView.isAvatarShown();
    }

    public void setAvatarClickListener(View.OnClickListener listener) {
        avatarView.setOnClickListener(listener);
        // Clickable follows the listener, so passing null clears the listener and also makes the
        // avatar not clickable.
        avatarView.setClickable(listener != null);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The fraction runs from 0 (expanded) to 1 (collapsed); it stays 0 without a scroll range.
        int scrollRange = appBarLayout.getTotalScrollRange();
        // The offset is zero or negative while the bar collapses, hence Math.abs. For example, an
        // offset of -150 over a 300 range gives 0.5.
        float fraction = scrollRange > 0 ? Math.abs((float) verticalOffset / scrollRange) : 0f;
        if (headerView != null) {
            headerView.onScrollChanged(verticalOffset, fraction);
        }
    }
}
