/*
 * Callback type given to IFlip2GlipUiController.create; both methods pair a result enum with a
 * payload object.
 */
package com.selvedex.core;

public abstract class IFlip2GlipViewModelDelegate {
    public abstract void onFlip2GlipModelReady(EStartFlip2GlipResult errorCode, IFlip2GlipModel flip2GlipModel);
    public abstract void onPostFlip2GlipFinished(EPostFlip2GlipResult errorCode, IGroup group);
}
