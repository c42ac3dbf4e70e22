/*
 * Loads version entries off the main thread and publishes, as LiveData for the screen, those at or
 * after a configured starting version.
 */
package com.selvedex.foundation.settings.whatsnew.history

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.selvedex.common.branding.BrandConstant
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.foundation.settings.whatsnew.WhatsNewRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.whatsnew.WhatsNewVersion

class WhatsNewHistoryViewModel : ViewModel() {

    companion object {
        fun get(viewModelProvider: ViewModelProvider) =
            viewModelProvider[WhatsNewHistoryViewModel::class.java]
    }

    private val repository: WhatsNewRepository = WhatsNewRepository.create()

    private val itemsLiveData: MutableLiveData<List<WhatsNewVersion>> = MutableLiveData()

    val items: LiveData<List<WhatsNewVersion>>
        get() = itemsLiveData

    fun loadData(context: Context, versionsResId: Int, onLoad: (() -> Unit)? = null) {
        viewModelScope.launch {
            // Resource reading runs on the IO dispatcher. The launch itself runs on
            // viewModelScope's main dispatcher, so the value is set on the main thread.
            val versions = withContext(Dispatchers.IO) {
                repository.getVersions(context.resources, versionsResId)
            }

            // Each entry's version is compared with the configured string value using >=. Entries
            // below it are dropped, and onLoad runs only after the filtered list is set.
            itemsLiveData.value = versions.filter {
                it.version >= DynamicAppConfig.getStringConfig(BrandConstant.WHAT_S_NEW_HISTORY_FROM)
            }

            onLoad?.invoke()
        }
    }
}
