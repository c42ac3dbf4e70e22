/*
 * Connects the region settings view to the core's region controller. Every change goes to the
 * controller first and is then read back for the view. The controller is created once for each
 * presenter.
 */
package country;

import com.selvedex.core.DialingPlanCountryModel;
import com.selvedex.core.IRegionSettingUiController;
import com.selvedex.foundation.app.platform.ControllerFacade;

/**
 * Reads and changes the user's dialing region through the core's region controller.
 */
public class RegionSettingsPresenter {
    private final RegionSettingsView view;
    private final IRegionSettingUiController controller = ControllerFacade.createRegionSettingUi();

    public RegionSettingsPresenter(RegionSettingsView view) {
        this.view = view;
    }

    public void onViewReady() {
        showAreaCode();
    }

    public void loadCountries() {
        view.showCountries(controller.getCountries(), controller.getCurrentCountry());
    }

    public DialingPlanCountryModel getSelectedCountry() {
        return controller.getCurrentCountry();
    }

    public void onCountrySelected(String countryId) {
        controller.setCurrentCountry(countryId);
        showAreaCode();
    }

    public void onAreaCodeChanged(String areaCode) {
        controller.setAreaCode(areaCode);
        showAreaCode();
    }

    /**
     * Re-reads visibility, value and legality from the controller after each change, so the view
     * shows the controller's state rather than the raw input.
     */
    private void showAreaCode() {
        if (controller.shouldShowAreaCode()) {
            view.showAreaCode(controller.getAreaCode(), controller.isAreaCodeLegal());
        } else {
            view.hideAreaCode();
        }
    }
}
