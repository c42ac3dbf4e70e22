/*
 * Hosts the audio config list screen in a single fragment container and, on back, asks its own
 * presenter (built with no view) to save the audio config JSON.
 */
package com.selvedex.foundation.debug.audioconfig

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class AudioConfigListActivity : AbstractBaseActivity() {
    private val presenter = AudioConfigListPresenter(null)

    private fun addFragmentIfAbsent() {
        val audioConfigListFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // After a restore the fragment manager may already hold the fragment, so adding another
        // would stack a duplicate on the container.
        if (audioConfigListFragment !is AudioConfigListFragment) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, AudioConfigListFragment())
                    .commit()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        presenter.saveAudioConfigJson()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        addFragmentIfAbsent()
    }
}
