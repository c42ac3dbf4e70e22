package com.selvedex.core.video;

import java.util.ArrayList;

public abstract class IGetMeetingAlternativeHostsCallback {
    public abstract void onGetResult(boolean success, ArrayList<String> invalidExtensionIdList);
}
