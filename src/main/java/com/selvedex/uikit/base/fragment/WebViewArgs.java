package com.selvedex.uikit.base.fragment;

import java.io.Serializable;

/**
 * What a web view screen shows besides its URL: its title and the screen name for tracking.
 */
public class WebViewArgs implements Serializable {
    private String title;
    private String screenName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
