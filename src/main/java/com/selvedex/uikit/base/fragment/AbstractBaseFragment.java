/*
 * Base fragment that builds its view from an optional ViewBinding, falls back to a view made by a
 * subclass, and forwards progress and loading calls to the host AbstractBaseActivity. onCreate
 * hands the arguments to readArguments, and onCreateView stores the binding and keeps the root as
 * the container when it is a ViewGroup. onViewCreated saves the state bundle that onResume passes
 * once to onFirstVisible, and onDestroyView clears the binding and rearms that call. Each resume
 * also tracks an analytics event built from the fragment's model. An attached ActivityCallbacks
 * delegate is started and stopped together with the fragment.
 */
package com.selvedex.uikit.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.viewbinding.ViewBinding;

import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.base.activity.ActivityCallbacks;
import com.selvedex.uikit.base.activity.ActivityHost;
import com.selvedex.uikit.utils.Logger2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.crumb.ModelProvider;

import com.attofficeathand.android.R;

import base.BaseView;
import ui.ConversationDataView;
import base.FragmentCallbacks;

import analytics.Analytics;
import analytics.TrackingEvent;

/**
 * 全局Fragment基类
 */
public abstract class AbstractBaseFragment extends Fragment implements BaseView, ConversationDataView, FragmentCallbacks, ActivityHost {
    protected View progressView;
    /**
     * 根View
     */
    private ViewGroup mContainerView;
    /**
     * True once onFirstVisible has run for the current view; it is reset in onDestroyView, so a
     * recreated view gets its own first-visible call.
     */
    private boolean initialized;
    private ActivityCallbacks activityDelegate;
    @Nullable
    protected ViewBinding binding;
    /**
     * Bundle from the latest onViewCreated, handed to onFirstVisible on the first visible resume;
     * it may be null.
     */
    private Bundle _savedState = null;
    private final String TAG = "AbstractBaseFragment";

    protected AbstractBaseFragment() {
        this.initialized = false;
    }

    /**
     * Returns null when the fragment is detached or the host is some other activity.
     */
    protected AbstractBaseActivity getBaseActivity() {
        if (getActivity() instanceof AbstractBaseActivity) {
            return (AbstractBaseActivity) getActivity();
        }
        return null;
    }

    /** The host activity, as getActivity(); callers read it under this name. */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Nullable
    protected ViewGroup getContainerView() {
        return mContainerView;
    }

    public void finish() {
        Activity activity = getActivity();

        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The cast is unchecked, so a T that does not match the binding made by createBinding fails
     * with ClassCastException where the result is used.
     */
    @Nullable
    protected final <T extends ViewBinding> T getBinding() {
        return (T) binding;
    }

    /** The binding of the fragment's view, or null outside its lifetime. */
    @Nullable
    public ViewBinding getViewBinding() {
        return binding;
    }

    @NonNull
    protected final <T extends ViewBinding> T requireViewBinding() {
        return requireBinding();
    }

    @NonNull
    protected final <T extends ViewBinding> T requireBinding() {
        // Throws before onCreateView has stored a binding, after onDestroyView has cleared it, or
        // when createBinding returned null.
        if (binding == null) {
            throw new IllegalStateException("ViewBinding is null");
        }
        return (T) binding;
    }

    public void setActivityProgress(boolean on) {
        getBaseActivity().setProgressVisible(on);
    }

    public Boolean isResumedState() {
        return isResumed();
    }

    public void publishCrumb(TrackingEvent event) {
        Analytics.track(event);
    }

    @Override
    public void onRefresh2() {

    }

    /**
     * An event is made only when the fragment implements ModelProvider and its model is non-null;
     * otherwise this returns null, and onResume passes that null on to publishCrumb.
     */
    public TrackingEvent getCrumb() {
        if (this instanceof ModelProvider) {
            CrumbModel model = ((ModelProvider) this).getModel();
            if (model != null) {
                return new TrackingEvent(model.getName(), model.getCategory());
            }
        }
        return null;
    }

    @Override
    public void onPermissionUpdated() {
        // Creates the progress view on first use; when there is no ViewGroup root, no view is
        // created and nothing is shown.
        ensureProgressView();

        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            progressView.announceForAccessibility(getString(R.string.loading_text));
        }
    }

    public void showProgressDialog() {
        if (getBaseActivity() != null) {
            getBaseActivity().showProgressDialog();
        }
    }

