/*
 * Shows a password-rule checklist in a RecyclerView, one row per XPwdRuleStatus with a description
 * and a status icon. Assigning rules refreshes the whole list, and a null list shows no rows. Each
 * view holder asks the outer adapter for the row's text and color, so both follow the status's
 * validate flag and rule type.
 */
package com.selvedex.foundation.sign.accountsetup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.EPwdRule
import com.selvedex.core.EPwdRuleType
import com.selvedex.core.XPwdRuleStatus
import com.selvedex.widgets.icon.FontIconTextView

class PasswordRuleAdapter : RecyclerView.Adapter<PasswordRuleAdapter.PasswordRuleViewHolder>() {
    /**
     * Only reassigning the property notifies the adapter. Changes made inside the same list are
     * not observed.
     */
    var rules: ArrayList<XPwdRuleStatus>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PasswordRuleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.password_check_item, parent, false)
        return PasswordRuleViewHolder(view)
    }

    override fun getItemCount(): Int {
        return rules?.size ?: 0
    }

    override fun onBindViewHolder(holder: PasswordRuleViewHolder, position: Int) {
        // With a null list the holder is left unbound and keeps its previous content.
        val rule = rules?.get(position) ?: return
        holder.bind(rule)
    }

    private fun getRuleText(context: Context, rule: EPwdRule): String {
        // Any rule not named here falls back to the no-sequential-characters text.
        return when (rule) {
            EPwdRule.LENGTH_LIMITATION -> {
                context.getString(R.string.password_8_32_characters)
            }
            EPwdRule.DIGITAL_AND_LETTER_LIMITATION -> {
                context.getString(R.string.password_at_least_1_number_and_1_letter)
            }
            EPwdRule.ACCOUNT_INFO_LIMITATION -> {
                context.getString(R.string.password_not_your_name)
            }
            EPwdRule.UPPER_CASE_LETTER_OR_SPECIAL_CHAR_LIMITATION -> {
                context.getString(R.string.password_at_least_1_upper_case_letter)
            }
            else -> {
                context.getString(R.string.password_no_sequential)
            }
        }
    }

    private fun getRuleColor(context: Context, status: XPwdRuleStatus): Int {
        return ContextCompat.getColor(
            context,
            when {
                status.validate -> R.color.colorSuccessF02
                status.type == EPwdRuleType.REQUIRED -> R.color.colorNeutralF05
                else -> R.color.colorDangerF02
            }
        )
    }

    inner class PasswordRuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val contentTextView: TextView = itemView.findViewById(R.id.contentTextView)
        private val statusIcon: FontIconTextView = itemView.findViewById(R.id.statusIcon)

        fun bind(ruleStatus: XPwdRuleStatus) {
            val value = ruleStatus.rule
            val context = itemView.context
            contentTextView.text = getRuleText(context, value)
            // A passed rule shows a checkmark and any other rule a dot. The icon and the text get
            // the same color.
            statusIcon.text = context.getString(if (ruleStatus.validate) R.string.icon_checkmark else R.string.icon_dot)
            contentTextView.setTextColor(getRuleColor(context, ruleStatus))
            statusIcon.setTextColor(getRuleColor(context, ruleStatus))
        }
    }
}
