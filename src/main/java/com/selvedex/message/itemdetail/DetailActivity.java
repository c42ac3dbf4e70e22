/*
 * Hosts a detail screen whose content fragment, backdrop image and editability all come from
 * DetailContentFactory, chosen by the scheme, ids, source and group type read from the launching
 * intent. onCreate fills the fields from the intent, swaps the fragment into the container, and
 * then, if editable, adds an edit floating button anchored to the app bar that starts hidden.
 * getCrumbModel maps the same scheme to a breadcrumb pair. setTitle sends titles to a custom title
 * view rather than the toolbar.
 */
package com.selvedex.message.itemdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import aldanix.AldaNix;
import com.attofficeathand.android.R;
import com.selvedex.common.banner.BannerController;
import com.selvedex.core.EGroupType;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.EnumExtras;

import drawable.DrawableUtils;

public class DetailActivity extends AbstractBaseActivity {

    private ImageView backdropView;
    private TextView titleView;

    /**
     * Stays null when there is no intent, and getCrumbModel then returns null.
     */
    private String scheme;
    private long mItemId;
    private long groupId;
    private String source;
    private EGroupType groupType;

    @Override
    protected int getAppBarLayoutId() {
        return R.layout.detail_app_bar;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_container);
        setBannerController(new BannerController(AldaNix.bannerDurationB));
        // Goes to the superclass on purpose: the override below only writes to titleView, which is
        // still null at this point, so this is what clears the default toolbar title.
        super.setTitle("");

        backdropView = findViewById(R.id.backdrop);

        // Starts true so the edit button is still added when there is no intent to ask
        // DetailContentFactory.
        boolean showEditIcon = true;

        if(getIntent() != null) {
            scheme = getIntent().getStringExtra("scheme");
            // A missing id extra reads as 0.
            mItemId = getIntent().getLongExtra("model_id",  0);
            groupId = getIntent().getLongExtra("group_id",  0);
            source = getIntent().getStringExtra("source");
            groupType = EnumExtras.getEnumExtra(getIntent(), EGroupType.class, "group_type");

            DetailContentFactory.DetailContent info = DetailContentFactory.create(scheme, groupId, mItemId, source, groupType);
            showEditIcon = info.isEditable();
            // showContent writes to backdropView, so the lookup above must run first.
            showContent(info.getFragment(), info.getTitleRes());
        }

        // Until this lookup runs, setTitle calls are dropped because titleView is null.
        titleView = findViewById(R.id.itemTitleView);
        if(showEditIcon) {
            inflateFab(R.layout.detail_fab_view, DrawableUtils.getIconDrawable(this, R.string.icon_detail_edit, R.color.colorNeutralF01));
            // Anchoring to the app bar's bottom start corner applies only when the button's layout
            // params are CoordinatorLayout ones; otherwise they are left unchanged.
            if (getFab().getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams anchor = (CoordinatorLayout.LayoutParams) getFab().getLayoutParams();
                anchor.setAnchorId(R.id.appbar);
                anchor.anchorGravity = Gravity.START|Gravity.BOTTOM;
            }
            getFab().setVisibility(View.GONE);
            getFab().setContentDescription(getString(R.string.accessibility_edit));
        }

        ScrollView scrollView = (ScrollView) findViewById(R.id.toolbar_scroll_view);
        // ACTION_DOWN tells the parent not to intercept, so this scroll view keeps the gesture,
        // and ACTION_UP releases it. Every event is forwarded to the view's own onTouchEvent and
        // reported as consumed.
        scrollView.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            v.onTouchEvent(event);
            return true;
        });
    }

    @Override
    public CrumbModel getCrumbModel() {
        if (scheme == null) {
            return null;
        }

        CrumbModel page = null;

        switch (scheme) {
            case "task:":
                page = new CrumbModel("Tasks", "Task Details");
                break;

            case "event:":
                page = new CrumbModel("Calendar", "Event Details");
                break;

            case "note:":
                page = new CrumbModel("Messages", "Note Details");
                break;

            // Unknown schemes also give a null breadcrumb.
            default:
                break;
        }

        return page;
    }

    private void showContent(Fragment fragment, @DrawableRes int backdrop) {
        // A null fragment leaves the container untouched, but the backdrop is still set.
        if(fragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        backdropView.setImageResource(backdrop);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null)
            titleView.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are checked, and requests 1 and 2 act the same: the screen
        // finishes when the returned intent's "edit_status" extra equals RESULT_OK. A missing
        // extra reads as 0. data is dereferenced without a check, so it must be non-null here.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if(data.getIntExtra("edit_status", 0) == Activity.RESULT_OK) {
                        finish();
                    }
                    break;
                case 2:
                    if(data.getIntExtra("edit_status", 0) == Activity.RESULT_OK) {
                        finish();
                    }
                    break;
            }
        }
    }
}
