/*
 * Binds a tip banner made of a close icon, a container and two TextViews. Unlike the other
 * bindings here, inflate attaches the inflated layout to the given parent and binds against that
 * parent. The binding therefore holds no root of its own, and getRoot returns the caller's
 * container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class LowPowerTipBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever container was passed in, either to inflate or
   * directly to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FontIconTextView iconClose;

  @NonNull
  public final LinearLayout lowPowerTipContainer;

  /**
   * The textView is to display message
   */
  @NonNull
  public final TextView lowPowerTipTextView;

  @NonNull
  public final TextView netOrServiceErrorTextView;

  private LowPowerTipBinding(@NonNull View rootView, @NonNull FontIconTextView iconClose,
      @NonNull LinearLayout lowPowerTipContainer, @NonNull TextView lowPowerTipTextView,
      @NonNull TextView netOrServiceErrorTextView) {
    this.rootView = rootView;
    this.iconClose = iconClose;
    this.lowPowerTipContainer = lowPowerTipContainer;
    this.lowPowerTipTextView = lowPowerTipTextView;
    this.netOrServiceErrorTextView = netOrServiceErrorTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LowPowerTipBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the two-argument inflate attaches to it and bind then searches
    // it, so a null parent is rejected up front with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.active_meeting_banner_panelt, parent);
    // Binding uses parent rather than the inflated view, so the lookups scan all of the
    // container's children, including any it held before.
    return bind(parent);
  }

  @NonNull
  public static LowPowerTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_close;
      FontIconTextView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.low_power_tip_container;
      LinearLayout lowPowerTipContainer = ViewBindings.findChildViewById(rootView, id);
      if (lowPowerTipContainer == null) {
        break missingId;
      }

      id = R.id.low_power_tip_textView;
      TextView lowPowerTipTextView = ViewBindings.findChildViewById(rootView, id);
      if (lowPowerTipTextView == null) {
        break missingId;
      }

      id = R.id.net_or_service_error_textView;
      TextView netOrServiceErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (netOrServiceErrorTextView == null) {
        break missingId;
      }

      // No cast is needed since rootView is stored as a plain View, so bind accepts any container
      // type.
      return new LowPowerTipBinding(rootView, iconClose, lowPowerTipContainer, lowPowerTipTextView,
          netOrServiceErrorTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
