/*
 * Receiver of event display requests: show alerts, banners, banner lists or toasts for RcvEvent
 * values, and hide banners or toasts.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public abstract class IRcvEventDelegate {
    public abstract void hideBanner();

    public abstract void hideToast();

    public abstract void showAlert(RcvEvent arg0);

    public abstract void showBanner(RcvEvent arg0);

    public abstract void showBannerList(ArrayList<RcvEvent> arg0);

    public abstract void showToast(RcvEvent arg0);
}
