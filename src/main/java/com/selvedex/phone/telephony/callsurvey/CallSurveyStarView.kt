/*
 * Provides a five-star rating widget that inflates five star icons and a rate label. A tap on star
 * n sets the score to n. Setting starScore, whether from a tap or from code, first notifies the
 * registered listener, then recolors the stars and picks the label. While disabled, the view
 * consumes every touch, so the score can then only change from code.
 */
package com.selvedex.phone.telephony.callsurvey

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.widgets.icon.FontIconTextView
import kotlinx.android.synthetic.main.call_survey_star_view.view.*

class CallSurveyStarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), View.OnClickListener {
    // Any int is accepted and the setter runs even if the value is unchanged; 0 greys all five
    // stars, 7 colors all five, and values outside 1..5 hide the label.
    var starScore: Int = 0
        set(score) {
            field = score
            scoreListener?.onStarScoreChanged(score)
            updateStarColors(score)
            updateRateText(score)
        }

    private val selectedRateStarColor by lazy {
        ContextCompat.getColor(context, R.color.colorInteractiveF01)
    }
    private val unselectedRateStarColor by lazy {
        context.getColor(R.color.colorDisabledF01)
    }
    // Lazy, so the star views are looked up only when first used, which is in init after the
    // layout has been inflated.
    private val starsViewList by lazy {
        listOf<FontIconTextView>(stars1, stars2, stars3, stars4, stars5)
    }
    private var scoreListener: OnStarScoreChangedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.call_survey_star_view, this)
        // Must follow the inflate call, since this first access resolves the star views from the
        // inflated layout.
        starsViewList.bindClickListener(this)
    }

    private fun List<View>.bindClickListener(listener: View.OnClickListener) {
        // map is used only for its side effect of attaching the listener; the result is discarded.
        map { view ->
            view.setOnClickListener(listener)
        }
    }

    // A disabled view swallows all touches so the stars can't be changed.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (!isEnabled) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    // Clicks from views other than the five stars leave the score unchanged.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.stars1 -> starScore = 1
            R.id.stars2 -> starScore = 2
            R.id.stars3 -> starScore = 3
            R.id.stars4 -> starScore = 4
            R.id.stars5 -> starScore = 5
        }
    }

    // Stars whose index is below the score are selected; for score 3, indices 0, 1 and 2 are
    // colored and 3 and 4 are greyed.
    private fun updateStarColors(score: Int) {
        starsViewList.forEachIndexed { index, starView ->
            starView.setTextColor(
                if (index < score) selectedRateStarColor else unselectedRateStarColor
            )
        }
    }

    // Scores without a label set empty text and GONE, so the label takes no space.
    private fun updateRateText(score: Int) {
        val text = when (score) {
            1 -> context.getString(R.string.call_survey_poor)
            2 -> context.getString(R.string.call_survey_fair)
            3 -> context.getString(R.string.call_survey_okay)
            4 -> context.getString(R.string.call_survey_good)
            5 -> context.getString(R.string.call_survey_great)
            else -> null
        }
        rateText.text = text.orEmpty()
        rateText.visibility = if (text == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun setStarSelectListener(listener: OnStarScoreChangedListener) {
        this.scoreListener = listener
    }

    interface OnStarScoreChangedListener {
        fun onStarScoreChanged(starScore: Int)
    }
}
