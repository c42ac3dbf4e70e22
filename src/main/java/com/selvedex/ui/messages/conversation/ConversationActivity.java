/*
 * Hosts one conversation screen. Launch extras are read into fields, and exactly one content
 * fragment is then chosen from them: a post thread, a plain conversation or a share flow. That
 * fragment calls back through the Listener methods (updateTitle, disableInput). Those callbacks
 * fill the toolbar with the group name, a presence indicator and a tap target that opens contact
 * or group details. The fragment factories read the fields set in parseIntent, so they only make
 * sense after it has run. Volume keys adjust the stream AudioStreamHelper reports rather than the
 * default one.
 */
package com.selvedex.ui.messages.conversation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.c_2;
import com.attofficeathand.android.R;
import com.selvedex.core.ContactType;
import com.selvedex.core.GroupType;
import com.selvedex.core.IGroup;
import com.selvedex.ui.app.config.ActivityConfigOption;
import com.selvedex.ui.contacts.ContactNavigator;
import com.selvedex.ui.contacts.group.GroupNavigator;
import com.selvedex.ui.contacts.widget.PresenceView;
import com.selvedex.ui.media.MediaManager;
import com.selvedex.ui.media.player.AudioStreamHelper;
import com.selvedex.ui.messages.MessageUtils;
import com.selvedex.ui.messages.conversation.fragment.ConversationArgs;
import com.selvedex.ui.messages.conversation.fragment.ConversationFragment;
import com.selvedex.ui.messages.conversation.fragment.PostFragment;
import com.selvedex.ui.share.ShareFragment;
import com.selvedex.ui.share.common.ExternalShareModel;
import com.selvedex.ui.share.common.InternalFileShareModel;
import com.selvedex.ui.share.common.InternalPostShareModel;
import com.selvedex.ui.utils.ViewUtils;
import com.selvedex.uikit.base.IconDrawableFactory;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.base.dialogfragment.DialogCallback;
import com.selvedex.uikit.base.field.DialogField;
import com.selvedex.uikit.base.field.FieldListener;
import com.selvedex.uikit.utils.Logger;
import com.ixlevan.audio.AudioSettings;

