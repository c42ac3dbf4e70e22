/*
 * Hosts the chat screen. onCreate counts the instance in a static counter, reads SDK settings from
 * the intent extras, and gets the ChatSdk controller through a retained fragment so it survives
 * configuration changes. It then finds or creates the Chat fragment under a fixed tag, applies its
 * style, and sets up the toolbar unless the intent turns it off. onDestroy decrements the counter,
 * so activeCount is the number of created, not yet destroyed instances. Back presses first let the
 * chat close its attachment menu.
 */
package com.mitanix.dimelosdk.main;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resources5.AttributeResources;
import resources.ColorResources;
import res.Layouts;
import res.Ids;

import c0.JwtUtils;

import com.mitanix.dimelosdk.helpers.RetainedFragment;

import java.util.concurrent.atomic.AtomicInteger;

import com.selvedex.uikit.utils.Logger2;

public class ChatActivity extends AppCompatActivity {
    /**
     * Static and atomic, incremented in onCreate and decremented in onDestroy, so other code can
     * read how many instances are alive.
     */
    public static final AtomicInteger activeCount = new AtomicInteger(0);
    ChatSdk chatController;
    private Chat chat;
    private Toolbar toolbar;

    private void incrementActiveCount() {
        activeCount.incrementAndGet();
    }

    private void decrementActiveCount() {
        activeCount.decrementAndGet();
    }

