package com.selvedex.widgets.image

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.attofficeathand.android.R

/**
 * A post's images: one image sized to fit, more images in rows of two. An extra content view from
 * the layout (R.id.extra_content_view, e.g. upload progress) lies over the grid when visible.
 */
class ImageGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    interface ImageGridAdapter {
        fun getCount(): Int
        fun getItem(position: Int): Any?
        fun getItemId(position: Int): Long
        fun getImagePath(position: Int): String?
        fun getImageDescription(position: Int): String?
        fun getImageSize(position: Int): Point
    }

    interface ImageGridListener {
        fun onItemClick(v: View, item: Any?)
        fun onItemLongClick(v: View): Boolean
    }

    private val grid = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var adapter: ImageGridAdapter? = null
    private var listener: ImageGridListener? = null
    private var placeholder: Drawable? = null
    private var extraContentView: View? = null

    init {
        addView(grid, 0, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        extraContentView = findViewById(R.id.extra_content_view)
    }

    fun setPlaceholderImage(drawable: Drawable?) {
        placeholder = drawable
    }

    fun setImageGridListener(listener: ImageGridListener?) {
        this.listener = listener
    }

    fun setImageGridAdapter(adapter: ImageGridAdapter) {
        this.adapter = adapter
        grid.removeAllViews()
        val count = adapter.getCount()
        val columns = if (count == 1) 1 else 2
        val tileSize = resources.displayMetrics.widthPixels / 3
        var row: LinearLayout? = null
        for (position in 0 until count) {
            if (position % columns == 0) {
                row = LinearLayout(context).also { grid.addView(it) }
            }
            row?.addView(createTile(adapter, position, columns, tileSize))
        }
    }

    private fun createTile(adapter: ImageGridAdapter, position: Int, columns: Int, tileSize: Int): View {
        val item = adapter.getItem(position)
        // a tile of the grid's own layout: its styled sizes give a picture of unknown size a height until it loads
        return (LayoutInflater.from(context).inflate(R.layout.image_grid_tile, this, false) as ResizableDraweeView).apply {
            placeholder?.let { hierarchy.setPlaceholderImage(it) }
            tag = item
            contentDescription = adapter.getImageDescription(position)
            // Named by its item's id, as the preview names the same picture, for the shared-element transition.
            transitionName = adapter.getItemId(position).toString()
            // setImageInfo sizes the tile through its layout params, which a single image resizes.
            layoutParams = LinearLayout.LayoutParams(tileSize, tileSize)
            if (columns == 1) {
                setImageInfo(adapter.getImagePath(position), true, adapter.getImageSize(position), tileSize * 2)
            } else {
                setImageInfo(adapter.getImagePath(position), false, null, tileSize)
            }
            setOnClickListener { listener?.onItemClick(it, item) }
            setOnLongClickListener { listener?.onItemLongClick(it) == true }
        }
    }

    fun getExtralContentView(): View? = extraContentView

    fun setExtraContentVisible(visible: Boolean) {
        extraContentView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setExtraViewOnClickListener(clickListener: OnClickListener?, longClickListener: OnLongClickListener?) {
        extraContentView?.setOnClickListener(clickListener)
        extraContentView?.setOnLongClickListener(longClickListener)
    }
}
