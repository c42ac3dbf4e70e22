/*
 * Adapts a nullable call log view model to CompanyCallDataSource, reporting null items and a zero
 * count while the view model is null.
 */
package com.selvedex.phone.calllog.company

import com.selvedex.core.ICompanyCallLogListViewModel

class ViewModelCallLogProvider(private val viewModel: ICompanyCallLogListViewModel?) : CompanyCallDataSource {

    /**
     * Passes true as the second argument of getItemAtIndex for every position.
     */
    override fun getItem(position: Int) = viewModel?.getItemAtIndex(position, true)

    override fun getItemCount() = viewModel?.count ?: 0
}
