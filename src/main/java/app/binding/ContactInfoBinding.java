/*
 * Binds a scrollable contact-details layout made of reusable included rows: four icon-and-title
 * items, two hint dividers and two single-view dividers. For each row, bind finds the included
 * root view by id and at once wraps it in that row's own binding. Callers therefore reach nested
 * child views through fields such as nameItem rather than through raw views. A missing row stops
 * the lookup at once and raises a NullPointerException naming its id. The root is cast to
 * ScrollView only at the end.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import app.ui.binding.SingleViewBinding;

public final class ContactInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final IconTitleItemBinding addressItem;

  @NonNull
  public final SingleViewBinding bottomDivider;

  @NonNull
  public final SingleViewBinding divider;

  @NonNull
  public final IconTitleItemBinding nameItem;

  @NonNull
  public final HintDividerBinding outOfCountryHintItem;

  @NonNull
  public final IconTitleItemBinding phoneNumberItem;

  @NonNull
  public final IconTitleItemBinding serialNumberItem;

  @NonNull
  public final HintDividerBinding viewOnlyHintItem;

  private ContactInfoBinding(@NonNull ScrollView rootView, @NonNull IconTitleItemBinding addressItem,
      @NonNull SingleViewBinding bottomDivider, @NonNull SingleViewBinding divider,
      @NonNull IconTitleItemBinding nameItem, @NonNull HintDividerBinding outOfCountryHintItem,
      @NonNull IconTitleItemBinding phoneNumberItem, @NonNull IconTitleItemBinding serialNumberItem,
      @NonNull HintDividerBinding viewOnlyHintItem) {
    this.rootView = rootView;
    this.addressItem = addressItem;
    this.bottomDivider = bottomDivider;
    this.divider = divider;
    this.nameItem = nameItem;
    this.outOfCountryHintItem = outOfCountryHintItem;
    this.phoneNumberItem = phoneNumberItem;
    this.serialNumberItem = serialNumberItem;
    this.viewOnlyHintItem = viewOnlyHintItem;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of the ids, and the first one that returns null breaks out
    // with id still set. For example, a missing divider leaves id at R.id.divider even though
    // addressItem and bottomDivider were already found and bound.
    missingId: {
      id = R.id.addressItem;
      View addressItem = ViewBindings.findChildViewById(rootView, id);
      if (addressItem == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so if this nested bind throws, the later rows
      // are never checked.
      IconTitleItemBinding binding_addressItem = IconTitleItemBinding.bind(addressItem);

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }
      // bottomDivider and divider use the same SingleViewBinding type, so only their ids,
      // R.id.bottomDivider and R.id.divider, tell the two apart.
      SingleViewBinding binding_bottomDivider = SingleViewBinding.bind(bottomDivider);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      SingleViewBinding binding_divider = SingleViewBinding.bind(divider);

      id = R.id.nameItem;
      View nameItem = ViewBindings.findChildViewById(rootView, id);
      if (nameItem == null) {
        break missingId;
      }
      IconTitleItemBinding binding_nameItem = IconTitleItemBinding.bind(nameItem);

      id = R.id.outOfCountryHintItem;
      View outOfCountryHintItem = ViewBindings.findChildViewById(rootView, id);
      if (outOfCountryHintItem == null) {
        break missingId;
      }
      // Both hint rows share HintDividerBinding, so only the id distinguishes outOfCountryHintItem
      // from viewOnlyHintItem.
      HintDividerBinding binding_outOfCountryHintItem = HintDividerBinding.bind(outOfCountryHintItem);

      id = R.id.phoneNumberItem;
      View phoneNumberItem = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberItem == null) {
        break missingId;
      }
      IconTitleItemBinding binding_phoneNumberItem = IconTitleItemBinding.bind(phoneNumberItem);

      id = R.id.serialNumberItem;
      View serialNumberItem = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberItem == null) {
        break missingId;
      }
      IconTitleItemBinding binding_serialNumberItem = IconTitleItemBinding.bind(serialNumberItem);

      id = R.id.viewOnlyHintItem;
      View viewOnlyHintItem = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlyHintItem == null) {
        break missingId;
      }
      HintDividerBinding binding_viewOnlyHintItem = HintDividerBinding.bind(viewOnlyHintItem);

      // The ScrollView cast comes last, after all eight rows were found, so a root of another type
      // throws ClassCastException here rather than a missing-view error. The argument order must
      // match the constructor's parameter order, because several parameters share a type and a
      // swap would still compile.
      return new ContactInfoBinding((ScrollView) rootView, binding_addressItem, binding_bottomDivider,
          binding_divider, binding_nameItem, binding_outOfCountryHintItem, binding_phoneNumberItem,
          binding_serialNumberItem, binding_viewOnlyHintItem);
    }
    // Reached only through a break. id names the first absent row, and getResourceName turns it
    // into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
