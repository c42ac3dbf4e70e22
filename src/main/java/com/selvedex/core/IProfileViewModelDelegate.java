/*
 * Declares six abstract hooks for a subclass, which is handed to IProfileUiController.create. This
 * code sets no state or call order between them.
 */
package com.selvedex.core;

import java.util.ArrayList;

public abstract class IProfileViewModelDelegate {
    public abstract void onLoadRegisteredEmailsFinished(ArrayList<IEmailAddress> iEmailAddresses, IPerson iPerson, boolean b);
    public abstract void onLoadUnregisteredEmailsFinished(ArrayList<IEmailAddress> iEmailAddresses, boolean b);
    public abstract void onPhoneNumberBlocked(boolean b, int i);
    public abstract void onProfileChanged();
    public abstract void onProfileDeleted();
    public abstract void onProfileDuplicated();
}
