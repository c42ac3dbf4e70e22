/*
 * Callback the presenter uses to hand the view a resolved settings URL and its type.
 */
package com.selvedex.foundation.settings.web;

import com.selvedex.core.EWebSettingsUri;

import base.BaseView;

public interface WebSettingsView extends BaseView {
    void showWebSettingsUri(EWebSettingsUri uriType, String url);
}
