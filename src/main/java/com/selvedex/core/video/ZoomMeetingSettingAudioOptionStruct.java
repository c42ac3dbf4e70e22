/*
 * Immutable snapshot of the audio option setting: four booleans saying which choices to show, the
 * selected EAudioOptions value, and a locked flag. IZoomSettingsUiController.getAudioOptions
 * returns it, and ZoomMeetingAllSettingsStruct holds one.
 */
package com.selvedex.core.video;

public final class ZoomMeetingSettingAudioOptionStruct {
    final boolean showTelephone;
    final boolean showInternetAudio;
    final boolean showTelephoneAndInternetAudio;
    final boolean showThirdParty;
    /**
     * Nothing ties selectedItem to the show flags; a selected option whose flag is false is stored
     * as given.
     */
    final EAudioOptions selectedItem;
    final boolean locked;

    /**
     * Four adjacent boolean parameters come first, so their order matters: a swap compiles without
     * error and stores the wrong flags.
     */
    public ZoomMeetingSettingAudioOptionStruct(boolean showTelephone, boolean showInternetAudio, boolean showTelephoneAndInternetAudio, boolean showThirdParty, EAudioOptions selectedItem, boolean locked) {
        this.showTelephone = showTelephone;
        this.showInternetAudio = showInternetAudio;
        this.showTelephoneAndInternetAudio = showTelephoneAndInternetAudio;
        this.showThirdParty = showThirdParty;
        this.selectedItem = selectedItem;
        this.locked = locked;
    }

    public boolean getShowTelephone() {
        return showTelephone;
    }

    public boolean getShowInternetAudio() {
        return showInternetAudio;
    }

    public boolean getShowTelephoneAndInternetAudio() {
        return showTelephoneAndInternetAudio;
    }

    public boolean getShowThirdParty() {
        return showThirdParty;
    }

    public EAudioOptions getSelectedItem() {
        return selectedItem;
    }

    public boolean getLocked() {
        return locked;
    }
}
