/*
 * Turns a schedule-meeting field list into list rows on top of FieldAdapter: getItemViewType sorts
 * each item into a VIEW_TYPE constant, onCreateViewHolder builds the matching presenter's holder,
 * and the two onBindViewHolder overloads add per-field click handling after the base binding. Most
 * click handlers follow one rule: a highlighted field shows the locked dialog only when it is also
 * enabled, and an unhighlighted field is passed to fieldClickHandler.onFieldClicked. Text edits
 * and confirmations go to fieldCompletedListener instead. The adapter keeps its own fieldGroup,
 * set through the constructor or setFieldGroup, which getItemId and the waiting-room check read.
 */
package com.selvedex.video.meeting.rcv.schedule.filed

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import app.logging.LogInsightHelper
import com.attofficeathand.android.R
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.AbstractFieldList
import com.selvedex.uikit.base.field.FieldAdapter
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.field.FieldViewHolder
import com.selvedex.uikit.base.field.MultiLineTextField
import com.selvedex.uikit.base.field.SelectableListField
import com.selvedex.uikit.base.field.SwitchField
import com.selvedex.uikit.base.field.SwitchFieldRenderer
import com.selvedex.uikit.base.field.TextFieldViewBinder
import com.selvedex.uikit.base.field.TextInputField
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ViewUtils
import com.selvedex.video.meeting.rcv.schedule.GroupNameFieldView
import com.selvedex.video.meeting.rcv.schedule.MeetingOptionsGroupField
import com.selvedex.video.meeting.rcv.schedule.MeetingSettingGroupFieldView
import com.selvedex.video.meeting.rcv.schedule.SpinnerInputFieldPresenter
import com.selvedex.video.meeting.rcv.schedule.SwitchInputField
import com.selvedex.video.meeting.rcv.schedule.SwitchInputFieldPresenter
import com.selvedex.widgets.utils.AccessibilityUtils.setAccessibilityDelegate

