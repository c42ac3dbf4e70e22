/*
 * Lists time zones, marks the one passed in, and returns the tapped zone's identifier as the
 * activity result. readArguments fills timeZoneIdentifier, which createAdapter then reads, so it
 * must run before createFallbackView. createFallbackView inflates the ListView with a
 * TimeZoneListAdapter. onViewCreated then asks the presenter to load zones, and the presenter
 * delivers them through showTimeZones. A tap calls setResult with RESULT_OK and finishes the
 * activity.
 */
package com.selvedex.video.meeting.zoom.schedule.timezone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import com.attofficeathand.android.R
import com.selvedex.core.video.IRcTimeZoneItem
import com.selvedex.uikit.base.fragment.AbstractBaseFragment

class TimeZoneSelectorFragment : AbstractBaseFragment(), TimeZoneSelectorView, AdapterView.OnItemClickListener {
    companion object {
        const val EXTRA_TIME_ZONE_IDENTIFIER = "time_zone_identifier"

        fun newInstance(timeZone: String): TimeZoneSelectorFragment {
            return TimeZoneSelectorFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_TIME_ZONE_IDENTIFIER, timeZone)
                }
            }
        }
    }

    /**
     * Created with the fragment and bound to it as the view that receives the list.
     */
    private val presenter = TimeZoneListPresenter(this)
    private var listView: ListView? = null
    private lateinit var timeZoneIdentifier: String

    private fun createAdapter(context: Context): TimeZoneListAdapter {
        return TimeZoneListAdapter(context).apply {
            setSelectedIdentifier(timeZoneIdentifier)
        }
    }

    private fun finishWithSelectedZone(timeZone: IRcTimeZoneItem) {
        // If the fragment is no longer attached, the tap sets no result and nothing finishes.
        getLifecycleActivity()?.let {
            Intent().also {
                it.putExtra(EXTRA_TIME_ZONE_IDENTIFIER, timeZone.identifier)
            }.also { intent ->
                it.setResult(Activity.RESULT_OK, intent)
            }
            it.finish()
        }
    }

    override fun showTimeZones(timeZoneList: List<IRcTimeZoneItem>) {
        // Zones are dropped if the list view was never created or holds another adapter type.
        val adapter = listView?.adapter
        if (adapter is TimeZoneListAdapter) {
            adapter.setTimeZones(timeZoneList)
        }
    }

    override fun readArguments(extra: Bundle?) {
        timeZoneIdentifier = extra?.getString(EXTRA_TIME_ZONE_IDENTIFIER).orEmpty()
    }

    override fun createFallbackView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        listView = (inflater.inflate(R.layout.meetings_time_zone_selector_fragment, container, false) as ListView).apply {
            adapter = createAdapter(inflater.context)
            onItemClickListener = this@TimeZoneSelectorFragment
        }
        return listView
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val adapter = listView?.adapter
        if (adapter is TimeZoneListAdapter) {
            // A null item at the tapped position leaves the screen open.
            adapter.getItem(position)?.let {
                finishWithSelectedZone(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only after the list and its adapter exist, so showTimeZones has something
        // to fill.
        presenter.populateTimeZones()
    }
}
