/*
 * Binds the rows of the country list model to a RecyclerView and shows a check mark on the row
 * whose code matches the selected code. A click posts the tapped country to the shared view
 * model's selection and moves the check mark to that row.
 */
package com.selvedex.foundation.sign.accountsetup.selectcountry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.ICountryViewModel
import com.selvedex.core.ISignInCountryInfo
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import app.binding.CountryItemBinding

class CountryAdapter(
    private var selectedCode: String,
    private val viewModel: CountryViewModel
) : ItemClickAdapter<CountryAdapter.CountryViewHolder>() {

    /**
     * Set by setCountryViewModel. The adapter must not be attached before then, since getItemCount
     * reads this field.
     */
    private lateinit var countryListModel: ICountryViewModel

    init {
        setItemClickListener { view, position ->
            val iSignInCountryInfo = countryListModel.cellForRowAtIndex(position)
            // postValue delivers to observers later on the main thread, while selectedCode changes
            // at once, so the redraw below already shows the new check mark.
            viewModel.getSelectedCountry().postValue(iSignInCountryInfo).also { selectedCode = iSignInCountryInfo.countryCode }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return countryListModel.totalCount
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val iSignInCountryInfo = countryListModel.cellForRowAtIndex(position)
        holder.bind(iSignInCountryInfo, selectedCode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false)
        return CountryViewHolder(view)
    }

    fun setCountryViewModel(countryViewModel: ICountryViewModel) {
        this.countryListModel = countryViewModel
        notifyDataSetChanged()
    }

    class CountryViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val binding: CountryItemBinding = CountryItemBinding.bind(itemView)

        fun bind(iSignInCountryInfo: ISignInCountryInfo, selectCountryCode: String) {
            binding.countryName.text = iSignInCountryInfo.getLocalizedCountryName(itemView.context)
            // Codes are compared with ==, which in Kotlin matches strings by content.
            binding.countryCheck.visibility = if (iSignInCountryInfo.countryCode == selectCountryCode) View.VISIBLE else View.GONE
        }
    }

}
