package com.mitanix.dimelosdk.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Enabled by ChatSdk while a chat shows: tells the client and the chats when the network comes or goes. */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ChatSdk.isInitialized()) return;
        ChatClient client = ChatSdk.getInstance().context.sdkService;
        client.updateNetworkState();
        client.setConnected(client.isConnected());
        ChatSdk.getInstance().updateChats(client.isConnected());
    }
}
