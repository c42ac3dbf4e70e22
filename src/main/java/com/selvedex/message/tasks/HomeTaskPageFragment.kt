package com.selvedex.message.tasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.binding.HomeMyTaskFragmentBinding
import com.selvedex.foundation.home.page.AbstractHomePageFragment
import com.selvedex.widgets.fabspeeddial.FabSpeedDial

class HomeTaskPageFragment : AbstractHomePageFragment() {

    private val binding
        get() = requireBinding<HomeMyTaskFragmentBinding>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return HomeMyTaskFragmentBinding.inflate(inflater, container, false)
    }

    override fun getFabSpeedDial(): FabSpeedDial? = binding.taskPageFab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBar(binding.toolbar)
        binding.emptyView.isVisible = (binding.recyclerView.adapter?.itemCount ?: 0) == 0
    }
}
