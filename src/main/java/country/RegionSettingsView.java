package country;

import com.selvedex.core.DialingPlanCountryModel;

import java.util.List;

/**
 * The region settings screen: the country list and the area code of the chosen country.
 */
public interface RegionSettingsView {
    void showAreaCode(String areaCode, boolean isLegal);

    void hideAreaCode();

    void showCountries(List<DialingPlanCountryModel> countries, DialingPlanCountryModel currentCountry);
}