public class ConversationActivity extends AbstractBaseActivity implements ConversationFragment.Listener, DialogCallback {
    /**
     * Passed to the conversation and share fragments; stays 0 when the launch intent has no such
     * extra.
     */
    private long personId;
    private long groupId;
    /**
     * Either a positive postId or a nonzero mItemId makes addContentFragment open the post
     * fragment.
     */
    private long postId = 0;
    private long mItemId = 0;
    private String source;
    private boolean showKeyboard;
    private boolean fromConfirmation;
    /**
     * When any of these three share models is non-null and no post or item is requested, the share
     * fragment is shown.
     */
    private ExternalShareModel externalShareModel;
    private InternalPostShareModel internalPostShareModel;
    private InternalFileShareModel internalFileShareModel;
    private String preEnteredMessage;
    private TextView mTitleView;
    private PresenceView presenceView;
    /**
     * The content fragment, either found again after recreation or newly added; null until
     * addContentFragment runs.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the activity title so nothing shows until updateTitle supplies the conversation
        // name.
        setTitle("");
        // Looks up the title and presence views before the fragment is added, so they exist by the
        // time the fragment calls updateTitle.
        setupTitleView();
        applyConfigOption(new ActivityConfigOption(499));
        addContentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.posts_app_bar_view;
    }

    private void setupTitleView() {
        mTitleView = (TextView) getToolbar().findViewById(R.id.title_view);
        ViewUtils.bindText(mTitleView, mTitleView::getText);
        presenceView = (PresenceView) getToolbar().findViewById(R.id.presenceView);
        // Gives the title a spoken description. With no presence description it reads only the
        // name; otherwise it reads the name followed by the presence text.
        mTitleView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The node info can be null here, and then there is nothing to describe.
                if (null == info) {
                    return;
                }

                if (TextUtils.isEmpty(presenceView.getContentDescription())) {
                    info.setContentDescription(getString(R.string.accessibility_contact_name_profile, mTitleView.getText()));
                } else {
                    info.setContentDescription(getString(R.string.accessibility_contact_name_with_presence_profile,
                            mTitleView.getText().toString(), presenceView.getContentDescription()));
                }
            }
        });
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Absent extras fall back to 0, false or null, which addContentFragment treats as no post,
        // no item and no share.
        personId = intent.getLongExtra("person_id", 0L);
        groupId = intent.getLongExtra("group_id", 0L);
        postId = intent.getLongExtra("post_id", 0L);
        source = intent.getStringExtra("source");
        showKeyboard = intent.getBooleanExtra("show_keyboard", false);
        fromConfirmation = intent.getBooleanExtra("from_confirmation", false);
        externalShareModel = intent.getParcelableExtra("external_share_model");
        internalPostShareModel = intent.getParcelableExtra("internal_post_share_model");
        internalFileShareModel = intent.getParcelableExtra("internal_file_share_model");
        preEnteredMessage = intent.getStringExtra("pre_entered_message");
        mItemId = intent.getLongExtra("item_id", 0L);
    }

    @Override
    public Fragment getCurrentFragment() {
        Logger.d("ConversationActivity", "(ConversationActivity.java:140) getCurrentFragment CurrentFragment: " + currentFragment);
        return currentFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            // Back to previous screen
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateTitle(String title, IGroup group) {
        mTitleView.setText(title);
        updatePresence(presenceView, group);
        // Only conversations that are not with oneself get the dropdown arrow and the tap handler
        // that opens details; a self conversation's title is not made clickable here.
        if (!group.isSelf()) {
            addDropdownArrow(mTitleView);
            c_2.a(mTitleView, (View.OnClickListener) view -> openGroupDetail(group, view));
        }
        setTitle(title);
    }

    private void openGroupDetail(IGroup group, View v) {
        // Individual groups open the contact screen for the other person with an UNKNOWN contact
        // type; every other group type opens the group screen by id and type.
        if (group.getGroupType() == GroupType.INDIVIDUAL_GROUP) {
            ContactType contactType = ContactType.UNKNOWN;
            ContactNavigator.open(this, group, group.getIndividualGroupPersonId(), contactType);
        } else {
            GroupNavigator.open(this, group.getId(), group.getGroupType());
        }
    }

    @Override
    public void disableInput() {
        super.disableInput();
        // The fragment must be attached, and only a ConversationFragment has its input turned off;
        // post and share fragments get just the base-class handling.
        if (currentFragment != null && currentFragment.isAdded()) {
            if (currentFragment instanceof ConversationFragment) {
                ((ConversationFragment) currentFragment).setInputEnabled(false);
            }
        }
    }

    @Override
    public void onFieldSelected(FieldListener field) {
        // The field must be a DialogField or the cast throws. The selected option's value must
        // exactly name an AudioSettings.AudioMode constant, or valueOf throws
        // IllegalArgumentException.
        DialogField dialogField = (DialogField) field;
        MediaManager.getInstance().setMode(AudioSettings.AudioMode.valueOf(dialogField.getOptions()[dialogField.getSelectedIndex()].getValue()));
    }

    @Override
    public void onFieldDismissed(FieldListener field) {
        // Do nothing
    }

    private void addContentFragment() {
        // After recreation, such as a rotation, the fragment manager already holds the fragment,
        // and reusing it avoids stacking a second copy in the container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_container_view);
        Logger.d("ConversationActivity", "(ConversationActivity.java:201) createFragment FindFragmentById: " + fragment);
        if (fragment != null) {
            currentFragment = fragment;
            return;
        }
        // Post and item requests take precedence over sharing. For example, postId 5 together with
        // an external share model still opens the post fragment. The conversation fragment is used
        // only when all three share models are null.
        if (postId > 0 || mItemId != 0) {
            fragment = createPostFragment();
        } else if (externalShareModel == null && internalPostShareModel == null && internalFileShareModel == null) {
            fragment = createConversationFragment();
        } else {
            fragment = createShareFragment();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_container_view, fragment)
                .commit();
        // Set right after commit even though commit runs later, so getCurrentFragment can return a
        // fragment not yet attached; this is why disableInput checks isAdded.
        currentFragment = fragment;
    }

    private PostFragment createPostFragment() {
        // Only group, post and item ids reach the post fragment; source, keyboard and pre-entered
        // text are not passed.
        return PostFragment.newInstance(new ConversationArgs(groupId).setPostId(postId).setItemId(mItemId));
    }

    private ConversationFragment createConversationFragment() {
        return ConversationFragment.newInstance(new ConversationArgs(groupId)
                .setSource(source)
                .setShowKeyboard(showKeyboard)
                .setFromConfirmation(fromConfirmation)
                .setPersonId(personId)
                .setPreEnteredMessage(preEnteredMessage));
    }

    private ShareFragment createShareFragment() {
        // All three share models are passed, including the null ones.
        return ShareFragment.newInstance(new ConversationArgs(groupId)
                .setPersonId(personId)
                .setExternalShareModel(externalShareModel)
                .setInternalPostShareModel(internalPostShareModel)
                .setInternalFileShareModel(internalFileShareModel));
    }

    private void updatePresence(PresenceView presenceView, IGroup group) {
        // A positive person id subscribes the presence view, marking it inactive if that person is
        // deactivated; otherwise presence is cleared and the view is set GONE so it takes no
        // toolbar space.
        long personId = MessageUtils.getPersonId(group);
        if (personId > 0) {
            boolean isInactive = group.isPersonDeactivated(personId);
            presenceView.updatePresenceSubscription(personId, isInactive);
            presenceView.setVisibility(View.VISIBLE);
        } else {
            presenceView.clearPresence();
            presenceView.setVisibility(View.GONE);
        }
    }

    private void addDropdownArrow(TextView view) {
        Drawable downIcon = IconDrawableFactory.create(this, R.string.icon_play,
                R.dimen.posts_screen_title_arrow_size, R.color.colorPaletteOnBgIII200);
        Rect bounds = downIcon.getBounds();
        // Keeps the horizontal bounds but moves the top to 0 at the same height, because
        // setCompoundDrawables uses the bounds exactly as set.
        downIcon.setBounds(bounds.left, 0, bounds.right, bounds.height());
        view.setCompoundDrawables(null, null, downIcon, null);
    }

    // Volume keys adjust the stream used by the media player
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Both volume keys are consumed by returning true, so the default volume handling never
        // runs. FLAG_SHOW_UI shows the volume slider and FLAG_PLAY_SOUND plays a feedback tone.
        // All other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioStreamHelper.getStreamType(), AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioStreamHelper.getStreamType(), AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
