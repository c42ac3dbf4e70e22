/*
 * Holds view ids under the names of their id resources. They cover switch rows, text fields,
 * caller ids, two buttons and conversation containers.
 */
package resources;

import com.attofficeathand.android.R;

public final class ViewIds {
    /**
     * Constants are in alphabetical order of name, so related ids such as callerId and
     * callerIdsLayout sit together.
     */
    public static final int callerId = R.id.callerId;
    public static final int callerIdsLayout = R.id.callerIdsLayout;
    public static final int compose_text_edit = R.id.compose_text_edit;
    public static final int contactInputView = R.id.contactInputView;
    public static final int containerView = R.id.containerView;
    /**
     * content and title are this app's ids, not android.R.id.content. Every layout that declares
     * an id with the same name gets the same value, so a lookup by them finds whichever view in
     * the searched hierarchy carries it.
     */
    public static final int content = R.id.content;
    public static final int conversationContainer = R.id.conversationContainer;
    public static final int firstButton = R.id.firstButton;
    /**
     * The switch ids come as a group pair (groupSwitch, groupSwitchLayout) and a row of four
     * (switchExpand, switchSummary, switchTitle and switchView).
     */
    public static final int groupSwitch = R.id.groupSwitch;
    public static final int groupSwitchLayout = R.id.groupSwitchLayout;
    public static final int initConversationViewContainer = R.id.initConversationViewContainer;
    public static final int newTextViewContainer = R.id.newTextViewContainer;
    public static final int presenceView = R.id.presenceView;
    public static final int secondButton = R.id.secondButton;
    public static final int switchExpand = R.id.switchExpand;
    public static final int switchSummary = R.id.switchSummary;
    public static final int switchTitle = R.id.switchTitle;
    public static final int switchView = R.id.switchView;
    public static final int textFieldContent = R.id.textFieldContent;
    public static final int textFieldTitle = R.id.textFieldTitle;
    public static final int tipText = R.id.tipText;
    public static final int title = R.id.title;
    public static final int titleView = R.id.titleView;
}
