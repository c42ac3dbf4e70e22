/*
 * Abstract callback; onTransferButtonUpdated receives a single enable flag.
 */
package com.selvedex.core.phone.telephony;

public abstract class ISupportTransferCallback {
    public abstract void onTransferButtonUpdated(boolean enable);
}
