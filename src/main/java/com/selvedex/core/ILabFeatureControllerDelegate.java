/*
 * Declares one callback that receives a feature string; it is the delegate type given to
 * ILabFeatureController.create.
 */
package com.selvedex.core;

public abstract class ILabFeatureControllerDelegate {
    public abstract void onFeatureChanged(String feature);
}
