/*
 * Wires the native call layout to a NativeCallViewModel scoped to this fragment. Buttons call the
 * view model, and its LiveData keep the mute, hold, number, state and answer views current. The
 * keypad's twelve buttons are built in code and play a DTMF tone while held. When the displayed
 * calls have no primary call, the hosting activity is finished.
 */
package com.selvedex.phone.telephony.nativecall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.uikit.base.fragment.AbstractBaseFragment

/**
 * In-call screen of a call that Android's telecom service hands to the app: the primary call's
 * number and state, with answer, mute, hold, keypad and end. Back first closes the keypad.
 */
class NativeCallFragment : AbstractBaseFragment() {
    private lateinit var viewModel: NativeCallViewModel

    override fun createFallbackView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.native_call_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(NativeCallViewModel::class.java)
        val keypad = view.findViewById<GridLayout>(R.id.native_call_keypad)
        "123456789*0#".forEach { digit ->
            keypad.addView(Button(view.context).apply {
                text = digit.toString()
                // Down starts the digit's tone and up or cancel stops it; returning false leaves
                // the button's own press and click handling in place.
                setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> viewModel.playDtmfTone(digit)
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> viewModel.stopDtmfTone()
                    }
                    false
                }
            })
        }
        // Hidden unless the argument is true, so missing arguments leave the keypad hidden.
        keypad.isVisible = arguments?.getBoolean(SHOW_KEYPAD) == true
        view.findViewById<View>(R.id.native_call_keypad_button).setOnClickListener { keypad.isVisible = !keypad.isVisible }
        view.findViewById<View>(R.id.native_call_answer).setOnClickListener { viewModel.answer() }
        view.findViewById<View>(R.id.native_call_end).setOnClickListener { viewModel.hangUp() }
        val mute = view.findViewById<ToggleButton>(R.id.native_call_mute)
        // The toggle has already flipped when the click arrives, so isChecked is the requested
        // state.
        mute.setOnClickListener { viewModel.setMuted(mute.isChecked) }
        val hold = view.findViewById<ToggleButton>(R.id.native_call_hold)
        hold.setOnClickListener { viewModel.setHold(hold.isChecked) }
        // muteState drives whether the mute button is enabled, not its checked state.
        viewModel.muteState.observe(viewLifecycleOwner) { mute.isEnabled = it }
        // The checked state follows holding, which overrides the user's own toggle whenever the
        // two differ.
        viewModel.holding.observe(viewLifecycleOwner) { hold.isChecked = it }
        viewModel.displayCalls.observe(viewLifecycleOwner) { calls ->
            val call = calls.primaryCall
            // With no primary call the screen closes by finishing its activity, and nothing below
            // runs for that update.
            if (call == null) {
                activity?.finish()
                return@observe
            }
            view.findViewById<TextView>(R.id.native_call_number).text = call.getCallerNumber()
            // The state is shown as its enum constant name.
            view.findViewById<TextView>(R.id.native_call_state).text = call.getCallState().name
            // The answer button shows only while there is an incoming call.
            view.findViewById<View>(R.id.native_call_answer).isVisible = calls.hasIncoming()
        }
    }

    /**
     * With the keypad showing, this hides it and returns true without consulting the base class;
     * otherwise the base class decides.
     */
    override fun shouldAutoLoad(): Boolean {
        val keypad = view?.findViewById<View>(R.id.native_call_keypad)
        if (keypad?.isVisible == true) {
            keypad.isVisible = false
            return true
        }
        return super.shouldAutoLoad()
    }

    companion object FACTORY {
        private const val SHOW_KEYPAD = "show_keypad"

        fun newInstance(showKeypad: Boolean) = NativeCallFragment().apply { arguments = bundleOf(SHOW_KEYPAD to showKeypad) }
    }
}
