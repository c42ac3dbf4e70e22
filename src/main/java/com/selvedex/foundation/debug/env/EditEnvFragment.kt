/*
 * Shows one environment's JSON in a text field, with a read-only mode for duplicates, and sends
 * saves to an EnvEditController. onViewCreated fixes the order: arguments and saved state are read
 * first, then the controller is built with the edit mode and told to apply the env id, then the
 * save button is wired and editing is enabled or disabled. The controller answers through the
 * EnvSettingsCallbacks methods: text it pushes is written into the field and forwarded to the
 * host, and success or failure shows a toast and finishes. The host is picked up in onAttach if it
 * implements either listener, and the read-only flag survives recreation through the saved state.
 */
package com.selvedex.foundation.debug.env

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import app.binding.EditEnvFragmentBinding
import com.attofficeathand.android.R
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.EnumExtras
import com.selvedex.uikit.utils.ToastUtils
import drawable.DrawableUtils

class EditEnvFragment : AbstractBaseFragment(), EnvSettingsCallbacks {

    /**
     * Called from onEnvNameChanged so the host can mirror text the controller put in the field.
     */
    interface EditEnvListener {
        fun onEnvTextChanged(envText: String)
    }

    /**
     * Notified on every switch between editable and read-only, including the first one made by
     * updateEditMode.
     */
    interface EditModeListener {
        fun onEditModeEntered()

        fun onReadOnlyModeEntered()
    }

    /**
     * These lazy lookups read the binding, so they must not be touched before the view is created.
     */
    private val saveButton: Button by lazy { requireBinding().saveButton }

    private val envEditText: EditText by lazy { requireBinding().envEditText }

    private var presenter: EnvEditController? = null
    private var hostListener: EditEnvListener? = null
    private var editModeListener: EditModeListener? = null
    /**
     * Drives the field and save button, and is saved under READ_ONLY_ARG in onSaveInstanceState.
     */
    private var isReadOnly = false
    /**
     * Stays -1 only when there are no arguments at all; a bundle without the key makes getLong
     * return 0.
     */
    private var envId: Long = -1
    private var envEditMode: EnvEditMode = EnvEditMode.ADD

    private fun requireBinding(): EditEnvFragmentBinding = requireViewBinding<EditEnvFragmentBinding>()

    private fun updateEditMode() {
        if (isReadOnly) {
            disableEditing()
        } else {
            enableEditing()
        }
    }

    private fun enableEditing() {
        isReadOnly = false
        // Restores normal text input after TYPE_NULL was set by disableEditing.
        envEditText.setRawInputType(InputType.TYPE_CLASS_TEXT)
        envEditText.setTextIsSelectable(true)
        saveButton.visibility = View.VISIBLE
        editModeListener?.onEditModeEntered()
    }

    private fun disableEditing() {
        isReadOnly = true
        // TYPE_NULL blocks keyboard input while the text stays selectable for copying.
        envEditText.setRawInputType(InputType.TYPE_NULL)
        envEditText.setTextIsSelectable(true)
        saveButton.visibility = View.GONE
        editModeListener?.onReadOnlyModeEntered()
    }

    private fun initPresenter() {
        presenter = EnvEditController(this, envEditMode).also {
            it.applyEnv(envId)
        }
    }

    private fun setupSaveButton() {
        saveButton.text = getString(R.string.save)
        saveButton.setOnClickListener {
            // Text is trimmed before it goes to the controller with the current envId.
            val envJson = envEditText.text.toString().trim()
            presenter?.saveEnv(envId, envJson)
        }
    }

    /**
     * Used by the host to save JSON that did not come from the field; unlike the button path it is
     * not trimmed.
     */
    fun saveEnv(envJson: String) {
        presenter?.saveEnv(envId, envJson)
    }

    private fun showDuplicateDialog() {
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(R.string.duplicate_env_message)
            .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int ->
                enableEditing()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showExitDuplicateDialog() {
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(R.string.exit_duplicate_env_message)
            .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int ->
                disableEditing()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Read-only mode asks whether to start editing the duplicate; edit mode asks whether to leave
     * it. Cancel in either dialog keeps the current mode.
     */
    private fun onMenuAddClicked() {
        if (isReadOnly) {
            showDuplicateDialog()
        } else {
            showExitDuplicateDialog()
        }
    }

    override fun onSettingsSaved() {
        ToastUtils.makeToast(
            requireContext(),
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.SUCCESS,
            getString(R.string.complete)
        ).show()
        // The result is set before finishing so the caller can see success; the failure path sets
        // none.
        requireActivity().setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onSettingsCancelled() {
        ToastUtils.showErrorToast(requireContext(), R.string.failed)
        finish()
    }

    override fun onEnvNameChanged(envJson: String) {
        envEditText.setText(envJson)
        hostListener?.onEnvTextChanged(envJson)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = EditEnvFragmentBinding.inflate(inflater, container, false)

    /**
     * Saved state wins over the mode default. With no saved state, DUPLICATE starts read-only and
     * ADD or UPDATE start editable; a saved bundle without the key falls back to the same rule.
     */
    fun readEnvArguments(savedInstanceState: Bundle?) {
        arguments?.apply {
            envId = getLong(ENV_ID_ARG)
            envEditMode = EnumExtras.getEnumArgument(
                this,
                EnvEditMode::class.java,
                EDIT_MODE_ARG
            ) ?: envEditMode
        }
        savedInstanceState?.apply {
            isReadOnly = getBoolean(
                READ_ONLY_ARG,
                envEditMode == EnvEditMode.DUPLICATE
            )
        } ?: run {
            isReadOnly = (envEditMode == EnvEditMode.DUPLICATE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both listeners are optional; a host with neither still works but gets no callbacks.
        if (context is EditEnvListener) {
            hostListener = context
        }
        if (context is EditModeListener) {
            editModeListener = context
        }
    }

    override fun onDetach() {
        // Cleared so no callback reaches a host the fragment has left.
        hostListener = null
        editModeListener = null
        super.onDetach()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.add, menu)
        menu.findItem(R.id.menu_add)?.let {
            // The add item is shown, with a copy icon, only in DUPLICATE mode.
            if (envEditMode == EnvEditMode.DUPLICATE) {
                it.icon = DrawableUtils.getIconDrawable(requireContext(), R.string.icon_copy)
                it.isVisible = true
            } else {
                it.isVisible = false
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_add) {
            onMenuAddClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(READ_ONLY_ARG, isReadOnly)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readEnvArguments(savedInstanceState)
        initPresenter()
        setupSaveButton()
        updateEditMode()
        // Requested after envEditMode is read, which onCreateOptionsMenu needs to set the add
        // item's visibility.
        setHasOptionsMenu(true)
    }

    companion object {
        private const val ENV_ID_ARG = "env_id"
        private const val EDIT_MODE_ARG = "env_edit_mode"
        private const val READ_ONLY_ARG = "is_read_only"

        /**
         * Only id and mode go into the arguments; the read-only flag is derived from the mode in
         * readEnvArguments.
         */
        fun newInstance(envId: Long, envEditMode: EnvEditMode): EditEnvFragment {
            return EditEnvFragment().also {
                it.arguments = Bundle().apply {
                    putLong(ENV_ID_ARG, envId)
                    EnumExtras.putEnumArgument(this, EDIT_MODE_ARG, envEditMode)
                }
            }
        }
    }
}
