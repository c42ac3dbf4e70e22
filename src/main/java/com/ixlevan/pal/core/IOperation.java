/*
 * A handle that can cancel its work and return the ITask behind it.
 */
package com.ixlevan.pal.core;

/** Implemented by OperationImpl. */
public abstract class IOperation {
    public abstract void cancel();

    public abstract ITask task();
}
