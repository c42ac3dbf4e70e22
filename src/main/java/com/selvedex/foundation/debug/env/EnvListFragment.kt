/*
 * Lists the environments of one EEnvType, read from the arguments that newInstance writes, and
 * lets the user select or edit them. EnvSelectionPresenter loads and selects environments and
 * reports back through the EnvListCallbacks methods, which fill EnvListAdapter and mark the
 * selected id. A selection change is also passed to the hosting context when it implements
 * EnvSelectionListener. Edit taps and the add menu item open other screens through DebugNavigator.
 * Their successful results come back in onActivityResult, which reloads the list or forwards a
 * restart request to an EnvRestartListener host.
 */
package com.selvedex.foundation.debug.env

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.common.EEnvType
import com.selvedex.core.common.IEnvModel
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.EnumExtras
import com.selvedex.uikit.utils.Logger2
import app.binding.EnvListFragmentBinding
import drawable.DrawableUtils
import app.debug.ui.DebugNavigator

class EnvListFragment : AbstractBaseFragment(), EnvListCallbacks {

    interface EnvSelectionListener {
        fun onEnvSelectionChanged()
    }

    interface EnvRestartListener {
        fun onEnvRestartRequested()
    }

    private var envType: EEnvType? = null

    private var selectionListener: EnvSelectionListener? = null

    private var restartListener: EnvRestartListener? = null

    private lateinit var envListPresenter: EnvSelectionPresenter

    private lateinit var envListAdapter: EnvListAdapter

    private val recyclerView: RecyclerView by lazy {
        requireViewBinding<EnvListFragmentBinding>().recyclerView
    }

    override fun readArguments(args: Bundle?) {
        super.readArguments(args)
        // With no arguments envType stays null, so the add item stays hidden and the adapter is
        // built with false.
        if (args != null) envType = EnumExtras.getEnumArgument(args, EEnvType::class.java, ARG_ENV_TYPE)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): EnvListFragmentBinding {
        return EnvListFragmentBinding.inflate(inflater, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, and so are request codes not listed below.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Code 1 reloads and then scrolls to the last row, code 2 only reloads, and code 3
                // leaves the list alone and asks the host to restart.
                1 -> {
                    reloadEnvs()
                    scrollToBottom()
                }
                2 -> {
                    reloadEnvs()
                }
                3 -> {
                    restartListener?.onEnvRestartRequested()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        selectionListener = context as? EnvSelectionListener
        restartListener = context as? EnvRestartListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the framework does not call onCreateOptionsMenu or
        // onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.add, menu)
        // The inflated icon is replaced by a drawable built from a string resource; if the menu
        // lacks the item, the null check skips this.
        menu.findItem(R.id.menu_add)?.setIcon(DrawableUtils.createIconDrawable(requireContext(), R.string.icon_plus))
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDetach() {
        super.onDetach()
        selectionListener = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_add) {
            DebugNavigator.openNewEnv(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Only the ENV_CUSTOM list offers adding an environment; for ENV_STABLE or a null type the
        // item is hidden.
        menu.findItem(R.id.menu_add)?.isVisible = envType == EEnvType.ENV_CUSTOM
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is set up before the presenter so that envListAdapter is initialized before
        // refresh can report loaded items; the click listeners read envListPresenter only when
        // tapped, after it has been assigned.
        setupRecyclerView()
        createPresenter()
    }

    private fun createPresenter() {
        val p = EnvSelectionPresenter(this, envType)
        envListPresenter = p
        p.refresh()
    }

    private fun setupRecyclerView() {
        val adapter = EnvListAdapter(envType == EEnvType.ENV_CUSTOM)
        adapter.setItemClickListener { _, position ->
            envListPresenter.selectEnv(adapter.getItem(position))
        }
        adapter.setOnEditClickListener { _, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                // Stable environments open the detail screen and every other type opens the edit
                // screen, both keyed by the item's id; a null item does nothing.
                if (envType == EEnvType.ENV_STABLE) {
                    DebugNavigator.openEnvDetailWithType(this, item.id)
                } else {
                    DebugNavigator.openEditEnv(this, item.id)
                }
            }
        }
        recyclerView.adapter = adapter
        this.envListAdapter = adapter
    }

    fun reloadEnvs() {
        envListPresenter.refresh()
    }

    fun scrollToBottom() {
        // Targets the last row: with 5 items this scrolls to position 4.
        recyclerView.smoothScrollToPosition(envListAdapter.itemCount - 1)
    }

    override fun onEnvsLoaded(items: List<IEnvModel>, selectedId: Long) {
        Logger2.log(LOG_TAG, "(EnvListFragment.kt:114) showList Selection $selectedId")
        envListAdapter.setItems(items)
        envListAdapter.setSelectedEnvId(selectedId)
        envListAdapter.notifyDataSetChanged()
    }

    override fun onEnvSelected(envId: Long) {
        envListAdapter.setSelectedEnvId(envId)
        envListAdapter.notifyDataSetChanged()
        // The host is told only after this list shows the new selection; the activity then reloads
        // its other pages.
        selectionListener?.onEnvSelectionChanged()
    }

    override fun onEnvListEmpty() {
        // Only informs the user: the OK button has no listener, so dismissing the dialog changes
        // nothing.
        AlertDialog.Builder(requireContext()).apply {
            setTitle("")
            setMessage(getString(R.string.change_env_to_production_message))
            setPositiveButton(R.string.ok, null)
        }.create().show()
    }

    companion object {
        private const val LOG_TAG = "EnvListFragment"
        private const val ARG_ENV_TYPE = "ENV_TYPE"

        fun newInstance(envType: EEnvType): EnvListFragment {
            return EnvListFragment().apply {
                val args = Bundle()
                EnumExtras.putEnumArgument(args, ARG_ENV_TYPE, envType)
                arguments = args
            }
        }
    }
}
