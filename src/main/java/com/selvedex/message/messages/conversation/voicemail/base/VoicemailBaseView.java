/*
 * Minimal view contract for voicemail screens: refresh, show one voicemail, or show an error.
 */
package com.selvedex.message.messages.conversation.voicemail.base;

import com.selvedex.core.IVoicemail;

import base.BaseView;

public interface VoicemailBaseView extends BaseView {

    void refresh();
    void showVoicemail(IVoicemail voicemail);
    void showError();
}
