// Stand-in for the Kotlin Android Extensions synthetic view properties of layout call_issue_item (plugin not available in Kotlin 2).
package kotlinx.android.synthetic.main.call_issue_item.view

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.attofficeathand.android.R

val View.checkBox: CheckBox get() = findViewById(R.id.checkBox)
val View.issueText: TextView get() = findViewById(R.id.issueText)
