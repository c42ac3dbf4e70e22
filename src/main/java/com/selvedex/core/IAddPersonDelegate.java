/*
 * Receiver passed to IAddPersonUiController.create; onPersonReinvited carries an
 * EInvitePersonStatus.
 */
package com.selvedex.core;

public abstract class IAddPersonDelegate {
    public abstract void onPersonReinvited(EInvitePersonStatus status);
}
