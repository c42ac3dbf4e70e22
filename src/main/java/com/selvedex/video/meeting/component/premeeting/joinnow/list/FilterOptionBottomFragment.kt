/*
 * Shows a bottom sheet that lists filter options, marks the option at the selected index, and
 * reports a tapped option to a listener before dismissing itself. Callers go through the companion
 * show method, which packs the selected index and a parcelable list of BottomData into the
 * arguments bundle. onViewCreated reads these back, and the inner adapter binds each entry through
 * OptionViewHolder. The listener is the parent fragment or, failing that, the activity; it is
 * found at attach time and cleared at detach. The sheet height is set in two steps: first wrap
 * content, then, after a short delay, the measured height capped at a share of the screen becomes
 * both the layout height and the peek height.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FilterOptionBinding
import app.binding.FilterOptionItemBinding
import com.attofficeathand.android.R
import com.selvedex.core.joinnow.EJoinNowFilterType
import com.selvedex.uikit.utils.EnumUtil
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.ViewUtils
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FilterOptionBottomFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and never cleared here, so recyclerView is null only before the view is
     * created.
     */
    private var binding: FilterOptionBinding? = null
    /**
     * Assigned in onCreateView. Both height methods read its parent, so they must not run before
     * the view exists.
     */
    private lateinit var contentView: View

    /**
     * Position in bottomDataList that is drawn as selected. OptionViewHolder compares it against
     * each adapter position.
     */
    private var selectedIndex = 0
    private var bottomDataList: ArrayList<BottomData> = ArrayList()
    private var listener: OnFilterOptionClickListener? = null

    /**
     * Main-looper handler, so the delayed peek-height update runs on the UI thread. Its pending
     * callback is removed in onDetach.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val updateRunnable = Runnable {
        updatePeekHeight()
    }

    override fun getTheme(): Int {
        return R.style.GlipTheme_BottomSheetDialogTheme
    }

    @Suppress("DEPRECATION")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment takes priority over the activity. If neither implements the
        // interface, listener stays null and a tap only dismisses the sheet.
        if (parentFragment is OnFilterOptionClickListener) {
            listener = parentFragment as? OnFilterOptionClickListener
        } else if (activity is OnFilterOptionClickListener) {
            listener = activity as? OnFilterOptionClickListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.filter_option_bottom_fragment, container, false).also {
            contentView = it
            binding = FilterOptionBinding.bind(contentView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to index 0 and an empty list, which gives a sheet with no
        // rows.
        selectedIndex = arguments?.getInt(ARG_SELECTION) ?: 0
        bottomDataList = arguments?.getParcelableArrayList(ARG_BOTTOM_DATA_LIST) ?: ArrayList()

        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = OptionAdapter()
    }

    override fun onStart() {
        super.onStart()
        updateBottomSheetHeight()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        handler.removeCallbacks(updateRunnable)
    }

    private val recyclerView: RecyclerView?
        get() = binding?.filterOptionRecyclerView

    private fun updateBottomSheetHeight() {
        // Without a dialog there is no bottom sheet container, so the method logs and returns
        // without resizing.
        dialog ?: run {
            Logger2.d(TAG, "(FilterOptionBottomFragment.kt:108) updateBottomSheetHeight Bottom sheet dialog is null")
            return
        }
        val parent = contentView.parent as View
        // BottomSheetBehavior.from in updatePeekHeight needs CoordinatorLayout params on the
        // parent. This check stops the resize before that call could fail.
        if (parent.layoutParams !is CoordinatorLayout.LayoutParams) {
            Logger2.d(TAG, "(FilterOptionBottomFragment.kt:113) updateBottomSheetHeight The content view is not a child of CoordinatorLayout")
            return
        }
        // Wrap content first, so the next layout pass measures the full list height that
        // updatePeekHeight reads.
        contentView.layoutParams?.let { layoutParams ->
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            contentView.layoutParams = layoutParams
        }
        // The delay gives layout time to produce measuredHeight. Each call, from onStart or a
        // configuration change, posts another run.
        handler.postDelayed(updateRunnable, UPDATE_DELAY_MS)
    }

    private fun updatePeekHeight() {
        // Guards requireContext below once the fragment is no longer attached.
        if (context == null) {
            return
        }
        val parent = contentView.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        val layoutParams = contentView.layoutParams

        // Example: a 2000 px screen gives a cap of 1700. A 1200 px list stays at 1200, while a
        // 2400 px list is cut to 1700 and must scroll.
        val maxContentHeight = (ScreenUtils.getRealScreenHeight(requireContext()) * MAX_HEIGHT_RATIO).toInt()
        val behaviorHeight = minOf(contentView.measuredHeight, maxContentHeight)

        layoutParams.height = behaviorHeight
        // Using the same value for peek height and layout height makes the sheet open straight to
        // its full capped size.
        behavior.peekHeight = behaviorHeight
        contentView.layoutParams = layoutParams
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation changes the screen height, so the cap and the peek height are recomputed.
        updateBottomSheetHeight()
    }

    private inner class OptionViewHolder(private val viewBinding: FilterOptionItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(optionData: BottomData, position: Int) {
            // The content description set below includes the selected or unselected state and the
            // brand suffix, so the whole row is announced as one item.
            itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            viewBinding.filterOptionTextView.setText(optionData.label)
            val showRcmBranding = JoinNowUtil.isJoinNowFilterAvailable(optionData.filterType)
            // Branded rows get a formatted brand suffix. Other rows get an empty suffix, so their
            // description is the label alone.
            val filterBrandName = if (showRcmBranding) getFilterBrandName() else ""
            if (position == selectedIndex) {
                itemView.contentDescription = getString(R.string.accessibility_select_filter_option, "${optionData.label}$filterBrandName")
                viewBinding.filterOptionTextView.setTextColor(itemView.context.getColor(R.color.colorInteractiveF01))
                viewBinding.brandNameTextView.setTextColor(itemView.context.getColor(R.color.colorInteractiveF01))
                viewBinding.filterCheckTextView.visibility = View.VISIBLE
            } else {
                itemView.contentDescription = getString(R.string.accessibility_filter_option, "${optionData.label}$filterBrandName")
                viewBinding.filterOptionTextView.setTextColor(itemView.context.getColor(R.color.colorNeutralF06))
                viewBinding.brandNameTextView.setTextColor(itemView.context.getColor(R.color.colorNeutralF06))
                // INVISIBLE rather than GONE keeps the check mark's space, so unselected rows line
                // up with the selected one.
                viewBinding.filterCheckTextView.visibility = View.INVISIBLE
            }
            viewBinding.brandNameTextView.text = filterBrandName
            viewBinding.brandNameTextView.visibility = if (showRcmBranding) View.VISIBLE else View.GONE
            // Unbranded rows are reset to 0 because holders are recycled and could keep an earlier
            // 8 dp margin.
            val spacing = if (showRcmBranding) ResourceUtils.dpToPx(itemView.context, SPACING_DP) else 0
            ViewUtils.setBottomMargin(itemView, spacing)
            itemView.setOnClickListener { onItemClick(optionData) }
        }

        private fun onItemClick(optionData: BottomData) {
            listener?.onOptionSelected(optionData)
            // The listener is told first, then the sheet closes, whatever the listener does.
            dismiss()
        }
    }

    private inner class OptionAdapter : RecyclerView.Adapter<OptionViewHolder>() {
        override fun getItemCount() = bottomDataList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val itemBinding = FilterOptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return OptionViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            holder.bind(bottomDataList[position], position)
        }
    }

    private fun getFilterBrandName(): String {
        return getString(R.string.filter_option_brand_name, getString(R.string.brand_rcm))
    }

    interface OnFilterOptionClickListener {
        fun onOptionSelected(optionData: BottomData)
    }

    /**
     * Field order in writeToParcel must match the parcel constructor: int, string, string. A null
     * filterType is written as an empty string and read back through EnumUtil.parseEnum.
     */
    class BottomData(val optionId: Int, val label: String?, val filterType: EJoinNowFilterType?) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            EnumUtil.parseEnum(EJoinNowFilterType::class.java, parcel.readString())
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(optionId)
            parcel.writeString(label)
            parcel.writeString(filterType?.name ?: "")
        }

        override fun describeContents(): Int = 0

        /**
         * The companion is named CREATOR so Kotlin emits a static CREATOR field, which Android
         * looks up when it unparcels the list from arguments.
         */
        companion object CREATOR : Parcelable.Creator<BottomData> {
            override fun createFromParcel(parcel: Parcel): BottomData {
                return BottomData(parcel)
            }

            override fun newArray(size: Int): Array<BottomData?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        private const val TAG = "FilterOptionBottomFragment"

        private const val ARG_SELECTION = "arg_selection"
        private const val ARG_BOTTOM_DATA_LIST = "arg_bottom_data_list"
        /**
         * 0.85, the largest share of the real screen height the sheet may take.
         */
        private const val MAX_HEIGHT_RATIO = 85 / 100f
        /**
         * Wait between setting wrap content and reading the measured height.
         */
        private const val UPDATE_DELAY_MS = 200L
        private const val SPACING_DP = 8f

        /**
         * A null fragmentManager is logged and ignored. Any exception from building the arguments
         * or calling show is logged and swallowed, so in those cases no sheet appears and nothing
         * is thrown to the caller.
         */
        fun show(fragmentManager: FragmentManager?, selectedIndex: Int, bottomDataList: ArrayList<BottomData>) {
            if (fragmentManager == null) {
                Logger2.e(TAG, "(FilterOptionBottomFragment.kt:235) show Get a null fragmentManager.")
                return
            }
            val sheet = FilterOptionBottomFragment()
            try {
                sheet.arguments = Bundle().apply {
                    putInt(ARG_SELECTION, selectedIndex)
                    putParcelableArrayList(ARG_BOTTOM_DATA_LIST, bottomDataList)
                }
                sheet.show(fragmentManager, TAG)
            } catch (e: Exception) {
                Logger2.e(TAG, "(FilterOptionBottomFragment.kt:246) show ${e.message}")
            }
        }
    }
}
