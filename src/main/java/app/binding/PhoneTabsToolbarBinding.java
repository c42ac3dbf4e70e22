/*
 * Wraps an AppBarLayout root holding a TabLayout, a Toolbar, a ViewStub and a title TextView as
 * typed final fields. bind takes an already-built root and uses it as appBar. It then resolves the
 * four children by id in order and throws naming the first absent id. The stub is captured as a
 * ViewStub, so binding must happen while the stub is still in the tree.
 */
package app.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class PhoneTabsToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TabLayout phoneTabs;

  @NonNull
  public final Toolbar phoneToolbar;

  /**
   * This is the ViewStub found at bind time; ViewStub.inflate swaps the stub out for its layout,
   * so this reference never points at the inflated content.
   */
  @NonNull
  public final ViewStub profileSettingsStub;

  @NonNull
  public final TextView toolbarTitle;

  private PhoneTabsToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TabLayout phoneTabs, @NonNull Toolbar phoneToolbar,
      @NonNull ViewStub profileSettingsStub, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.phoneTabs = phoneTabs;
    this.phoneToolbar = phoneToolbar;
    this.profileSettingsStub = profileSettingsStub;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneTabsToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // The root is also the appBar field; the cast throws ClassCastException before any lookup if
      // the root is not an AppBarLayout.
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = R.id.phoneTabs;
      TabLayout phoneTabs = ViewBindings.findChildViewById(rootView, id);
      if (phoneTabs == null) {
        break missingId;
      }

      id = R.id.phoneToolbar;
      Toolbar phoneToolbar = ViewBindings.findChildViewById(rootView, id);
      if (phoneToolbar == null) {
        break missingId;
      }

      // The ids here are R.id.profile_settings_stub and R.id.toolbar_title, not the camel-case
      // field names.
      id = R.id.profile_settings_stub;
      // If the stub was already inflated before bind runs, it is no longer in the tree, and this
      // lookup breaks to the missing-id path.
      ViewStub profileSettingsStub = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingsStub == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new PhoneTabsToolbarBinding((AppBarLayout) rootView, appBar, phoneTabs, phoneToolbar,
          profileSettingsStub, toolbarTitle);
    }
    // id holds whichever of the four lookups came back null; getResourceName converts it to
    // readable text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
