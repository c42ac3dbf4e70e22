/*
 * Hosts the in-app support chat. onCreate sets the container layout, attaches a banner controller,
 * and runs a throwaway SupportPresenter to init support and sync user info. It then puts a ChatSdk
 * chat fragment into R.id.fragment_container and styles it. The chat field is shared between
 * fragment setup and styling, so styling always targets the fragment actually in the container.
 * setContentView must run before setupChatFragment because the fragment transaction needs the
 * container view id.
 */
package com.selvedex.foundation.settings.support

import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.meeting.BannerPriorities
import app.support.SupportPresenter
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.mitanix.dimelosdk.main.Chat
import com.mitanix.dimelosdk.main.ChatSdk
import com.selvedex.common.banner.BannerController
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class SupportActivity : AbstractBaseActivity() {
    /**
     * Null until setupChatFragment assigns it; applyChatColors does nothing while it is null.
     */
    private var chat: Chat? = null

    /**
     * Set colors of chat fragment.
     */
    private fun applyChatColors() {
        // If getStyle returns null the whole block is skipped. B, L and J copy the value already
        // assigned to I, so they must stay after that assignment.
        chat?.getStyle()?.run {
            b = Color.WHITE
            c = Color.WHITE

            p = ContextCompat.getColor(
                this@SupportActivity,
                R.color.colorInformativeB02
            )
            q = ContextCompat.getColor(
                this@SupportActivity,
                R.color.colorNeutralB02
            )
            r = ContextCompat.getColor(
                this@SupportActivity,
                R.color.colorNeutralB02
            )

            I = ContextCompat.getColor(
                this@SupportActivity,
                R.color.colorNeutralF06
            )
            B = I
            L = I
            O = ContextCompat.getColor(
                this@SupportActivity,
                R.color.colorNeutralF05
            )

            J = I

            val activeColor = ContextCompat.getColor(
                this@SupportActivity, R.color.colorInteractiveF01
            )
            val disabledColor = ContextCompat.getColor(
                this@SupportActivity,
                R.color.colorDisabledF02
            )
            setAttachmentIconOpenColor(activeColor)
            setAttachmentIconClosedColor(disabledColor)

            setSendIconActiveColor(activeColor)

            setSendIconInactiveColor(disabledColor)

            // Called after every style assignment, so any new style setting has to go above this
            // line to be included.
            runRefreshAction()
        }
    }

    private fun setupChatFragment(savedInstanceState: Bundle?) {
        // An existing fragment is only looked up on recreation, since a fresh start cannot have
        // one. A found fragment that is not a Chat becomes null through as?, and a new one is
        // added.
        chat = if (null != savedInstanceState) {
            supportFragmentManager.findFragmentById(R.id.fragment_container) as? Chat
        } else {
            null
        }
        if (null == chat) {
            // add chat fragment
            val newChat = ChatSdk.getInstance().createChat()
            // commit() is asynchronous, so chat is assigned from newChat directly rather than
            // looked up, letting applyChatColors run before the transaction executes.
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, newChat)
                .commit()
            chat = newChat
        }

        applyChatColors()
    }

    private fun showSupportBanner() {
        // The five flags are merged with bitwise or into a single Int for the one
        // BannerController.
        addBannerController(
            BannerController(
                AldaNix.bannerDurationB or
                        AldaNix.bannerDurationC or
                        BannerPriorities.CALENDAR_DUPLICATE_PRIORITY or
                        BannerPriorities.MEETING_BANNER_PRIORITY or
                        BannerPriorities.ROOM_CONTROLLER_BANNER_PRIORITY
            ),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)

        showSupportBanner()

        // The presenter is kept only as a local; nothing holds it after onCreate returns.
        val supportPresenter = SupportPresenter()
        supportPresenter.initSupport(this)
        supportPresenter.syncUserInfo()

        setupChatFragment(savedInstanceState)
    }
}
