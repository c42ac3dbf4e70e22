/*
 * Callback type passed to IContactMatchUiController.create, with methods for single-number success
 * or failure and for batch email and phone match results.
 */
package com.selvedex.core;

import java.util.ArrayList;

public abstract class IContactMatchDelegate {
    public abstract void onContactMatchedFailed(String in_phoneNumber);
    public abstract void onContactMatchedSuccess(String in_phoneNumber, IContact in_contact);
    public abstract void onEmailContactsMatchedResult(ArrayList<IEmailContactMatchedModel> in_models);
    public abstract void onPhoneContactsMatchedResult(ArrayList<IPhoneContactMatchedModel> in_models);
}
