package com.selvedex.uikit.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet of options. A tapped option's id goes to the host's [SelectionListener] (the
 * parent fragment, else the activity), with the sheet's tag, and the sheet closes.
 */
open class RcBottomSheetFragment : BottomSheetDialogFragment() {
    private var items: List<BottomItemModel> = emptyList()
    private var title: CharSequence? = null
    private var titleRes = 0
    private var width = 0
    private var contentPadding = 0
    var dismissListener: DismissListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(contentPadding, 0, contentPadding, 0)
        createHeaderView(root)?.let { root.addView(it) }
        val text = title ?: if (titleRes != 0) context.getText(titleRes) else null
        if (text != null) {
            val titleView = TextView(context)
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            titleView.setPadding(padding, padding, padding, padding / 2)
            titleView.text = text
            root.addView(titleView)
        }
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = createAdapter(items) { onSelected(it) }
        if (showDivider()) {
            list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        root.addView(list)
        return root
    }

    open fun createHeaderView(parent: ViewGroup): View? = null

    open fun showDivider(): Boolean = true

    open fun createAdapter(models: List<BottomItemModel>, callback: (BottomItemModel) -> Unit): BottomItemAdapter =
        BottomItemAdapter(models, callback)

    override fun onStart() {
        super.onStart()
        // A width of 0 keeps the dialog's own width.
        if (width > 0) {
            dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun onSelected(item: BottomItemModel) {
        val listener = (parentFragment as? SelectionListener) ?: (activity as? SelectionListener)
        dismissAllowingStateLoss()
        listener?.onItemSelected(item.id, tag ?: "")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    class Builder @JvmOverloads constructor(items: List<BottomItemModel> = emptyList()) {
        private val items = ArrayList(items)
        private var title: CharSequence? = null
        private var titleRes = 0
        private var tag: String? = null
        private var cancelable = true
        private var fragmentClass: Class<out RcBottomSheetFragment> = RcBottomSheetFragment::class.java
        private var width = 0
        private var contentPadding = 0

        fun setFragmentClass(fragmentClass: Class<out RcBottomSheetFragment>): Builder = apply { this.fragmentClass = fragmentClass }

        fun setWidth(width: Int): Builder = apply { this.width = width }

        fun setContentPadding(padding: Int): Builder = apply { contentPadding = padding }

        fun add(item: BottomItemModel): Builder = apply { items.add(item) }

        fun addItem(item: BottomItemModel): Builder = add(item)

        fun setTitle(title: CharSequence?): Builder = apply { this.title = title }

        fun title(title: CharSequence?): Builder = setTitle(title)

        fun setTitleRes(titleRes: Int): Builder = apply { this.titleRes = titleRes }

        fun setTag(tag: String?): Builder = apply { this.tag = tag }

        fun tag(tag: String?): Builder = setTag(tag)

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        fun build(): RcBottomSheetFragment = fragmentClass.getDeclaredConstructor().newInstance().also {
            it.items = items
            it.width = width
            it.contentPadding = contentPadding
            it.title = title
            it.titleRes = titleRes
            it.isCancelable = cancelable
        }

        fun show(fragmentManager: FragmentManager): RcBottomSheetFragment = build().also {
            it.show(fragmentManager, tag)
        }
    }
}
