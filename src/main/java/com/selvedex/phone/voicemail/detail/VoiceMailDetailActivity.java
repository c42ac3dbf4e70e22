/*
 * Hosts a VoiceMailDetailFragment in voicemail_detail_container and supplies the paging controls
 * around it. The backward and forward buttons call the fragment's onPreviousPage and onNextPage,
 * and the fragment reports back through onPageRangeChanged and onVoicemailDisplayed. The id of the
 * voicemail on screen is kept in voiceMailId and saved with the instance state, so a recreated
 * activity reopens on that voicemail rather than the one it was launched with. The activity also
 * applies the audio route picked in a dialog, sends volume keys to the shared audio player's
 * stream, and updates a notification count when it is opened with a notification id.
 */
package com.selvedex.phone.voicemail.detail;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.attofficeathand.android.R;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.fcm.GlipNotificationHub;
import com.selvedex.foundation.media.AudioRouteManager;
import com.selvedex.foundation.media.player.SharedAudioPlayer;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.base.field.FieldItem;
import com.selvedex.widgets.button.FontIconButton;

import app.audio2.AudioRouteManager.AudioRoute2;
import app.crumb.ModelProvider;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import app.startup.ActivityAsyncInitAspect;

/**
 * <p>An activity used to show voicemail details.</p>
 *
 *
 */
public class VoiceMailDetailActivity extends AbstractBaseActivity
        implements VoiceMailDetailFragment.VoiceMailDetailHost, View.OnClickListener, FieldDialogCallback, ModelProvider {

    /**
     * Static join point describing onCreate, built once in the static initializer and passed to
     * ActivityAsyncInitAspect at the start of every onCreate.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * The same key is used in the launch intent and in saved state, so loadDetailFragment reads
     * either bundle the same way.
     */
    public static final String VOICE_MAIL_ID = "voice_mail_id";

    public static final String NOTIFICATION_ID = "notification_id";

    /**
     * Starts as the launch id and is updated by onVoicemailDisplayed as the user pages, so saved
     * state records the voicemail currently shown.
     */
    private long voiceMailId;

    private FontIconButton backwardButton;

    private FontIconButton forwardButton;

    private TextView indicateText;

    static {
        // Runs at class initialization so that ajc$tjp_0 is set before any onCreate builds its
        // join point.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("VoiceMailDetailActivity.java", VoiceMailDetailActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.selvedex.phone.voicemail.detail.VoiceMailDetailActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 55);
    }

    private void loadDetailFragment(Bundle args) {
        // A missing id defaults to 0, which is still passed to newInstance. commitNow adds the
        // fragment synchronously, and replace removes any fragment already restored into the
        // container.
        voiceMailId = args.getLong(VOICE_MAIL_ID, 0);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.voicemail_detail_container, VoiceMailDetailFragment.newInstance(voiceMailId))
                .commitNow();
    }

    @Override
    public void onConfirmed(AbstractField field) {
        // Only FieldItem fields carry route options; any other field type is ignored.
        if (field instanceof FieldItem) {
            FieldItem routes = (FieldItem) field;
            final int selectedIndex = routes.getSelectedIndex();
            // The selected index must be within the options, and the option value must name an
            // AudioRoute2 constant, or valueOf throws IllegalArgumentException.
            final String value = routes.getItem(selectedIndex).getValue();
            AudioRouteManager.getInstance().updateRoute(AudioRoute2.valueOf(value));
        }
    }

    @Override
    public void onCancelled(AbstractField field) {

    }

    @Override
    public void onPageRangeChanged(int size, int position) {
        // Positions are 1-based: with size 5, position 1 hides backward and shows forward, and
        // position 5 shows backward and hides forward. With size 1 both buttons are hidden.
        indicateText.setText(getString(R.string.index_indicate, position, size));
        backwardButton.setVisibility(position > 1 ? View.VISIBLE : View.GONE);
        forwardButton.setVisibility(position >= size ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getAppBarLayoutId() {
        return R.layout.voicemail_detail_app_bar_view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The join point is built and the aspect's onPreCreate runs before super.onCreate, so that
        // work comes ahead of the base activity's setup.
        JoinPoint f = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityAsyncInitAspect.aspectOf().onPreCreate(f, savedInstanceState);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.colorNeutralB02);
        setContentView(R.layout.voicemail_detail_activity);

        backwardButton = findViewById(R.id.backward_button);
        forwardButton = findViewById(R.id.forward_button);
        indicateText = findViewById(R.id.indicate_text);
        backwardButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);

        // On first launch the id comes from the intent extras. After recreation it comes from
        // saved state, which holds the last displayed id.
        loadDetailFragment(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The count is updated only for a non-zero notification id; 0 is the default when the
        // extra is absent.
        int notificationId = intent.getIntExtra(NOTIFICATION_ID, 0);
        if (notificationId != 0) {
            GlipNotificationHub.getInstance().updateCount(2, notificationId);
        }
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Phone", "Voicemail Details");
    }

    @Override
    public void onClick(View v) {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.voicemail_detail_container);
        // Clicks are ignored unless the container holds a VoiceMailDetailFragment.
        if (f instanceof VoiceMailDetailFragment) {
            VoiceMailDetailFragment fragment = (VoiceMailDetailFragment) f;
            // Clicks on any other view id fall through and do nothing.
            switch (v.getId()) {
                case R.id.backward_button:
                    fragment.onPreviousPage();
                    break;

                case R.id.forward_button:
                    fragment.onNextPage();
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the id under the same key the intent uses, so onCreate can pass this bundle
        // straight to loadDetailFragment.
        outState.putLong(VOICE_MAIL_ID, voiceMailId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are handled here and return true. They adjust SharedAudioPlayer's
        // default stream instead of the stream the system would pick, and show the volume UI with
        // a feedback sound. All other keys go to the base class.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(SharedAudioPlayer.getDefaultStreamType(),
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(SharedAudioPlayer.getDefaultStreamType(),
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onVoicemailDisplayed(long voiceMailId) {
        // The fragment calls this as pages change, which keeps voiceMailId matched to the
        // voicemail on screen for onSaveInstanceState.
        this.voiceMailId = voiceMailId;
    }
}
