/*
 * Index-based read access to company call items, where a lookup may return null.
 */
package com.selvedex.phone.calllog.company

import com.selvedex.core.IItemRcCompanyCall

interface CompanyCallDataSource {

    fun getItemCount(): Int

    fun getItem(index: Int): IItemRcCompanyCall?
}