    public void dismissProgressDialog() {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissProgressDialog();
        }
    }

    /**
     * Shows the progress view over the content without blocking the screen.
     */
    public void addProgressWithEnableInteraction() {
        onPermissionUpdated();
    }

    @Override
    public void showLoading3() {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoading3();
        }
    }

    @Override
    public void hideLoading3() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideLoading3();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses supply their view through createBinding or createFallbackView; the binding's
        // root takes priority, and the fallback is asked only when there is no binding.
        binding = createBinding(inflater, container, savedInstanceState);

        View view = null;
        if (binding != null) {
            view = binding.getRoot();
        }

        if (view == null) {
            view = createFallbackView(inflater, container, savedInstanceState);
        }

        // Only a ViewGroup root is kept, because ensureProgressView needs it to find the stub or
        // to add the progress view.
        if (view instanceof ViewGroup) {
            this.mContainerView = (ViewGroup) view;
        }

        return view;
    }

    // 视图创建后首次可见时, 在onResume中调用一次
    public void onFirstVisible(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The binding is cleared before super, so getBinding returns null once the view is gone.
        binding = null;
        super.onDestroyView();
        this.initialized = false;
    }

    public void refreshState() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // A fragment that is hidden when it resumes waits: with the view created while hidden
        // there is no call, and a later resume while shown calls onFirstVisible with the saved
        // bundle.
        if (!this.initialized && !isHidden()) {
            onFirstVisible(_savedState);
            initialized = true;
        }
        publishCrumb(getCrumb());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The delegate starts after super.onStart and, in onStop, stops before super.onStop, so it
        // runs only while the fragment is started.
        if (activityDelegate != null) {
            activityDelegate.onStart();
        }
    }

    @Override
    public void onStop() {
        if (activityDelegate != null) {
            activityDelegate.onStop();
        }

        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this._savedState = savedInstanceState;
    }

    public boolean shouldAutoLoad() {
        return false;
    }

    protected void readArguments(Bundle args) {

    }

    @Nullable
    protected View createFallbackView(LayoutInflater inflater, @Nullable ViewGroup container,
                                      @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Nullable
    protected ViewBinding createBinding(@NonNull LayoutInflater inflater,
                                        @Nullable ViewGroup container,
                                        @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public boolean isActive() {
        // True when the fragment is added, has an activity and a view, and the activity is either
        // not finishing or the fragment is at least STARTED; a finishing activity whose fragment
        // is still started counts as active.
        return isAdded()
                && getActivity() != null
                && (!getActivity().isFinishing()
                || getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                && getView() != null;
    }

    @Override
    public void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        super.setHasOptionsMenu(hasMenu);
        // Only enabling the menu adds the end margin. A missing activity, toolbar or menu
        // container ends the call silently, and only FrameLayout params get the margin.
        if (hasMenu) {
            // 给菜单容器加上右边距
            AbstractBaseActivity activity = getBaseActivity();
            if (activity == null) {
                return;
            }
            LinearLayout toolBar = activity.getToolbarLayout();
            if (toolBar == null) {
                return;
            }
            View menuContainer = toolBar.findViewById(R.id.menuContainer);
            if (menuContainer == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = menuContainer.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
                lp.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.padding_m));
                menuContainer.setLayoutParams(lp);
            }
        }
    }

    public void attachDelegate(@NonNull ActivityCallbacks delegate) {

        // getView must already be non-null here; when the view has no fragment container, the
        // delegate is neither stored nor attached.
        ViewGroup target = (ViewGroup) getView().findViewById(R.id.fragmentContainer);

        if (target == null) {
            return;
        }

        this.activityDelegate = delegate;
        delegate.attach(this, target);
    }

    /**
     * The delegate is stopped, handed the id through onTimeout, and started again; without a
     * delegate nothing happens.
     */
    public void setDelegateTarget(long id) {
        if (this.activityDelegate != null) {
            this.activityDelegate.onStop();
            this.activityDelegate.onTimeout(id);
            this.activityDelegate.onStart();
        }
    }

    private void ensureProgressView() {
        if (mContainerView == null) {
            Logger2.i(TAG, "(AbstractBaseFragment.java:313) makeSureInitProgressBar " + "mContainerView is null. Please make sure the root_view is ViewGroup");
            return;
        }

        // An existing progress view is reused. Otherwise the layout's progress stub is inflated if
        // there is one, and only then does inflateProgressView build one.
        if (progressView == null) {
            ViewStub viewStub = mContainerView.findViewById(R.id.progressStub);
            if (viewStub != null) {
                progressView = viewStub.inflate();
            } else {
                inflateProgressView();
            }
        }
    }

    // 子类可重写, 自定义进度视图的布局和加载
    protected void inflateProgressView() {
        if (mContainerView instanceof LinearLayout || mContainerView instanceof SmartRefreshLayout) {
        }
        // Inflated without attaching, then added as the container's last child at MATCH_PARENT in
        // both directions.
        progressView = LayoutInflater.from(getContext()).inflate(R.layout.progress_layout, mContainerView, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainerView.addView(progressView, layoutParams);
    }
}
