/*
 * Wraps the document_preview_fragment layout, whose root is itself a DocumentPageView. The binding
 * holds that single view under both the private root and the public documentPageView field.
 * inflate builds the layout and hands its root to bind, which checks and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.attofficeathand.android.R;
import com.selvedex.foundation.document.page.DocumentPageView;

import java.util.Objects;

public final class DocumentPreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final DocumentPageView rootView;

  @NonNull
  public final DocumentPageView documentPageView;

  private DocumentPreviewFragmentBinding(@NonNull DocumentPageView rootView,
      @NonNull DocumentPageView documentPageView) {
    this.rootView = rootView;
    this.documentPageView = documentPageView;
  }

  @Override
  @NonNull
  public DocumentPageView getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.document_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentPreviewFragmentBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException carrying the message rootView. A non-null
    // view of another type fails at the cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    DocumentPageView documentPageView = (DocumentPageView) rootView;

    return new DocumentPreviewFragmentBinding((DocumentPageView) rootView, documentPageView);
  }
}
