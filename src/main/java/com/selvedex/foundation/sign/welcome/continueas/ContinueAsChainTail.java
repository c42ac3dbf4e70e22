/*
 * Chain link adding nothing to ChainLink; ContinueAsPresenter attaches it after the head.
 */
package com.selvedex.foundation.sign.welcome.continueas;

public class ContinueAsChainTail extends ChainLink {

}
