/*
 * Receives background events. loaded, removed and saved pass the whole model list plus the
 * selected model, and applied passes only the selection. The four download calls report on one
 * model each, and paused passes a list.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public abstract class IVbgBackgroundDelegate {
    public abstract void onLoaded(ArrayList<XVbgModel> models, XVbgModel selectedModel);

    public abstract void onRemoved(ArrayList<XVbgModel> models, XVbgModel selectedModel);

    public abstract void onSaved(ArrayList<XVbgModel> models, XVbgModel selectedModel);

    public abstract void onApplied(XVbgModel selectedModel);

    public abstract void onDownloading(XVbgModel xVbgModel);

    public abstract void onDownloaded(XVbgModel xVbgModel);

    public abstract void onDownloadFailed(XVbgModel xVbgModel);

    public abstract void onDownloadCanceled(XVbgModel xVbgModel);

    public abstract void onPaused(ArrayList<XVbgModel> models);
}
