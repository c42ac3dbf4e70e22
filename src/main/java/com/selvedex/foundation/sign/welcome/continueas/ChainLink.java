/*
 * Singly linked chain node; setNext stores and returns the given link.
 */
package com.selvedex.foundation.sign.welcome.continueas;

public abstract class ChainLink {

    private ChainLink next;

    public ChainLink setNext(ChainLink link) {
        next = link;
        return link;
    }

}
