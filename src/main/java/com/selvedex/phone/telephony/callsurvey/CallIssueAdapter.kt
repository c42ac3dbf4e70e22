/*
 * Builds a checklist of call-quality issues for a RecyclerView. Each localized display string from
 * the call_survey_issues array is paired, by position, with a fixed English report string. Each
 * row's checkbox writes its state back into the shared CallIssueInfo list, and a tap anywhere on
 * the row toggles that box. Callers read the selections as display texts or as report texts, and
 * can preselect rows by display text. A listener is told whenever the last row changes check
 * state.
 */
package com.selvedex.phone.telephony.callsurvey

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import kotlinx.android.synthetic.main.call_issue_item.view.*

class CallIssueAdapter(context: Context) : RecyclerView.Adapter<CallIssueAdapter.IssueViewHolder>() {

    // Implemented by the host and called from IssueViewHolder.onCheckedChanged only for the final
    // row.
    interface IssueCheckListener {
        fun onLastIssueCheckChanged(checked: Boolean)
    }

    // Stays empty, so the list shows no rows, when the resource array length differs from
    // issueTexts.
    private var issueInfos: List<CallIssueInfo> = mutableListOf()
    private var checkListener: IssueCheckListener? = null
    // Report texts in display order; the resource array must list its entries in the same order
    // and count, since pairing is by index.
    private val issueTexts = listOf<String>(
            "Distorted speech",
            "One-way audio",
            "Audio cuts in and out",
            "Background noises",
            "Call dropped",
            "Noticeable audio delay",
            "Echo",
            "Other"
    )

    init {
        val displayTexts = context.resources.getStringArray(R.array.call_survey_issues)
        // Display texts pair up with the report texts by position.
        if (issueTexts.size == displayTexts.size) {
            // Advances once per mapped element, so the first display text pairs with "Distorted
            // speech" and the eighth with "Other".
            var index = 0
            issueInfos = displayTexts.map {
                CallIssueInfo(it, issueTexts[index++])
            }
        }
    }

    override fun getItemCount(): Int {
        return issueInfos.count()
    }

    // Returns display texts of checked rows in list order; empty when nothing is checked or the
    // list was never built.
    fun getCheckedIssueTexts(): ArrayList<String> {
        return ArrayList<String>().apply {
            issueInfos.forEach {
                if (it.checked) {
                    add(it.issueText)
                }
            }
        }
    }

    // Same walk as getCheckedIssueTexts but collects the fixed strings, e.g. checking the second
    // and last rows yields ["One-way audio", "Other"].
    fun getCheckedReportTexts(): ArrayList<String> {
        return ArrayList<String>().apply {
            issueInfos.forEach {
                if (it.checked) {
                    add(it.reportText)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: IssueViewHolder, position: Int) {
        holder.bind(issueInfos[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueViewHolder {
        return IssueViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.call_issue_item, parent, false))
    }

    fun setIssueCheckListener(listener: IssueCheckListener) {
        checkListener = listener
    }

    // Matches by display text and only sets checks, never clears them; strings with no matching
    // row are ignored. notifyDataSetChanged rebinds rows so the boxes show the new state.
    fun setCheckedIssues(checkIssueTextList: List<String>) {
        issueInfos.forEach { issueInfo ->
            if (checkIssueTextList.contains(issueInfo.issueText)) {
                issueInfo.checked = true
            }
        }
        notifyDataSetChanged()
    }

    inner class IssueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        init {
            itemView.checkBox.setOnCheckedChangeListener(this)
            itemView.setOnClickListener(this)
        }

        fun bind(issueInfo: CallIssueInfo) {
            itemView.issueText.text = issueInfo.issueText
            // The checked-change listener is already attached, so when this changes the box state
            // it fires onCheckedChanged, which writes the same value back and, for the last row,
            // notifies the listener.
            itemView.checkBox.isChecked = issueInfo.checked
        }

        /**
         * adapterPosition is -1 while the holder has no bound position, which the range check
         * below filters out before writing.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, checked: Boolean) {
            if (adapterPosition == issueInfos.size - 1) {
                checkListener?.onLastIssueCheckChanged(checked)
            }

            if (adapterPosition in 0 until issueInfos.size) {
                issueInfos[adapterPosition].checked = checked
            }
        }

        /**
         * Toggling through the checkbox sends row taps down the same onCheckedChanged path that
         * records the state.
         */
        override fun onClick(v: View?) {
            itemView.checkBox.toggle()
        }
    }
}
