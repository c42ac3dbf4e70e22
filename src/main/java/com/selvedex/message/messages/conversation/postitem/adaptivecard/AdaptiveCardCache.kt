/*
 * Keeps rendered adaptive card views in a separate cache for each activity, so a view can be taken
 * back by key and not built again. putView finds the activity behind the view's context and, on
 * first use, creates a cache for it and watches its lifecycle. getView reads only from an existing
 * cache and returns null otherwise. When the activity is destroyed, the observer empties its cache
 * and removes it.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard

import android.content.Context
import android.util.LruCache
import android.view.View
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.selvedex.uikit.utils.findActivity
import io.adaptivecards.objectmodel.AdaptiveCard

object AdaptiveCardCache {

    /**
     * sizeOf is not overridden, so the cache counts entries: each activity holds at most 20 views,
     * and the least recently used is dropped first.
     */
    private const val MAX_CACHE_SIZE = 20

    private val caches = HashMap<LifecycleOwner, LruCache<String, View>>()

    // Clears and drops an owner's cache once that owner is destroyed
    private val cacheLifeCycleObserver by lazy {
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                caches[owner]?.evictAll()
                caches.remove(owner)
                owner.lifecycle.removeObserver(this)
            }
        }
    }

    @MainThread
    private fun Context.registerCache() {
        // A context whose activity is not a LifecycleOwner gets no cache, so putView stores
        // nothing for it.
        val owner = findActivity() as? LifecycleOwner ?: return

        // The check means each owner gets one cache and the observer is added to it only once.
        if (!caches.containsKey(owner)) {
            caches[owner] = LruCache(MAX_CACHE_SIZE)
            owner.lifecycle.addObserver(cacheLifeCycleObserver)
        }
    }

    // put view
    @MainThread
    fun putView(key: String, view: View) {
        view.context.registerCache()
        val cache = (view.context.findActivity() as? LifecycleOwner)?.let { caches[it] } ?: return
        cache.put(key, view)
    }

    /**
     * A card whose serialized text hashes to 123, with timestamp 456, gives the key "123#456".
     */
    fun cacheKey(adaptiveCard: AdaptiveCard, timestamp: Long) = "${adaptiveCard.Serialize().hashCode()}#$timestamp"

    // get view
    fun getView(context: Context, key: String): View? {
        val cache = (context.findActivity() as? LifecycleOwner)?.let { caches[it] } ?: return null
        return cache[key]
    }
}
