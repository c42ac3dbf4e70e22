/*
 * Chain link adding nothing to ChainLink; ContinueAsPresenter puts it first.
 */
package com.selvedex.foundation.sign.welcome.continueas;

public class ContinueAsChainHead extends ChainLink {

}
