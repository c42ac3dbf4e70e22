/*
 * Declares the callbacks a fax list screen answers: binding its view model, model changes given by
 * start index and count, permission, progress, loading and error state, a fax's detail, the fax
 * count and the data direction.
 */
package com.selvedex.phone.fax;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.selvedex.core.EDataDirection;
import com.selvedex.core.EModelChangeType;
import com.selvedex.core.IFax;
import com.selvedex.core.IFaxListViewModel;

import base.BaseView;

public interface FaxListView extends BaseView {
    void bindViewModel(IFaxListViewModel viewModel);

    void onPermissionUpdated();

    void hideProgress();

    void showErrorMessage(@StringRes int title, @StringRes int msg);

    void onModelChanged(@NonNull EModelChangeType type, int startIndex, int count);

    void setLoadingState(boolean loading, int errorCode);

    void showFaxDetail(IFax fax);

    void showFaxCount(int count);

    void setDataDirection(EDataDirection dataDirection);
}