class ScheduleFieldAdapter(
    private val fieldCompletedListener: FieldDialogCallback,
    fieldGroup: AbstractFieldList?
) : FieldAdapter(fieldGroup) {

    /**
     * Kept apart from the base class's copy so getItemId and isWaitingRoomSwitchBlocked can read
     * the current group; setFieldGroup replaces it and the base list together.
     */
    private var fieldGroup: AbstractFieldList? = fieldGroup

    /**
     * Null until setFieldGroup's caller sets it; it is handed to the CREATE_TEAM_FIELD_ID summary
     * at bind time, so setting it later only affects rows bound afterwards.
     */
    private var actionListener: ((View, String) -> Unit)? = null
    fun setActionListener(listener: (View, String) -> Unit) {
        actionListener = listener
    }

    companion object {
        // default field type
        private const val VIEW_TYPE_DEFAULT_FIELD = 1000

        // switch field type
        private const val VIEW_TYPE_SWITCH_FIELD = 1001

        // title type
        private const val VIEW_TYPE_TITLE = 1002

        // checkable field type
        private const val VIEW_TYPE_CHECKABLE_FIELD = 1003

        /**
         * Delay in milliseconds between the PMI summary change and the reported click in
         * bindPmiField.
         */
        private const val CLICK_DELAY_MS = 30L

        /**
         * Row type for TextInputField items, built by GroupNameFieldView.
         */
        private const val VIEW_TYPE_TEXT_FIELD = 1005

        //meeting options group field type
        private const val VIEW_TYPE_OPTIONS_GROUP = 1006
    }

    /**
     * Ids come from the field id's ordinal, so they stay stable while a field moves; with no group
     * or an out-of-range position the result is -1.
     */
    override fun getItemId(position: Int): Long {
        val item = fieldGroup?.visibleFields?.getOrNull(position)
        return item?.id?.ordinal?.toLong() ?: -1L
    }

    /**
     * Branches are checked top to bottom and the first match wins, so the title check must stay
     * ahead of the broader FieldItem check or a title MultiLineTextField would get the default
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item is MultiLineTextField && item.id == FieldId.SCHEDULE_MEETING_TITLE -> {
                VIEW_TYPE_TITLE
            }
            item is FieldItem -> {
                VIEW_TYPE_DEFAULT_FIELD
            }
            item is SwitchInputField -> {
                VIEW_TYPE_SWITCH_FIELD
            }
            item is SelectableListField -> {
                VIEW_TYPE_CHECKABLE_FIELD
            }
            item is MeetingOptionsGroupField -> {
                VIEW_TYPE_OPTIONS_GROUP
            }
            item is TextInputField -> {
                VIEW_TYPE_TEXT_FIELD
            }
            else ->
                super.getItemViewType(position)
        }
    }

    /**
     * Both the local fieldGroup and the base adapter's list must be updated, or ids and the
     * encryption lookup would read a stale group.
     */
    fun setFieldGroup(group: AbstractFieldList?) {
        fieldGroup = group
        submitFieldGroup(group)
    }

    /**
     * The base binding runs first; afterwards the icon is updated and then only the first matching
     * branch below adds its handlers. The coworker branch tests the id on any field type, not just
     * a SwitchField.
     */
    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        val itemView = holder.itemView
        val contentView = holder.contentView
        updateItemIcon(item, holder, contentView, itemView)
        when {
            item is SwitchInputField -> {
                bindSwitchLayout(itemView, item, position, contentView)
            }
            item is MultiLineTextField && item.id == FieldId.CREATE_TEAM_NAME_FIELD_ID -> {
                val editTextView = contentView.findViewById<EditText>(R.id.edit_text)
                // Each edit of the team name reports the whole item to
                // fieldCompletedListener.onConfirmed once the text has changed.
                editTextView?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) = Unit

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) = Unit

                    override fun afterTextChanged(s: Editable?) {
                        fieldCompletedListener.onConfirmed(item)
                    }
                })
            }
            item is SwitchField && item.id == FieldId.USE_PMI_RCV -> {
                bindPmiField(holder, item, position)
            }
            (item is SwitchField && item.id == FieldId.ONLY_SIGNED_IN_USERS_CAN_JOIN) ||
                item.id == FieldId.ONLY_SIGNED_IN_COWORKER_CAN_JOIN -> {
                bindItemClick(itemView, item, holder, position)
            }
            item is SelectableListField -> {
                bindSwitchField(holder, item as SwitchField, position)
            }
            item is SwitchField && item.id == FieldId.CREATE_TEAM_FIELD_ID -> {
                (holder.binder as? SwitchFieldRenderer)?.setSummaryClickListener(actionListener)
            }
            item is SwitchField && item.id == FieldId.END_TO_END_ENCRYPTION -> {
                bindEncryptionField(holder, item, position)
            }
            item is MeetingOptionsGroupField && item.id == FieldId.SCHEDULE_MEETINGS_OPTIONS_GROUP -> {
                bindChangeTextClick(holder, item)
            }
        }
    }

    /**
     * Partial rebinds restore click handlers for the PMI, signed-in, selectable and encryption
     * rows; the signed-in rows get bindRowClick here rather than bindItemClick.
     */
    override fun onBindViewHolder(holder: FieldViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val item = getItem(position)
        if (item is SwitchField && item.id == FieldId.USE_PMI_RCV) {
            bindPmiField(holder, item, position)
        } else if ((item is SwitchField && item.id == FieldId.ONLY_SIGNED_IN_USERS_CAN_JOIN) ||
            item.id == FieldId.ONLY_SIGNED_IN_COWORKER_CAN_JOIN) {
            bindRowClick(holder, item, position)
        } else if (item is SelectableListField) {
            bindSwitchField(holder, item as SwitchField, position)
        } else if (item is SwitchField && item.id == FieldId.END_TO_END_ENCRYPTION) {
            bindEncryptionField(holder, item, position)
        }
    }

    /**
     * A highlighted and enabled field shows the icon at the top with no top margin on the content;
     * any other field hides it and pushes the content down by dimen_24dp.
     */
    private fun updateItemIcon(item: AbstractField, holder: FieldViewHolder, contentView: View, itemView: View) {
        if (item.isHighlighted && item.isEnabled) {
            holder.iconView.visibility = View.VISIBLE
            ViewUtils.setTopMargin(contentView, 0)
            holder.iconView.layoutParams = LinearLayout.LayoutParams(holder.iconView.layoutParams).apply {
                setMargins(0, 0, 0, 0)
                gravity = Gravity.TOP
            }
        } else {
            holder.iconView.visibility = View.GONE
            ViewUtils.setTopMargin(contentView, ResourceUtils.getDimensionPixel(itemView.context, R.dimen.dimen_24dp))
        }
    }

    /**
     * Two targets are wired: the inner switch_layout follows the highlighted/enabled rule, and the
     * whole row is handled by bindSwitchClick.
     */
    private fun bindSwitchLayout(
        itemView: View,
        item: SwitchInputField,
        position: Int,
        contentView: View
    ) {
        contentView.findViewById<View?>(R.id.switch_layout)?.setOnClickListener {
            if (item.isHighlighted) {
                if (item.isEnabled) {
                    showLockedDialog(it.context)
                }
            } else {
                fieldClickHandler.onFieldClicked(item, position)
            }
        }
        bindSwitchClick(itemView, item, position)
    }

    /**
     * Each custom view type maps to one presenter; any other type falls back to the base holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
        return when (viewType) {
            VIEW_TYPE_DEFAULT_FIELD -> {
                ScheduleMeetingSpinnerField(
                    fieldCompletedListener
                ).createViewHolder(parent)
            }
            VIEW_TYPE_SWITCH_FIELD -> {
                SwitchInputFieldPresenter().createViewHolder(parent)
            }
            VIEW_TYPE_TITLE -> {
                TextFieldViewBinder().createViewHolder(parent)
            }
            VIEW_TYPE_CHECKABLE_FIELD -> {
                SpinnerInputFieldPresenter(fieldCompletedListener).createViewHolder(parent)
            }
            VIEW_TYPE_TEXT_FIELD -> {
                GroupNameFieldView().createViewHolder(parent)
            }
            VIEW_TYPE_OPTIONS_GROUP -> {
                MeetingSettingGroupFieldView().createViewHolder(parent)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }.apply {
            // Only title rows get the TileAccessibilityDelegate on their content view.
            if (viewType == VIEW_TYPE_TITLE) {
                applyAccessibilityDelegate(contentView)
            }
        }
    }

    private fun applyAccessibilityDelegate(titleView: View) {
        setAccessibilityDelegate(
            titleView,
            TileAccessibilityDelegate(titleView)
        )
    }

    /**
     * True only when the field is the waiting-room switch and the group holds an
     * END_TO_END_ENCRYPTION SwitchField that is both checked and editable. Example: encryption
     * checked and editable plus the waiting-room field gives true; a missing or non-switch
     * encryption field gives false.
     */
    private fun isWaitingRoomSwitchBlocked(field: SwitchField): Boolean {
        val encryptionOff = (fieldGroup?.findField(FieldId.END_TO_END_ENCRYPTION) as? SwitchField)?.let {
            it.isChecked && it.isEditable
        } ?: false
        val waitingRoomSwitch = field.id == FieldId.WAITING_ROOM_SWITCH_FIELD_ID
        return encryptionOff && waitingRoomSwitch
    }

    private fun handleLockedClick(field: SwitchField, view: View) {
        if (field.isHighlighted && field.isEnabled) {
            showLockedDialog(view.context)
        }
    }

    /**
     * A highlighted field that is not blocked stops at the locked dialog. Otherwise the spinner is
     * asked to open; only when openSpinner returns false is the click reported, and if the binder
     * is not a SpinnerInputFieldPresenter nothing happens.
     */
    private fun bindFieldClick(field: SwitchField, holder: FieldViewHolder, position: Int) {
        holder.itemView.setOnClickListener { view ->
            if (field.isHighlighted && !isWaitingRoomSwitchBlocked(field)) {
                handleLockedClick(field, view)
                return@setOnClickListener
            }
            (holder.binder as? SpinnerInputFieldPresenter)?.openSpinner(holder.itemView)?.takeIf { !it }?.let {
                fieldClickHandler.onFieldClicked(field, position)
            }
        }
    }

    /**
     * A highlighted but disabled item ignores the tap; an unhighlighted one reports the click with
     * the bound position.
     */
    private fun bindRowClick(
        holder: FieldViewHolder,
        item: AbstractField,
        position: Int
    ) {
        holder.itemView.setOnClickListener { view ->
            if (item.isHighlighted) {
                if (item.isEnabled) {
                    showLockedDialog(view.context)
                }
            } else {
                fieldClickHandler.onFieldClicked(item, position)
            }
        }
    }

    /**
     * Highlighted items show the locked dialog only when enabled; an unhighlighted tap goes to
     * bindRowClick, which sets a new listener on holder.itemView.
     */
    private fun bindItemClick(
        itemView: View,
        item: AbstractField,
        holder: FieldViewHolder,
        position: Int
    ) {
        itemView.setOnClickListener { view ->
            if (item.isHighlighted) {
                if (item.isEnabled) {
                    showLockedDialog(view.context)
                }
            } else {
                bindRowClick(holder, item, position)
            }
        }
    }

    /**
     * Sets summary state first, then the row listener, then the inner switch_layout listener,
     * which follows the highlighted/enabled rule.
     */
    private fun bindSwitchField(holder: FieldViewHolder, field: SwitchField, position: Int) {
        syncSwitchState(field, holder)
        bindFieldClick(field, holder, position)
        holder.contentView.findViewById<View?>(R.id.switch_layout)?.setOnClickListener {
            if (field.isHighlighted) {
                if (field.isEnabled) {
                    handleLockedClick(field, it)
                }
            } else {
                fieldClickHandler.onFieldClicked(field, position)
            }
        }
    }

    /**
     * The summary is only ever enabled here, and only for a blocked waiting-room switch; in other
     * cases its state is left as the binder set it.
     */
    private fun syncSwitchState(field: SwitchField, holder: FieldViewHolder) {
        val needToBlock = isWaitingRoomSwitchBlocked(field)
        if (needToBlock) {
            (holder.binder as? SpinnerInputFieldPresenter)?.setSummaryEnabled(true)
        }
    }

    /**
     * An unhighlighted tap first sets the summary visibility to the opposite of isChecked, then
     * reports the click CLICK_DELAY_MS later through postDelayed on the row, using the position
     * captured at bind time.
     */
    private fun bindPmiField(holder: FieldViewHolder, field: SwitchField, position: Int) {
        holder.itemView.setOnClickListener { view ->
            if (field.isHighlighted) {
                if (field.isEnabled) {
                    showLockedDialog(view.context)
                }
            } else {
                (holder.binder as? SwitchFieldRenderer)?.toggleSummaryVisible(!field.isChecked)
                holder.itemView.postDelayed(
                    {
                        fieldClickHandler.onFieldClicked(field, position)
                    },
                    CLICK_DELAY_MS
                )
            }
        }
    }

    /**
     * The summary is always made visible for this field before the row click follows the
     * highlighted/enabled rule.
     */
    private fun bindEncryptionField(
        holder: FieldViewHolder,
        field: SwitchField,
        position: Int
    ) {
        (holder.binder as? SwitchFieldRenderer)?.toggleSummaryVisible(true, holder.contentView, field)
        holder.itemView.setOnClickListener { view ->
            if (field.isHighlighted) {
                if (field.isEnabled) {
                    showLockedDialog(view.context)
                }
            } else {
                fieldClickHandler.onFieldClicked(field, position)
            }
        }
    }

    /**
     * Inactive items log and ignore the tap. Only a checked REQUIRE_PASSWORD item counts as set,
     * which lets it pass the highlighted check. Example: highlighted, enabled, REQUIRE_PASSWORD
     * and checked reports the click; the same item unchecked shows the locked dialog. The reported
     * field is item.inputField, not the item.
     */
    private fun bindSwitchClick(
        itemView: View,
        item: SwitchInputField,
        position: Int
    ) {
        itemView.setOnClickListener {
            if (!item.isActive) {
                LogInsightHelper.logError("switch input is disable")
                return@setOnClickListener
            }
            val isSettingEnabled = if (item.id == FieldId.REQUIRE_PASSWORD) {
                item.isChecked
            } else {
                false
            }

            if (item.isHighlighted && !isSettingEnabled) {
                if (item.isEnabled) {
                    LogInsightHelper.logError("alert setting lock display")
                    showLockedDialog(it.context)
                }
            } else {
                fieldClickHandler.onFieldClicked(item.inputField, position)
            }
        }
    }

    /**
     * A tap on changeTextView confirms the options group to fieldCompletedListener; the row itself
     * gets no listener here.
     */
    private fun bindChangeTextClick(holder: FieldViewHolder, field: MeetingOptionsGroupField) {
        holder.contentView.findViewById<View?>(R.id.changeTextView)?.setOnClickListener {
            fieldCompletedListener.onConfirmed(field)
        }
    }
}
