/*
 * Stores a chain's first link and a callback given at construction; defines no methods using them.
 */
package com.selvedex.foundation.sign.welcome.continueas;

public class ContinueAsFlow {

    private ChainLink chain;

    private ContinueAsCallback callback;

    public ContinueAsFlow(ChainLink chain, ContinueAsCallback callback) {
        this.chain = chain;
        this.callback = callback;
    }
}
