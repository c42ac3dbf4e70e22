/*
 * Abstract callback that is handed the fax controller when it is ready, after a draft is saved,
 * and after sending, together with a message id.
 */
package com.selvedex.core;

public abstract class ISendFaxDelegate {
    public abstract void onFaxDraftSaved(ISendFaxUiController uiController);
    public abstract void onFaxSent(int messageId, ISendFaxUiController uiController);
    public abstract void onUiControllerReady(ISendFaxUiController uiController);
}
