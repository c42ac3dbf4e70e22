/*
 * Wraps a layout whose root is itself a PDFViewer, exposing it both as the binding root and as
 * pdfViewer. inflate() builds the layout and calls bind(), which does no child lookup, only a null
 * check and a cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.attofficeathand.android.R;
import com.radaee.pdf.view.PDFViewer;

public final class PdfPreviewBinding implements ViewBinding {
  @NonNull
  private final PDFViewer rootView;

  @NonNull
  public final PDFViewer pdfViewer;

  private PdfPreviewBinding(@NonNull PDFViewer rootView, @NonNull PDFViewer pdfViewer) {
    this.rootView = rootView;
    this.pdfViewer = pdfViewer;
  }

  @Override
  @NonNull
  public PDFViewer getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdf_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfPreviewBinding bind(@NonNull View rootView) {
    // Explicit guard, because there is no id lookup here that would fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws ClassCastException; nothing else about the layout is checked.
    PDFViewer pdfViewer = (PDFViewer) rootView;

    return new PdfPreviewBinding((PDFViewer) rootView, pdfViewer);
  }
}
