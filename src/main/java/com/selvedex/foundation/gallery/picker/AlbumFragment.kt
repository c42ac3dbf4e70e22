/*
 * Lists the media folders held by a MediaFolderViewModel that is scoped to the host activity. Each
 * new folder list goes to the adapter, and the empty view is then shown or hidden. Tapping a
 * folder records it in the view model and tells the activity when it implements
 * MediaPickerCallback. onViewCreated must build the adapter and fetch the view model before
 * observing, since the observer reads both.
 */
package com.selvedex.foundation.gallery.picker

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.binding.PickImageActivityBinding
import com.attofficeathand.android.R
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import app.media.query.MediaFolder
import app.media.query.MediaFolderViewModel

class AlbumFragment : AbstractBaseFragment() {
    private var adapter: AlbumRecyclerViewAdapter? = null
    private var viewModel: MediaFolderViewModel? = null

    /**
     * Valid only while the fragment's view exists, because it goes through requireViewBinding.
     */
    private val binding: PickImageActivityBinding
        get() = requireViewBinding<PickImageActivityBinding>()

    private val emptyView
        get() = binding.emptyView

    private val recyclerView
        get() = binding.mediaRecyclerView

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return PickImageActivityBinding.inflate(inflater, container, false)
    }

    /**
     * Rebinds every visible row so the rows pick up resources for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        requireActivity().title = getString(R.string.photo_library)

        // Order matters: with a null viewModel, observeItems would silently skip observing.
        setupRecyclerView()
        setupViewModel()
        observeItems()
    }

    private fun observeItems() {
        // Uses the view's lifecycle so updates stop when the view is destroyed and resume for a
        // recreated view.
        viewModel?.foldersLive?.observe(viewLifecycleOwner) { folders ->
            adapter?.submitFolders(folders)
            updateEmptyView()
        }
    }

    private fun setupRecyclerView() {
        adapter = AlbumRecyclerViewAdapter(onFolderSelected)
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AlbumFragment.adapter
        }
    }

    private fun setupViewModel() {
        // Scoped to the activity, so other fragments of the same activity share this instance and
        // its selection.
        viewModel = ViewModelProvider(requireActivity())[MediaFolderViewModel::class.java]
    }

    private fun updateEmptyView() {
        // A missing adapter counts as zero items, which shows the empty view.
        emptyView.visibility = if ((adapter?.itemCount ?: 0) > 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * selectFolder runs before the callback. An activity that does not implement
     * MediaPickerCallback only gets the view model update.
     */
    private val onFolderSelected: (MediaFolder) -> Unit = { folder ->
        viewModel?.selectFolder(folder)
        (requireActivity() as? MediaPickerCallback)?.onFolderSelected(folder)
    }
}
