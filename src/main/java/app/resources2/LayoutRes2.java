/*
 * Layout resource ids from the app's R class. They cover the on-hold tip, the call queue and
 * custom dc items, the QA settings and share webview dialogs, and the latest meeting item. They
 * also cover three list item shapes (label, icon with label, label with sub label), the recording
 * button, the rule header, the rule item, the rules popup and the tracking field item.
 */
package app.resources2;

import com.attofficeathand.android.R;

public final class LayoutRes2 {
    public static final int ON_HOLD_TIP = R.layout.on_hold_tip;
    public static final int callQueueItem = R.layout.call_queue_item;
    public static final int customDcItem = R.layout.custom_dc_item;
    public static final int dialog_qa_settings = R.layout.dialog_qa_settings;
    public static final int dialog_share_webview = R.layout.dialog_share_webview;
    public static final int latestMeetingItem = R.layout.latest_meeting_item;
    public static final int listItemIconLabel = R.layout.list_item_icon_label;
    public static final int listItemLabel = R.layout.list_item_label;
    public static final int listItemLabelSubLabel = R.layout.list_item_label_sub_label;
    public static final int recording_btn = R.layout.recording_btn;
    public static final int ruleHeaderItem = R.layout.rule_header_item;
    public static final int ruleItem = R.layout.rule_item;
    public static final int rulesPopup = R.layout.rules_popup;
    public static final int trackingFieldItem = R.layout.tracking_field_item;
}
