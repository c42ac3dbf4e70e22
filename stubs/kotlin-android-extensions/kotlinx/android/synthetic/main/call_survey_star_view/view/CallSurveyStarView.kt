// Stand-in for the Kotlin Android Extensions synthetic view properties of layout call_survey_star_view (plugin not available in Kotlin 2).
package kotlinx.android.synthetic.main.call_survey_star_view.view

import android.view.View
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.widgets.icon.FontIconTextView

val View.rateText: TextView get() = findViewById(R.id.rateText)
val View.stars1: FontIconTextView get() = findViewById(R.id.stars1)
val View.stars2: FontIconTextView get() = findViewById(R.id.stars2)
val View.stars3: FontIconTextView get() = findViewById(R.id.stars3)
val View.stars4: FontIconTextView get() = findViewById(R.id.stars4)
val View.stars5: FontIconTextView get() = findViewById(R.id.stars5)