    /**
     * Follows the same resource-name rules as the attachment screen, with two differences. If the
     * theme attribute doesn't resolve, it falls back to a default colour resource. The title font
     * comes from the chat style, not the intent. chat must already be set, which onCreate does
     * before calling.
     */
    private void setupToolbar(Toolbar toolbar) {

        int toolbarBackgroundColor = this.getResources().getIdentifier("mitanix_toolbar_background_color", "color", this.getPackageName());
        int toolbarBackgroundDrawableTint = this.getResources().getIdentifier("mitanix_toolbar_background_drawable_tint", "color", this.getPackageName());
        int toolbarBackgroundDrawable = this.getResources().getIdentifier("mitanix_toolbar_background_drawable", "drawable", this.getPackageName());

        if (toolbarBackgroundDrawable != 0 && getSupportActionBar() != null) {
            Drawable drawable;
            if (toolbarBackgroundDrawableTint != 0) {
                drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, toolbarBackgroundDrawable));
                DrawableCompat.setTint(drawable, ContextCompat.getColor(this, toolbarBackgroundDrawableTint));
            } else {
                drawable = ContextCompat.getDrawable(this, toolbarBackgroundDrawable);
            }
            ((ImageView) toolbar.findViewById(Ids.toolbarBackgroundImage)).setImageDrawable(drawable);
        }

        if (toolbarBackgroundColor != 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, toolbarBackgroundColor));
        }

        if (toolbarBackgroundColor == 0 && toolbarBackgroundDrawable == 0) { // fallback
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = this.getTheme();
            boolean resolved = theme.resolveAttribute(AttributeResources.toolbarColor, typedValue, true);
            if (resolved) {
                toolbar.setBackgroundColor(typedValue.data);
            } else {
                toolbar.setBackgroundColor(ContextCompat.getColor(this, ColorResources.toolbarDefaultColor));
            }
        }


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no parent activity declared, this acts like back and may only close the
                    // attachment menu. Otherwise it navigates up to the declared parent.
                    if (NavUtils.getParentActivityName(ChatActivity.this) == null) {
                        ChatActivity.this.onBackPressed();
                    } else {
                        NavUtils.navigateUpFromSameTask(ChatActivity.this);
                    }
                }
            });

            int toolbarIcon = this.getResources().getIdentifier("mitanix_navigation_icon", "drawable", this.getPackageName());
            if (toolbarIcon != 0) {
                toolbar.setNavigationIcon(toolbarIcon);
            }
        }

        int toolbarDisplayTitle = this.getResources().getIdentifier("mitanix_toolbar_display_title", "bool", this.getPackageName());
        if (toolbarDisplayTitle != 0 && !this.getResources().getBoolean(toolbarDisplayTitle)) {
            // The unchecked getSupportActionBar() calls rely on setSupportActionBar having run
            // just before in onCreate.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            int toolbarTitle = this.getResources().getIdentifier("mitanix_toolbar_title", "string", this.getPackageName());
            if (toolbarTitle != 0) {
                getSupportActionBar().setTitle(getString(toolbarTitle));
                // The title TextView is taken to be the toolbar's child at index 1.
                if (chat.getStyle() != null && chat.getStyle().titleFont != null) {
                    TextView title = (TextView) toolbar.getChildAt(1); // hack
                    title.setTypeface(chat.getStyle().titleFont);
                }
            }
        }
    }

    private void handleIntentExtras() {
        /* JWT validation */
        if (getIntent().getStringExtra("mitanix_jwt") != null) {
            // An invalid token is only logged here and does not stop the screen.
            if (!JwtUtils.isValid(getIntent().getStringExtra("mitanix_jwt"))) {
                Logger2.logWithTag("Error", "Expired signature");
            }
        }

        // The screen is left only when the token is invalid and an API secret extra is present but
        // empty. The method then goes on, so the controller setup below still runs.
        if ((!JwtUtils.isValid(getIntent().getStringExtra("mitanix_jwt")) && (getIntent().getStringExtra("mitanix_api_secret") != null && getIntent().getStringExtra("mitanix_api_secret").isEmpty()))) {
            if (NavUtils.getParentActivityName(this) == null) {
                this.onBackPressed();
            } else {
                NavUtils.navigateUpFromSameTask(this);
            }
        }


        // retain this fragment
        FragmentManager fm = getSupportFragmentManager();
        // RetainedFragment sets setRetainInstance(true), so after a configuration change the same
        // fragment is found by tag and the stored controller is reused.
        RetainedFragment dataFragment = (RetainedFragment) fm.findFragmentByTag("mitanix_chat_activity_retained_fragment");
        // create the fragment and data the first time
        if (dataFragment == null) {
            // add the fragment
            dataFragment = new RetainedFragment();
            fm.beginTransaction().add(dataFragment, "mitanix_chat_activity_retained_fragment").commit();
        }
        // store the controller the first time
        if (dataFragment.getData() == null) {
            // Stored only once, so a recreated activity keeps the first ChatSdk instance.
            dataFragment.setData(ChatSdk.getOrCreate(this));
        }
        // the data is available in dataFragment.getData()
        chatController = (ChatSdk) dataFragment.getData();

        // The controller is updated only when both extras are present and there is a token or a
        // non-empty secret. For example, no token with secret "abc" updates it; no token with
        // secret "" does not.
        if (this.getIntent().hasExtra("mitanix_jwt") && this.getIntent().hasExtra("mitanix_api_secret")) {
            if (this.getIntent().getStringExtra("mitanix_jwt") != null || !this.getIntent().getStringExtra("mitanix_api_secret").isEmpty()) {
                chatController.update(
                        this.getIntent().getStringExtra("mitanix_device_token"),
                        this.getIntent().getStringExtra("mitanix_api_key"),
                        this.getIntent().getBooleanExtra("mitanix_debug", false),
                        this.getIntent().getStringExtra("mitanix_api_secret"),
                        this.getIntent().getStringExtra("mitanix_domain_name"),
                        this.getIntent().getStringExtra("mitanix_host_name"),
                        this.getIntent().getStringExtra("mitanix_messageContext_info"),
                        this.getIntent().getStringExtra("mitanix_authentication_info"),
                        this.getIntent().getStringExtra("mitanix_user_identifier"),
                        this.getIntent().getStringExtra("mitanix_user_name"),
                        this.getIntent().getStringExtra("mitanix_jwt")
                );
            }

        }
    }

    /**
     * Fills missing style values from resources, dispatches the style as an SDK event, colours the
     * title, and then runs the style's refresh action. chat and toolbar must both be set first.
     */
    private void applyChatTheme() {
        Chat.ChatStyle style = chat.getStyle();
        style.applyDefaults(getApplicationContext(), this.getResources());
        ChatSdk.getInstance().dispatchEvent(style);
        toolbar.setTitleTextColor(style.titleColor);
        style.runRefreshAction();
    }

    @Override
    public void onBackPressed() {
        // An open attachment menu takes the back press, and the activity stays.
        if (this.chat != null && this.chat.closeAttachmentMenu()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the decrement in onDestroy.
        this.incrementActiveCount();

        this.setContentView(Layouts.chatActivity);
        // Must run before the chat is created, because createChat is called on the chatController
        // that this step assigns.
        this.handleIntentExtras();
        FragmentManager fragmentManager = getSupportFragmentManager();

        // After recreation the fragment restored under this tag is reused, so a second one is not
        // added.
        this.chat = (Chat) fragmentManager.findFragmentByTag("mitanix_activity_chat_fragment");
        if (this.chat == null) {
            this.chat = this.chatController.createChat();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(Ids.chatContainer, this.chat, "mitanix_activity_chat_fragment");
            fragmentTransaction.commit();
        }

        this.toolbar = (Toolbar) findViewById(Ids.toolbar);
        this.applyChatTheme();

        // The toolbar is hidden only when "addActionBar" is present and false. In that case no
        // support action bar is set and setupToolbar is skipped.
        if (this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("addActionBar") && !this.getIntent().getExtras().getBoolean("addActionBar")) {
            this.toolbar.setVisibility(View.GONE);
        } else {
            this.setSupportActionBar(this.toolbar);
            this.setupToolbar(this.toolbar);
        }
    }

    @Override
    protected void onDestroy() {
        this.decrementActiveCount();
        this.chat = null;
        super.onDestroy();
    }
}
