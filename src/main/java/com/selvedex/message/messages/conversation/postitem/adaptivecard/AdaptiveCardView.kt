/*
 * Shows one adaptive card inside a list cell, with its width capped at a maximum. bindCardModel
 * derives a cache key and reuses a cached rendered view when one exists. Otherwise it shows a
 * loading view, renders the card on AdaptiveCardExecutor's serial queue, then caches and shows the
 * result. A missing card or a failed render shows an error layout instead. cardKey records the
 * card currently wanted, and showCardView displays a view only when its key still matches or
 * cardKey was cleared on detach.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.message.messages.card.AdaptiveCardConfigManger
import com.selvedex.message.messages.content.model.AdaptiveCardCellModel
import com.selvedex.message.messages.conversation.postitem.adaptivecard.action.AdaptiveCardActionBinder
import com.selvedex.message.messages.conversation.postitem.adaptivecard.action.AdaptiveCardPostActionHandler
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.findActivity
import io.adaptivecards.renderer.AdaptiveCardRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.ThemeManager

class AdaptiveCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SubmitLoadingListener {

    companion object {
        private const val TAG = "AdaptiveCardView"
        private const val DEBUG = false
    }

    /**
     * Launched bind work starts and resumes on the main thread, so view changes after the
     * background render happen there.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    private var cardModel: AdaptiveCardCellModel.CardEntry? = null
    /**
     * Key of the card most recently bound. It is set to null on detach.
     */
    private var cardKey: String? = null
    private val maxWidth: Int = resources.getDimensionPixelSize(R.dimen.adaptive_card_max_width)
    private lateinit var cardPreviewView: AdaptiveCardPreviewView
    private lateinit var cardLoadingView: AdaptiveCardLoadingView
    private lateinit var cardSubmitLoadingView: AdaptiveCardSubmitLoadingView
    private var attachListener: AdaptiveCardAttachListener? = null
    private var cardView: View? = null
    private var showingError = false
    private lateinit var adaptiveActionAdapter: AdaptiveCardActionBinder
    private var cardHash = ""

    init {
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Drops any action the attach listener queued for this view. Clearing cardKey makes
        // showCardView accept a render result for any key afterward.
        attachListener?.removePendingAction(this)
        cardKey = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        cardPreviewView = findViewById(R.id.previewImageView)
        cardLoadingView = findViewById(R.id.adaptiveCardLoadingView)
        cardSubmitLoadingView = findViewById(R.id.submitLoadingView)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The first pass may exceed the cap. In that case the child is measured again with an
        // exact width, so a 1080px-wide result with maxWidth 800 ends up 800px wide.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Limit card view width to max card width.
        if (measuredWidth > maxWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec)
        }
    }

    override fun setSubmitLoadingVisible(visible: Boolean) {
        cardSubmitLoadingView.visibility = if (visible) VISIBLE else GONE
    }

    fun bindCardModel(adaptiveCardModel: AdaptiveCardCellModel.CardEntry, adaptiveActionAdapter: AdaptiveCardActionBinder) {
        showingError = false
        cardModel = adaptiveCardModel
        this.adaptiveActionAdapter = adaptiveActionAdapter
        val card = adaptiveCardModel.card
        // A card that failed to parse gets a per-id error key, so error views for different
        // cardIds never share a cache entry.
        val key = if (card != null) {
            AdaptiveCardCache.cacheKey(card, adaptiveCardModel.cardId)
        } else {
            "ERROR_JSON#" + adaptiveCardModel.cardId
        }
        cardKey = key
        // Returns null on a cache miss, in which case no handler can be recovered below.
        val view = AdaptiveCardCache.getView(context, key)
        // Reuse the action handler stored on a cached card view.
        val cardHandler = view?.getTag(R.id.tag_adaptive_card_list_handler) as? AdaptiveCardPostActionHandler
        // The binder is attached before the null-card check, so error cards also get it, with a
        // null handler on a cache miss.
        adaptiveActionAdapter.attach(this, cardHandler)
        if (adaptiveCardModel.card == null) {
            Logger2.info(TAG, "(AdaptiveCardView.kt:107) addCardView" + " The card parse error.")
            showErrorCard(key)
            return
        }
        cardHash = buildCardKey()
        if (view != null) {
            // The same view is already shown, so nothing is removed or re-added.
            if (view === cardView) return
            showCardView(view, key)
        } else {
            // showLoadingAndAttach suspends while the card renders off the main thread.
            coroutineScope.launch {
                showLoadingAndAttach(key)
            }
        }
    }

    private fun buildCardKey(): String {
        return "${cardKey.hashCode()}_${ThemeManager.getCurrentTheme()}_${
            ScreenUtils.isSystemDarkMode(
                context
            )
        }_"
    }

    private fun showErrorCard(key: String) {
        showingError = true
        // Error views are inflated fresh each time and never put into the cache.
        val view = createErrorView()
        showCardView(view, key)
    }

    @MainThread
    private fun createErrorView(): View {
        return View.inflate(context, R.layout.post_item_adaptive_card_error_item, null)
    }

    private fun showCardView(view: View, key: String) {
        // NOTE: cardKey应该会在onDetached时，置为null，应该保证cardKey与key一致，才显示card view。
        if (key == cardKey || cardKey == null) {
            removeCurrentCardView()
            (view.parent as? ViewGroup)?.removeView(view)
            addView(view)
            setAdaptiveCardPadding(view)
            // This runs after addView, which converts or creates FrameLayout.LayoutParams for the
            // child; the cast in setAdaptiveCardLayoutParams relies on that.
            setAdaptiveCardLayoutParams(view)
            cardView = view
            cardPreviewView.hide()
            cardLoadingView.hide()
        }
    }

    private suspend fun showLoadingAndAttach(key: String) {
        // Removes any stale card from a recycled cell so it is not shown alongside the loading
        // view.
        removeCurrentCardView()
        cardPreviewView.hide()
        cardLoadingView.show()
        attachAdaptiveCardView(key)
    }

    private fun removeCurrentCardView() {
        cardView?.let {
            removeView(it)
        }
        cardView = null
    }

    private suspend fun renderCard(): View? {
        var fragmentManager: FragmentManager?
        with(findActivity(context)) {
            // Returns null when the context's activity is not a FragmentActivity, which the caller
            // turns into an error card.
            fragmentManager = (this as? FragmentActivity)?.supportFragmentManager ?: return null
        }
        val config = AdaptiveCardConfigManger.getHostConfig(context)
        val model = cardModel
        // Rendering needs a model, a parsed card and a host config; a missing one yields null and
        // an error card.
        if (model != null && model.card != null && config != null) {
            val actionHandler = adaptiveActionAdapter.handler
            var view: View? = null
            try {
                val renderedCard = AdaptiveCardRenderer.getInstance().render(
                    context,
                    fragmentManager,
                    cardModel?.card,
                    actionHandler,
                    config
                )
                // Keep the handler on the view so that a cached view can hand it back when reused.
                renderedCard.view.setTag(R.id.tag_adaptive_card_list_handler, actionHandler)
                view = renderedCard.view
            } catch (e: Exception) {
                // A renderer exception is logged and becomes a null result rather than
                // propagating.
                Logger2.error(TAG, "(AdaptiveCardView.kt:201) renderCard" + " Render card failed", e)
            }
            return view
        } else {
            return null
        }
    }

    private suspend fun attachAdaptiveCardView(key: String) {
        // Renders run one at a time on the serial executor, and the result comes back on the
        // main-thread scope.
        val view: View? = withContext(AdaptiveCardExecutor.executor.asCoroutineDispatcher()) {
            renderCard()
        }
        if (view == null) {
            Logger2.info(TAG, "(AdaptiveCardView.kt:175) attachAdaptiveCardView" + " The card render error.")
            showErrorCard(key)
            return
        }
        // The view is cached before the key check in showCardView, so a later bind with this key
        // can reuse it even if it is not shown now.
        AdaptiveCardCache.putView(key, view)
        showCardView(view, key)
    }

    private fun setAdaptiveCardLayoutParams(view: View) {
        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
    }

    private fun setAdaptiveCardPadding(view: View) {
        // Applies the same 12dp inset on all four sides of the card view.
        val padding: Int = resources.getDimensionPixelSize(R.dimen.dimen_12dp)
        view.setPadding(padding, padding, padding, padding)
    }
}
