/*
 * Builds the support screen. It sets the container layout and activity option, runs a
 * ChatSupportLauncher, then obtains a chat fragment of type a_2 and applies the app palette to it.
 * On a restored activity, the fragment already in the container is reused; otherwise one is made
 * by d_2.fk().fE() and added. Colours are set on whatever eJ() returns, and the closing apply()
 * call comes after every assignment.
 */
package com.selvedex.ui.settings.support

import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.mitanix.dimelosdk.main.a_2
import com.mitanix.dimelosdk.main.d_2
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.uikit.base.activity.AbstractBaseActivity

/**
 * Activity hosting the Mitanix chat fragment
 */
class SupportActivity : AbstractBaseActivity() {

    /**
     * Holds the fragment found or added by initFragment; it is null before that runs.
     */
    private var chatFragment: a_2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        setupActivityConfig()

        // The launcher receives this activity through attach before launch is called, and both
        // calls happen before the fragment is looked up or created.
        val chatConfigurator = ChatSupportLauncher()
        chatConfigurator.attach(this)
        chatConfigurator.launch()

        initFragment(savedInstanceState)
    }

    private fun setupActivityConfig() {
        applyActivityOption(ActivityConfigOption(99))
    }

    private fun initFragment(savedInstanceState: Bundle?) {
        // With no saved state, the container cannot hold a restored fragment, so the lookup is
        // skipped. After recreation the FragmentManager has already re-added the fragment, and
        // reusing it avoids stacking a second copy.
        chatFragment = if (savedInstanceState != null) {
            supportFragmentManager.findFragmentById(R.id.fragment_container) as? a_2
        } else {
            null
        }

        // Also covers a failed lookup, including a fragment of another type, for which as? yields
        // null.
        if (chatFragment == null) {
            chatFragment = d_2.fk().fE()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, chatFragment!!)
                .commit()
        }

        applyChatColors()
    }

    private fun applyChatColors() {
        // If the fragment or eJ() gives null, no colour is applied at all.
        chatFragment?.eJ()?.apply {
            backgroundColor = Color.WHITE
            uc = Color.WHITE
            uk = ContextCompat.getColor(this@SupportActivity, R.color.colorPaletteBgVII)

            ul = ContextCompat.getColor(this@SupportActivity, R.color.colorPaletteBgIV)
            um = ContextCompat.getColor(this@SupportActivity, R.color.colorPaletteBgIV)
            // One colour is resolved once and assigned to four properties.
            ContextCompat.getColor(this@SupportActivity, R.color.colorPaletteOnBgVII200).run {
                uw = this; uv = this;
                uy = this; ux = this;
            }
            uz = ContextCompat.getColor(this@SupportActivity, R.color.colorPaletteOnBgIII300)

            val primaryColor = ContextCompat.getColor(this@SupportActivity, R.color.colorPalettePrimary)
            val invertOnPrimaryColor = ContextCompat.getColor(this@SupportActivity, R.color.colorPaletteOnBgIII400)
            E(primaryColor)
            F(invertOnPrimaryColor)
            H(primaryColor)
            G(invertOnPrimaryColor)

            // Without a lambda this resolves to the receiver's own apply(), not the scope
            // function; it runs after every value above has been set.
            apply()
        }
    }
}
