/*
 * Callback class whose onDalveZoResultUpdated signals updated results.
 */
package com.selvedex.core;

public abstract class IDalveZoViewModelDelegate {
    public abstract void onDalveZoResultUpdated();
}
