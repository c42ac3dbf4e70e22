/*
 * Binds a scrollable settings page of four on/off switches inside a ScrollView root. bind finds
 * each switch by id in field order and builds the binding only when all four exist. The first
 * absent one is reported by its resource name in a NullPointerException. The binding only locates
 * the views; it neither reads nor changes any switch state.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class SettingsSwitchesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Switch enableH264SimulcastSwitch;

  /**
   * Found under the id enableIcmpPing, not enableIcmpPingSwitch, so an error for this field names
   * that shorter id.
   */
  @NonNull
  public final Switch enableIcmpPingSwitch;

  @NonNull
  public final Switch enableInfoByClickSwitch;

  @NonNull
  public final Switch lockControlsSwitch;

  private SettingsSwitchesBinding(@NonNull ScrollView rootView,
      @NonNull Switch enableH264SimulcastSwitch, @NonNull Switch enableIcmpPingSwitch,
      @NonNull Switch enableInfoByClickSwitch, @NonNull Switch lockControlsSwitch) {
    this.rootView = rootView;
    this.enableH264SimulcastSwitch = enableH264SimulcastSwitch;
    this.enableIcmpPingSwitch = enableIcmpPingSwitch;
    this.enableInfoByClickSwitch = enableInfoByClickSwitch;
    this.lockControlsSwitch = lockControlsSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSwitchesBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id at the first required view that is missing.
    int id;
    // For example, with only lockControlsSwitch absent, the first three lookups pass, id ends as
    // R.id.lockControlsSwitch and the message ends with that id's resource name.
    missingId: {
      id = R.id.enableH264SimulcastSwitch;
      Switch enableH264SimulcastSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableH264SimulcastSwitch == null) {
        break missingId;
      }

      id = R.id.enableIcmpPing;
      Switch enableIcmpPingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableIcmpPingSwitch == null) {
        break missingId;
      }

      id = R.id.enableInfoByClickSwitch;
      Switch enableInfoByClickSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableInfoByClickSwitch == null) {
        break missingId;
      }

      id = R.id.lockControlsSwitch;
      Switch lockControlsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lockControlsSwitch == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all four switches are found.
      return new SettingsSwitchesBinding((ScrollView) rootView, enableH264SimulcastSwitch,
          enableIcmpPingSwitch, enableInfoByClickSwitch, lockControlsSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
