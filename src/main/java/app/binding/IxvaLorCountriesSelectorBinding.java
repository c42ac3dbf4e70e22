/*
 * Binds a layout whose only view is a PinnedHeaderListView, so the root and countryList are the
 * same object and bind performs no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.attofficeathand.android.R;
import com.selvedex.widgets.listview.PinnedHeaderListView;

import java.util.Objects;

public final class IxvaLorCountriesSelectorBinding implements ViewBinding {
  @NonNull private final PinnedHeaderListView rootView;

  @NonNull
  public final PinnedHeaderListView countryList;

  private IxvaLorCountriesSelectorBinding(@NonNull PinnedHeaderListView rootView,
      @NonNull PinnedHeaderListView countryList) {
    this.rootView = rootView;
    this.countryList = countryList;
  }

  @Override
  @NonNull
  public PinnedHeaderListView getRoot() {
    return rootView;
  }

  @NonNull
  public static IxvaLorCountriesSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters during inflation, but the list is attached to it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ixvalor_countries_selector_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IxvaLorCountriesSelectorBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView. A root that is
    // not this list type fails at the cast below with ClassCastException, since there is no
    // required-id check to report.
    Objects.requireNonNull(rootView, "rootView");

    // The root view is the list itself.
    PinnedHeaderListView countryList = (PinnedHeaderListView) rootView;

    return new IxvaLorCountriesSelectorBinding((PinnedHeaderListView) rootView, countryList);
  }
}
