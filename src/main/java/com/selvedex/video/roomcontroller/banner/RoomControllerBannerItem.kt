package com.selvedex.video.roomcontroller.banner

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.video.roomcontroller.PhoneAsController

/**
 *  Banner item shown for the room controller.
 */
class RoomControllerBannerItem(bannerHostView: ActivityHost, private val parent: ViewGroup, bannerItemListener: BannerItemListener) : BaseBannerItem(bannerHostView, parent, "ROOM_CONTROLLER_BANNER"), View.OnClickListener {

    /**
     * Both views stay null until onViewCreated, so showUnread and hideUnread do nothing before the
     * view exists.
     */
    private var titleView: TextView? = null

    private var unreadView: TextView? = null

    private var presenter: RoomControllerBannerPresenter? = null

    init {
        setListener(bannerItemListener)
    }

    /**
     * The presenter is optional. Without one, onStart and onStop do nothing.
     */
    fun setPresenter(presenter: RoomControllerBannerPresenter) {
        this.presenter = presenter
    }

    /**
     * Gets the resource id of layout.
     *
     * @return The resource id
     */
    override fun getLayoutResId(): Int = R.layout.room_controller_banner_item_view

    /**
     * Binds the click listener and the text views of the banner.
     *
     * @param view The view of this banner View
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // The whole banner is the click target, not just the title or badge.
        view.setOnClickListener(this)
        titleView = view.findViewById(R.id.title_text)
        unreadView = view.findViewById(R.id.umi_text)
    }

    /**
     * Shows the unread badge.
     */
    fun showUnread() {
        unreadView?.apply {
            visibility = View.VISIBLE
            text = "1" // always display 1
            contentDescription = context.resources.getString(R.string.accessibility_room_unread_item)
        }
    }

    /**
     * Hides the unread badge.
     */
    fun hideUnread() {
        unreadView?.apply {
            visibility = View.GONE
        }
    }

    /**
     * Starts the presenter's monitoring.
     */
    override fun onStart() {
        // Whether monitoring starts also depends on the presenter's own enabled check.
        presenter?.startMonitoring()
    }

    /**
     * Stops the presenter's monitoring.
     */
    override fun onStop() {
        presenter?.stopMonitoring()
    }

    /**
     * Fired when the view is clicked.
     *
     * @param v The clicked view
     */
    override fun onClick(v: View) {
        // Launch room controller
        PhoneAsController.startRoomController(v.context)
    }
}
