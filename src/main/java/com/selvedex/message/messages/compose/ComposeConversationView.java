package com.selvedex.message.messages.compose;

import androidx.annotation.ColorInt;

import com.selvedex.core.IGroup;

import java.util.List;

/**
 * Extends ComposeHost, so any conversation view can also be handed to a ComposePlugin as its host.
 */
public interface ComposeConversationView extends ComposeHost {

    IGroup getGroup();

    void setGroup(IGroup group);

    boolean isGroupChat();

    void clearGroup();

    void showPlugin(Class<? extends ComposePlugin> pluginClass);

    void setTypingIndicatorColor(@ColorInt int color);

    void setViewDividerColor(int color);

    void setRecipientEmails(List<String> emails);

    void setMessageEditHint(String hint);
}
