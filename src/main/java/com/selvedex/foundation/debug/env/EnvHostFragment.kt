/*
 * Shows the environment host URL and keeps an EnvServerController running from view creation until
 * onDestroy stops its server. The controller's callbacks are relayed: an entered env JSON goes to
 * the hosting context if it implements EnvJsonListener, and a validated URL fills the text view. A
 * cancellation shows an error toast and finishes. The env JSON is kept in a field, saved under
 * EDIT_JSON_KEY and handed to the controller, both when the controller starts and after state
 * restore.
 */
package com.selvedex.foundation.debug.env

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.ToastUtils
import app.binding.EnvHostFragmentBinding

class EnvHostFragment: AbstractBaseFragment(), EnvNameCallbacks {

    private var presenter: EnvServerController? = null

    private var envJson: String? = null

    private var envJsonListener: EnvJsonListener? = null

    private val urlView: TextView by lazy {
        requireViewBinding<EnvHostFragmentBinding>().hostText
    }

    interface EnvJsonListener {
        fun onEnvJsonChanged(envJson: String)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): EnvHostFragmentBinding {
        return EnvHostFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * When a bundle exists, envJson is replaced with the saved value even if that value is null;
     * then any non-null value is pushed to the controller.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            envJson = savedInstanceState.getString(EDIT_JSON_KEY)
        }
        restoreEnvJson()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is EnvJsonListener) {
            envJsonListener = context
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.stopServer()
    }

    override fun onDetach() {
        envJsonListener = null
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(EDIT_JSON_KEY, envJson)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller must exist before restoreState runs; otherwise restoreEnvJson finds no
        // presenter and the saved JSON never reaches it.
        initPresenter()
        restoreState(savedInstanceState)
    }

    /**
     * Before onViewCreated the presenter is null, so the value is only stored here and is later
     * passed to start in initPresenter.
     */
    fun updateEnvJson(envJson: String) {
        this.envJson = envJson
        presenter?.setEnvJson(envJson)
    }

    override fun onEnvNameCancelled() {
        ToastUtils.showErrorToast(requireContext(), R.string.failed)
        finish()
    }

    override fun onEnvNameEntered(envJson: String) {
        envJsonListener?.onEnvJsonChanged(envJson)
    }

    override fun onEnvNameValidated(url: String) {
        urlView.text = url
    }

    fun restoreEnvJson() {
        envJson?.let { presenter?.setEnvJson(it) }
    }

    private fun initPresenter() {
        presenter = EnvServerController(requireContext(), this).apply {
            start(envJson)
            startServer()
        }
    }

    companion object {
        const val EDIT_JSON_KEY = "edit_json"
    }
}
