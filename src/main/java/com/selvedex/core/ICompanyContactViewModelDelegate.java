/*
 * Abstract callback with one method signalling that the company contact list changed.
 */
package com.selvedex.core;

public abstract class ICompanyContactViewModelDelegate {
    public abstract void onCompanyContactsListDataUpdate();
}
