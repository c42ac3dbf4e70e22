/*
 * Loads the first non-empty version for a feature mask off the main thread, sorts its items and
 * hands it to the view. Parsing runs on Dispatchers.IO inside a main-thread coroutine tied to one
 * SupervisorJob. cancel() cancels that job, so no result is delivered after it.
 */
package com.selvedex.foundation.settings.whatsnew

import android.content.Context
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.whatsnew.WhatsNewItem
import app.whatsnew.isValid

class WhatsNewPresenter(private val whatsNewView: WhatsNewView) {
    private val job: CompletableJob = SupervisorJob()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)
    private val state: WhatsNewRepository by lazy {
        WhatsNewRepository.create()
    }

    fun cancel() {
        job.cancel()
    }

    fun loadData(context: Context, key: Int) {
        scope.launch {
            val configVersion = withContext(Dispatchers.IO) {
                state.getVersion(context.resources, key)
            }

            // Skips delivery when the job was cancelled while parsing ran.
            if (isActive.not()) {
                return@launch
            }

            configVersion?.let {
                val itemList = it.items
                if (itemList.size > 1) {
                    (itemList as MutableList).sortWith(VersionItemComparator())
                }

                whatsNewView.onActionClicked(it)
            }
        }
    }

    // Orders items for which isValid() is true before the others.
    private class VersionItemComparator : Comparator<WhatsNewItem> {
        override fun compare(o1: WhatsNewItem, o2: WhatsNewItem): Int {
            val valid1 = o2.isValid()
            // The arguments are swapped so that true sorts first: a valid o1 and invalid o2 give
            // compareValues(false, true), a negative result. The sort is stable, so items of equal
            // validity keep their file order.
            val valid2 = o1.isValid()
            return compareValues(valid1, valid2)
        }
    }

    companion object {
        fun create(view: WhatsNewView): WhatsNewPresenter {
            return WhatsNewPresenter(view)
        }
    }
}
