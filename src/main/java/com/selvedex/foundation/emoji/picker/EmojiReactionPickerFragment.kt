package com.selvedex.foundation.emoji.picker

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentManager
import app.binding.EmojiReactionBinding
import com.attofficeathand.android.R
import com.selvedex.core.Emoji
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.utils.AccessibilityUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class EmojiReactionPickerFragment : BottomSheetDialogFragment() {
    /**
     * Lazy so binding is read only after onCreateView has assigned it.
     */
    private val contentLayout by lazy { binding.cancelContainer }
    private val pickerView by lazy { binding.emojiPicker }

    private var listener: OnEmojiSelectListener? = null
    private lateinit var contentView: View
    private lateinit var binding: EmojiReactionBinding

    override fun getTheme(): Int = R.style.GlipTheme_BottomSheetDialogTheme

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a parent fragment can receive selections; otherwise listener stays null and a click
        // just dismisses the sheet.
        if (parentFragment is OnEmojiSelectListener) {
            listener = parentFragment as OnEmojiSelectListener
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Update height to fit the picker into the new configuration.
        updatePickerHeight()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = EmojiReactionBinding.inflate(inflater, container, false).apply {
        binding = this
        contentView = root
    }.root

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the view sits in the dialog's sheet container;
        // BottomSheetBehavior.from fails if the parent has no such behavior.
        setupBottomSheet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 1. Set click listener for picker view and notify to parent fragment.
        pickerView.itemClickListener = object : OnEmojiClickListener {
            override fun onEmojiClick(item: Emoji) {
                // 2. Send event to listener.
                listener?.onEmojiSelected(item)
                // 3. Hide picker view after send event.
                dismissAllowingStateLoss()
            }
        }

        // 2. Update content layout visibility according to accessibility service status
        if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            // The dismiss area is shown only when touch exploration is on, giving screen reader
            // users something to tap to close the sheet.
            contentLayout.visibility = View.VISIBLE
        } else {
            contentLayout.visibility = View.GONE
        }
        // 3. Dismiss the picker when the content layout is clicked.
        contentLayout.setOnClickListener { dismissOnClick(it) }
    }

    private fun dismissOnClick(view: View?) {
        // Dismiss even if the state has already been saved.
        dismissAllowingStateLoss()
    }

    private fun setupBottomSheet() {
        // Reset the Bottom Sheet height according to the picker content measured height
        val sheet = BottomSheetBehavior.from(contentView.parent as View)
        contentView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // One-shot: the listener removes itself, so each setupBottomSheet call sets
                    // the peek height once, after the next layout pass.
                    contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Peek height equals the full measured content height, so the sheet opens
                    // showing the whole picker.
                    sheet.peekHeight = contentView.measuredHeight
                    pickerView.invalidateHeaders()
                }
            }
        )
    }

    private fun updatePickerHeight() {
        Logger2.info(
            TAG,
            "(EmojiReactionPickerFragment.kt:91) updatePickerHeight Configuration is changed, update emoji picker height."
        )
        // Update height for emoji picker view
        val params = pickerView.layoutParams.apply {
            // The height is re-read because the dimension may differ in the new configuration.
            height = resources.getDimensionPixelOffset(R.dimen.emoji_picker_height)
        }
        pickerView.layoutParams = params

        setupBottomSheet()
    }

    companion object {
        private const val TAG = "EmojiReactionPickerFragment"

        /**
         * Create a new instance of emoji reaction picker fragment and show.
         *
         * @return A new instance of fragment EmojiReactionPickerFragment
         */
        fun show(
            fragmentManager: FragmentManager
        ): EmojiReactionPickerFragment {
            // If show throws IllegalStateException, it is logged and the instance is still
            // returned without being shown.
            return EmojiReactionPickerFragment().apply {
                try {
                    show(
                        fragmentManager,
                        tag
                    )
                } catch (ex: IllegalStateException) {
                    Logger2.error(TAG, "(EmojiReactionPickerFragment.kt:128) show ${ex.message}")
                }
            }
        }
    }
}
