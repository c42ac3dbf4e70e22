/*
 * Shows an emergency address as a list of form rows and writes every edit back into one shared
 * IEmergencyAddressInfo, then validates the rows and hands the address to the host on save.
 * setAddressInfo must run first: it stores the address and builds the row list from its address
 * model, and until then the adapter reports zero rows. Each row holder reads its value, label and
 * hint through getFieldValue and getLabelText, and sends user input back through applyFieldValue.
 * applyFieldValue marks a field as changed, tells the host to refresh locations, and reports
 * country changes to the listener. validateAndSave fills each row's error id and redraws the rows
 * when any field fails.
 */
package com.selvedex.foundation.settings.emergencyaddress

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.phone.telephony.EAddressMode
import com.selvedex.core.phone.telephony.IEmergencyAddressInfo
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.emergencyaddress.AddressValidationResult as FieldValidationResult
import app.binding.FieldInputBinding
import app.binding.LabelSpinnerBinding

/**
 * A RecyclerView adapter for the emergency address form.
 * Manages rendering, validation, and state tracking for all address fields.
 */
class EmergencyAddressAdapter(
    private val infoHost: EmergencyAddressHost
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Field ids run from 0 to 7 and serve as keys for fieldValidity and fieldChanged and as the
     * switch value in every per-field lookup; a row's position in the list is not its field id
     * once fields are filtered out.
     */
    companion object {
        const val FIELD_LOCATION_NAME = 0
        const val FIELD_CUSTOMER_NAME = 1
        const val FIELD_COUNTRY = 2
        const val FIELD_STREET = 3
        const val FIELD_STREET_OPTION = 4
        const val FIELD_CITY = 5
        const val FIELD_STATE = 6
        const val FIELD_POSTAL_CODE = 7

        /**
         * Sizes the two per-field maps, so it must equal the number of FIELD_ constants.
         */
        private const val FIELD_COUNT = 8
        private const val VIEW_TYPE_EDIT_TEXT = 0
        private const val VIEW_TYPE_SPINNER = 1
        /**
         * Returned by getItemViewType only when no address has been set.
         */
        private const val VIEW_TYPE_NONE = -1
    }

    /**
     * Represents a single field descriptor used to configure a view holder.
     */
    data class FieldItem(
        val fieldId: Int,
        var isOptional: Boolean = false,
        var isEditable: Boolean = false,
        var maxLength: Int = -1,
        var errorTextResId: Int = -1
    )

    /**
     * Must be set through setAddressInfo before any getter, builder or holder runs, or the
     * lateinit access throws.
     */
    private lateinit var addressInfo: IEmergencyAddressInfo
    /**
     * Null until setAddressInfo runs; holds only the fields the current address model shows, in
     * field-id order.
     */
    private var items: List<FieldItem>? = null
    private val helper by lazy { AddressValidator(infoHost) }
    /**
     * Starts all true, and validateAndSave updates only the fields present in items, so hidden
     * fields never block a save.
     */
    private val fieldValidity = (0 until FIELD_COUNT).associateWith { true }.toMutableMap()
    /**
     * Set to true by applyFieldValue and never reset within this adapter.
     */
    private val fieldChanged = (0 until FIELD_COUNT).associateWith { false }.toMutableMap()
    private var fieldListener: ((String) -> Unit)? = null

    /**
     * With more than one section type the country is picked from a spinner; with one it appears as
     * a disabled text field.
     */
    private val hasMultipleCountries: Boolean
        get() = infoHost.getSectionTypes().size > 1

    /**
     * Reads the current country, so its result can change after a country edit.
     */
    private val hasStatesForCountry: Boolean
        get() = infoHost.getLocationsForKeyword(addressInfo.getCountryName()).isNotEmpty()

    fun getInfoHost(): EmergencyAddressHost = infoHost

    /** True if any field has been modified. */
    fun allFieldsChanged(): Boolean = fieldChanged.values.any { it }

    // -- Field value accessors ------------------------------------------------

    private fun getFieldValue(fieldId: Int): String = when (fieldId) {
        FIELD_LOCATION_NAME -> addressInfo.getLocationName()
        FIELD_CUSTOMER_NAME -> addressInfo.getCustomerName()
        FIELD_COUNTRY -> addressInfo.getCountryName()
        FIELD_STREET -> addressInfo.getStreetAddress()
        FIELD_STREET_OPTION -> addressInfo.getStreetAddressOption()
        FIELD_CITY -> addressInfo.getCityName()
        FIELD_STATE -> addressInfo.getStateOrProvinceName()
        FIELD_POSTAL_CODE -> addressInfo.getPostalCode()
        else -> ""
    }

    /**
     * Each branch compares against the stored value before overwriting it, so writing back an
     * identical value leaves the change flag alone and skips the host refresh.
     */
    private fun applyFieldValue(fieldId: Int, value: String) {
        var dirty = false
        when (fieldId) {
            FIELD_LOCATION_NAME -> {
                dirty = addressInfo.getLocationName() != value
                addressInfo.setLocationName(value)
            }
            FIELD_CUSTOMER_NAME -> {
                dirty = addressInfo.getCustomerName() != value
                addressInfo.setCustomerName(value)
            }
            FIELD_COUNTRY -> {
                dirty = addressInfo.getCountryName() != value
                addressInfo.setCountryName(value)
                // The listener receives the stored country name only when it actually differs.
                if (dirty) {
                    fieldListener?.invoke(addressInfo.getCountryName())
                }
            }
            FIELD_STREET -> {
                dirty = addressInfo.getStreetAddress() != value
                addressInfo.setStreetAddress(value)
            }
            FIELD_STREET_OPTION -> {
                dirty = addressInfo.getStreetAddressOption() != value
                addressInfo.setStreetAddressOption(value)
            }
            FIELD_CITY -> {
                dirty = addressInfo.getCityName() != value
                addressInfo.setCityName(value)
            }
            FIELD_STATE -> {
                // A state that was null or empty before does not count as a change, so the first
                // fill of an empty state never sets the change flag or triggers a refresh.
                if (!addressInfo.getStateOrProvinceName().isNullOrEmpty()) {
                    dirty = addressInfo.getStateOrProvinceName() != value
                }
                addressInfo.setStateOrProvinceName(value)
            }
            FIELD_POSTAL_CODE -> {
                dirty = addressInfo.getPostalCode() != value
                addressInfo.setPostalCode(value)
            }
        }
        // Any real change records the field as modified and asks the host to refresh its
        // locations.
        if (dirty) {
            fieldChanged[fieldId] = true
            infoHost.refreshLocations()
        }
    }

    // -- Validation -----------------------------------------------------------

    private fun validateField(fieldId: Int, value: String): FieldValidationResult = when (fieldId) {
        FIELD_LOCATION_NAME -> helper.validateNickname(value)
        FIELD_CUSTOMER_NAME -> helper.validateName(value)
        // Country and the optional street line always pass validation.
        FIELD_COUNTRY -> FieldValidationResult.SUCCESS
        FIELD_STREET -> helper.validateStreet(value)
        FIELD_STREET_OPTION -> FieldValidationResult.SUCCESS
        FIELD_CITY -> helper.validateCity(value)
        FIELD_STATE -> helper.validateState(value)
        // Postal code rules depend on the currently stored country name.
        FIELD_POSTAL_CODE -> helper.validateZipCode(addressInfo.getCountryName(), value)
        else -> FieldValidationResult.SUCCESS
    }

    // -- Item construction ----------------------------------------------------

    private fun getLabelText(context: Context, fieldId: Int): String = when (fieldId) {
        FIELD_LOCATION_NAME -> context.getString(R.string.location_nickname)
        FIELD_CUSTOMER_NAME -> context.getString(R.string.my_name)
        FIELD_COUNTRY -> context.getString(R.string.country)
        // From the street field onward, labels come from the address object rather than string
        // resources.
        FIELD_STREET -> addressInfo.getStreetLabelName()
        FIELD_STREET_OPTION -> addressInfo.getStreetOptionLabelName()
        FIELD_CITY -> addressInfo.getCityLabelName()
        FIELD_STATE -> addressInfo.getStateLabelName()
        FIELD_POSTAL_CODE -> addressInfo.getPostalCodeLabelName()
        else -> ""
    }

    /**
     * Country has no hint and falls through to an empty string.
     */
    private fun getFieldHint(context: Context, fieldId: Int): String = when (fieldId) {
        FIELD_LOCATION_NAME -> context.getString(R.string.enter_nickname)
        FIELD_CUSTOMER_NAME -> addressInfo.getCustomerNameGhostWord()
        FIELD_STREET -> addressInfo.getStreetGhostWord()
        FIELD_STREET_OPTION -> addressInfo.getStreetOptionGhostWord()
        FIELD_CITY -> addressInfo.getCityGhostWord()
        FIELD_STATE -> addressInfo.getStateGhostWord()
        FIELD_POSTAL_CODE -> addressInfo.getPostalCodeGhostWord()
        else -> ""
    }

    /**
     * A result of -1 means no length filter is applied to the row.
     */
    private fun getMaxLength(fieldId: Int): Int = when (fieldId) {
        FIELD_LOCATION_NAME, FIELD_CUSTOMER_NAME -> 64
        FIELD_STREET, FIELD_STREET_OPTION, FIELD_CITY, FIELD_STATE -> 50
        FIELD_POSTAL_CODE -> 20
        else -> -1
    }

    /**
     * Builds the rows in field-id order, dropping the fields that the mode hides.
     */
    private fun buildItems(mode: EAddressMode): MutableList<FieldItem> {
        val fields = Array(FIELD_COUNT) { FieldItem(fieldId = it) }
        // The mode filter runs first, then the location name is dropped unless the new calling
        // framework is enabled; for example NO_STATE_AND_STREET_OPTION with the framework off
        // leaves five rows: customer name, country, street, city and postal code.
        val result = fields.filterNot { item ->
            when (mode) {
                EAddressMode.NO_STATE_INFO -> item.fieldId == FIELD_STATE
                EAddressMode.NO_STREET_OPTION -> item.fieldId == FIELD_STREET_OPTION
                EAddressMode.NO_STATE_AND_STREET_OPTION ->
                    item.fieldId == FIELD_STATE || item.fieldId == FIELD_STREET_OPTION
                EAddressMode.NO_CITY_INFO -> item.fieldId == FIELD_CITY
                EAddressMode.NO_STATE_AND_POSTAL_CODE ->
                    item.fieldId == FIELD_STATE || item.fieldId == FIELD_POSTAL_CODE
                else -> false
            }
        }.filter { item ->
            item.fieldId != FIELD_LOCATION_NAME || EmergencyAddressHelper.isNewCallingFrameworkEnabled()
        }.toMutableList()

        // isOptional decides the view type, so a true value here produces a spinner row.
        result.forEach { item ->
            item.isOptional = when (item.fieldId) {
                // A country row becomes a spinner only when the host offers more than one section
                // type.
                FIELD_COUNTRY -> hasMultipleCountries
                FIELD_STATE -> hasStatesForCountry
                else -> false
            }
            // Country is never typed in, and state is typed only when the country has no state
            // list.
            item.isEditable = when (item.fieldId) {
                FIELD_COUNTRY -> false
                FIELD_STATE -> !hasStatesForCountry
                else -> true
            }
            item.maxLength = getMaxLength(item.fieldId)
        }
        return result
    }

    /**
     * Options are the host's raw values, localized in the same order, so spinner position i
     * matches raw entry i.
     */
    private fun buildOptions(resources: Resources, fieldId: Int): ArrayList<String> =
        when (fieldId) {
            FIELD_COUNTRY -> ArrayList(
                infoHost.getSectionTypes().map {
                    CountryLocalization.instance.localize(resources, it)
                }
            )
            FIELD_STATE -> ArrayList(
                infoHost.getLocationsForKeyword(addressInfo.getCountryName()).map {
                    StateLocalization.instance.getLocalizedState(resources, it)
                }
            )
            else -> ArrayList()
        }

    // -- Public API -----------------------------------------------------------

    fun setAddressInfo(addressInfo: IEmergencyAddressInfo) {
        // Stored before buildItems, which reads addressInfo through hasStatesForCountry.
        this.addressInfo = addressInfo
        // Rebuilds the rows but does not notify the RecyclerView; the caller must refresh the
        // view.
        items = buildItems(addressInfo.getAddressModel())
    }

    fun setOnFieldChangeListener(listener: (String) -> Unit) {
        fieldListener = listener
    }

    fun highlightDuplicateNickname() {
        val fieldItems = items ?: return
        // Finds the row by field id, since hidden fields shift positions; without a location name
        // row nothing happens.
        val pos = fieldItems.indexOfFirst { it.fieldId == FIELD_LOCATION_NAME }
        if (pos >= 0) {
            // The error id is read by the holder's bind through findErrorText, which turns it into
            // the visible error.
            fieldItems[pos].errorTextResId = FieldValidationResult.NICKNAME_DUPLICATE_ERROR.messageResId
            notifyItemChanged(pos)
        }
    }

    /**
     * Every shown field is validated before the overall result is decided, so all failures get
     * messages in one pass.
     */
    fun validateAndSave() {
        items?.forEach { item ->
            val fieldId = item.fieldId
            // Validates the stored model value, not the text currently shown in the view.
            val value = getFieldValue(fieldId)
            val result = validateField(fieldId, value)
            // Success is checked by identity against the SUCCESS constant.
            val passed = result === FieldValidationResult.SUCCESS
            // -1 means no error, which clears any earlier error id for a field that now passes.
            item.errorTextResId = if (passed) -1 else result.messageResId
            fieldValidity[fieldId] = passed
        }
        // Checks all entries of the map, including hidden fields, which stay true.
        val valid = fieldValidity.values.all { it }
        if (valid) {
            // On success the address goes to the host and the save is logged, and no rows are
            // redrawn.
            infoHost.setSelectedAddress(addressInfo)
            SettingsAnalytics.logSaveEmergencyAddress(infoHost.isAddressEditable(), false)
        } else {
            // On failure every row is rebound so that rows with an error id show it.
            notifyItemRangeChanged(0, itemCount)
        }
    }

    // -- RecyclerView.Adapter -------------------------------------------------

    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // Returns VIEW_TYPE_NONE while items is still null.
        val fieldItems = items ?: return VIEW_TYPE_NONE
        // Optional rows (a multi-country country or a state with a list) get spinners and all
        // others get text fields.
        return if (fieldItems[position].isOptional) VIEW_TYPE_SPINNER else VIEW_TYPE_EDIT_TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than the spinner type, including VIEW_TYPE_NONE, gets a text row.
        return if (viewType == VIEW_TYPE_SPINNER) {
            SpinnerViewHolder(inflater, parent)
        } else {
            EditTextViewHolder(inflater, parent)
        }
    }

    /**
     * The holder receives the adapter position, and its bind maps that position to a field id.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BaseViewHolder)?.bind(position, null)
    }

    /**
     * Payloads are passed on, but bind does not read them, so a partial update still rebinds the
     * whole row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        (holder as? BaseViewHolder)?.bind(position, payloads)
    }

    // -- View holders ---------------------------------------------------------

    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The first argument is the adapter position, despite its name.
         */
        abstract fun bind(fieldId: Int, diff: List<Any>?)
    }

    inner class EditTextViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : BaseViewHolder(
        inflater.inflate(R.layout.emergency_address_edittext_item, parent, false)
    ) {
        private val binding: FieldInputBinding = FieldInputBinding.bind(itemView)
        /**
         * Holds the field id of the row currently bound, which the listeners use to write back
         * into the right field.
         */
        private var boundPosition: Int = -1

        init {
            // Each edit first hides any error shown, then stores the new text into whichever field
            // the holder is bound to.
            binding.valueEditText.addAfterTextChangedListener {
                clearError()
                applyFieldValue(boundPosition, binding.valueEditText.text.toString())
            }
            binding.valueEditText.setOnFocusChangeListener { view, hasFocus ->
                onFocusChanged(view, hasFocus)
            }
        }

        /**
         * On gaining focus the cursor moves to the end of the existing text.
         */
        private fun onFocusChanged(view: View, hasFocus: Boolean) {
            if (!hasFocus) return
            val editText = binding.valueEditText
            editText.setSelection(editText.text.length)
        }

        /**
         * When the bound field has no row the error text becomes null but the label is still made
         * visible and tinted.
         */
        private fun showError() {
            val errorLabel = binding.errorTextView
            val errorResId = findErrorText(boundPosition)
            errorLabel.text = if (errorResId == null) {
                null
            } else {
                errorLabel.context.getText(errorResId)
            }
            errorLabel.visibility = View.VISIBLE

            val context = itemView.context
            val dangerColor = ContextCompat.getColor(context, R.color.colorDangerF02)
            binding.valueEditText.backgroundTintList =
                ColorStateList.valueOf(dangerColor)
            binding.titleTextView.setTextColor(dangerColor)
        }

        /**
         * Looks the row up by field id, not by position.
         */
        private fun findErrorText(fieldId: Int): Int? =
            items?.firstOrNull { fieldId == it.fieldId }?.errorTextResId

        /**
         * Restores the default title color and removes the input tint set by showError.
         */
        private fun clearError() {
            binding.errorTextView.visibility = View.GONE
            binding.valueEditText.backgroundTintList = null
            binding.titleTextView.setTextColor(
                ContextCompat.getColor(itemView.context, R.color.colorNeutralF05)
            )
        }

        override fun bind(fieldId: Int, diff: List<Any>?) {
            val fieldItems = items ?: return
            // The argument is a position; the field id is taken from the row at that index.
            val item = fieldItems[fieldId]
            // Set before setText below, so the text watcher fired by setText writes to the newly
            // bound field and not the one a recycled holder showed before.
            boundPosition = item.fieldId

            // A recycled holder keeps its earlier filter when this row has no limit.
            if (item.maxLength != -1) {
                binding.valueEditText.filters = arrayOf(InputFilter.LengthFilter(item.maxLength))
            }

            val editable = item.isEditable
            binding.titleTextView.text = getLabelText(itemView.context, boundPosition)

            val currentValue = getFieldValue(boundPosition)
            // Writing only when the text differs avoids resetting the cursor and firing the text
            // watcher needlessly while the user types.
            if (binding.valueEditText.text.toString() != currentValue) {
                binding.valueEditText.setText(currentValue)
            }
            binding.valueEditText.isEnabled = editable

            binding.valueEditText.hint = getFieldHint(itemView.context, boundPosition)

            // Errors are only shown here; a row without an error id is not cleared by bind.
            if (item.errorTextResId != -1) {
                showError()
            }
        }
    }

    inner class SpinnerViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : BaseViewHolder(
        inflater.inflate(R.layout.emergency_address_spinner_item, parent, false)
    ) {
        private val binding: LabelSpinnerBinding = LabelSpinnerBinding.bind(itemView)
        private val labelView: TextView = binding.labelTextView
        private val spinner: Spinner = binding.valueSpinner
        /**
         * Field id of the bound row, which decides how a picked position is turned into a stored
         * value.
         */
        private var boundPosition: Int = -1

        init {
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Spinner entries are localized, so country and state map the picked position
                    // back to the host's raw list, whose order matches buildOptions; for example
                    // picking entry 2 stores the raw value at index 2 of that list.
                    when (boundPosition) {
                        FIELD_COUNTRY -> {
                            val sections = infoHost.getSectionTypes()
                            applyFieldValue(boundPosition, sections[position])
                        }
                        FIELD_STATE -> {
                            val locations = infoHost.getLocationsForKeyword(addressInfo.getCountryName())
                            applyFieldValue(boundPosition, locations[position])
                        }
                        else -> {
                            // Other fields store the displayed string itself.
                            val value = spinner.adapter.getItem(position).toString()
                            applyFieldValue(boundPosition, value)
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        /**
         * Compares by string equality; when no entry matches, the spinner keeps its current
         * selection.
         */
        private fun selectOption(spinner: Spinner, value: String) {
            val count = spinner.adapter.count
            for (i in 0 until count) {
                if (value == spinner.adapter.getItem(i)) {
                    spinner.setSelection(i)
                    break
                }
            }
        }

        override fun bind(fieldId: Int, diff: List<Any>?) {
            val fieldItems = items ?: return
            // Again the argument is a position, and the row gives the field id.
            fieldItems[fieldId].let { item ->
                boundPosition = item.fieldId
                labelView.text = getLabelText(itemView.context, item.fieldId)

                val context = labelView.context
                val resources = spinner.resources
                // A fresh ArrayAdapter is built on every bind, so the options follow the current
                // country's state list.
                val options = buildOptions(resources, item.fieldId)

                val adapter = ArrayAdapter(
                    context,
                    R.layout.no_left_padding_spinner_item,
                    options
                )
                adapter.setDropDownViewResource(R.layout.ea_dropdown_item)
                spinner.adapter = adapter

                // Only the left padding is set to zero; the other sides keep their values.
                spinner.setPadding(
                    0,
                    spinner.paddingTop,
                    spinner.paddingRight,
                    spinner.paddingBottom
                )

                // The stored value is raw, so it is localized the same way as the options before
                // it can match one of them.
                val displayValue = when (item.fieldId) {
                    FIELD_COUNTRY -> CountryLocalization.instance.localize(
                        resources,
                        getFieldValue(item.fieldId)
                    )
                    FIELD_STATE -> StateLocalization.instance.getLocalizedState(
                        resources,
                        getFieldValue(item.fieldId)
                    )
                    else -> getFieldValue(item.fieldId)
                }

                // If the selection changes, the listener may run and write the raw value back; an
                // unchanged value does not mark the field changed.
                selectOption(spinner, displayValue)
            }
        }
    }
}
