/*
 * Abstract callback with one method that receives a list of email addresses, a long person id and
 * a boolean register flag.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.List;

public abstract class ICheckEmailsRegistrationInfoCallback {
    public abstract void onEmailsRegistrationInfoChecked(ArrayList<IEmailAddress> inviteList, long personId, boolean register);
}
