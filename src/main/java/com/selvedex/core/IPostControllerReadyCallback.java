/*
 * Abstract callback whose onReady receives an ELoadModelStatus load result.
 */
package com.selvedex.core;

public abstract class IPostControllerReadyCallback {
    public abstract void onReady(ELoadModelStatus eLoadModelStatus);
}
