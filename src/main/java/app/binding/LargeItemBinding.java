/*
 * Binds a FrameLayout item holding an image view, a text view and a footer row. Only bind is
 * offered, so the caller inflates the layout. bind resolves the footer, image and text in that
 * order and throws, naming the first ID not found.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class LargeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LinearLayout footerView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView textView;


  private LargeItemBinding(@NonNull FrameLayout root, @NonNull LinearLayout footerView,
      @NonNull SimpleDraweeView imageView, @NonNull TextView textView) {
    this.root = root;
    this.footerView = footerView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LargeItemBinding bind(@NonNull View view) {
    // Tracks the ID being looked up, so that after a break the message names the missing child.
    int id;
    missingId: {
      id = R.id.largeItemFooter;
      LinearLayout footerView = ViewBindings.findChildViewById(view, R.id.largeItemFooter);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.largeItemImage;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(view, R.id.largeItemImage);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.largeItemTextView;
      TextView textView = ViewBindings.findChildViewById(view, R.id.largeItemTextView);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the item root is not a FrameLayout.
      return new LargeItemBinding((FrameLayout) view, footerView, imageView, textView);
    }
    // If only largeItemTextView is absent, the first two lookups succeed, the third breaks, and
    // the message names largeItemTextView.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
