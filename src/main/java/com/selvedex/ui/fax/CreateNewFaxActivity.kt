/*
 * Hosts the screen for composing a new fax inside a single fragment container. On a restore it
 * reuses the CreateNewFaxFragment that the fragment manager brought back; otherwise it builds one
 * from the launching intent and puts it in the container. The toolbar's send item forwards to that
 * fragment's send(), so the fragment field must be set during onCreate, before any menu callback
 * runs.
 */
package com.selvedex.ui.fax

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class CreateNewFaxActivity : AbstractBaseActivity() {
    private lateinit var createNewFaxFragment: CreateNewFaxFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)

        setupFragment(savedInstanceState)
    }

    private fun setupFragment(savedInstanceState: Bundle?) {
        setupActivityToolbarOption(ActivityConfigOption(35))
        if (savedInstanceState != null) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (fragment is CreateNewFaxFragment) {
                // Reuse the fragment restored by the fragment manager
                createNewFaxFragment = fragment
                return
            }
        }
        // Reached on a first launch, or when the restored container holds no CreateNewFaxFragment,
        // so the container never ends up empty.
        createNewFaxFragment = CreateNewFaxFragment.createFromIntent(intent)

        // replace rather than add, so any fragment already in the container is swapped out and
        // only one remains.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, createNewFaxFragment)
            .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_new_fax_menu, menu)
        // If the menu or the send item is missing, the chain stops and no icon is set.
        menu?.findItem(R.id.menu_send)?.apply {
            icon = IconDrawableFactory.getIcon(this@CreateNewFaxActivity, R.string.icon_send)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_send) {
            createNewFaxFragment.send()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns the lateinit field, so calling this before setupFragment has assigned it throws
     * UninitializedPropertyAccessException.
     */
    override fun createFragment(): Fragment {
        return createNewFaxFragment
    }

    companion object {
    }
}
