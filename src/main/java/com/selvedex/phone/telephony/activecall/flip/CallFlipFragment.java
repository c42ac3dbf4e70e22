/*
 * Shows the forward numbers a call can be flipped to and returns the chosen one to the hosting
 * activity. On view creation it asks its presenter to load the numbers, and the presenter drives
 * the loading, list and error states through the CallFlipView methods. A tap on a row puts that
 * row's flip number into a RESULT_OK intent and closes the screen.
 */
package com.selvedex.phone.telephony.activecall.flip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.IForwardNumberViewModel;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.uikit.base.fragment.AbstractBaseFragment;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.recyclerview.OnItemClickListener;
import app.crumb.ModelProvider;
import debug.Assertions;

import java.util.List;

public class CallFlipFragment extends AbstractBaseFragment implements CallFlipView, OnItemClickListener, ModelProvider {
    private final CallFlipPresenter presenter = new CallFlipPresenter(this);
    private EmptyView emptyView;
    private RecyclerView recyclerView;

    public static Fragment newInstance() {
        return new CallFlipFragment();
    }

    private void findEmptyView() {
        emptyView = getContainerView().findViewById(R.id.empty_view);
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showForwardNumbers(List<IForwardNumberViewModel> forwardNumbers) {
        // An empty list hides the recycler view and shows the empty view instead; otherwise a new
        // adapter is built over the given list on each call.
        if (forwardNumbers.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.show();
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new FlipNumbersAdapter(forwardNumbers, this));
        }
    }

    @Nullable
    @Override
    protected View createFallbackView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the recycler view is looked up here; the empty view is looked up later from the
        // container view in onViewCreated.
        View layout = inflater.inflate(R.layout.call_flip_fragment, container, false);
        recyclerView = layout.findViewById(R.id.recycler_view);
        return layout;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The position comes from the tag the adapter set when binding the row.
        IForwardNumberViewModel model = ((FlipNumbersAdapter) recyclerView.getAdapter()).getItem(position);
        if (model == null) {
            Assertions.assertTrue("onItemLongClick: invalid position " + position, false);
            return;
        }
        Intent data = new Intent();
        // The chosen number travels back under the "FLIP_NUMBER" extra key together with
        // RESULT_OK.
        data.putExtra("FLIP_NUMBER", model.flipNumber());
        getLifecycleActivity().setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty view must be found before loading, because an already fetched list makes the
        // presenter call showForwardNumbers synchronously, and that method uses it.
        findEmptyView();
        presenter.loadForwardNumbers();
    }

    @Override
    public void showFlipNumbersError() {
        DialogUtils.showDialogWithResIds(getContext(), R.string.flip_number_not_available, R.string.an_error_occurred_while_fetching_the_flip_numbers_please_tap_to_retry);
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Phone", "Active Call Flip");
    }
}
