/*
 * View contract for a screen that shows a single voicemail post. It adds to the voicemail player
 * view calls to show the post with its click listener, reflect read and transcription status,
 * report a finished download, refresh, show an error and release the view through recycle.
 */
package com.selvedex.message.messages.conversation.voicemail;

import android.view.View;

import com.selvedex.core.EVoiceMailTranscriptionStatus;
import com.selvedex.core.EVoicemailReadStatus;
import com.selvedex.core.IPost;
import com.selvedex.core.IVoicemail;
import com.selvedex.message.messages.conversation.postitem.ItemClickListener;
import com.selvedex.phone.voicemail.detail.VoiceMailPlayerView;

public interface VoicemailDetailView extends VoiceMailPlayerView {
    void showVoicemail(IPost post, IVoicemail iVoicemail, ItemClickListener listener);
    void setReadStatus(EVoicemailReadStatus status);
    void setTranscriptionStatus(EVoiceMailTranscriptionStatus status, String content);
    void hideTranscription();
    View getContentView();
    void onVoicemailDownloaded(IVoicemail voicemail);
    void refresh();
    void showError();
    void recycle();
}
